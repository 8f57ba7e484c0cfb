/*
 * Gives Robolectric tests a launched game: before each test it takes the running application,
 * builds AppActivity through its launch lifecycle, then empties the shared native call record, and
 * runMainLooper runs posted work.
 */
package com.nordatix.helpers;

import com.nordatix.helpers.natives.NativeGame;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.MTGameApplication;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Each test starts from the app and its AppActivity as Android starts them, with no native calls yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGameTest {
    protected MTGameApplication app;
    protected AppActivity activity;

    @Before
    public void startGame() {
        app = (MTGameApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The list is static and the launch itself may call into the native game, so clearing it
        // last leaves only the test's own calls.
        NativeGame.calls.clear();
    }

    protected static void runMainLooper() {
        // Cocos2dxHelper.runOnGLThread posts to this looper in tests, so this also runs work sent
        // to the GL thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
