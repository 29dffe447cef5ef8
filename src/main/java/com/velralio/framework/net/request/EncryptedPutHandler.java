/*
 * Prepares a PUT that, like the GET and DELETE handlers, sends no body here. Instead it puts the
 * encrypted JSON and the trace ID into the query string of the base URL plus the Husky name.
 */
package com.velralio.framework.net.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.velralio.framework.net.call.RequestOption;

import java.net.URLEncoder;

/**
 * Java PUT请求默认处理
 */
public final class EncryptedPutHandler extends BaseRequestHandler
{
    
    public EncryptedPutHandler()
    {
        super(Request.Method.PUT);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.velralio.framework.net.request.RequestProcessor#prepare(com.velralio.
     * com.velralio.framework.net.call.RequestOption)
     */
    @Override
    public final void prepare(RequestOption option)
    {
        // This runs first because it sets the method, the headers and traceId, and traceId is read
        // below.
        super.prepare(option);
        JSONObject requestObject = option.build();
        String action = option.getHusky().getName();
        String requestStr = AesEncryptor.encrypt(requestObject.toString(), "YOUR_16_BYTE_KEY");
        // The Base64 ciphertext is percent-encoded so that its '+', '/' and '=' characters are
        // kept intact in the query.
        String useable = String.format("?req=%1$s&randomId=%2$s",
            URLEncoder.encode(requestStr),
            traceId);
        
        String url = option.getHusky().getUrl();
        option.setUseableUrl(url + action + useable);
    }
}
