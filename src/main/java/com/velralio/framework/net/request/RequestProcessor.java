/*
 * The single hook each handler implements to fill in a RequestOption's method, headers, URL and
 * body.
 */
package com.velralio.framework.net.request;

import com.velralio.framework.net.call.RequestOption;

/**
 * 请求初始化设置后的最后处理
 */
public interface RequestProcessor
{
    void prepare(RequestOption option);
}
