// Stands for the native game: receives MTDownloadHelper's native download callbacks.
package com.nordatix.helpers.natives;

import com.nordatix.helpers.MTDownloadHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MTDownloadHelper.class)
public class ShadowMTDownloadHelper {
    @Implementation
    protected static void onDownloadComplete(String filename) {
        // A null filename is still one argument, so Arrays.toString gives [null] and the record
        // reads onDownloadComplete(null).
        NativeGame.record("onDownloadComplete", filename);
    }

    @Implementation
    protected static void onDownloadError(String errorMessage) {
        NativeGame.record("onDownloadError", errorMessage);
    }

    @Implementation
    protected static void onDownloadProgressUpdate(float progress) {
        // The float is boxed and printed by Float.toString, so 0.5f records as
        // onDownloadProgressUpdate(0.5) and 1f as onDownloadProgressUpdate(1.0).
        NativeGame.record("onDownloadProgressUpdate", progress);
    }
}
