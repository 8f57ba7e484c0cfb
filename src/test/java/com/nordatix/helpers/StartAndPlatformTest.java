/*
 * Checks that the started game has handed its application and activity to the helpers. It also
 * checks what MTPlatformHelper reports about the app, the system and the device.
 */
package com.nordatix.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class StartAndPlatformTest extends StartedGameTest {
    @Test
    public void startHandsTheAppAndActivityToEveryHelper() {
        assertSame(activity, app.getCurrentActivity());
        assertSame(activity, MTGPGHelper.s_activity);
        // Every helper holds the very same application object.
        for (Application application : new Application[] { MTAppodealHelper.s_application, MTFacebook.s_application,
                MTFirebase.s_application, MTFlurryAnalytics.s_application, MTGooglePlayHelper.s_application,
                MTNotificationHelper.s_application, MTPlatformHelper.s_application, MTSharingHelper.s_application,
                MTYandexAppMetrica.s_application }) {
            assertSame(app, application);
        }
    }

    @Test
    public void platformInfoNamesTheAppSystemAndDevice() {
        assertEquals("com.merigotech.fillwords", MTPlatformHelper.getBundleIdString());
        assertEquals(Build.VERSION.RELEASE, MTPlatformHelper.getCurrentOSVersionString());

        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        // The manufacturer is capitalized and put before the model. A model that already starts
        // with the manufacturer's name does not repeat it, and each of its words is capitalized,
        // so "s21" becomes "S21".
        assertEquals("Samsung SM-G991B", MTPlatformHelper.getDeviceModelString());
        ShadowBuild.setModel("samsung galaxy s21");
        assertEquals("Samsung Galaxy S21", MTPlatformHelper.getDeviceModelString());
    }
}
