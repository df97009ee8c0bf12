package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * The http callback of {@link a}: it runs on the request's thread and hands the reply, or the
 * error code, with the type of the request it belongs to, to a on the main thread.
 */
class b implements HttpClient.ResultCallback {
    private final a center;
    private final int type;

    b(a center, int type) {
        this.center = center;
        this.type = type;
    }

    @Override
    public void onSuccess(final String body) {
        if (center.a()) {
            center.f(body, type);
            return;
        }
        center.g.post(new Runnable() {
            @Override
            public void run() {
                center.f(body, type);
            }
        });
    }

    @Override
    public void onFailed(final int errorCode) {
        if (center.a()) {
            a.access$4400(center, errorCode, type);
            return;
        }
        center.g.post(new Runnable() {
            @Override
            public void run() {
                a.access$4400(center, errorCode, type);
            }
        });
    }
}
