/*
 * Order-list query carrying uid, a login flag, the requested order ids and the inherited
 * wrapperId.
 */
package com.velralio.entity.railway.request;

public class GetOrderListRequest extends BaseTrainRequest {
	public String uid;
	public String orderIds;// 需要查询的订单列表
	public boolean isLogin;
}
