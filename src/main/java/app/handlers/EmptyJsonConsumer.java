/*
 * Shared, stateless consumer for API responses that are not needed; a non-JSONObject argument
 * throws ClassCastException on the cast.
 */
package app.handlers;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class EmptyJsonConsumer implements Consumer {
    public static final EmptyJsonConsumer INSTANCE = new EmptyJsonConsumer();

    // The response is not used.
    @Override
    public final void accept(Object arg) {
        JSONObject response = (JSONObject) arg;
    }
}
