/*
 * Wraps the Appodeal SDK in static methods that the native game side calls, turning string ad type
 * names into Appodeal type flags and reporting ad events back through three native callback
 * methods. `setup` configures caching, banners, logging and disabled networks, and registers the
 * callbacks before initializing the SDK. Every Activity lookup goes through the shared
 * `s_application` field, so it must be assigned before any other method runs. Each SDK callback
 * logs its event and forwards one of the integer state codes defined at the top to the matching
 * native method. Show requests are posted to the UI thread of the current activity.
 */
package com.nordatix.helpers;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;

import java.util.ArrayList;

import org.cocos2dx.cpp.MTGameApplication;

public class MTAppodealHelper {
    /**
     * Must be set before any call, because every method reaches the current Activity by casting
     * this application's context to `MTGameApplication`.
     */
    public static Application s_application = null;
    /**
     * State codes passed as the single argument of the native callbacks, so renumbering any of
     * them changes what the native side receives.
     */
    private final static int MTAppodealAdStateDidLoad = 0;
    private final static int MTAppodealAdStateFailedToLoad = 1;
    private final static int MTAppodealAdStateFailedToPresent = 2;
    private final static int MTAppodealAdStateWillPresent = 3;
    private final static int MTAppodealAdStateDidPresent = 4;
    private final static int MTAppodealAdStateDidClick = 5;
    private final static int MTAppodealAdStateDidShow = 6;
    private final static int MTAppodealAdStateWillDismiss = 7;
    private final static int MTAppodealAdStateDidDismiss = 8;
    private final static int MTAppodealAdStateVideoDidFinish = 9;

    /**
     * True when the loaded ad of that type is a precached one, as reported by
     * `Appodeal.isPrecache`.
     */
    public static boolean adIsPrecached(String adTypeString) {
        return Appodeal.isPrecache(appodealAdTypeForString(adTypeString));
    }

    static int appodealAdTypeForString(String adTypeString) {
        // Case-insensitive match, so "Interstitial" gives `Appodeal.INTERSTITIAL`, while any
        // unrecognized name such as "video" falls back to `Appodeal.BANNER`. A null name throws a
        // `NullPointerException` on the first `equalsIgnoreCase` call.
        return adTypeString.equalsIgnoreCase("banner") ? Appodeal.BANNER : adTypeString.equalsIgnoreCase("interstitial") ? Appodeal.INTERSTITIAL : adTypeString.equalsIgnoreCase("rewardedVideo") ? Appodeal.REWARDED_VIDEO : Appodeal.BANNER;
    }

    public static void cacheAd(String adTypeString) {
        // Starts loading an ad of that type for the current activity; rewarded video needs this
        // because `setup` turns its auto-caching off.
        Appodeal.cache(currentActivity(), appodealAdTypeForString(adTypeString));
    }

    public static boolean canShowAd(String adTypeString, String placement) {
        return Appodeal.canShow(appodealAdTypeForString(adTypeString), placement);
    }

    private static Activity currentActivity() {
        // Looked up on every call rather than stored, so each request uses whichever activity the
        // application reports at that moment.
        return ((MTGameApplication) s_application.getApplicationContext()).getCurrentActivity();
    }

    private static void disableUncertifiedAdNetworks() {
        // The list is filled by an instance initializer of an anonymous `ArrayList` subclass.
        ArrayList<String> networkTags = new ArrayList<String>() {{
            add("amazon_ads");
            add("appnext");
            add("avocarrot");
            add("facebook");
            add("flurry");
            add("inmobi");
            add("inner-active");
            add("mailru");
            add("mmedia");
            add("mopub");
            add("mobvista");
            add("ogury");
            add("openx");
            add("pubnative");
            add("smaato");
            add("tapjoy");
            add("yandex");
            add("appodealx");
            add("my_target");
            add("appnexus");
            add("mraid");
            add("mraid_va");
            add("nast");
            add("vast");
            add("vpaid");
        }};
        // Each tag is disabled one by one on the application context, before `Appodeal.initialize`
        // runs in `setup`.
        for (String networkTag : networkTags) {
            Appodeal.disableNetwork(s_application, networkTag);
        }
    }

    /**
     * Measured height of the current banner view, or 0 when Appodeal has no banner view for the
     * activity.
     */
    public static int getBannerHeight() {
        // returns height of the banner
        return Appodeal.getBannerView(currentActivity()) != null ? Appodeal.getBannerView(currentActivity()).getMeasuredHeight() : 0;
    }

    public static void hideBanner() {
        Appodeal.hide(currentActivity(), Appodeal.BANNER);
    }

    /**
     * True only when an ad of that type is fully loaded and can be shown now.
     */
    public static boolean isReadyForShow(String adTypeString) {
        return Appodeal.isLoaded(appodealAdTypeForString(adTypeString));
    }

    /**
     * Implemented in native code; receives one of the `MTAppodealAdState` codes for banner events.
     */
    public static native void onBannerCallback(int callbackType);

    public static native void onInterstitialCallback(int callbackType);

    /**
     * Only the banner type is resumed here, so this is meant to be called from the activity's
     * resume path.
     */
    public static void onResume() {
        Appodeal.onResume(currentActivity(), Appodeal.BANNER);
    }

    public static native void onRewardedVideoCallback(int callbackType);

    static void setCallbacks() {
        // Banner events map as follows: loaded to DidLoad, failed to FailedToLoad, shown to
        // DidShow, show failure to FailedToPresent, click to DidClick. The height and precache
        // flag are not forwarded.
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
                @Override
                public void onBannerLoaded(int height, boolean isPrecache) {
                    Log.d("Appodeal", "onBannerLoaded");
                    onBannerCallback(MTAppodealAdStateDidLoad);
                }

                @Override
                public void onBannerFailedToLoad() {
                    Log.d("Appodeal", "onBannerFailedToLoad");
                    onBannerCallback(MTAppodealAdStateFailedToLoad);
                }

                @Override
                public void onBannerShown() {
                    Log.d("Appodeal", "onBannerShown");
                    onBannerCallback(MTAppodealAdStateDidShow);
                }

                @Override
                public void onBannerShowFailed() {
                    Log.d("Appodeal", "onBannerShowFailed");
                    onBannerCallback(MTAppodealAdStateFailedToPresent);
                }

                @Override
                public void onBannerClicked() {
                    Log.d("Appodeal", "onBannerClicked");
                    onBannerCallback(MTAppodealAdStateDidClick);
                }

                // Expiry is only logged; the native side gets no code for it.
                @Override
                public void onBannerExpired() {
                    Log.d("Appodeal", "onBannerExpired");
                }
            });

        // For interstitials, "shown" is reported as WillPresent (not DidShow as for banners) and
        // "closed" as DidDismiss.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                // Called when interstitial is loaded
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    Log.d("Appodeal", "onInterstitialLoaded");
                    onInterstitialCallback(MTAppodealAdStateDidLoad);
                }

                // Called when interstitial failed to load
                @Override
                public void onInterstitialFailedToLoad() {
                    Log.d("Appodeal", "onInterstitialFailedToLoad");
                    onInterstitialCallback(MTAppodealAdStateFailedToLoad);
                }

                // Called when interstitial is shown
                @Override
                public void onInterstitialShown() {
                    Log.d("Appodeal", "onInterstitialShown");
                    onInterstitialCallback(MTAppodealAdStateWillPresent);
                }

                // Called when interstitial show failed
                @Override
                public void onInterstitialShowFailed() {
                    Log.d("Appodeal", "onInterstitialShowFailed");
                    onInterstitialCallback(MTAppodealAdStateFailedToPresent);
                }

                // Called when interstitial is clicked
                @Override
                public void onInterstitialClicked() {
                    Log.d("Appodeal", "onInterstitialClicked");
                    onInterstitialCallback(MTAppodealAdStateDidClick);
                }

                // Called when interstitial is closed
                @Override
                public void onInterstitialClosed() {
                    Log.d("Appodeal", "onInterstitialClosed");
                    onInterstitialCallback(MTAppodealAdStateDidDismiss);
                }

                // Called when loaded interstitial is expired
                @Override
                public void onInterstitialExpired() {
                    Log.d("Appodeal", "onInterstitialExpired");
                }
            });

        // For rewarded video, "shown" maps to DidPresent, "finished" to VideoDidFinish and
        // "closed" to WillDismiss. Clicks and expiry are only logged.
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                // Called when rewarded video is loaded
                @Override
                public void onRewardedVideoLoaded(boolean isPrecache) {
                    Log.d("Appodeal", "onRewardedVideoLoaded");
                    onRewardedVideoCallback(MTAppodealAdStateDidLoad);
                }

                // Called when rewarded video failed to load
                @Override
                public void onRewardedVideoFailedToLoad() {
                    Log.d("Appodeal", "onRewardedVideoFailedToLoad");
                    onRewardedVideoCallback(MTAppodealAdStateFailedToLoad);
                }

                // Called when rewarded video shown
                @Override
                public void onRewardedVideoShown() {
                    Log.d("Appodeal", "onRewardedVideoShown");
                    onRewardedVideoCallback(MTAppodealAdStateDidPresent);
                }

                // Called when rewarded video show failed
                @Override
                public void onRewardedVideoShowFailed() {
                    Log.d("Appodeal", "onRewardedVideoShowFailed");
                    onRewardedVideoCallback(MTAppodealAdStateFailedToPresent);
                }

                // Called when rewarded video finished
                @Override
                public void onRewardedVideoFinished(double amount, String name) {
                    // The reward amount and name are dropped; the native side receives only the
                    // VideoDidFinish code.
                    Log.d("Appodeal", "onRewardedVideoFinished");
                    onRewardedVideoCallback(MTAppodealAdStateVideoDidFinish);
                }

                // Called when rewarded video is closed
                @Override
                public void onRewardedVideoClosed(boolean finished) {
                    // Sent whether or not the video was watched to the end, since the `finished`
                    // flag is not forwarded.
                    Log.d("Appodeal", "onRewardedVideoClosed");
                    onRewardedVideoCallback(MTAppodealAdStateWillDismiss);
                }

                // Called when rewarded video is clicked
                @Override
                public void onRewardedVideoClicked() {
                    Log.d("Appodeal", "onRewardedVideoClicked");
                }

                // Called when loaded rewarded video is expired
                @Override
                public void onRewardedVideoExpired() {
                    Log.d("Appodeal", "onRewardedVideoExpired");
                }
            });
    }

    /**
     * All SDK options, disabled networks and callbacks are applied before `Appodeal.initialize`,
     * so they are in effect from the first load. `s_application` must already be set.
     */
    public static void setup(String appId, boolean useConsent, int userAge) {
        Appodeal.disableLocationPermissionCheck();
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true);
        Appodeal.setAutoCache(Appodeal.BANNER, true);
        // Rewarded video is not cached automatically; the game must call
        // `cacheAd("rewardedVideo")` before it can be shown.
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);
        Appodeal.setSmartBanners(true);
        Appodeal.setTesting(false);
        Appodeal.setLogLevel(com.appodeal.ads.utils.Log.LogLevel.none);
        // These two networks are disabled for every user, whatever the age.
        Appodeal.disableNetwork(s_application, "flurry");
        Appodeal.disableNetwork(s_application, "mintegral");
        Appodeal.muteVideosIfCallsMuted(true);
        // Registered before initialize so that load events from the first automatic caching reach
        // the native side.
        setCallbacks();
        Appodeal.setUserAge(userAge);
        // The boundary is inclusive: age 13 gets child-directed treatment and the extra disabled
        // networks, age 14 does not.
        if (userAge <= 13) {
            Appodeal.setChildDirectedTreatment(true);
            // disable networks not certified for child directed traffic
            disableUncertifiedAdNetworks();
        }
        // Initializes all three ad types at once with the current activity; `useConsent` is passed
        // straight to the SDK.
        Appodeal.initialize(((MTGameApplication) s_application.getApplicationContext()).getCurrentActivity(), appId, Appodeal.BANNER | Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO, useConsent);
    }

    /**
     * Shows an ad of the given type without a placement; callers may be on any thread, since the
     * work is posted to the UI thread.
     */
    public static void showAd(final String adTypeString) {
        MTGameApplication applicationContext = (MTGameApplication) s_application.getApplicationContext();
        // If the application context is not available, the request is dropped silently.
        if (applicationContext == null) {
            return;
        }
        // The runnable calls `currentActivity()` again when it runs, so it shows on whichever
        // activity is current at that point.
        applicationContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Appodeal.show(currentActivity(), appodealAdTypeForString(adTypeString));
                }
            }); //call for main thread
    }

    /**
     * Same flow as `showAd`, but passes the placement name through to `Appodeal.show`.
     */
    public static void showAdForPlacement(final String adTypeString, final String placement) {
        MTGameApplication applicationContext = (MTGameApplication) s_application.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        applicationContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Appodeal.show(currentActivity(), appodealAdTypeForString(adTypeString), placement);
                }
            }); //call for main thread
    }

    public static void updateConsent(boolean hasConsent) {
        // Forwards the user's consent choice to the SDK after initialization.
        Appodeal.updateConsent(hasConsent);
    }
}
