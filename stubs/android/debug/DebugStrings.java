package debug;

/**
 * Stand-in for kotlinx.coroutines' debug strings as dispatch uses them: an object's hex address.
 */
public final class DebugStrings {

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
