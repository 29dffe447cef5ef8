package com.velralio.framework.net.request;

import java.security.MessageDigest;

/**
 * Turns a request's description into a cache key: the MD5 of it, in hex.
 */
public final class CacheKeyEncoder {
	private CacheKeyEncoder() {
	}

	public static String encode(String text) {
		try {
			StringBuilder key = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				key.append(String.format("%02x", b & 0xff));
			}
			return key.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
