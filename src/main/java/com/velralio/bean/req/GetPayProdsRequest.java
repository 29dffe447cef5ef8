package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * bizType and language take the coded values listed below; unset ints stay 0, which neither list
 * defines.
 */
public class GetPayProdsRequest extends RequestOption {
	/**
	 * 支付业务类型 1：飞机；2：火车；3：酒店；4：保险；5：门票；6：汽车；7：P50；300：团购
	 */
	public int bizType;
	/**
	 * 语言 1-中文 2-英文
	 */
	public int language;
	/**
	 * 交易人卡号
	 */
	public long cardNo;
	/**
	 * 订单号
	 */
	public String orderId;
	/**
	 * 交易token
	 * */
	public String tradeToken;
	/**
	 * 交易总额
	 */
	public double orderAmount;
	/**
	 * 支付平台
	 */
	public int channelType;
	/**
	 * 令牌
	 */
	public String accessToken;

	/**
	 * 产品ID
	 */
	public int productId;
}
