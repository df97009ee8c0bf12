/*
 * Builds signed request URLs for cloud search, detail search and reverse-geocode queries, sends
 * each with an asynchronous GET, and hands parsed replies to one registered listener. Each public
 * entry point sets the shared request type and token flag, then e() decorates the URL and d()
 * sends it. Replies are parsed by f() according to the type they were sent with, and failures go
 * through a(int, int) with an empty result. The listener is set and called only while holding lock
 * a, so replacing it cannot overlap a callback. A listener must be registered before any request,
 * because every callback path dereferences it.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the cloud requests. Each request's callback keeps the request type it was sent with, so a
 * second call made before the first reply arrives does not change how that reply is parsed.
 */
public class a implements ICloudCenter {
    // current request type: 10001 search, 10002 detail search, 10003 reverse geocode
    private int b;
    /**
     * Receives every result and error; read and written only while lock a is held.
     */
    private CloudListener c;
    String h;
    /**
     * Held for the whole listener call, so a concurrent a(CloudListener) waits until the running
     * callback returns.
     */
    protected final Lock a = new ReentrantLock();
    // whether the auth token is appended to the request url
    private boolean d = true;
    // whether the request url is signed
    private boolean e = true;
    /**
     * One client shared by every request this object sends.
     */
    private AsyncHttpClient f = new AsyncHttpClient();
    Handler g = new Handler(Looper.getMainLooper());

    // notifies the listener with an empty result and the given error code
    private void a(int i, int type) {
        // The type chooses which listener method gets the empty result, and an unknown type
        // notifies nothing; for example, a missing token during a search calls a(-4, 10001), which
        // ends in onGetSearchResult(empty result, -4).
        switch (type) {
            case 10001:
                CloudSearchResult cloudSearchResult = new CloudSearchResult();
                this.a.lock();
                try {
                    this.c.onGetSearchResult(cloudSearchResult, i);
                    return;
                } finally {
                    this.a.unlock();
                }
            case 10002:
                DetailSearchResult detailSearchResult = new DetailSearchResult();
                this.a.lock();
                try {
                    this.c.onGetDetailSearchResult(detailSearchResult, i);
                    return;
                } finally {
                    this.a.unlock();
                }
            case 10003:
                CloudRgcResult cloudRgcResult = new CloudRgcResult();
                this.a.lock();
                try {
                    this.c.onGetCloudRgcResult(cloudRgcResult, i);
                    return;
                } finally {
                    this.a.unlock();
                }
            default:
                return;
        }
    }

    static void access$4400(a a1, int i, int type) {
        // Forwards to the private a(int, int) so other classes in this package can report an error
        // for a given request type.
        a1.a(i, type);
    }

    final boolean a() {
        // True only when the calling thread runs the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private boolean d(String str) {
        // A null URL, which e() returns for empty input or a missing token, sends nothing and
        // makes the public call return false.
        if (str == null) {
            return false;
        }
        // The request type is read here at send time and passed with the request, rather than read
        // later from the shared field.
        this.f.get(str, new b(this, this.b));
        return true;
    }

    private String e(String str) {
        // Empty or null input returns null without notifying the listener, unlike the
        // missing-token case below.
        if (str == null || str.equals("")) {
            return null;
        }
        String authToken = HttpClient.getAuthToken();
        if (authToken == null) {
            a(-4, this.b);
            return null;
        }
        String str2 = str;
        // With the flag on, "q=x" becomes "q=x&token=<encoded token>" before the phone info and
        // signature are added.
        if (this.d) {
            str2 = str + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
        }
        // Phone info is appended before signing, so the signature covers it as well.
        str2 = str2 + HttpClient.getPhoneInfo();
        if (this.e) {
            // The signature is computed over the whole encoded query, including token and phone
            // info, so any parameter appended after this line would not be signed; the token
            // variable is reused here to hold that query.
            authToken = Uri.parse(str2).buildUpon().build().getEncodedQuery();
            str2 = str2 + "&sign=" + AppMD5.getSignMD5String(authToken);
        }
        return str2;
    }

    /**
     * A malformed result field is only logged, and the listener still gets the partly filled
     * result with its parsed status. Text that is not JSON at all is reported as an error with an
     * empty result.
     */
    final void f(String str, int type) {
        try {
            // Text that does not parse as JSON jumps straight to the outer catch, so no partial
            // result is built for it.
            JSONObject jSONObject = new JSONObject(str);
            switch (type) {
                case 10001:
                    CloudSearchResult cloudSearchResult = new CloudSearchResult();
                    try {
                        cloudSearchResult.parseFromJSON(jSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.a.lock();
                    try {
                        // The error code passed is the status read from the reply, not a fixed
                        // success value.
                        this.c.onGetSearchResult(cloudSearchResult, cloudSearchResult.status);
                        return;
                    } finally {
                        this.a.unlock();
                    }
                case 10002:
                    DetailSearchResult detailSearchResult = new DetailSearchResult();
                    try {
                        detailSearchResult.parseFromJSON(jSONObject);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    this.a.lock();
                    try {
                        this.c.onGetDetailSearchResult(detailSearchResult, detailSearchResult.status);
                        return;
                    } finally {
                        this.a.unlock();
                    }
                case 10003:
                    CloudRgcResult cloudRgcResult = new CloudRgcResult();
                    try {
                        cloudRgcResult.parseFromJSON(jSONObject);
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                    this.a.lock();
                    try {
                        this.c.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
                        return;
                    } finally {
                        this.a.unlock();
                    }
                default:
                    return;
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
            // -1 marks a reply that was not JSON, alongside -4 for a missing auth token.
            a(-1, type);
        }
    }

    @Override
    public void a(CloudListener cloudListener) {
        // Taking the lock makes the swap wait until any listener call in progress has finished.
        this.a.lock();
        try {
            this.c = cloudListener;
        } finally {
            this.a.unlock();
        }
    }

    @Override
    public boolean a(String str) {
        // The type is set before e() runs, so an error raised inside e() reaches the matching
        // listener method; search and detail search omit the token.
        this.b = 10001;
        this.d = false;
        return d(e(str));
    }

    @Override
    public boolean b(String str) {
        this.b = 10002;
        this.d = false;
        return d(e(str));
    }

    @Override
    public boolean c(String str) {
        // Reverse geocoding is the only request type that appends the token.
        this.b = 10003;
        this.d = true;
        return d(e(str));
    }
}
