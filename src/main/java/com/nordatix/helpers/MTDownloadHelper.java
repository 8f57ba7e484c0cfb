/*
 * Lets native code start and cancel a single file download and receive its completion, error and
 * progress on the Cocos2d-x GL thread. It keeps at most one `MTDownloadTask` in a static field.
 * Listener events clear that field on success or error, then post the matching native callback
 * with `Cocos2dxHelper.runOnGLThread`.
 */
package com.nordatix.helpers;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MTDownloadHelper {
    public static native void onDownloadComplete(String filename);

    public static native void onDownloadError(String errorMessage);

    public static native void onDownloadProgressUpdate(float progress);

    /**
     * The download in flight, or null when idle.
     */
    private static MTDownloadTask s_downloadTask = null;

    public static void cancelDownloadTask() {
        if (s_downloadTask != null) {
            // Cancels the `AsyncTask` behind the download; the field is then cleared so a later
            // call does nothing.
            s_downloadTask.cancelDownloadTask();
            s_downloadTask = null;
        }
    }

    public static void downloadFile(String url, final String filename, String storagePath) {
        // Starting a new download first cancels the one in flight, so only one runs at a time.
        if (s_downloadTask != null) {
            cancelDownloadTask();
        }
        // The task starts executing inside its constructor, so the download is already running
        // when this assignment completes.
        s_downloadTask = new MTDownloadTask(url, filename, storagePath, new MTDownloadTask.DownloadListener() {
                @Override
                public void onComplete(final String filename) {
                    // Cleared before the native call is posted, so a new `downloadFile` call from
                    // native code does not try to cancel a finished task.
                    s_downloadTask = null;
                    Cocos2dxHelper.runOnGLThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                onDownloadComplete(filename);
                            }
                        });
                }

                @Override
                public void onError(final String message) {
                    s_downloadTask = null;
                    Cocos2dxHelper.runOnGLThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                onDownloadError(message);
                            }
                        });
                }

                @Override
                public void onProgressUpdate(final float value) {
                    // Progress keeps the task field set; only completion or error ends the
                    // download here.
                    Cocos2dxHelper.runOnGLThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                onDownloadProgressUpdate(value);
                            }
                        });
                }
            });
    }
}
