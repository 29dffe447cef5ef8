package com.dp.android.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a URL query ("a=1&b=2") into its name/value pairs.
 */
public final class UrlParamParser {

	public static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			} else if (pair.length() > 0) {
				params.put(pair, "");
			}
		}
		return params;
	}
}
