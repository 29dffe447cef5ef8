package com.velralio.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;
import com.velralio.entity.NetLogReport;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * The HTTP and JSON helpers of the JSON task path. New-API requests carry their parameters
 * encrypted with the request's Key in the req query parameter, old .NET requests post a form.
 * Every exchange is appended to the network log that the home screen's developer menu shows.
 */
public final class JsonHttpHelper {
	private static final String[] FLAGS = { "Header", "Key", "isNewJavaApi", "isGetRequest", "isPutRequest",
			"isDeleteRequest", "isNewJavaApiPacking", "newApiDeleteReqParam" };

	private JsonHttpHelper() {
	}

	public static JSONObject sendGet(String url, JSONObject params) {
		return send(new HttpGet(), url, params);
	}

	public static JSONObject sendGet(String url, JSONObject params, boolean isWap) {
		return sendGet(url, params);
	}

	public static JSONObject sendPut(String url, JSONObject params) {
		return send(new HttpPut(), url, params);
	}

	public static JSONObject sendPut(String url, JSONObject params, boolean isWap) {
		return sendPut(url, params);
	}

	public static JSONObject sendDelete(String url, JSONObject params) {
		return send(new HttpDelete(), url, params);
	}

	public static JSONObject sendDelete(String url, JSONObject params, boolean isWap) {
		return sendDelete(url, params);
	}

	/**
	 * Posts a crash record the way a new-API POST is sent.
	 */
	public static JSONObject save(String url, JSONObject params, boolean isWap) {
		if (!params.containsKey("Key")) {
			params.put("Key", "YOUR_API_KEY");
		}
		return send(new HttpPost(), url, params);
	}

	private static JSONObject send(HttpRequestBase request, String url, JSONObject params) {
		JSONObject header = params.getJSONObject("Header");
		String key = params.getString("Key");
		JSONObject body = (JSONObject) params.clone();
		for (String flag : FLAGS) {
			body.remove(flag);
		}
		String req = AppUtils.aesEncryptKeyed(body.toString(), key);
		request.setURI(java.net.URI.create(url + "?req=" + URLEncoder.encode(req) + "&randomId="
				+ UUID.randomUUID().toString()));
		addHeaders(request, header);
		return execute(request, url.substring(url.lastIndexOf('/') + 1));
	}

	/**
	 * Posts an old .NET form; compress asks the server for a compressed reply.
	 */
	public static JSONObject sendForm(String url, String body, boolean compress, boolean isWap) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new StringEntity(body, "UTF-8"));
		} catch (Exception e) {
			return createErrorResult(2);
		}
		post.addHeader("Content-Type", "application/x-www-form-urlencoded");
		if (compress) {
			post.addHeader("compress", "gzip");
		}
		String action = body.startsWith("action=") ? body.substring(7, Math.max(7, body.indexOf('&'))) : "";
		return execute(post, action);
	}

	private static JSONObject execute(HttpRequestBase request, String action) {
		DefaultHttpClient client = new DefaultHttpClient();
		long start = System.currentTimeMillis();
		JSONObject result;
		String text;
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] bytes = EntityUtils.toByteArray(response.getEntity());
				// a compressed reply is gzip data: it starts with 0x1f 0x8b
				if (bytes.length > 1 && bytes[0] == (byte) 0x1f && bytes[1] == (byte) 0x8b) {
					bytes = EntityUtils.toByteArray(new InputStreamEntity(new GZIPInputStream(new ByteArrayInputStream(bytes)), -1));
				}
				text = decodeResponse(new String(bytes, "UTF-8"));
				try {
					result = JSONObject.parseObject(text);
				} catch (Exception e) {
					result = null;
				}
				if (result == null) {
					result = createErrorResult(1);
				}
			} else {
				result = createErrorResult(1);
				text = "HTTP " + response.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
			result = createErrorResult(0);
			text = String.valueOf(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		long now = System.currentTimeMillis();
		FileUtils.appendToFile(NetLogReport.NET_LOG_REPORT, new NetLogReport(NetworkUtils.getNetworkType(),
				request.getURI().toString(), action, now - start, now, text).getNetLogReport());
		return result;
	}

	/**
	 * Escapes every "/" of a form body as "\/", as the .NET services expect.
	 */
	public static String encodeBody(String body) {
		return body.replace("/", "\\/");
	}

	public static void addHeaders(HttpRequestBase request, JSONObject header) {
		if (header != null) {
			for (Map.Entry<String, Object> entry : header.entrySet()) {
				if (entry.getValue() != null) {
					request.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
	}

	/**
	 * The reply text as JSON text.
	 */
	public static String decodeResponse(String response) {
		return response == null ? null : response.trim();
	}

	/**
	 * The result the app makes itself when a transfer fails: errorCode 0 for the network, 1 for
	 * the server, 2 for anything else.
	 */
	public static JSONObject createErrorResult(int errorCode) {
		JSONObject result = new JSONObject();
		result.put("IsError", true);
		result.put("jsonHelperError", true);
		result.put("errorCode", errorCode);
		result.put("ErrorMessage", "未知的网络错误");
		return result;
	}

	/**
	 * The object as a map, keeping only the given keys when some are given.
	 */
	public static HashMap<String, Object> toMap(JSONObject object, List<String> keys) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : object.entrySet()) {
			if (keys == null || keys.contains(entry.getKey())) {
				map.put(entry.getKey(), entry.getValue());
			}
		}
		return map;
	}

	public static ArrayList<HashMap<String, Object>> toMapList(JSONArray array, List<String> keys) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(toMap(array.getJSONObject(i), keys));
		}
		return list;
	}
}
