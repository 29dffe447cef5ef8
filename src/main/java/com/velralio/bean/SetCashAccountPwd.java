/*
 * Request option that sets or resets the withdrawal account password for a card.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class SetCashAccountPwd extends RequestOption {
	
	 /**
	  * setType is stored as given with no check, so pass SET_TYPE_SET (1) or SET_TYPE_RESET (2).
	  */
	 public SetCashAccountPwd(long cardNo,String pwd,int setType){
		 CardNo = cardNo;
		 Pwd = pwd;
		 SetType = setType;
	 }
	 /**
     * 会员卡号
     */
    public long CardNo;

    /**
    * 校验码
    */
    public String Pwd;

    /**
    * 类型,1:设置,2:重置
    */
    public int SetType;

    /**
     * 设置提现账户密码--1
     */
    public static final int SET_TYPE_SET = 1;
    /**
     * 设置提现账户密码 --2
     */
    public static final int SET_TYPE_RESET = 2;
}
