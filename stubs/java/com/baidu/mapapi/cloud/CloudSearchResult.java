// Stand-in for the map SDK (Baidu): the result of a cloud (local or bound) search.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult extends CloudResult {

    public int total;
    public List<CloudPoiInfo> poiList = new ArrayList<>();

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        total = json.optInt("total");
        JSONArray contents = json.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            poiList.add(new CloudPoiInfo(contents.getJSONObject(i)));
        }
    }
}
