// Stand-in for the map SDK (Baidu): the SDK session's token and the phone's details that requests carry.
package com.baidu.mapapi.http;

import android.os.Build;

public class HttpClient {

    /** Receives the outcome of a request, on the thread that ran it. */
    public interface ResultCallback {
        void onSuccess(String body);

        /** errorCode: the HTTP status of a reply that was not 2xx, or -1 when no reply came. */
        void onFailed(int errorCode);
    }

    private static volatile String authToken;

    /** The token of the SDK session, or null before SDKInitializer.initialize has run. */
    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String token) {
        authToken = token;
    }

    /** Query parameters, each starting with "&", that tell the server the platform. */
    public static String getPhoneInfo() {
        return "&os=android&sdk_int=" + Build.VERSION.SDK_INT;
    }
}
