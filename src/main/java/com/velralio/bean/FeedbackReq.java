/*
 * Request option for user feedback: contact email, phone number and the message content, each
 * taken from the constructor.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class FeedbackReq extends RequestOption {

	public FeedbackReq(String email, String mobileNo, String content) {
		this.email = email;
		this.mobileNo = mobileNo;
		this.content = content;
	}

	/**
	 * 用户联系email
	 */
	public String email;

	/**
	 * 用户联系电话
	 */
	public String mobileNo;

	/**
	 * 意见内容
	 */
	public String content;

}
