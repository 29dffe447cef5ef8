/*
 * Maps a ReqType to a new handler instance on each call. A fresh instance means the traceId a
 * handler keeps for one prepare is not reused by another request. Six request types have a
 * matching handler class, and any other value leaves the result null.
 */
package com.velralio.framework.net.request;

import com.velralio.framework.net.api.ReqType;

/**
 * 创建RequestProcessor实例的工厂类
 */
public final class RequestHandlerFactory
{
    
    /**
     * 创建RequestProcessor实例
     * 
     * @param type
     *            指定创建的实例类型
     * @return RequestProcessor实例
     * @see RequestProcessor
     * @see EncryptedGetHandler
     * @see EncryptedPutHandler
     * @see EncryptedDeleteHandler
     * @see PostBodyHandler
     * @see PostUrlHandler
     * @see LzssDotnetHandler
     */
    public static RequestProcessor create(ReqType type)
    {
        // The local is typed as the base class because every case creates a BaseRequestHandler
        // subclass, and each one inherits the shared header and URL setup.
        BaseRequestHandler handler = null;
        switch (type)
        {
            case JAVA_GET:
                handler = new EncryptedGetHandler();
                break;
            case JAVA_PUT:
                handler = new EncryptedPutHandler();
                break;
            case JAVA_DELETE:
                handler = new EncryptedDeleteHandler();
                break;
            case JAVA_POST_BODY:
                handler = new PostBodyHandler();
                break;
            case JAVA_POST_URL:
                handler = new PostUrlHandler();
                break;
            case DOTNET_POST:
                handler = new LzssDotnetHandler();
                break;
            // A type with no case here makes create return null.
            default:
                break;
        }
        return handler;
    }
}
