// Stand-in for the vendor's JSON helper com.common.json.JsonUtil; hands on to fastjson.
package com.common.json;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonUtil {
	public static String toJson(Map map) {
		return JSON.toJSONString(map);
	}
}
