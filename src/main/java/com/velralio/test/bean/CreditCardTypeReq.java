/*
 * Request option for a card type, with each of its four fields given a fixed initial value.
 */
package com.velralio.test.bean;

import com.velralio.framework.net.call.RequestOption;

public class CreditCardTypeReq extends RequestOption {

    public String Id = "9";

    public String Name = "中国光大银行";

    public int IdentityCard = 1;

    public int Cvv = 1;
}
