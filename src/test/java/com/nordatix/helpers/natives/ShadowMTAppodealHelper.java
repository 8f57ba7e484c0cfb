// Stands for the native game: receives MTAppodealHelper's native ad callbacks.
package com.nordatix.helpers.natives;

import com.nordatix.helpers.MTAppodealHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric sends the helper's static native ad callbacks here, so they land in NativeGame.calls
 * instead of the game library.
 */
@Implements(MTAppodealHelper.class)
public class ShadowMTAppodealHelper {
    @Implementation
    protected static void onBannerCallback(int callbackType) {
        // NativeGame.record strips the brackets from Arrays.toString, so a callback type of 3 is
        // kept as onBannerCallback(3).
        NativeGame.record("onBannerCallback", callbackType);
    }

    @Implementation
    protected static void onInterstitialCallback(int callbackType) {
        NativeGame.record("onInterstitialCallback", callbackType);
    }

    @Implementation
    protected static void onRewardedVideoCallback(int callbackType) {
        NativeGame.record("onRewardedVideoCallback", callbackType);
    }
}
