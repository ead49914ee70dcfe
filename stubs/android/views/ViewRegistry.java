package views;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core ViewCompat's view map that app.progress reads.
 */
public final class ViewRegistry {
    public static final WeakHashMap<View, ViewRecord> views = new WeakHashMap<>();
}
