package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

/**
 * Lists the same bizType codes as GetPayProdsRequest but carries no card number or token.
 */
public class PayProdsReq  extends RequestOption {

	/**
	 * 支付业务类型 1：飞机；2：火车；3：酒店；4：保险；5：门票；6：汽车；7：P50；300：团购
	 * */
	  public int bizType;
	  
	  /**
	   * 语言 1-中文 2-英文
	   * */
	  public int language;
	  /**
	   *  订单号（业务层生成）
	   * */
	  public String orderId;
	  
	  /**
	   *  订单金额（单位 元）
	   * */
	  public double orderAmount;
	  
	  /**
	   *  支付平台
	   * */
	  public int channelType;
	  
	  /**
	   * 交易token
	   *  每次发起交易时，由业务系统生成唯一标识
	   * */
	  public String tradeToken;
}
