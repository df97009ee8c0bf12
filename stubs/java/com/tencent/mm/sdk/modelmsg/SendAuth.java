// Stand-in for the sign-in SDK (WeChat): the sign-in request type; the sign-in service is not rebuilt.
package com.tencent.mm.sdk.modelmsg;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * Unlike the SDK's Req, this one has no scope or state fields.
     */
    public static class Req {
    }
}
