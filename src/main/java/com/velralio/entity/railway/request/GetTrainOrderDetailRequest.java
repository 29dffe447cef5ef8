package com.velralio.entity.railway.request;

public class GetTrainOrderDetailRequest extends BaseTrainRequest {// 订单详情

	public String orderId;//订单号，必填
	public String gorderId;//主订单号
	/**
	 * Defaults to false, so a caller must set it to true along with uid for a logged-in user.
	 */
	public boolean isLogin;
	public String uid ; // 用户id ，如果是登录状态就填，没有登录状态，就不填
}
