// Stand-in for React Native's ReadableMap: a map JS passes to native code.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
    /**
     * A value that is not a String throws ClassCastException.
     */
    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    boolean hasKey(String name);

    Iterator<Map.Entry<String, Object>> getEntryIterator();

    HashMap<String, Object> toHashMap();
}
