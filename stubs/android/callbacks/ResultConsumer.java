package callbacks;

/**
 * Stand-in for androidx.core's Consumer as app.font uses it: takes one result.
 */
public interface ResultConsumer<T> {
    void accept(T value);
}
