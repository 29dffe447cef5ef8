package com.velralio.framework.net.request;

import com.velralio.ui.CryptoUtils;

/**
 * Turns a request's description into a cache key: the MD5 of it, in hex.
 */
public final class CacheKeyEncoder {
	private CacheKeyEncoder() {
	}

	public static String encode(String text) {
		String key = CryptoUtils.md5Hex(text);
		return key != null ? key : String.valueOf(text.hashCode());
	}
}
