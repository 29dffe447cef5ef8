/*
 * Carries a card number and password for a check request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class CheckCAReq extends RequestOption {

	public long CardNo;

	public String Pwd;
}
