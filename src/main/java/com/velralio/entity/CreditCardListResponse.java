/*
 * Receives a list of credit cards with a total count and error state. The @JSONField setters bind
 * the capitalized JSON keys to the public fields.
 */
package com.velralio.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CreditCardListResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<CreditCardInfo> CreditCards;
    /**
     * With these defaults, a payload missing these keys reads as no error with empty strings,
     * while CreditCards stays null.
     */
    public boolean IsError = false;
    public int TotalCount;
    public String ErrorCode = "";
    public String ErrorMessage = "";

    @JSONField(name = "CreditCards")
    public void setCreditCards(List<CreditCardInfo> creditCards) {
        CreditCards = creditCards;
    }

    @JSONField(name = "ErrorCode")
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "IsError")
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    @JSONField(name = "TotalCount")
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
