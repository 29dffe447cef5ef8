/*
 * Builds the common JSON parameter objects sent with requests. A static cache holds a "Header"
 * object read once from the LocalHeader shared preferences. getBaseParams copies that cache on
 * each call and adds the stored access token and, when the user has one, the session token. The
 * three public builders start from getBaseParams and add the flags that JsonAsyncTask uses to
 * choose the HTTP method.
 */
package com.dp.android.elong;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.velralio.entity.User;
import com.velralio.utils.StringUtils;

import java.text.SimpleDateFormat;

public final class JsonRequestHeaders {
    /**
     * Filled lazily by getBaseParams or by putCommonAttr. Keys added here appear in every later
     * base parameter object.
     */
    private static JSONObject headerCache;
    private static SimpleDateFormat dateFormat;

    static {
        JsonRequestHeaders.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Reads the saved header JSON. A missing or unparsable value is reported as a
     * NullPointerException that carries the reason.
     */
    public static JSONObject getLocalHeader() {
        String text = Globals.getInstance().getSharedPreferences("LocalHeader", Context.MODE_PRIVATE)
                .getString("header", null);
        if (text == null) {
            throw new NullPointerException("JSONInterfaceManager.getLocalHeader null");
        }

        try {
            return JSON.parseObject(text);
        } catch (JSONException e) {
            throw new NullPointerException("JSONInterfaceManager.getLocalHeader "
                    + e.getMessage());
        }
    }
    /**
     * Same read as getLocalHeader, but against the given context.
     */
    private static JSONObject loadLocalHeader(Context context) {
    	
        String text = context.getSharedPreferences("LocalHeader", Context.MODE_PRIVATE)
                .getString("header", null);
        if (text == null) {
            throw new NullPointerException(
                    "JSONInterfaceManager.getLocalHeader null");
        }
        try {
            return JSON.parseObject(text);
        } catch (JSONException e) {
            throw new NullPointerException(
                    "JSONInterfaceManager.getLocalHeader " + e.getMessage());
        }
    }

    public static final void putCommonAttr(String key, Object value) {
        if (JsonRequestHeaders.headerCache == null) {
            JsonRequestHeaders.headerCache = new JSONObject();
        }
        JsonRequestHeaders.headerCache.put(key, value);
    }

    public static final JSONObject getBaseParams() {
		if (headerCache == null) {
			Globals context = Globals.getInstance();
			if (context == null) {
				throw new NullPointerException(
						"JSONInterfaceManager.initSpublicAttrs context is null");
			}
			putCommonAttr("Header", loadLocalHeader(context));
		}
		// Copied so that keys added for one call, such as AccessToken, are not added to the cache.
		JSONObject result = (JSONObject) headerCache.clone();
		try {
            SharedPrefsHelper.getInstance();
            // A JSONException here is ignored, leaving the object without AccessToken.
            result.put("AccessToken", SharedPrefsHelper.getToken(Globals.getInstance()));
		} catch (JSONException e) {
		}
		// The session token goes inside Header, not at the top level.
		if (StringUtils.isNotEmpty(User.getInstance().getSessionToken())) {
			JSONObject header = (JSONObject) result.get("Header");
			header.put("SessionToken", User.getInstance().getSessionToken());
			result.put("Header", header);
		}
		return result;
	}
    /**
     * Adds the user's login state and card number, as both uid and CardNo, plus the new-API flag
     * and key.
     */
    public static final JSONObject getLoginParams() {
        JSONObject mParams = JsonRequestHeaders.getBaseParams();
        try {
            mParams.put("isLogin",     User.getInstance().isLogin());
            mParams.put("uid",         Long.valueOf(User.getInstance().getCardNo()));
            mParams.put("CardNo",      Long.valueOf(User.getInstance().getCardNo()));
            mParams.put("wrapperId",   "YOUR_WRAPPER_ID");
            mParams.put("isNewJavaApi", true);
            mParams.put("Key",           "YOUR_API_KEY");
        } catch (JSONException ex) {}

        return mParams;
    }
    /**
     * With isNewJavaApi set, isGetRequest false and no other method flag, JsonAsyncTask sends this
     * as PUT.
     */
    public static final JSONObject getPostParams() {
        JSONObject params = JsonRequestHeaders.getBaseParams();
        try {
            params.put("isNewJavaApi", true);
            params.put("isGetRequest", false);
            params.put("Key", "YOUR_API_KEY");
        } catch(JSONException ex) {
        }

        return params;
    }
    /**
     * These flags send the request down the GET branch of JsonAsyncTask.
     */
    public static final JSONObject getGetParams() {
        JSONObject params = JsonRequestHeaders.getBaseParams();
        try {
            params.put("isNewJavaApi", true);
            params.put("isGetRequest", true);
            params.put("Key", "YOUR_API_KEY");
        } catch(JSONException ex) {
        }

        return params;
    }
}
