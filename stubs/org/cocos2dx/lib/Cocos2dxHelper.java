// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the engine is the host and is not rebuilt here.
// Its GL thread is stood for by the main looper.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
