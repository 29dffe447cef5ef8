// Stand-in for the WeChat SDK's WXWebpageObject (a web page as the object of a share).
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
