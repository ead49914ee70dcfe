package app.core;

import android.content.Context;

import core.Constants;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;

/**
 * The one socket.io connection, to the origin (scheme://host:port) of the backend's base URL.
 */
public final class SocketManager {
    public static Socket socket;

    public static void initialize(Context context) {
        if (socket == null) {
            socket = IO.socket(URI.create(Constants.baseUrl()).resolve("/"));
        }
        socket.connect();
    }

    public static Socket getInstance() {
        return socket;
    }
}
