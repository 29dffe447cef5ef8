/*
 * Wraps the log records as one fastjson JSONArray in the request.
 */
package com.velralio.bean.req;

import com.alibaba.fastjson.JSONArray;
import com.velralio.framework.net.call.RequestOption;

public class SendPacketLogInfoToServerReq extends RequestOption {

   public JSONArray logRecords;

}
