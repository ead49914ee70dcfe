package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    /**
     * Inflates with the parent's context; x and b pass straight through as the root and attach
     * flag.
     */
    public static View inflate2(ViewGroup parent, int layout, ViewGroup x, boolean b) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layout, x, b);
    }
}
