/*
 * Carries one address id, typed Object, for a delete request.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class DeleteAddressInfoReq extends RequestOption {
	public Object AddressId;
}
