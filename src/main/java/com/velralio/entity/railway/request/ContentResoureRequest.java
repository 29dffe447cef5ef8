/*
 * Content-resource query fields: product line, channel, page, position and version, all strings.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class ContentResoureRequest extends RequestOption {

    public String productLine;
    public String channel;
    public String page;
    public String positionId;
    public String version;
}
