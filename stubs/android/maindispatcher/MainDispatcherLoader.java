package maindispatcher;

import dispatch.MainDispatcherBase;

/**
 * Stand-in for kotlinx.coroutines' MainDispatcherLoader as dispatch uses it: the loaded main
 * dispatcher (none is loaded here).
 */
public final class MainDispatcherLoader {
    /**
     * Stays null here; kotlinx.coroutines always loads one, falling back to a dispatcher that
     * fails on use.
     */
    public static MainDispatcherBase dispatcher;
}
