package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/**
 * Stand-in for data binding's base-adapters mapper (androidx.databinding is not served); it maps
 * no layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
