/*
 * Handle for one network request that can be sent, cancelled, and asked whether it is pending or
 * already answered.
 */
package com.velralio.framework.net.call;

/**
 * Netcall，表示一个网络调用对象，对volley的Request的封装，可发送、取消、判断是否取消
 * 
 */
public interface NetCall<T> {

   public int getRequestId();
   
	public RequestOption getOption();

	public void cancel();

	public void enqueue();

	public void execute();

	public boolean isPending();

	public boolean hasResponseDelivered();

}
