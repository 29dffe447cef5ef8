/*
 * Request option for editing a member profile: card number, name, sex, email, new password with
 * confirmation, and access token, all strings set by the constructor.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class EditProfileReq extends RequestOption{
	
	public EditProfileReq(String cardNo,String name,String sex,String email,String password,String confirmPassword,String accessToken){
		this.cardNo=cardNo;
		this.name=name;
		this.email=email;
		this.password=password;
		this.confirmPassword=confirmPassword;
		this.accessToken=accessToken;
		this.Sex=sex;
	}
	
//	安卓会员号
	public String cardNo;
//	用户名
	public String name;
	/**
	 * Filled from the sex argument.
	 */
	public String Sex;
//	邮箱
	public String email;
//	密码
	public String password;
//	确认新密码
	public String confirmPassword;
//	认证信息KEY，access_token
	public String accessToken;
	
	
}
