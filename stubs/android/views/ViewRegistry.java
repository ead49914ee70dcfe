/*
 * One shared static weak-keyed map, which nothing in this stub fills.
 */
package views;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core ViewCompat's view map that app.progress reads (ViewCompat keeps it
 * private).
 */
public final class ViewRegistry {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> views = new WeakHashMap<>();
}
