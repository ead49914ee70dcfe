/*
 * A GridLayoutManager that turns off predictive item animations and, during layout, logs an
 * IndexOutOfBoundsException instead of letting it propagate.
 */
package com.norvevia.app.common;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HomeGridRecyclerView extends GridLayoutManager {
    public HomeGridRecyclerView(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning false tells RecyclerView not to run the pre-layout pass that predictive animations
     * need.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    // Swallows index errors that the layout pass can throw
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is logged under the tag "TAG" and not rethrown, so the layout call
            // simply returns.
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
