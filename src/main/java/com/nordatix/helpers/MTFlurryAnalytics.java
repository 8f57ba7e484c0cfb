/*
 * Starts a Flurry session and logs events, optionally with key/value parameters that build up in a
 * static map until `logEventWithParameters` sends and clears them.
 */
package com.nordatix.helpers;

import android.app.Application;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class MTFlurryAnalytics {
    public static Application s_application = null;
    /**
     * Null until `initAndStartSession` creates it, so `addParameters` and `logEventWithParameters`
     * must not be called before that.
     */
    private static HashMap<String, String> s_eventParameters;

    public static void addParameters(String key, String value) {
        s_eventParameters.put(key, value);
    }

    public static void initAndStartSession(String key) {
        // The session is built on the shared application with uncaught-exception capture on,
        // logging off and a continue-session window of 10 ms.
        new FlurryAgent.Builder().withLogEnabled(false).withCaptureUncaughtExceptions(true).withContinueSessionMillis(10).build(s_application, key);

        s_eventParameters = new HashMap<String, String>();
    }

    public static void logEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    public static void logEventWithParameters(String eventName) {
        FlurryAgent.logEvent(eventName, s_eventParameters);
        // Cleared after each send, so parameters do not carry over to the next event.
        s_eventParameters.clear();
    }
}
