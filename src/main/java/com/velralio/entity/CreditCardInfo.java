/*
 * Holds a saved credit card and converts it to a GlobalCreditCard. convertToGlobalCreditCard
 * copies the number, holder, verify code and certificate number, remaps the certificate type code,
 * joins year and month into one expiry string and takes the card type's Name. The @JSONField names
 * fix the JSON keys of the getters, while the two conversion methods are excluded from
 * serialization.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class CreditCardInfo extends BaseParam {
    public static final String TAG = "CreditCardInfo";
    private static final long serialVersionUID = 1L;
    public String CertificateNumber;
    public int CertificateType;
    public String CreditCardNumber;
    public com.velralio.entity.CreditCardType CreditCardType;
    /**
     * Starts at 0L, so a card number that was never set serializes as 0.
     */
    public long ElongCardNo = 0L;
    public int ExpireMonth;
    public int ExpireYear;
    public String HolderName;
    public boolean IsOverdue;
    public String VerifyCode;

    @JSONField(serialize = false)
    private int getGlobalCertificateType(int phoneCertificateType) {
        // Any code other than 0 or 4 falls through to 8020. 0 gives 8001, 4 gives 8002, and 2, for
        // example, gives 8020.
        int globalType = 8020;
        if (phoneCertificateType == 0) {
            globalType = 8001;
        } else if (phoneCertificateType == 4) {
            globalType = 8002;
        }
        return globalType;
    }

    @JSONField(serialize = false)
    public GlobalCreditCard convertToGlobalCreditCard() {
        GlobalCreditCard globalCreditCard = new GlobalCreditCard();
        globalCreditCard.setCertificateNO(CertificateNumber);
        globalCreditCard.setCertificateType(getGlobalCertificateType(CertificateType));
        globalCreditCard.setCreditCardNO(CreditCardNumber);
        globalCreditCard.setCreditVerifyCode(VerifyCode);
        // There is no zero padding, so year 2027 with month 3 yields "2027-3".
        globalCreditCard.setExpiredTime(ExpireYear + "-" + ExpireMonth);
        globalCreditCard.setHolderName(HolderName);
        // CreditCardType must be set, or this dereference throws NullPointerException.
        globalCreditCard.setPaymentCreditCardType(CreditCardType.Name);
        return globalCreditCard;
    }

    @JSONField(name = "CertificateNumber")
    public String getCertificateNumber() {
        return CertificateNumber;
    }

    @JSONField(name = "CertificateType")
    public int getCertificateType() {
        return CertificateType;
    }

    @JSONField(name = "CreditCardNumber")
    public String getCreditCardNumber() {
        return CreditCardNumber;
    }

    @JSONField(name = "CreditCardType")
    public com.velralio.entity.CreditCardType getCreditCardType() {
        return CreditCardType;
    }

    @JSONField(name = "ElongCardNo")
    public long getElongCardNo() {
        return ElongCardNo;
    }

    @JSONField(name = "ExpireMonth")
    public int getExpireMonth() {
        return ExpireMonth;
    }

    @JSONField(name = "ExpireYear")
    public int getExpireYear() {
        return ExpireYear;
    }

    @JSONField(name = "HolderName")
    public String getHolderName() {
        return HolderName;
    }

    @JSONField(name = "VerifyCode")
    public String getVerifyCode() {
        return VerifyCode;
    }

    @JSONField(name = "IsOverdue")
    public boolean isIsOverdue() {
        return IsOverdue;
    }

    @Override
    public String toString() {
        // Serializes through fastjson, so the output uses the keys named by the annotated getters.
        return JSON.toJSONString(this);
    }
}
