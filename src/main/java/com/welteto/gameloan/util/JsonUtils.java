/*
 * Static JSON helpers. optString uses org.json to read one field and returns "" for a missing key.
 * fromJson and fromJsonArray map JSON to objects of a given class with a new Gson per call.
 */
package com.welteto.gameloan.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json.
 */
public final class JsonUtils {

	public static String optString(String response, String key) throws JSONException {

		// The whole response is parsed again on every call, so reading three keys parses it three
		// times. Text that is not a JSON object throws JSONException.
		return new JSONObject(response).optString(key, "");
	}

	public static Object fromJson(String json, Class clazz) {

		return new Gson().fromJson(json, clazz);
	}

	public static List fromJsonArray(String json, Class clazz) {

		List list = new ArrayList<>();
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		// The top level must be a JSON array. Anything else makes getAsJsonArray throw
		// IllegalStateException.
		JsonArray array = parser.parse(json).getAsJsonArray();
		for (JsonElement element : array) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}
}
