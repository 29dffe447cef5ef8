/*
 * Carries a customer id, card number and password for deletion.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class DeleteCustomerReq extends RequestOption {
	public Object CustomerId;
	public long CardNo;
	public String Pwd;

}
