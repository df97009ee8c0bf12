// Stand-in for the map SDK (Baidu): start-up of the SDK; stands in for its authorisation service too.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.http.HttpClient;

import java.util.UUID;

public class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * Opens the SDK session once per process: its token is what the cloud requests carry, so none
     * of them goes out before this has run.
     */
    public static synchronized void initialize(Context context) {
        if (HttpClient.getAuthToken() == null) {
            HttpClient.setAuthToken(UUID.randomUUID().toString());
        }
    }
}
