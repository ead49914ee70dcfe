/*
 * Holds one value, fixed at construction, that callers read directly.
 */
package wrapper;

/**
 * Stand-in for the ad SDK's object wrapper that AdShower hands to an ad: it holds one value.
 */
public class ContextHolder<T> {
    public final T value;

    public ContextHolder(T value) {
        this.value = value;
    }
}
