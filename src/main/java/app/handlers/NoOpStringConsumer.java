/*
 * Consumer for string results that discards its argument, exposing one static instance for reuse.
 */
package app.handlers;

import com.norvevia.app.MainActivity;

import java.util.function.Consumer;

/**
 * Consumer that ignores the string it receives.
 */
public final class NoOpStringConsumer implements Consumer<String> {
    public static final NoOpStringConsumer instance = new NoOpStringConsumer();

    @Override
    public final void accept(String ignored) {
        boolean chatActive = MainActivity.isActive;
    }
}
