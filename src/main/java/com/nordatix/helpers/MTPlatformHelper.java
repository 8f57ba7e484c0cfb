/*
 * Builds identity strings for the running app and device: the package name, the OS release, and a
 * display name for the device. The display name joins manufacturer and model and upper-cases the
 * first letter of each word. getBundleIdString returns an empty string until s_application has
 * been assigned.
 */
package com.nordatix.helpers;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

public final class MTPlatformHelper {

	public static Application s_application;

	public static String getBundleIdString(){
		return s_application != null ? s_application.getApplicationContext().getPackageName() : "";
    }

	public static String getCurrentOSVersionString(){
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModelString(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The test is case-sensitive. For example, manufacturer "acme" with model "acme X1" yields
        // "Acme X1", while model "Z9" yields "Acme Z9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

	private static String capitalize(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }

        char[] chars = string.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;

        for (char ch : chars) {
            // Only the first letter after the start or after whitespace is upper-cased, and the
            // other characters are left unchanged. Non-letters keep the flag set, so "3d view"
            // becomes "3D View".
            if (capitalizeNext && Character.isLetter(ch)) {
                builder.append(Character.toUpperCase(ch));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(ch)) {
                    capitalizeNext = true;
                }
                builder.append(ch);
            }
        }

        return builder.toString();
    }
}
