/*
 * Sends Firebase Analytics events and manages Remote Config from static methods. Event parameters
 * build up in a shared bundle until `logEventWithParameters` sends and clears them. Remote Config
 * defaults are gathered with `addRemoteConfigDefaultParameter` and applied when
 * `enableRemoteConfig` runs; that call also sets the fetch interval and starts a fetch. The fetch
 * result is then reported to native code.
 */
package com.nordatix.helpers;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class MTFirebase {
    public static Application s_application = null;
    /**
     * Shared by every `logEventWithParameters` call; `logEvent` neither sends nor clears it.
     */
    private static Bundle s_eventParameters = new Bundle();
    /**
     * Only read when `enableRemoteConfig` runs, so defaults must be added before that call.
     */
    private static HashMap<String, Object> s_remoteConfigDefaultParameters = new HashMap<String, Object>();
    private FirebaseRemoteConfig _remoteConfig;

    public static native void onRemoteConfigFetchCallback(boolean success);

    public static void addParameters(String key, String value) {
        s_eventParameters.putString(key, value);
    }

    public static void addRemoteConfigDefaultParameter(String key, String value) {
        s_remoteConfigDefaultParameters.put(key, value);
    }

    public static void setup() {
    }

    private static void enableDeveloperMode(boolean isDebug, FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // The minimum fetch interval is 10 seconds in debug mode and one hour otherwise;
        // `enableRemoteConfig` always passes false.
        long cacheExpiration = isDebug ? 10L : 3600L;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(cacheExpiration).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public static void enableRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        enableDeveloperMode(false, mFirebaseRemoteConfig);
        mFirebaseRemoteConfig.setDefaultsAsync(s_remoteConfigDefaultParameters);
        // The fetch starts right after the settings and defaults calls, without waiting for their
        // asynchronous tasks.
        fetchConfig();
    }

    private static void fetchConfig() {
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // True whenever the fetch-and-activate task completes without an error, even
                    // if no new values were activated.
                    if (task.isSuccessful()) {
                        Log.d("MTFirebase", "Config params updated");
                        onRemoteConfigFetchCallback(true);
                    } else {
                        Log.d("MTFirebase", "Config params update failed");
                        onRemoteConfigFetchCallback(false);
                    }
                }
            });
    }

    public static String getConfigString(String key) {
        // Returns the active Remote Config value, which is the registered default until a fetch
        // has been activated.
        String config = FirebaseRemoteConfig.getInstance().getString(key);
        Log.d("MTFirebase", "Config string: (" + key + " - " + config + ")");
        return config;
    }

    public static void logEvent(String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(s_application);
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    public static void logEventWithParameters(String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(s_application);
        mFirebaseAnalytics.logEvent(eventName, s_eventParameters);
        // Cleared after each send, so parameters added for one event never carry over to the next.
        s_eventParameters.clear();
    }
}
