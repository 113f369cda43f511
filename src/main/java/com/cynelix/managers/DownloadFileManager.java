/*
 * Downloads one URL to a file on a background thread and reports start, percentage progress and
 * the result to an optional listener. The constructor stores the URL and destination in info.
 * execute then runs onPreExecute, then doInBackground, which opens the connection and copies the
 * body through copyStream, and then onPostExecute. publishProgress calls in copyStream arrive at
 * onProgressUpdate. The listener methods run on the main thread, as AsyncTask's pre, progress and
 * post callbacks do.
 */
package com.cynelix.managers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class DownloadFileManager extends AsyncTask<Void, Integer, Boolean> {

    /**
     * 8 KB per read, which also sets how often progress is checked.
     */
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    private DownloadInfo info = new DownloadInfo();
    private IDownloadProgress listener;
    private FileManager fManager;

    public DownloadFileManager(Context context, String url, File destinationFile, IDownloadProgress listener) {
        this.info.url = url;
        this.info.destinationFile = destinationFile;
        this.listener = listener;
        this.fManager = new FileManager(context);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onDownloadEnd(result, info.destinationFile);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onDownloadStart(info.url);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null)
            listener.onProgressUpdate(values[0]);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (info == null) {
            return null;
        } else {
            if (downloadUrlToStream(info)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true only for HTTP 200 followed by a complete copy. Any other status or any
     * exception gives false, and a failed copy deletes its partial file.
     */
    private boolean downloadUrlToStream(DownloadInfo dInfo) {
        try {
            // The cleaned URL is used for the request, while copyStream is still passed the
            // original dInfo.url.
            String url = validateURLAndChangeIfNeeded(dInfo.url);
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // HttpURLConnection does not follow redirects that switch between http and https, so
            // such a response shows up as a 3xx code and yields false.
            conn.setInstanceFollowRedirects(true);
            conn.setAllowUserInteraction(false);

            // getResponseCode performs the request; a connection failure throws here and ends in
            // the catch blocks below.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Is -1 when the server sends no length, which turns progress reporting off in
                // copyStream.
                int lenghtOfFile = conn.getContentLength();
                // Both streams close before true is returned, so the file is complete when
                // onDownloadEnd receives it.
                try (InputStream is = conn.getInputStream();
                        OutputStream os = new FileOutputStream(dInfo.destinationFile)) {
                    copyStream(lenghtOfFile, is, os, dInfo.url, true);
                } catch (IOException ex) {
                    // A copy cut short leaves no partial file for share and set-as to take as done.
                    dInfo.destinationFile.delete();
                    // Rethrown so that the outer catch turns it into false.
                    throw ex;
                }
                return true;
            } else {
                return false;
            }

        } catch (SocketException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only after an exception has been caught and logged.
        return false;
    }

    /**
     * Copies until read returns -1 and reports progress only in steps. A percentage is published
     * when it differs from the last one and its remainder modulo 5 is 1 or 2, so only values
     * ending in 1, 2, 6 or 7 appear and 100 never does. Example with a length of 100,000 and full
     * 8192-byte reads: 8% is skipped, 16% is published, 24% is skipped, 32% is published and 40%
     * is skipped.
     */
    private void copyStream(int lenghtOfFile, InputStream is, OutputStream os, String urlToFile, boolean showDownloadProgress) throws IOException, InterruptedException {
        int lastprogress = 0;
        int actualDownloadedSize = 0;
        int count;
        byte[] bytes = new byte[IO_BUFFER_SIZE];
        while ((count = is.read(bytes, 0, IO_BUFFER_SIZE)) != -1) {
            os.write(bytes, 0, count);
            actualDownloadedSize += count;
            if (showDownloadProgress && lenghtOfFile > 0) {
                int progressPercent = (actualDownloadedSize * 100) / lenghtOfFile;
                int i = progressPercent % 5;
                if (progressPercent != lastprogress && i > 0 && i <= 2) {
                    publishProgress(progressPercent);
                    lastprogress = progressPercent;
                }
            }
        }
    }

    private static String validateURLAndChangeIfNeeded(String path) {
        int skipPpefixChars = 0;
        String prefix1 = "http://";
        String prefix2 = "https://";
        if (path.contains(prefix1)) {
            skipPpefixChars = prefix1.length();
        } else if (path.contains(prefix2)) {
            skipPpefixChars = prefix2.length();
        }

        String prefix = path.substring(0, skipPpefixChars);
        path = path.substring(skipPpefixChars, path.length());
        path = path.replace("~", "");
        // One left-to-right pass, so /// becomes //.
        path = path.replace("//", "/");
        // %2520 is a doubly encoded space. It is turned back into %20 before raw spaces are
        // encoded, so no space ends up encoded twice.
        path = path.replace("%2520", "%20");
        path = path.replace(" ", "%20");
        return prefix + path;
    }


    public class DownloadInfo {
        public String url;
        public File destinationFile;
    }

    /**
     * A callback is skipped whenever the listener is null; progress values are the percentages
     * computed in copyStream.
     */
    public interface IDownloadProgress {
        void onDownloadStart(String url);

        void onProgressUpdate(int progressInPrcent);

        void onDownloadEnd(boolean result, File destinationFile);
    }
}
