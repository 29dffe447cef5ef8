package com.velralio.bean.req;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.net.call.RequestOption;

/**
 * Same fields as PayRequest, but business_type is an int and the cc, ca and dc accounts are
 * untyped JSON objects.
 */
public class PayReq extends RequestOption {

    /***
     * 用于唯一标识一次交易请求
     */
    public String trade_no;
    /***
     * 业务类型：1 - 机票, 2 - 火车票, 3 - 酒店, 4 - 机酒, 5 - 保险, 6 - 门票, 7 - 汽车
     * - 低碳游 200 - 微沃券充值 300-团购
     */
    public int business_type;
    
    /***
     * 业务系统对应业务订单号
     */
    public String order_id;

    /***
     * 交易总额，单位（元）
     */
    public double total_amt;
    /***
     * 支付产品ID
     */
    public int payment_product_id;
    /***
     * 信用卡对象
     */
    public JSONObject cc;
    /***
     * 现金账户对象
     */
    public JSONObject ca;
    /***
     * 储蓄卡对象
     */
    public JSONObject dc;

    /***
     * 支付结果通知地址
     */
    public String notify_url;
}
