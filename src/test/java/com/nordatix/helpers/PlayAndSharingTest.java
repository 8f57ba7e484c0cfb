/*
 * Checks Google Play Games events, the Play Services availability check and VK posting. Events go
 * through MTGPGHelper only while the library's sign-in store holds an account, and their running
 * totals are read from the "Games" log. Posting while logged out starts VK's login for a result
 * from the test's activity. That result, delivered through the activity's onActivityResult to
 * MTSharingHelper, decides whether the waiting post is sent, and NativeGame.calls records each
 * outcome.
 */
package com.nordatix.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.merigotech.fillwords.R;
import com.nordatix.helpers.natives.NativeGame;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PlayAndSharingTest extends StartedGameTest {
    private static List<String> gamesLog() {
        return ShadowLog.getLogsForTag("Games").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void coinEventsAddUpOnlyWhileAPlayerIsSignedIn() {
        // The library's sign-in store (zzp, over its Storage), cleared as a sign-out leaves it, then filled as a sign-in does.
        zzp signIn = zzp.zzd(app);
        signIn.clear();
        // Signed out, the event is dropped and nothing is logged.
        MTGPGHelper.coinsAchievedEvent(10);
        assertTrue(gamesLog().isEmpty());

        signIn.zzc(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, GoogleSignInAccount.createDefault());
        MTGPGHelper.coinsAchievedEvent(10);
        MTGPGHelper.coinsAchievedEvent(5);
        MTGPGHelper.coinsSpentEvent(7);
        // Totals add up per event: achieved 10 then 5 gives 15, while spent keeps its own total,
        // starting at 7.
        assertEquals(Arrays.asList("event YOUR_COINS_ACHIEVED_EVENT_ID +10 = 10", "event YOUR_COINS_ACHIEVED_EVENT_ID +5 = 15",
                "event YOUR_COINS_SPENT_EVENT_ID +7 = 7"), gamesLog());
    }

    @Test
    public void withoutPlayServicesTheCheckFailsAndThePromptShowsTheLibrarysDialog() {
        // With no Play Services here, the plain check fails without showing anything. Only the
        // prompting check shows the library's error dialog, on the current activity.
        assertFalse(MTGooglePlayHelper.checkIfPlayServicesAvailable());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MTGooglePlayHelper.checkIfPlayServicesAvailableWithPrompt());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertSame(activity, ((ContextThemeWrapper) dialog.getContext()).getBaseContext());
        assertEquals(app.getString(com.google.android.gms.common.R.string.common_google_play_services_unsupported_text,
                app.getString(R.string.app_name)), shadowOf(dialog).getMessage().toString());
    }

    private List<VKParameters> wall() {
        return VKApi.wall().posts;
    }

    private void answerLogin(int resultCode) {
        // Takes the login intent the helper started for a result and answers it as the user would.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VKSdk.ACTION_LOGIN, login.getAction());
        shadowOf(activity).receiveResult(login, resultCode, null);
    }

    @Test
    public void aPostWhileLoggedOutLogsInThroughTheActivityThenPosts() {
        VKSdk.logout();
        // Later indexes are counted from the number of posts the wall already holds.
        int posts = wall().size();
        MTSharingHelper.postMessage("I solved level 3", "image", "gif");
        // Nothing is reported to native until the login finishes.
        assertTrue(NativeGame.calls.isEmpty());
        answerLogin(Activity.RESULT_OK);
        assertEquals(posts + 1, wall().size());
        assertEquals("I solved level 3", wall().get(posts).get("message"));
        // The attachments are joined with a comma.
        assertEquals("image,gif", wall().get(posts).get("attachments"));

        MTSharingHelper.postMessage("And level 4", "image", "gif");
        // Already logged in, the second post starts no login and goes out at once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("And level 4", wall().get(posts + 1).get("message"));
        assertEquals(Arrays.asList("messagePostedWithSuccess(true)", "messagePostedWithSuccess(true)"), NativeGame.calls);
    }

    @Test
    public void aCancelledLoginFailsAndAPendingOneKeepsOnlyTheLatestPost() {
        VKSdk.logout();
        int posts = wall().size();
        MTSharingHelper.postMessage("cancelled", "image", "gif");
        // A cancelled login reports failure and posts nothing; the next post still lands at index
        // posts.
        answerLogin(Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("messagePostedWithSuccess(false)"), NativeGame.calls);
        NativeGame.calls.clear();

        MTSharingHelper.postMessage("first", "image", "gif");
        // A post made while a login is pending replaces the earlier one. The result is one login,
        // one post with the text "second" and one success.
        MTSharingHelper.postMessage("second", "image", "gif");
        answerLogin(Activity.RESULT_OK);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(posts + 1, wall().size());
        assertEquals("second", wall().get(posts).get("message"));
        assertEquals(Arrays.asList("messagePostedWithSuccess(true)"), NativeGame.calls);
    }
}
