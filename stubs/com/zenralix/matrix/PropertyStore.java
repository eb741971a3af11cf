// Stand-in for the device SDK's (com.zenralix.matrix) property store: process-wide key/value
// properties other SDK parts set and read (e.g. "key_distinct_id").
package com.zenralix.matrix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertyStore {
    public static final Map<String, Object> properties = new ConcurrentHashMap<>();

    private PropertyStore() {
    }
}
