/*
 * Fetches a key's ad parameters over HTTP on a new thread, parses the JSON answer and posts the
 * result to the main looper, so the callback runs on the UI thread. A failed connection, read or
 * parse is only printed, and then the callback is never called.
 */
package com.galrirex.lib.request;

import android.os.Handler;
import android.os.Looper;

import com.galrirex.lib.listener.AdParamsListener;
import com.galrirex.lib.listener.AdParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the ad parameters for a key from the library's own ad backend and hands them to the
 * callback on the main thread.
 */
public class AdRequester {
    static final String PARAMS_URL = "http://ads.galrirex.example/adparams?key=";

    public void request(final String key, final AdParamsListener callback) {
        // Created on the calling thread but bound to the main looper, so the worker thread can
        // post to it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // String.valueOf turns a null key into "null", which is then URL-encoded and
                    // sent as the key.
                    HttpURLConnection connection = (HttpURLConnection) new URL(PARAMS_URL
                            + URLEncoder.encode(String.valueOf(key), "UTF-8")).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop; the loop also stops
                    // on 0.
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject answer = new JSONObject(out.toString("UTF-8"));
                    // A missing adUnitId gives "0" and a missing or non-boolean enabled gives
                    // false.
                    final AdParams params = new AdParams(answer.optString("adUnitId", "0"),
                            answer.optBoolean("enabled"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParamsReceived(params);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
