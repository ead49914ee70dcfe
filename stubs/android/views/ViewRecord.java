package views;

/**
 * Stand-in for the per-view record of androidx.core's ViewCompat map that app.progress names.
 */
public class ViewRecord {
}
