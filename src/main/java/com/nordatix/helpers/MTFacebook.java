/*
 * Logs Facebook app events through static calls: `enableDebugLogging` turns on SDK debug output
 * for app events, and `logAchieveLevel` sends the standard achieved-level event, creating a new
 * logger on the shared application each time.
 */
package com.nordatix.helpers;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class MTFacebook {
    /**
     * Must be assigned before `logAchieveLevel`, which builds its logger from it.
     */
    public static Application s_application = null;

    public static void enableDebugLogging() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public static void logAchieveLevel(String levelName) {
        AppEventsLogger logger = AppEventsLogger.newLogger(s_application);

        Bundle params = new Bundle();
        // The level name goes into the standard level parameter of the achieved-level event.
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, levelName);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }
}
