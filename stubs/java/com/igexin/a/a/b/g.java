// Stand-in for an internal helper of the Getui push SDK: splits a connection address "scheme://host:port" into its parts.
package com.igexin.a.a.b;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class g {

	private static final Pattern ADDRESS = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*)://([^:/]+):([^/]*)");

	private g() {
	}

	/** {scheme, host, port}; an address of another form gives {"", address, ""}. */
	public static String[] a(String address) {
		Matcher m = ADDRESS.matcher(address);
		if (m.find()) {
			return new String[] { m.group(1), m.group(2), m.group(3) };
		}
		return new String[] { "", address, "" };
	}
}
