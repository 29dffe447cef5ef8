package com.velralio.ui;

import java.security.MessageDigest;

/**
 * 微信绑定用的令牌：文本的MD5（小写十六进制）。
 */
public final class CryptoUtils {

	private CryptoUtils() {
	}

	public static String md5Hex(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
