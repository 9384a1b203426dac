/*
 * Holds the raw text until parseResult splits it on ';' and takes each part's value by its key;
 * getResultStatus is null before parsing, and it stays null when the text is null.
 */
package com.example.si_aosclient_sys.util;

/**
 * An Alipay result text, resultStatus={..};memo={..};result={..}, split into its three parts.
 */
public class PayResult {

	private String rawResult;
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested before result because it also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		// Takes the text between "key={" and the last '}'; for example, "resultStatus={9000}"
		// gives 9000. If no '}' appears far enough in, the value is "".
		return end < prefix.length() ? "" : part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
