// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): a plain sign-in.
// login starts the login screen for a result; the result handed to onActivityResult logs the user in
// (RESULT_OK) or not, and the token is kept in memory until logout.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKSdk {
    public static final int LOGIN_REQUEST_CODE = 2811;
    public static final String ACTION_LOGIN = "com.vk.sdk.action.LOGIN";

    public enum LoginState { Unknown, LoggedOut, Pending, LoggedIn }

    private static boolean initialized;
    private static boolean loginPending;
    private static VKAccessToken token;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static void wakeUpSession(Context context, VKCallback<LoginState> callback) {
        callback.onResult(!initialized ? LoginState.Unknown : loginPending ? LoginState.Pending
                : token != null ? LoginState.LoggedIn : LoginState.LoggedOut);
    }

    public static void login(Activity activity, String... scope) {
        loginPending = true;
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("scope", scope), LOGIN_REQUEST_CODE);
    }

    /** Takes the login screen's result only: false for any other request code. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        loginPending = false;
        if (resultCode == Activity.RESULT_OK) {
            token = new VKAccessToken();
            callback.onResult(token);
        } else {
            callback.onError(new VKError(VKError.CANCELED));
        }
        return true;
    }

    public static void logout() {
        token = null;
    }
}
