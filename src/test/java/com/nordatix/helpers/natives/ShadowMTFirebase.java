// Stands for the native game: receives MTFirebase's native remote config callback.
package com.nordatix.helpers.natives;

import com.nordatix.helpers.MTFirebase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MTFirebase.class)
public class ShadowMTFirebase {
    @Implementation
    protected static void onRemoteConfigFetchCallback(boolean success) {
        NativeGame.record("onRemoteConfigFetchCallback", success);
    }
}
