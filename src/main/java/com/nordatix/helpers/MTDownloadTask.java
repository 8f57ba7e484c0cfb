/*
 * Downloads one URL to a local file on an `AsyncTask` worker and reports to a `DownloadListener`.
 * The constructor stores the arguments and starts the task at once, passing url, storage path and
 * file name as the three task arguments. `doInBackground` copies the stream in 1024-byte chunks to
 * the file at `storagePath` and publishes percent progress. `onPostExecute` reports completion
 * only for a non-null result, and failures are reported from inside the worker.
 */
package com.nordatix.helpers;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MTDownloadTask {
    private String downloadUrl;
    private String storagePath;
    private DownloadFileFromURL _task;
    private String downloadFileName;
    private static final String TAG = "Download Task";

    /**
     * Callbacks for a download: `onComplete` and `onProgressUpdate` arrive through `AsyncTask` on
     * the UI thread, while `onError` is called directly on the worker thread.
     */
    interface DownloadListener {
        void onComplete(String filename);

        void onError(String message);

        void onProgressUpdate(float value);
    }

    public MTDownloadTask(String downloadUrl, String fileName, String storagePath, DownloadListener downloadListener) {
        this.downloadUrl = downloadUrl;
        this.downloadFileName = fileName;
        this.storagePath = storagePath;
        Log.d(TAG, downloadFileName);
        _task = new DownloadFileFromURL();
        _task.setDownloadCallback(downloadListener);
        // Argument order matters: index 0 is the URL and index 1 is the output file path; the file
        // name at index 2 is not read by `doInBackground`.
        _task.execute(this.downloadUrl, this.storagePath, this.downloadFileName);
    }

    public void cancelDownloadTask() {
        if (_task != null) {
            // `true` lets the worker thread be interrupted; a cancelled `AsyncTask` does not run
            // `onPostExecute`, so no `onComplete` follows.
            _task.cancel(true);
        }
    }

    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private DownloadListener _downloadListener;

        @Override
        protected String doInBackground(String ... arguments) {
            try {
                // The length is read from this connection, while the bytes come from a separate
                // stream opened by `url.openStream()` below.
                URL url = new URL(arguments[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar; it is -1
                // when the server sends no length
                int fileLength = connection.getContentLength();

                // download the file, and the output stream; both are closed however the copy ends
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(arguments[1])) {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, only when the length is known....
                        if (fileLength > 0) {
                            // The long `total` keeps `total * 100` from overflowing on large
                            // files; for example, 512 of 2048 bytes gives "25". The value is sent
                            // as a string and parsed back to float in `onProgressUpdate`.
                            publishProgress("" + (int) ((total * 100) / fileLength));
                        }
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // non-null result marks a successful download
                    return arguments[1];
                }
            } catch (Exception e) {
                // Any failure in connecting, reading or writing ends here, and the method falls
                // through to return null.
                Log.e("Error: ", e.getMessage());
                if (_downloadListener != null) {
                    _downloadListener.onError(e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the download failed, and that was already reported through
            // `onError` from the worker.
            if (result != null) {
                // Reports the file name given to the constructor, not the path that was written.
                _downloadListener.onComplete(downloadFileName);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "Will download file from: " + downloadUrl);
        }

        @Override
        protected void onProgressUpdate(String ... arguments) {
            // Receives the percent string from `publishProgress`, for example "25" becomes 25.0.
            _downloadListener.onProgressUpdate(Float.parseFloat(arguments[0]));
        }

        public void setDownloadCallback(DownloadListener listener) {
            _downloadListener = listener;
        }
    }
}
