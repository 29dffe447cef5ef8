/*
 * Wraps a fastjson JSONObject as the whole order payload of the request.
 */
package com.velralio.bean.req;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.net.call.RequestOption;

public class CreateGrouponOrderReq extends RequestOption {
	public JSONObject OrderReq;
}
