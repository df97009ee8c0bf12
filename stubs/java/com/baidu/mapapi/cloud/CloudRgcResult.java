// Stand-in for the map SDK (Baidu): the result of a cloud reverse geocode.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult extends CloudResult {

    public String formatted_address;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        formatted_address = json.optString("formatted_address", null);
    }
}
