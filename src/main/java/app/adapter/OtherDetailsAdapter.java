/*
 * Lists the given label sections exactly as ProfileMetaAdapter does and adds no behaviour of its
 * own.
 */
package app.adapter;

import app.model.Labels;

import java.util.List;

/**
 * The profile's other details (general_details == 0) are listed in the same rows as the general ones.
 */
public class OtherDetailsAdapter extends ProfileMetaAdapter {
    public OtherDetailsAdapter(List<Labels> sections) {
        super(sections);
    }
}
