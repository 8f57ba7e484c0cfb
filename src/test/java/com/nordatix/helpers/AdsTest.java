/*
 * Checks MTAppodealHelper against the Appodeal class used in these tests, whose public fields show
 * what setup passed in. The helper's callbacks land as strings in NativeGame.calls. Each test
 * first resets the fields setup writes, then usually runs setup and clears the callbacks it
 * produced, so only the calls under test remain in the list. The tests cover setup's age and
 * consent handling, mapping type names, the rewarded and interstitial show flows, the banner's
 * height and moving the banner to a resumed activity.
 */
package com.nordatix.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appodeal.ads.Appodeal;
import com.nordatix.helpers.natives.NativeGame;

import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends StartedGameTest {
    /**
     * Appodeal's fields are static and outlive a test. Without this reset, networks disabled in
     * one test would still be in the set that the next test counts against 26.
     */
    @Before
    public void forgetEarlierSetup() {
        Appodeal.disabledNetworks.clear();
        Appodeal.childDirectedTreatment = false;
    }

    /**
     * Setup fires load callbacks for the auto-cached types. Clearing them lets a test compare
     * NativeGame.calls against only what it causes itself.
     */
    private void setupAndForgetLoads(int userAge) {
        MTAppodealHelper.setup("app-key", true, userAge);
        NativeGame.calls.clear();
    }

    @Test
    public void setupLoadsAutoCachedTypesAndTreatsChildrenByAge() {
        // With age 13 and consent true, the child flag is set and 26 networks are disabled. With
        // age 14 and consent false, neither holds and only flurry and mintegral stay disabled.
        MTAppodealHelper.setup("app-key", true, 13);
        assertEquals(Arrays.asList("onBannerCallback(0)", "onInterstitialCallback(0)"), NativeGame.calls);
        assertTrue(Appodeal.childDirectedTreatment);
        assertEquals(13, Appodeal.userAge);
        assertTrue(Appodeal.consent);
        assertTrue(Appodeal.disabledNetworks.containsAll(Arrays.asList("flurry", "mintegral", "inmobi", "vast", "mraid_va")));
        assertEquals(26, Appodeal.disabledNetworks.size());

        // Calls the reset directly so that the second group of assertions sees only what the
        // second setup did.
        forgetEarlierSetup();
        MTAppodealHelper.setup("app-key", false, 14);
        assertFalse(Appodeal.childDirectedTreatment);
        assertFalse(Appodeal.consent);
        assertEquals(new HashSet<>(Arrays.asList("flurry", "mintegral")), Appodeal.disabledNetworks);
    }

    @Test
    public void typeStringsSelectTheirTypeInAnyCaseAndFallBackToBanner() {
        assertEquals(Appodeal.BANNER, MTAppodealHelper.appodealAdTypeForString("Banner"));
        assertEquals(Appodeal.INTERSTITIAL, MTAppodealHelper.appodealAdTypeForString("INTERSTITIAL"));
        assertEquals(Appodeal.REWARDED_VIDEO, MTAppodealHelper.appodealAdTypeForString("rewardedvideo"));
        // An unknown name such as "video" is not rejected; it maps to BANNER.
        assertEquals(Appodeal.BANNER, MTAppodealHelper.appodealAdTypeForString("video"));
    }

    @Test
    public void rewardedVideoLoadsOnDemandAndShowsOnTheUiThread() throws InterruptedException {
        setupAndForgetLoads(25);
        assertFalse(MTAppodealHelper.isReadyForShow("rewardedVideo"));
        MTAppodealHelper.cacheAd("rewardedVideo");
        assertEquals(Arrays.asList("onRewardedVideoCallback(0)"), NativeGame.calls);
        assertTrue(MTAppodealHelper.isReadyForShow("rewardedVideo"));
        assertFalse(MTAppodealHelper.adIsPrecached("rewardedVideo"));
        NativeGame.calls.clear();

        // showAd is called from a separate thread, as the game's own thread would call it. Native
        // gets nothing until the main looper runs, which shows that the show is posted to the UI
        // thread.
        Thread gameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MTAppodealHelper.showAd("rewardedVideo");
            }
        });
        gameThread.start();
        gameThread.join();
        assertTrue(NativeGame.calls.isEmpty());
        runMainLooper();
        assertEquals(Arrays.asList("onRewardedVideoCallback(4)", "onRewardedVideoCallback(9)", "onRewardedVideoCallback(7)"),
                NativeGame.calls);

        // A second show, made on the main thread, runs at once. Its first callback follows the
        // three callbacks from the earlier show, so it is at index 3.
        MTAppodealHelper.showAd("rewardedVideo");
        assertEquals("onRewardedVideoCallback(2)", NativeGame.calls.get(3));
    }

    @Test
    public void interstitialShowsForItsPlacement() {
        setupAndForgetLoads(25);
        assertTrue(MTAppodealHelper.canShowAd("interstitial", "level_end"));
        MTAppodealHelper.showAdForPlacement("interstitial", "level_end");
        assertEquals(Arrays.asList("onInterstitialCallback(3)", "onInterstitialCallback(8)"), NativeGame.calls);
        assertTrue(ShadowLog.getLogsForTag("Appodeal").stream().anyMatch(log -> log.msg.endsWith("placement level_end")));
        // Once the ad has been shown, canShowAd reports false for the same placement.
        assertFalse(MTAppodealHelper.canShowAd("interstitial", "level_end"));

        MTAppodealHelper.showAd("interstitial");
        assertEquals("onInterstitialCallback(2)", NativeGame.calls.get(2));
    }

    @Test
    public void bannerShowsWithItsHeightFollowsOnResumeAndHides() {
        setupAndForgetLoads(25);
        MTAppodealHelper.showAd("banner");
        assertEquals(Arrays.asList("onBannerCallback(6)"), NativeGame.calls);
        // The height is 50 dp converted to pixels by the display density, so density 2.0 gives 100
        // px.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), MTAppodealHelper.getBannerHeight());

        // The newly built activity becomes the current one. onResume then moves the banner so that
        // its root view is that activity's window decor.
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        MTAppodealHelper.onResume();
        assertSame(next.getWindow().getDecorView(), Appodeal.getBannerView(next).getRootView());

        MTAppodealHelper.hideBanner();
        // Hiding sets the reported height back to 0.
        assertEquals(0, MTAppodealHelper.getBannerHeight());
        MTAppodealHelper.updateConsent(false);
        assertFalse(Appodeal.consent);
    }
}
