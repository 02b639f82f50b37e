// Stands in for Firebase Remote Config's FirebaseRemoteConfig (not served here): defaults from setDefaultsAsync;
// fetch reads the optional local values file named by the system property calretra.remoteconfig, else the class-path
// resource /remote-config.json (a JSON object of key -> value), activate makes the fetched values active; the getters coerce the text as the SDK does.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static final long DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 12 * 60 * 60;
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private boolean fetchedActivated;
    private long fetchedAt;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    // Applied at once, so the getters see the defaults before the returned Task completes.
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> map) {
        defaults = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : String.valueOf(v));
        }
        return Tasks.forResult(null);
    }

    // Reuses the last fetch while it is younger than the given interval.
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(() -> {
            synchronized (this) {
                long now = System.currentTimeMillis();
                if (fetched == null || now - fetchedAt >= minimumFetchIntervalInSeconds * 1000) {
                    fetched = readValues();
                    fetchedAt = now;
                    fetchedActivated = false;
                }
                return null;
            }
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS).onSuccessTask(v -> activate());
    }

    // True when values fetched since the last activation became active.
    public Task<Boolean> activate() {
        return Tasks.call(() -> {
            synchronized (this) {
                if (fetched == null || fetchedActivated) return false;
                active = fetched;
                fetchedActivated = true;
                return true;
            }
        });
    }

    public synchronized String getString(String key) {
        String v = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return v == null ? "" : v;
    }

    public synchronized long getLong(String key) {
        for (Map<String, String> values : Arrays.asList(active, defaults)) {
            try {
                if (values.containsKey(key)) return Long.parseLong(values.get(key));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    public synchronized boolean getBoolean(String key) {
        for (Map<String, String> values : Arrays.asList(active, defaults)) {
            String v = values.get(key);
            if (v == null) continue;
            if (TRUE.matcher(v).matches()) return true;
            if (FALSE.matcher(v).matches()) return false;
        }
        return false;
    }

    private static Map<String, String> readValues() throws Exception {
        Map<String, String> values = new HashMap<>();
        String file = System.getProperty("calretra.remoteconfig");
        try (InputStream in = file != null ? new FileInputStream(file)
                : FirebaseRemoteConfig.class.getResourceAsStream("/remote-config.json")) {
            if (in == null) return values;
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key).toString());
            }
        }
        return values;
    }
}
