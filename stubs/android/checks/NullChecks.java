package checks;

/**
 * Stand-in for Kotlin's parameter null check as dispatch uses it.
 */
public final class NullChecks {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
