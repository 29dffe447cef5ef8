package com.velralio.entity.railway.request;

import com.velralio.entity.railway.Header;
import com.velralio.entity.railway.train.Passenger;

import java.util.List;

public class SubmitOrderRequest extends BaseTrainRequest { // 提交订单请求实体类

    public String trainNumber;// 车次
    public String startDate;// 乘车日期
    public String fromStationName;// 起始站点
    public String toStationName;// 目的站点
    public String uid;// 用户ID
    public String checkIdentity;
    public String contactMobile;// 联系人手机联系，必填
    public String contactName;// 联系人
    /**
     * These client fields duplicate those in header, and the two sets are filled independently.
     */
    public String channelId;// 渠道
    public String clientType;// 客户端类型
    public String deviceId;// 设备号，必填
    /**
     * Flags here are strings, not booleans, so the text value is sent exactly as set.
     */
    public String isLogin;// 是否登录
    public String clientIp;// 客户端IP
    public String clientAgent;// 客户设备型号，必填
    public String extSeats;// 扩展座位
    public String needInvoice;// 是否需要发票
    public String invoicePerson;// 发票收件人
    public String invoicePhone;// 发票收件人电话
    public String invoiceProvice;// 发票省份
    public String invoiceCity;// 发票城市
    public String invoiceTown;// 发票区县
    public String invoiceAddress;// 发票详细地址
    public String orderFrom;
    public String outerOrigin; // 渠道标识
    /**
     * Null until set.
     */
    public List<Passenger> passengers;

    /**
     * Null unless assigned. A new Header brings its own channelId and clientIP defaults.
     */
    public Header header;

}
