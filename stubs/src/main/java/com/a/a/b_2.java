// Stand-in for the obfuscated JSON array (com.a.a.b, fastjson's JSONArray); hands on to fastjson.
package com.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class b_2 extends JSONArray {
	public b_2(List<Object> list) {
		super(list);
	}

	/** The object at the index. */
	public e_2 a(int index) {
		JSONObject obj = getJSONObject(index);
		return obj == null ? null : new e_2(obj);
	}
}
