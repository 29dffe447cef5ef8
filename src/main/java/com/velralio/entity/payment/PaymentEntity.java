/*
 * Holds the payment-method list result: error fields, order and pay amounts, a product count, and
 * a list of PaymentTag. Each PaymentTag holds PaymentType lists, and each PaymentType holds
 * PaymentProduct entries. It is a plain mutable bean with no logic, and its getters return the
 * stored references unchanged.
 */
package com.velralio.entity.payment;

import java.util.List;

/**
 * 支付类型列表数据
 *
 */
public class PaymentEntity {
    /**
     * The three error fields start with a capital letter, unlike the others, and any name-based
     * field mapping sees them spelled this way.
     */
    private String ErrorCode;
    private String ErrorMessage;
    private boolean IsError;
    private double orderAmount;
    private double payAmount;
    private int paymentProdscount;
    /**
     * Null until setPaymentTags is called; the setter stores the caller's list itself, so later
     * changes to that list show through getPaymentTags.
     */
    private List<PaymentTag> paymentTags;

    public String getErrorCode() {
        return this.ErrorCode;
    }

    public String getErrorMessage() {
        return this.ErrorMessage;
    }

    public boolean getIsError() {
        return this.IsError;
    }

    public double getOrderAmount() {
        return this.orderAmount;
    }

    public double getPayAmount() {
        return this.payAmount;
    }

    public double getPaymentProdscount() {
        return this.paymentProdscount;
    }

    public List<PaymentTag> getPaymentTags() {
        return this.paymentTags;
    }

    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public void setIsError(boolean isError) {
        this.IsError = isError;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPaymentProdscount(int paymentProdscount) {
        this.paymentProdscount = paymentProdscount;
    }

    public void setPaymentTags(List<PaymentTag> paymentTags) {
        this.paymentTags = paymentTags;
    }
}
