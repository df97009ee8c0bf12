package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * The cloud request centre: each request method takes a complete request url and returns whether
 * it was sent; the result reaches the listener.
 */
public interface ICloudCenter {

    void a(CloudListener cloudListener);

    // cloud (local or bound) search, request type 10001
    boolean a(String url);

    // detail search, request type 10002
    boolean b(String url);

    // cloud reverse geocode, request type 10003
    boolean c(String url);
}
