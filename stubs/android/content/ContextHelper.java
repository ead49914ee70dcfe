package content;

/**
 * Stand-in for the androidx.core ContextCompat internal that LoadingDialog names: its lock object
 * (ContextCompat keeps it private).
 */
public final class ContextHelper {
    public static final Object LOCK = new Object();
}
