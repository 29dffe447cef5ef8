/*
 * Prepares a POST whose form body is "req=" followed by the URL-encoded AES ciphertext of the
 * request JSON. The request URL is the base URL with the Husky name appended. Unlike the
 * query-string handlers, it adds no randomId, so the trace ID goes out only in the TraceId header.
 */
package com.velralio.framework.net.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.velralio.framework.net.call.RequestOption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PostBodyHandler extends BaseRequestHandler
{
    
    public PostBodyHandler()
    {
        super(Request.Method.POST);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.velralio.framework.net.request.RequestProcessor#prepare(com.velralio.framework
     * .net.call.RequestOption)
     */
    @Override
    public final void prepare(RequestOption option)
    {
        super.prepare(option);
        JSONObject requestObject = option.build();
        String action = option.getHusky().getName();
        String baseUrl = option.getHusky().getUrl();
        
        String postData = "req=";
        String requestStr = AesEncryptor.encrypt(requestObject.toString(), "YOUR_16_BYTE_KEY");
        // The ciphertext is URL-encoded because Base64 '+' and '=' have special meaning in a
        // form-encoded body.
        postData += URLEncoder.encode(requestStr);
        
        String url = baseUrl + action;
        try
        {
            // On an encoding failure the body stays unset, yet the URL is still assigned.
            option.setPostData(postData.getBytes("utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        option.setUseableUrl(url);
    }
}
