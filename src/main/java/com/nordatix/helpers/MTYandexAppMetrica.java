/*
 * Forwards analytics events, revenue and user profile data to the AppMetrica library.
 * initAndStartSession must run first, because it activates the library and creates the shared
 * parameter map. addParameters calls accumulate into that map until logEventWithParameters sends
 * them with one event and empties it.
 */
package com.nordatix.helpers;

import android.app.Application;

import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.util.Currency;
import java.util.HashMap;

public class MTYandexAppMetrica {

    public static Application s_application;
    /**
     * This map is null until initAndStartSession runs, so addParameters or logEventWithParameters
     * called earlier throws NullPointerException.
     */
    private static HashMap<String, Object> s_eventParameters;

    public static void initAndStartSession(String apiKey) {
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(apiKey).build();
        YandexMetrica.activate(s_application, config);
        YandexMetrica.enableActivityAutoTracking(s_application);

        s_eventParameters = new HashMap<String, Object>();
    }

    public static void logEvent(String eventName) {
        YandexMetrica.reportEvent(eventName);
    }

    public static void addParameters(String key, String value) {
        s_eventParameters.put(key, value);
    }

    public static void logEventWithParameters(String eventName) {
        YandexMetrica.reportEvent(eventName, s_eventParameters);
        // Clearing after the report makes the next event start with no parameters.
        s_eventParameters.clear();
    }

    public static void reportRevenue(float price, String productId, String currencyCode) {

        // The price is converted to micro-units and truncated by the cast, so 4.99 gives about
        // 4990000; float rounding can shift the last digits. The quantity and payload are fixed.
        Revenue revenue = Revenue.newBuilderWithMicros((long) (price * 1E06F), Currency.getInstance(currencyCode))
                .withProductID(productId)
                .withQuantity(1)
                .withPayload("{\"OrderID\":\"Identifier\", \"source\":\"Google Play\"}")
                .build();

        YandexMetrica.reportRevenue(revenue);
    }

    public static void reportUserAge(int age, String userId) {

        UserProfile userProfile = UserProfile.newBuilder()
                .apply(Attribute.birthDate().withAge(age))
                .build();

        // The profile ID is set before the report so the age attribute attaches to this user.
        YandexMetrica.setUserProfileID(userId);
        YandexMetrica.reportUserProfile(userProfile);
    }
}
