/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), whose served version
 * lacks setDefaults(Map), fetch(long) and activateFetched(). Only the members the app calls.
 * There is no Remote Config server on this host, so a fetch fails, nothing is ever fetched, and
 * the getters answer from the in-app defaults.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the in-app defaults; values are kept as their string form. */
    public void setDefaults(Map<String, Object> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        this.defaults = values;
    }

    /**
     * Completes with a failure, as a fetch does when the Remote Config server cannot be reached.
     * The listeners run on the main thread, later, as with the real fetch.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("no Remote Config server on this host"));
    }

    /** Activates the last fetched values: none are ever fetched, so the defaults stay in force. */
    public void activateFetched() {
    }

    /** The default for key, or "" when there is none. */
    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    /** True when the default for key is "true" (any case); false when there is none. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(defaults.get(key));
    }
}
