/*
 * Exposes one shared Key instance, which is compared by identity because Key defines no equals.
 */
package dispatch;

/**
 * Base of the dispatchers in this package (kotlinx.coroutines' CoroutineDispatcher in the library
 * it comes from), with the key it is found under.
 */
public abstract class BaseDispatcher {
  public static final Key KEY = new Key();

  public static final class Key {
  }
}
