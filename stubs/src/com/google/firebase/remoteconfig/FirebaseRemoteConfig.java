/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), whose served version
 * lacks setDefaults(Map), fetch(long) and activateFetched(). Only the members the app calls.
 * There is no Remote Config server on this host: a fetch reads the config from the JSON file
 * named by the JVM setting -Dremoteconfig.file (stubs/remote_config.json in the pom's test
 * argLine and the start command), and fails when no such file is there. Fetched values take
 * effect once activated and then answer over the in-app defaults; they are held in memory only.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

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
     * Reads the config file's values, to be activated by activateFetched; fails as a fetch does
     * when the config server cannot be reached if the file is not named or cannot be read. The
     * listeners run on the main thread, later, as with the real fetch.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String file = System.getProperty("remoteconfig.file");
        try {
            if (file == null) {
                throw new IOException("no Remote Config server on this host");
            }
            JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(config.get(key)));
            }
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** Puts the last fetched values in force in place of those activated before, if any were fetched. */
    public void activateFetched() {
        if (fetched != null) {
            active = fetched;
            fetched = null;
        }
    }

    /** The activated value for key, else its default, else "". */
    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    /** True when the value getString answers for key is "true" (any case). */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
