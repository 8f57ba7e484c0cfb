/*
 * Posts a message with attachments to the VK wall and reports the result to native code through
 * messagePostedWithSuccess. postMessage first runs authorizeVK, which wakes the VK session. If the
 * user is logged in, the post goes out at once. Otherwise the pending callback waits in
 * s_authCallback until the login result arrives through onActivityResult, which the host activity
 * must forward. VKSdk must be initialized and s_application assigned before posting.
 */
package com.nordatix.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKWallPostResult;

import org.cocos2dx.cpp.MTGameApplication;

public final class MTSharingHelper {

    public static Application s_application;

    private static final String TAG = "MTSharingHelper";
    private static AuthCallback s_authCallback;

    public static void postMessage(final String message, String imagePath, String gifPath) {
        // Both paths are joined into one comma-separated attachments value.
        final String attachments = imagePath + "," + gifPath;

        authorizeVK(new AuthCallback() {
            @Override
            public void onSuccess() {
                VKParameters parameters = VKParameters.from("message", message, "attachments", attachments);
                VKRequest post = VKApi.wall().post(parameters);
                post.setModelClass(VKWallPostResult.class);

                // Each post attempt ends in exactly one native report: true on completion, false
                // on a request error.
                post.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        Log.d(TAG, "Succeed to post VK.");
                        messagePostedWithSuccess(true);
                    }
    
                    @Override
                    public void onError(VKError error) {
                        Log.d(TAG, "Failed to post VK.");
                        messagePostedWithSuccess(false);
                    }
                });
            }
        
            @Override
            public void onError() {
                Log.d(TAG, "Failed to post VK. Failed to authorize");
                messagePostedWithSuccess(false);
            }
        });
    }

    // VKontakte
    public static void initializeVKontakteWithContext(Context context) {
        Log.d(TAG, "Will initialize VK");
        VKSdk.initialize(context);
    }

    // VKontakte
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data){
        // Returns the SDK's answer on whether it consumed this activity result. The pending
        // callback fires at most once because it is cleared right after use.
        return VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                Log.d(TAG, "User passed VK Authorization");
                if(s_authCallback != null) {
                    s_authCallback.onSuccess();
                    s_authCallback = null;
                }
            }

            @Override
            public void onError(VKError error) {
                Log.d(TAG, "User didn't pass VK Authorization");
                if(s_authCallback != null) {
                    s_authCallback.onError();
                    s_authCallback = null;
                }
            }
        });
    }

    private static void authorizeVK(final AuthCallback authCallback) {
        // Drops any callback left from an earlier request, so a later login result resumes only
        // the newest post.
        s_authCallback = null;
        VKSdk.wakeUpSession(s_application, new VKCallback<VKSdk.LoginState>() {
            @Override
            public void onResult(VKSdk.LoginState res) {
                switch (res) {
                // Login starts with the "wall" scope, and its outcome comes back through
                // onActivityResult.
                case LoggedOut:
                    // Authorize will be called later
                    s_authCallback = authCallback;
                    VKSdk.login(currentActivity(), "wall");
                    break;
                case LoggedIn:
                    authCallback.onSuccess();
                    break;
                // No login is started here; the stored callback waits for a later activity result.
                case Pending:
                    // Authorize will be called later
                    s_authCallback = authCallback;
                    break;
                // An unknown state logs the session out and reports failure immediately.
                case Unknown:
                    VKSdk.logout();
                    authCallback.onError();
                    break;
                }
            }
    
            @Override
            public void onError(VKError error) {
                // A failed session wake-up is reported the same way as a failed login.
                authCallback.onError();
            }
        });
    }

    private interface AuthCallback {
        void onSuccess();

        void onError();
    }

    private static Activity currentActivity() {
        // This method needs the application context to be MTGameApplication; any other type makes
        // the cast throw ClassCastException.
        return ((MTGameApplication)s_application.getApplicationContext()).getCurrentActivity();
    }

    /**
     * Implemented in native code through JNI and receives the final success flag of each post.
     */
    public native static void messagePostedWithSuccess(boolean finishStatus);

}
