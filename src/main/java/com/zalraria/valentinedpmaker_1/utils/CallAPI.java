/*
 * A blocking HTTP GET helper. callGet opens the connection, reads the whole body into memory and
 * reports the outcome to a ResultCallBack on the calling thread. BASE_URL is a mutable static, so
 * it can be pointed elsewhere, as the tests do with a local server. Nothing here ever calls
 * onCancelled.
 */
package com.zalraria.valentinedpmaker_1.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the more-apps server. Call them off the main thread.
 */
public class CallAPI {
    /** The server's address, ending in a slash. */
    public static String BASE_URL = "http://apps.example/webix/api/";

    public interface ResultCallBack {
        void onCancelled();

        void onSuccess(int result, String response);

        void onFailure(int result, String message);
    }

    /**
     * GETs baseUrl (the BASE_URL setting where it is empty) joined with path. A 200 answer goes to
     * onSuccess with its body; any other answer, or no answer (code -1), to onFailure.
     */
    public static void callGet(String baseUrl, String path, boolean useCaches, ResultCallBack callBack) {
        // Stays −1 until a response code is read, so a failure to connect reports −1 while a later
        // failure reports the real code.
        int code = -1;
        String response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((baseUrl.isEmpty() ? BASE_URL : baseUrl) + path).openConnection();
            connection.setUseCaches(useCaches);
            code = connection.getResponseCode();
            // A non-200 answer's body comes from the error stream, which can be null; in that case
            // the loop reads nothing and the body is empty.
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4 KB chunks until read signals the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            // The body is decoded as UTF-8, whatever charset the server declares.
            response = body.toString("UTF-8");
        } catch (Exception e) {
            // Any exception, such as a bad URL or a refused connection, goes to onFailure with the
            // exception's text and the last known code.
            callBack.onFailure(code, e.toString());
            return;
        }
        // The callbacks run outside the try, so an exception thrown by a callback reaches the
        // caller instead of becoming an onFailure call.
        if (code == HttpURLConnection.HTTP_OK) {
            callBack.onSuccess(code, response);
        } else {
            callBack.onFailure(code, response);
        }
    }
}
