/*
 * Checks the analytics helpers by spying on or statically mocking each SDK while still calling its
 * real methods, so every event goes through and the test records what it was handed. watch turns
 * an event name and its Bundle or Map of parameters into one sorted string in handed. keep stores
 * the raw config, revenue and profile objects in reported. The Firebase, Flurry and AppMetrica
 * tests show the same rule: addParameters gathers values, logEventWithParameters sends and then
 * empties them, and logEvent sends none. Facebook is checked through its debug log, and remote
 * config through the native callback.
 */
package com.nordatix.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;

import android.os.Bundle;

import com.facebook.internal.FacebookInitProvider;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nordatix.helpers.natives.NativeGame;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.profile.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.invocation.InvocationOnMock;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends StartedGameTest {
    /** What each watched call was handed: its first argument, then its map of parameters as it was then. */
    private final List<String> handed = new ArrayList<>();
    /** The objects that watched calls were handed, each kept as it was. */
    private final List<Object> reported = new ArrayList<>();

    /**
     * Records the chosen argument as it is, then lets the real SDK method run. The order of
     * entries in reported therefore follows the order of the calls.
     */
    private Object keep(InvocationOnMock call, int argument) throws Throwable {
        reported.add(call.getArgument(argument));
        return call.callRealMethod();
    }

    private Object watch(InvocationOnMock call) throws Throwable {
        // A one-argument call such as logEvent(name) has no parameters and is recorded as "name
        // null".
        Object parameters = call.getArguments().length > 1 ? call.getArgument(1) : null;
        // A Bundle is copied key by key into a TreeMap, so the string is sorted and fixed at call
        // time. A later change to the Bundle cannot alter what was recorded.
        if (parameters instanceof Bundle) {
            Map<String, Object> copy = new TreeMap<>();
            for (String key : ((Bundle) parameters).keySet()) {
                copy.put(key, ((Bundle) parameters).get(key));
            }
            parameters = copy;
        }
        // A Map is copied into a TreeMap too, so "{level=3, stars=2}" prints in key order whatever
        // kind of map the helper passed.
        handed.add(call.getArgument(0) + " " + (parameters == null ? null : new TreeMap<>((Map<?, ?>) parameters)));
        return call.callRealMethod();
    }

    @Test
    public void facebookCreatesTheAchievedLevelEvent() {
        // Runs the provider that starts the Facebook SDK, which must happen before an event can be
        // logged.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        MTFacebook.enableDebugLogging();
        MTFacebook.logAchieveLevel("3");
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream().anyMatch(log ->
                log.msg.contains("\"_eventName\":\"fb_mobile_level_achieved\"") && log.msg.contains("\"fb_level\":\"3\"")));
    }

    @Test
    public void firebaseEventsCarryTheGatheredParametersOnce() throws Throwable {
        // The spy lets logEvent run for real while watch sees each call. The static mock then
        // makes MTFirebase receive this spy from getInstance.
        FirebaseAnalytics analytics = spy(FirebaseAnalytics.getInstance(app));
        doAnswer(this::watch).when(analytics).logEvent(anyString(), any());
        try (MockedStatic<FirebaseAnalytics> sdk = mockStatic(FirebaseAnalytics.class, CALLS_REAL_METHODS)) {
            sdk.when(() -> FirebaseAnalytics.getInstance(any())).thenReturn(analytics);
            // Parameters added before a plain logEvent are not sent with it. "menu" goes out with
            // null, and level=3 stays gathered until level_won sends it.
            MTFirebase.addParameters("level", "3");
            MTFirebase.logEvent("menu");
            MTFirebase.addParameters("stars", "2");
            MTFirebase.logEventWithParameters("level_won");
            // level_lost gets an empty map because the previous logEventWithParameters cleared the
            // gathered parameters.
            MTFirebase.logEventWithParameters("level_lost");
        }
        assertEquals(Arrays.asList("menu null", "level_won {level=3, stars=2}", "level_lost {}"), handed);
    }

    @Test
    public void remoteConfigDefaultsAreActiveOnceTheFetchReachesNative() {
        // The default is added before remote config is enabled. After the fetch result reaches
        // native as true, the default can be read, and a key with no default gives an empty
        // string.
        MTFirebase.addRemoteConfigDefaultParameter("hints_per_day", "5");
        MTFirebase.enableRemoteConfig();
        runMainLooper();
        assertEquals(Arrays.asList("onRemoteConfigFetchCallback(true)"), NativeGame.calls);
        assertEquals("5", MTFirebase.getConfigString("hints_per_day"));
        assertEquals("", MTFirebase.getConfigString("no_such_key"));
    }

    @Test
    public void flurryStartsAndLogsEventsWithParametersClearedAfterEach() {
        // The session is started before the static mock exists, so only the later logEvent calls
        // are watched.
        MTFlurryAnalytics.initAndStartSession("FLURRY_KEY");
        try (MockedStatic<FlurryAgent> sdk = mockStatic(FlurryAgent.class, CALLS_REAL_METHODS)) {
            sdk.when(() -> FlurryAgent.logEvent(anyString())).thenAnswer(this::watch);
            sdk.when(() -> FlurryAgent.logEvent(anyString(), anyMap())).thenAnswer(this::watch);
            MTFlurryAnalytics.logEvent("menu");
            MTFlurryAnalytics.addParameters("level", "3");
            MTFlurryAnalytics.logEventWithParameters("level_won");
            MTFlurryAnalytics.logEventWithParameters("level_lost");
        }
        assertEquals(Arrays.asList("menu null", "level_won {level=3}", "level_lost {}"), handed);
        assertTrue(FlurryAgent.isSessionActive());
    }

    @Test
    public void appMetricaActivatesAndReportsEventsRevenueAndAge() throws Throwable {
        try (MockedStatic<YandexMetrica> sdk = mockStatic(YandexMetrica.class, CALLS_REAL_METHODS)) {
            // keep's second argument is the index of the argument to record. Index 1 is the config
            // passed to activate; index 0 is the single argument of each of the other calls.
            sdk.when(() -> YandexMetrica.activate(any(), any())).thenAnswer(call -> keep(call, 1));
            sdk.when(() -> YandexMetrica.reportEvent(anyString())).thenAnswer(this::watch);
            sdk.when(() -> YandexMetrica.reportEvent(anyString(), anyMap())).thenAnswer(this::watch);
            sdk.when(() -> YandexMetrica.reportRevenue(any())).thenAnswer(call -> keep(call, 0));
            sdk.when(() -> YandexMetrica.setUserProfileID(any())).thenAnswer(call -> keep(call, 0));
            sdk.when(() -> YandexMetrica.reportUserProfile(any())).thenAnswer(call -> keep(call, 0));

            MTYandexAppMetrica.initAndStartSession("00000000-0000-0000-0000-000000000001");
            MTYandexAppMetrica.logEvent("menu");
            MTYandexAppMetrica.addParameters("level", "3");
            MTYandexAppMetrica.logEventWithParameters("level_won");
            MTYandexAppMetrica.logEventWithParameters("level_lost");
            // The price 1.5 becomes 1.5 × 1,000,000 = 1,500,000 micros in the Revenue, as the
            // assertions below show.
            MTYandexAppMetrica.reportRevenue(1.5f, "coins_100", "EUR");
            try {
                // A code that is not a currency throws IllegalArgumentException before anything is
                // reported, which is why reported ends up holding only four objects.
                MTYandexAppMetrica.reportRevenue(1.5f, "coins_100", "EURO");
                fail("a code that is not ISO 4217 must throw");
            } catch (IllegalArgumentException expected) {
            }
            // Sets the profile ID to "player-7", then reports a profile that carries one update.
            MTYandexAppMetrica.reportUserAge(20, "player-7");
        }
        assertEquals(Arrays.asList("menu null", "level_won {level=3}", "level_lost {}"), handed);
        assertEquals("00000000-0000-0000-0000-000000000001", ((YandexMetricaConfig) reported.get(0)).apiKey);
        Revenue revenue = (Revenue) reported.get(1);
        assertEquals(Long.valueOf(1500000), revenue.priceMicros);
        assertEquals("EUR", revenue.currency.getCurrencyCode());
        assertEquals("coins_100", revenue.productID);
        assertEquals("player-7", reported.get(2));
        assertEquals(1, ((UserProfile) reported.get(3)).getUserProfileUpdates().size());
        assertEquals(4, reported.size());
    }
}
