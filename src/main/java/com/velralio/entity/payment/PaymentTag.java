/*
 * Groups payment types under one tag: tagId, Chinese and English names, and the list of
 * PaymentType entries, each of which holds a PaymentProduct list.
 */
package com.velralio.entity.payment;

import java.util.List;

/**
 * 支付标签
 *
 */
public class PaymentTag {
    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    private List<PaymentType> paymentTypes;
    private int tagId;
    private String tagNameCN;
    private String tagNameEN;

    public List<PaymentType> getPaymentTypes() {
        return this.paymentTypes;
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getTagNameCN() {
        return this.tagNameCN;
    }

    public String getTagNameEN() {
        return this.tagNameEN;
    }

    public void setPaymentTypes(List<PaymentType> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagNameCN(String tagNameCN) {
        this.tagNameCN = tagNameCN;
    }

    public void setTagNameEN(String tagNameEN) {
        this.tagNameEN = tagNameEN;
    }
}
