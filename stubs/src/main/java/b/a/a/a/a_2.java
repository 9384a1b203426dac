// Stand-in for the obfuscated string helpers (b.a.a.a.a, a commons-lang StringUtils build);
// hands on to commons-lang3.
package b.a.a.a;

import org.apache.commons.lang3.StringUtils;

public class a_2 {
	/** Empty test: null or "". */
	public static boolean a(String s) {
		return StringUtils.isEmpty(s);
	}

	/** Null-safe equals. */
	public static boolean a(String s1, String s2) {
		return StringUtils.equals(s1, s2);
	}

	/** Not-empty test. */
	public static boolean b(String s) {
		return StringUtils.isNotEmpty(s);
	}
}
