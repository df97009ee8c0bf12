// Stand-in for the map SDK (Baidu): encoding and signing of request parameters.
package com.baidu.mapsdkplatform.comjni.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {

    /** A query parameter value, URL-encoded as UTF-8. */
    public static String encodeUrlParamsValue(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The signature of a query: the lower-case hex MD5 of its UTF-8 bytes. */
    public static String getSignMD5String(String query) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(query.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
