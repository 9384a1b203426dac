// Stand-in for the obfuscated JSON object (com.a.a.e, fastjson's JSONObject); hands on to fastjson.
package com.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {
	public e_2(Map<String, Object> map) {
		super(map);
	}

	/** The key's value as text (an object's or array's JSON text); null when missing. */
	public String g(String key) {
		return getString(key);
	}

	/** The key's value as int; 0 when missing. */
	public int f(String key) {
		return getIntValue(key);
	}

	/** The key's object; null when missing. */
	public e_2 d(String key) {
		JSONObject obj = getJSONObject(key);
		return obj == null ? null : new e_2(obj);
	}

	/** The key's array; null when missing. */
	public b_2 e(String key) {
		JSONArray array = getJSONArray(key);
		return array == null ? null : new b_2(array);
	}
}
