// Stand-in for the map SDK (Baidu): the stand-in's own base of the cloud search results, the reply's status and message.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CloudResult {

    public int status;
    public String message;

    /** Reads the reply; throws when it has no numeric "status". */
    public void parseFromJSON(JSONObject json) throws JSONException {
        message = json.optString("message", null);
        status = json.getInt("status");
    }
}
