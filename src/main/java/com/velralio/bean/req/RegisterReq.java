/*
 * Carries a mobile number, a password and its confirmation for registration.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class RegisterReq extends RequestOption {

	public String MobileNo;
	public String Password;
	public String ConfirmPassword;

}
