/*
 * Consumer that discards the response; the cast throws ClassCastException when the response is not
 * a JSONObject.
 */
package app.handlers;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Response handler that ignores the JSON response.
 */
public final class NoOpJsonConsumer implements Consumer {

    public static final NoOpJsonConsumer INSTANCE = new NoOpJsonConsumer();

    @Override
    public final void accept(Object response) {
        JSONObject ignored = (JSONObject) response;
    }
}
