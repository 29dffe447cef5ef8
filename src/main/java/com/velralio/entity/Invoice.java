/*
 * Holds invoice and delivery details as public fields. toJSONObject maps them onto the key names
 * the request JSON uses.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 国内机票行程实体
 */
public class Invoice implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "Invoice";
	/**
	 * 名称 | 第一个出行人姓名| 第一个出行人证件号
	 */
	public String m_title;
	/**
	 * 1-本地/2-速递
	 */
	public String m_type;
	/**
	 * 收件人
	 */
	public String m_receiver;
	/**
	 * 收件人地址
	 */
	public String m_address;
	/**
	 * 邮编，默认值："100000"
	 */
	public String m_postcode = "100000";
	/**
	 * 收件人电话
	 */
	public String m_phone;

	/**
	 * Puts the six fields under fixed keys: for example, m_title goes under "InvoiceTitle", and
	 * m_postcode goes under "Postcode", which is "100000" unless changed. If any exception occurs,
	 * the method returns null instead of a partly filled object, so callers must check for null.
	 */
	public JSONObject toJSONObject() {
		JSONObject o = null;
		try {
			o = new JSONObject();
			o.put("InvoiceTitle", m_title);
			o.put("Type", m_type);
			o.put("Receiver", m_receiver);
			o.put("Address", m_address);
			o.put("Postcode", m_postcode);
			o.put("Phone", m_phone);
		} catch (Exception e) {
			o = null;
		}
		return o;
	}
}
