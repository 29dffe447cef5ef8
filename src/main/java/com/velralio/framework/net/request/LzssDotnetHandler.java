/*
 * Prepares a POST with a plain, unencrypted form body. It sets compress to "lzss" and then builds
 * "action=...&compress=true&randomId=...&version=1.2&req=" followed by the URL-encoded JSON. The
 * request URL stays the Husky URL unchanged, because the action travels in the body.
 */
package com.velralio.framework.net.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.velralio.framework.net.call.RequestOption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * DotNet POST请求默认处理
 */
public final class LzssDotnetHandler extends BaseRequestHandler
{
    
    public LzssDotnetHandler()
    {
        super(Request.Method.POST);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.velralio.framework.net.request.RequestProcessor#prepare(com.velralio.
     * com.velralio.framework.net.call.RequestOption)
     */
    @Override
    public final void prepare(RequestOption option)
    {
        // This must come before super.prepare, because the base class copies option.getCompress()
        // into the compress header.
        option.setCompress("lzss");
        super.prepare(option);
        JSONObject requestObject = option.build();
        String action = option.getHusky().getName();
        // The %2$b with the argument true prints "true".
        String postData = String.format("action=%1$s&compress=%2$b&randomId=%3$s&version=1.2&req=",
            action,
            true,
            traceId);
        postData += URLEncoder.encode(requestObject.toString());
        
        // Escape every "/" as "\/" unless the first "/" is already escaped
        int position = postData.indexOf("/");
        // Only the first "/" is checked. If it is not preceded by a backslash, replace escapes
        // every "/": "a/b/c" becomes "a\/b\/c".
        if (position != -1)
        {
            if (position == 0)
            {
                postData = postData.replace("/", "\\/");
            }
            else
            {
                if (postData.charAt(position - 1) != '\\')
                {
                    postData = postData.replace("/", "\\/");
                }
            }
        }
        
        try
        {
            // If the encoding is rejected, the stack trace is printed and no post data is set, but
            // the URL is still assigned below.
            option.setPostData(postData.getBytes("utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        option.setUseableUrl(option.getHusky().getUrl());
    }
}
