/*
 * Describes one payment type inside a PaymentTag, holding its ids, CN and EN name and note texts,
 * and the PaymentProduct list offered under it, with no logic beyond accessors.
 */
package com.velralio.entity.payment;

import java.util.List;

/**
 * 支付类型
 *
 */
public class PaymentType {
    /**
     * Null until setPaymentProducts is called; the getter hands back the stored list, so callers
     * that change it change this object.
     */
    private List<PaymentProduct> paymentProducts;
    /**
     * tagId repeats the owning PaymentTag's id and typeId repeats in each PaymentProduct; nothing
     * here checks that they agree.
     */
    private int tagId;
    private int typeId;
    private String typeNameCN;
    private String typeNameEN;
    private String typeNoteCN;
    private String typeNoteEN;

    public List<PaymentProduct> getPaymentProducts() {
        return this.paymentProducts;
    }

    public int getTagId() {
        return this.tagId;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTypeNameCN() {
        return this.typeNameCN;
    }

    public String getTypeNameEN() {
        return this.typeNameEN;
    }

    public String getTypeNoteCN() {
        return this.typeNoteCN;
    }

    public String getTypeNoteEN() {
        return this.typeNoteEN;
    }

    public void setPaymentProducts(List<PaymentProduct> paymentProducts) {
        this.paymentProducts = paymentProducts;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeNameCN(String typeNameCN) {
        this.typeNameCN = typeNameCN;
    }

    public void setTypeNameEN(String typeNameEN) {
        this.typeNameEN = typeNameEN;
    }

    public void setTypeNoteCN(String typeNoteCN) {
        this.typeNoteCN = typeNoteCN;
    }

    public void setTypeNoteEN(String typeNoteEN) {
        this.typeNoteEN = typeNoteEN;
    }
}
