// Part of the stand-in for the app's backend server: the app's wire encodings (AES req parameter, forms).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS7 with a zero IV and standard Base64, as AesEncryptor and AppUtils.aesEncryptKeyed
 * do it. Keys are cut or padded with '0' to 16 characters.
 */
public final class Wire {

	/** Key of the Volley handlers (JAVA_GET/PUT/DELETE/POST_URL/POST_BODY) and of the field helpers. */
	public static final String KEY = "YOUR_16_BYTE_KEY";
	/** Key of the legacy new-API path ("YOUR_API_KEY" padded). */
	public static final String LEGACY_KEY = "YOUR_API_KEY";

	private Wire() {
	}

	public static String key16(String key) {
		StringBuilder sb = new StringBuilder(key);
		while (sb.length() < 16) {
			sb.append('0');
		}
		return sb.substring(0, 16);
	}

	public static String encrypt(String plain, String key) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Returns null when the text does not decrypt with the key. */
	public static String decrypt(String base64, String key) {
		try {
			// a '+' that reached us unencoded was read as a space
			byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Field encryption of the app (ID numbers, passwords): aesEncryptDefault / aesDecryptSafe with KEY. */
	public static String encryptField(String plain) {
		return plain == null ? null : encrypt(plain, KEY);
	}

	/** The plain text of an encrypted field; a value that does not decrypt is returned as it is. */
	public static String decryptField(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		String plain = decrypt(value, KEY);
		return plain == null ? value : plain;
	}

	/** The request JSON of a req parameter: tries KEY, then LEGACY_KEY, then plain JSON. Null if none fits. */
	public static JSONObject decodeReq(String req) {
		if (req == null || req.isEmpty()) {
			return null;
		}
		for (String key : new String[] { KEY, LEGACY_KEY }) {
			JSONObject json = parse(decrypt(req, key));
			if (json != null) {
				return json;
			}
		}
		return parse(req);
	}

	/** What the app's Volley handlers put after the URL: "?req=...&randomId=...". */
	public static String encodeReq(JSONObject json, String key, String randomId) {
		return "?req=" + URLEncoder.encode(encrypt(json.toJSONString(), key), StandardCharsets.UTF_8) + "&randomId=" + randomId;
	}

	static JSONObject parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			Object o = JSON.parse(text.trim());
			return o instanceof JSONObject ? (JSONObject) o : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Parses "a=1&b=2" (URL-encoded) into a map; later keys win. */
	public static Map<String, String> form(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key16(key).getBytes(StandardCharsets.US_ASCII), "AES"), new IvParameterSpec(new byte[16]));
		return c;
	}
}
