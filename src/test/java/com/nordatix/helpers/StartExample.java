package com.nordatix.helpers;

import com.facebook.internal.FacebookInitProvider;
import com.nordatix.helpers.natives.NativeGame;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, run by the README's command: Robolectric, the host here, has built the app from its manifest
 * and launched AppActivity. This class does the host's and the native game's part and prints what the
 * helpers answer and call back.
 */
public class StartExample extends StartedGameTest {
    @Test
    public void start() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FacebookInitProvider.class);

        System.out.println("bundle id: " + MTPlatformHelper.getBundleIdString());
        System.out.println("OS version: " + MTPlatformHelper.getCurrentOSVersionString());
        System.out.println("device: " + MTPlatformHelper.getDeviceModelString());

        MTAppodealHelper.setup("example-app-key", true, 25);
        System.out.println("interstitial ready: " + MTAppodealHelper.isReadyForShow("interstitial"));
        MTAppodealHelper.showAd("interstitial");
        runMainLooper();

        System.out.println("native calls: " + NativeGame.calls);
    }
}
