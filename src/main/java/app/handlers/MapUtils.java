/*
 * Builds a new mutable HashMap holding one key and value pair.
 */
package app.handlers;

import java.util.HashMap;

public final class MapUtils {
    public static HashMap newSingleEntryMap(String key, String value) {
        HashMap newMap = new HashMap();
        newMap.put(key, value);
        return newMap;
    }
}
