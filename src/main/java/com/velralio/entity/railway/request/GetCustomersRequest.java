package com.velralio.entity.railway.request;

/**
 * Inherits the default wrapperId, and paging and CustomerType default to 0.
 */
public class GetCustomersRequest extends BaseTrainRequest {// 获取联系人

	public long CardNo;//卡号，不可修改
	public String Pwd;//密码
	public String ChannelId;//渠道编号，由运营提供
	public String DeviceId;//设备标识
	public int PageIndex;//第几页
	public int PageSize;//页面容量
	public String AccessToken;//用于校验用户身份信息
	public int CustomerType;//客户类型
}
