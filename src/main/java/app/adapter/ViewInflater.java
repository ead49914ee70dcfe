package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    /**
     * Inflates with the parent's context; rootView and attachToRoot pass straight through as the root and attach
     * flag.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup rootView, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layout, rootView, attachToRoot);
    }
}
