// Stand-in for the vendor's string helper lib.common.lang.util.StringUtil; hands on to commons-lang3.
package lib.common.lang.util;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return StringUtils.isNotEmpty(s);
	}

	public static boolean isEqual(String s1, String s2) {
		return StringUtils.equals(s1, s2);
	}
}
