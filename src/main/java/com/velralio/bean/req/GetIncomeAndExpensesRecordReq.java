/*
 * Carries a card number plus two int type codes for the record query.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetIncomeAndExpensesRecordReq extends RequestOption {
	
	//卡号
	public long cardNumber;

	//收支类型
	public int  incomeAndExpensesType;
	
	//账单类型
	public int accountType;
}
