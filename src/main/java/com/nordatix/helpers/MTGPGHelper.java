/*
 * Increments Google Play Games events by a given amount for the last signed-in account, with two
 * fixed event ids for coins gained and spent; calls do nothing when no account is signed in.
 */
package com.nordatix.helpers;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

public class MTGPGHelper {
    /**
     * Must be set before any event is submitted, because it is used both to find the account and
     * to create the events client.
     */
    public static Activity s_activity = null;
    private static String COINS_ACHIEVED_ID = "YOUR_COINS_ACHIEVED_EVENT_ID";
    private static String COINS_SPENT_ID = "YOUR_COINS_SPENT_EVENT_ID";

    public static void coinsAchievedEvent(int points) {
        submitEvent(COINS_ACHIEVED_ID, points);
    }

    public static void coinsSpentEvent(int points) {
        submitEvent(COINS_SPENT_ID, points);
    }

    public static void submitEvent(String event_id, int points) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(s_activity);

        // If the user is signed in, submit the event
        // If the user isn't signed in, don't do anything.
        if (account != null) {

            // Adds `points` to the event's running count; for example, `coinsSpentEvent(5)` raises
            // the spent-coins event by 5.
            Games
                .getEventsClient(s_activity, account)
                .increment(event_id, points);
        }
    }
}
