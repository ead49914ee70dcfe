/*
 * Lacks the library's abstract binding lookups, such as getDataBinder.
 */
package androidx.databinding;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for data binding's DataBinderMapper (androidx.databinding is not served): a mapper
 * names the mappers it depends on; by default none.
 */
public abstract class DataBinderMapper {

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
