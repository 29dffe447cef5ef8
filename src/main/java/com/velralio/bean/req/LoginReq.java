/*
 * Carries a verify code, login number and password for login.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class LoginReq extends RequestOption {

	public String verifyCode;
	public String LoginNo;
	public String Password;

}
