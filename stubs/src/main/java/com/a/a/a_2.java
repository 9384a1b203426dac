// Stand-in for the obfuscated JSON facade (com.a.a.a, fastjson's JSON); hands on to fastjson.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class a_2 {
	/** Object to JSON text. */
	public static String a(Object obj) {
		return JSON.toJSONString(obj);
	}

	/** JSON text to an instance of cls. */
	public static Object a(String text, Class cls) {
		return JSON.parseObject(text, cls);
	}

	/** JSON text to an object; null for empty text. */
	public static e_2 b(String text) {
		JSONObject obj = JSON.parseObject(text);
		return obj == null ? null : new e_2(obj);
	}

	/** JSON text to an array; null for empty text. */
	public static b_2 c(String text) {
		JSONArray array = JSON.parseArray(text);
		return array == null ? null : new b_2(array);
	}
}
