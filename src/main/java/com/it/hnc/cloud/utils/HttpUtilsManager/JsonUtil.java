/*
 * Converts any object to JSON text with Gson, and a string-keyed map to JSON text with JSONObject;
 * both return null for null input.
 */
package com.it.hnc.cloud.utils.HttpUtilsManager;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static String obj2JsonString(Object obj){
		String jsonString = null;
		if(obj != null){
			Gson gson = new Gson();
			jsonString = gson.toJson(obj);
		}
		return jsonString;
	}
	
	public static String map2JsonString(Map<String,Object> map) throws JSONException {
		String jsonString = null;
		// A null or empty map yields null rather than an empty JSON object, and entries whose
		// value is null are dropped by JSONObject.put.
		if(null != map && map.size() != 0) {
			Iterator<Map.Entry<String,Object>> iterator = map.entrySet().iterator();
			JSONObject jsonObj = new JSONObject();
			while(iterator.hasNext()) {
				Map.Entry<String,Object> entry = iterator.next();
				jsonObj.put(entry.getKey(), entry.getValue());
			}
			if(jsonObj != null){
				jsonString = jsonObj.toString();
			}
		}
		return jsonString;
    }
}
