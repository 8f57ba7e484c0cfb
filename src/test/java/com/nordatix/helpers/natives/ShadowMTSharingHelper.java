// Stands for the native game: receives MTSharingHelper's native posting callback.
package com.nordatix.helpers.natives;

import com.nordatix.helpers.MTSharingHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MTSharingHelper.class)
public class ShadowMTSharingHelper {
    @Implementation
    protected static void messagePostedWithSuccess(boolean finishStatus) {
        NativeGame.record("messagePostedWithSuccess", finishStatus);
    }
}
