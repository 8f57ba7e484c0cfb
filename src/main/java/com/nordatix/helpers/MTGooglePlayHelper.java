/*
 * Checks whether Google Play services can be used on the device, using the shared application as
 * context. Both methods return true only for `ConnectionResult.SUCCESS`. The prompting variant
 * also shows the platform's error dialog on the current activity when the user can resolve the
 * problem, and logs that the device is unsupported otherwise.
 */
package com.nordatix.helpers;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.cocos2dx.cpp.MTGameApplication;

public class MTGooglePlayHelper {
    public static Application s_application = null;
    private final static String TAG = MTGooglePlayHelper.class.getSimpleName();
    /**
     * Request code for the resolution dialog; the dialog's result comes back to the current
     * activity with this code.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static boolean checkIfPlayServicesAvailable() {
        // Check Google Play services is available
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int status = apiAvailability.isGooglePlayServicesAvailable(s_application);
        // Any status other than `SUCCESS` (missing, outdated or disabled services) counts as
        // unavailable; no prompt is shown.
        if (status != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    public static boolean checkIfPlayServicesAvailableWithPrompt() {
        // Check Google Play services is available
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int status = apiAvailability.isGooglePlayServicesAvailable(s_application);
        if (status != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(status)) {
                // Show dialog to resolve the error...
                Activity currentContext = ((MTGameApplication) s_application.getApplicationContext()).getCurrentActivity();
                Dialog errorDialog = apiAvailability.getErrorDialog(currentContext, status, PLAY_SERVICES_RESOLUTION_REQUEST);
                errorDialog.show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            // Returns false even after showing the dialog; availability has to be checked again
            // once the user has acted on it.
            return false;
        }
        return true;
    }
}
