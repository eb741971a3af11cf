/*
 * Process-wide cache that returns the same PreferenceStore for a given name from the same
 * provider. Both the singleton lookup and the per-name lookup are synchronized, so concurrent
 * callers on one provider never build two stores for one name.
 */
package com.zenralix.mpsp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One provider per process, holding one PreferenceStore per name.
 */
public class PreferenceProvider {
    private static PreferenceProvider instance;

    private final Context context;
    private final Map<String, PreferenceStore> stores = new HashMap<>();

    private PreferenceProvider(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context. A new one (only possible when the process hosts a new
     * application, as in tests) gets a new provider.
     */
    public static synchronized PreferenceProvider getInstance(Context context) {
        // Falls back to the given context when it has no application context; the test below
        // compares contexts by identity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A replaced provider takes its cached stores with it, so later calls build fresh
        // PreferenceStore objects.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceProvider(appContext);
        }
        return instance;
    }

    public synchronized PreferenceStore getPreferences(String name) {
        PreferenceStore store = stores.get(name);
        if (store == null) {
            store = new PreferenceStore(context, name);
            stores.put(name, store);
        }
        return store;
    }
}
