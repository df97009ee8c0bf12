// Stand-in for the map SDK (Baidu): one place of a cloud search result.
package com.baidu.mapapi.cloud;

import org.json.JSONObject;

public class CloudPoiInfo {

    public String uid;
    public String title;
    public String address;

    CloudPoiInfo(JSONObject json) {
        uid = json.optString("uid");
        title = json.optString("title");
        address = json.optString("address");
    }
}
