// Stand-in for the Appodeal ad SDK (an ad service, not served): a plain ad service with no network.
// A load succeeds at once, a shown ad plays through its callbacks, and the banner is a plain view at the
// bottom of the activity. What the setters are told is kept where a later call or a test reads it.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int REWARDED_VIDEO = 4;
    private static final int BANNER_HEIGHT_DP = 50;

    public static final Set<String> disabledNetworks = new HashSet<>();
    public static boolean childDirectedTreatment;
    public static int userAge;
    public static boolean consent;

    private static int initializedTypes;
    private static int autoCacheTypes;
    private static int loadedTypes;
    private static TextView bannerView;
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean hasConsent) {
        initializedTypes |= adTypes;
        consent = hasConsent;
        cache(activity, adTypes & autoCacheTypes);
    }

    public static void cache(Activity activity, int adTypes) {
        int types = adTypes & initializedTypes;
        loadedTypes |= types;
        if ((types & BANNER) != 0 && bannerCallbacks != null) {
            bannerCallbacks.onBannerLoaded(BANNER_HEIGHT_DP, false);
        }
        if ((types & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialLoaded(false);
        }
        if ((types & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoLoaded(false);
        }
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) != 0;
    }

    public static boolean isPrecache(int adTypes) {
        // Always false in this stub; the real SDK reports whether the loaded ad is a precache one.
        return false;
    }

    /** No placement settings come from a server here, so every placement may show a loaded ad. */
    public static boolean canShow(int adTypes, String placement) {
        return isLoaded(adTypes);
    }

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, "default");
    }

    public static boolean show(Activity activity, int adTypes, String placement) {
        Log.d("Appodeal", "show " + adTypes + " at placement " + placement);
        boolean loaded = isLoaded(adTypes);
        if (adTypes == BANNER && bannerCallbacks != null) {
            if (loaded) {
                attachBanner(activity);
                bannerCallbacks.onBannerShown();
            } else {
                bannerCallbacks.onBannerShowFailed();
            }
        } else if (adTypes == INTERSTITIAL && interstitialCallbacks != null) {
            if (loaded) {
                loadedTypes &= ~INTERSTITIAL;
                interstitialCallbacks.onInterstitialShown();
                // Shown and closed both fire before show returns; in the real SDK they come later,
                // as the ad is displayed and then dismissed.
                interstitialCallbacks.onInterstitialClosed();
            } else {
                interstitialCallbacks.onInterstitialShowFailed();
            }
        } else if (adTypes == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            if (loaded) {
                loadedTypes &= ~REWARDED_VIDEO;
                rewardedVideoCallbacks.onRewardedVideoShown();
                // The reward amount is fixed at 1 and named after the placement; the real SDK
                // takes both from the placement's settings.
                rewardedVideoCallbacks.onRewardedVideoFinished(1, placement);
                rewardedVideoCallbacks.onRewardedVideoClosed(true);
            } else {
                rewardedVideoCallbacks.onRewardedVideoShowFailed();
            }
        }
        return loaded;
    }

    private static void attachBanner(Activity activity) {
        if (bannerView == null) {
            bannerView = new TextView(activity);
            bannerView.setText("Ad");
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setTextColor(Color.WHITE);
            bannerView.setBackgroundColor(Color.rgb(0, 70, 140));
        } else if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        int height = Math.round(BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        bannerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public static View getBannerView(Activity activity) {
        return bannerView;
    }

    public static void hide(Activity activity, int adTypes) {
        if ((adTypes & BANNER) != 0 && bannerView != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView = null;
        }
    }

    /** A banner that is shown moves to the resumed activity. */
    public static void onResume(Activity activity, int adTypes) {
        if ((adTypes & BANNER) != 0 && bannerView != null) {
            attachBanner(activity);
        }
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        autoCacheTypes = autoCache ? autoCacheTypes | adTypes : autoCacheTypes & ~adTypes;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setChildDirectedTreatment(boolean value) {
        childDirectedTreatment = value;
    }

    public static void setUserAge(int age) {
        userAge = age;
    }

    public static void updateConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    /**
     * Ignored in this stub; the real SDK serves test ads when testing is on.
     */
    public static void setTesting(boolean testing) {
    }

    /**
     * Ignored in this stub; the real SDK uses it to set how much it logs.
     */
    public static void setLogLevel(com.appodeal.ads.utils.Log.LogLevel logLevel) {
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
    }
}
