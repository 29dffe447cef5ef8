/*
 * Card request option whose fields start with fixed values. CertificateType defaults to zero, and
 * CreditCardType stays null until it is assigned, as TestActivity does before sending.
 */
package com.velralio.test.bean;

import com.velralio.framework.net.call.RequestOption;

public class CreditCardReq extends RequestOption {

    public String HolderName = "张三";

    public int CertificateType;

    public String CertificateNumber = "DpG3hW749zTylAjw/lLWP3lWt8XFLrXvCCQvbg0T+ks=";

    public String CreditCardNumber = "Z9nuifB7ZZw4GNtysl7yyfVSw5hVNjzr8vfEm+Nquj8=";

    public int ExpireYear = 2014;

    public int ExpireMonth = 12;

    public String VerifyCode = "123";

    public long ElongCardNo = 190000000006789525l;

    public CreditCardTypeReq CreditCardType;
}
