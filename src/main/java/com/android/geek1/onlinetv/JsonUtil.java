/*
 * Reports whether a string is non-blank and parses as a JSON object; arrays and other JSON values
 * give false.
 */
package com.android.geek1.onlinetv;

import org.json.JSONObject;

public class JsonUtil {
	public static boolean isJson(String strJson) {
		boolean result = false;
		if (strJson != null && strJson.trim().length() != 0) {
			try {
				new JSONObject(strJson);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}
}
