package com.telralor.stamp.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP request to the shop's server. It runs off the main thread and answers on the main
 * thread, only while the callback is still valid.
 */
public class ApiRequest {

    /**
     * The one setting: the server's address, by default the stand-in server on this machine.
     */
    private static final String HOST = System.getProperty("stamp.host", "http://localhost:8086");
    public static String SERVER_URL = HOST + "/api";
    public static String RESOURCE_URL = HOST + "/res";

    private final String url;
    private final int method; // 0 GET, 1 POST
    private final StringBuilder params = new StringBuilder();

    public ApiRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public void addParam(String key, String value) {
        try {
            params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void send(final ResponseCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String response = null;
                try {
                    boolean post = method == 1;
                    String query = params.length() == 0 || post ? "" : "?" + params;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    if (post) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(params.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    response = in == null ? null : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                deliver(callback, code, response);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final ResponseCallback callback, int code, final String response) {
        JSONObject parsed = null;
        try {
            parsed = response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            // Not a JSON body: the answer counts as failed.
        }
        final boolean success = code == 200 && parsed != null;
        final JSONObject json = parsed == null ? new JSONObject() : parsed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback.isValid()) {
                    callback.onResponse(ApiRequest.this, response, json, success);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * The body's "msg" when it has one, else the given default.
     */
    public static String getMessage(JSONObject json, String response, String defaultMessage) {
        String msg = json == null ? "" : json.optString("msg");
        return TextUtils.isEmpty(msg) ? defaultMessage : msg;
    }

    public abstract static class ResponseCallback {
        /**
         * Asked on the main thread before the answer is delivered; false drops it.
         */
        public abstract boolean isValid();

        /**
         * @param json      the body as JSON; an empty object when the body is not JSON
         * @param isSuccess HTTP 200 with a JSON body
         */
        public abstract void onResponse(Object tag, String response, JSONObject json, boolean isSuccess);
    }
}
