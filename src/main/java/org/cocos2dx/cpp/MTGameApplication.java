/*
 * Holds the application for the game's helper classes and tracks which activity is in front.
 * onCreate first gives each helper's static s_application field this application and sets up the
 * VK SDK with it. It then registers lifecycle callbacks that keep currentActivity pointing at the
 * activity most recently created, started or resumed. getCurrentActivity reads that field, so it
 * returns null before any activity is created and after the tracked activity is destroyed.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nordatix.helpers.MTAppodealHelper;
import com.nordatix.helpers.MTFacebook;
import com.nordatix.helpers.MTFirebase;
import com.nordatix.helpers.MTFlurryAnalytics;
import com.nordatix.helpers.MTGooglePlayHelper;
import com.nordatix.helpers.MTNotificationHelper;
import com.nordatix.helpers.MTPlatformHelper;
import com.nordatix.helpers.MTSharingHelper;
import com.nordatix.helpers.MTYandexAppMetrica;

/**
 * The game's application: hands itself to the helpers and follows the activity in front, which the
 * helpers look up through getCurrentActivity.
 */
public class MTGameApplication extends Application {
    /**
     * Written by the lifecycle callbacks below, which Android calls on the main thread. It is not
     * cleared on pause or stop, so a stopped activity stays current until another one starts or it
     * is destroyed.
     */
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MTAppodealHelper.s_application = this;
        MTFacebook.s_application = this;
        MTFirebase.s_application = this;
        MTFlurryAnalytics.s_application = this;
        MTGooglePlayHelper.s_application = this;
        MTNotificationHelper.s_application = this;
        MTPlatformHelper.s_application = this;
        MTSharingHelper.s_application = this;
        MTYandexAppMetrica.s_application = this;
        // Comes after the assignments above, so MTSharingHelper.s_application is already set when
        // the VK SDK is set up.
        MTSharingHelper.initializeVKontakteWithContext(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The check matters when activities overlap. If B has already resumed when A is
                // destroyed, clearing without the check would drop B and leave no current
                // activity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
