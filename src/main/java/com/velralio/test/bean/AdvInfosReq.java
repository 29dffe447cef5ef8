package com.velralio.test.bean;

import com.velralio.framework.net.call.RequestOption;

/**
 * 提供"广告信息"这个请求的参数
 */
public class AdvInfosReq extends RequestOption {
    /**
     * 设备类型
     */
    public String phoneType;
    /**
     * 屏幕尺寸（宽*高）
     */
    public String dimension;
}
