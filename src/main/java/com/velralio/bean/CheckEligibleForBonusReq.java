/*
 * Request option holding a card number and an integer flag, both set by the constructor.
 */
package com.velralio.bean;

import com.velralio.framework.net.call.RequestOption;

public class CheckEligibleForBonusReq extends RequestOption {

	public CheckEligibleForBonusReq(long cardNo, int flag) {
		this.cardNo = cardNo;
		this.flag = flag;

	}

	public long cardNo;

	public int flag;

}
