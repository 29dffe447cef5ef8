/*
 * Holds one advertisement slot read from a fastjson JSONObject. The constructor copies eight keys
 * into fields, and the getters and setters expose all ten fields. validStatus and clientType are
 * never read from JSON, so they stay 0 until their setters run. The jumpLink keyword constants are
 * declared here but are not compared anywhere inside this class.
 */
package com.velralio.entity;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;

import java.io.Serializable;

public class Stick implements Serializable{
	/**
	 * Fixed so that serialized Stick objects stay readable while the field types stay compatible.
	 */
	private static final long serialVersionUID = 6682154226470154418L;
	private String adId;			// 运营广告id
	private String adName;			// 广告名称
	private int adType;				// 广告类型
	private String picUrl;			// 图片地址
	private int jumpType;			// 广告跳转类型
	private String jumpLink;		// 跳转链接串
	private int sort;				// 广告序
	private String dimension;		// 尺寸分辨率
	private int validStatus;		// 广告状态
	private int clientType;			// 应用端
	
	/**
	 * Keyword strings a jumpLink value can be compared against. JUMPLINK_TO_URI_PREFIX is the only
	 * one that ends in a colon.
	 */
	public static final String JUMPLINK_TO_HOTEL = "gotohotel";
	public static final String JUMPLINK_TO_LMHOTEL = "gotolmhotel";
	public static final String JUMPLINK_TO_FLIGHT = "gotoflight";
	public static final String JUMPLINK_TO_RAILWAY = "gotorailway";
	public static final String JUMPLINK_TO_HOTELDETAIL = "gotohoteldetail";
	public static final String JUMPLINK_TO_GROUPONDETAIL = "gotogroupondetail";
	public static final String JUMPLINK_TO_CUSTOM = "gotocustom";
	public static final String JUMPLINK_TO_GROUPON = "gotogroupon";
	public static final String JUMPLINK_TO_POIHOTEL = "gotopoihotel";
	public static final String JUMPLINK_TO_GROUPON_POI = "gotopoigroupon";
	public static final String JUMPLINK_TO_URI_PREFIX = "gotourl:";
	
	public static final String TAG = "Stick";
	/**
	 * A missing string key leaves null and a missing int key leaves 0, because fastjson's
	 * getString and getIntValue return those for absent values.
	 */
	public Stick(JSONObject json) {
		// A JSONException, such as one from a non-numeric value under an int key, is caught and
		// dropped. Fields assigned before it keep their values and the rest stay at their
		// defaults.
		try {
			// When AppUtils.isEmpty reports the object as empty, the constructor only logs an
			// error and every field keeps its default.
			if(!AppUtils.isEmpty(json)){
				this.adId =json.getString("adId");
				this.adName =json.getString("adName");
				this.adType =json.getIntValue("adType");
				this.picUrl =json.getString("picUrl");
				this.jumpType =json.getIntValue("jumpType");
				this.jumpLink=json.getString("jumpLink");
				this.sort=json.getIntValue("sort");
				this.dimension=json.getString("dimension");
			}else {
				Log.e(TAG, "Stick is null!");
			}
		
		} catch (JSONException e) {

		}

	}
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpLink() {
		return jumpLink;
	}

	public void setJumpLink(String jumpLink) {
		this.jumpLink = jumpLink;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public int getValidStatus() {
		return validStatus;
	}

	public void setValidStatus(int validStatus) {
		this.validStatus = validStatus;
	}

	public int getClientType() {
		return clientType;
	}
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

}
