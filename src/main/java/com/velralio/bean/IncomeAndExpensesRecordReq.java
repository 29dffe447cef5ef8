/*
 * Request option for income-and-expense records, filtered by card number, account type and a
 * debit/credit flag; the constructor sets all three in argument order.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class IncomeAndExpensesRecordReq extends RequestOption{
	
	 public IncomeAndExpensesRecordReq(long cardNumber, int accountType, int incomeAndExpensesType) {
		 this.cardNumber = cardNumber;
		 this.accountType = accountType;
		 this.incomeAndExpensesType = incomeAndExpensesType;
	}

	public long cardNumber;

     /**
      * 账户类型
      */
     public int accountType;

     /**
      * 借贷标记
      */
     public int incomeAndExpensesType;
}
