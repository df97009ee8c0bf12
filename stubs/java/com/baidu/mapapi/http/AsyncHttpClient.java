// Stand-in for the map SDK (Baidu): sends GET requests on a background thread.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncHttpClient {

    private static final int TIMEOUT_MS = 15000;

    /** Sends the request on a new daemon thread; the callback runs there too. */
    public void get(final String url, final HttpClient.ResultCallback callback) {
        Thread thread = new Thread(() -> {
            int code;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    code = connection.getResponseCode();
                    body = code / 100 == 2 ? read(connection.getInputStream()) : null;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onFailed(-1);
                return;
            }
            if (body != null) {
                callback.onSuccess(body);
            } else {
                callback.onFailed(code);
            }
        }, "AsyncHttpClient");
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
