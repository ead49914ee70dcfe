/*
 * Provides a single shared instance through INSTANCE; the class holds no state.
 */
package dispatch;

/**
 * The safe-cast step of a dispatcher key (a kotlinx.coroutines lambda in the library this package
 * comes from).
 */
public final class SafeCast {
  public static final SafeCast INSTANCE = new SafeCast();
}
