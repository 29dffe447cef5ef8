/*
 * Request option carrying one nested CreditCardReq, which stays null until it is assigned.
 */
package com.velralio.test.bean;

import com.velralio.framework.net.call.RequestOption;

public class AddCreditCardReq extends RequestOption {

    public CreditCardReq CreditCard;
}
