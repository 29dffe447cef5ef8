/*
 * Carries one access token string for the user info request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class WeiXinUserInfoReq extends RequestOption {
	
	public String AccessToken;

}
