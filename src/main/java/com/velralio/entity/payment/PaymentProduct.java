/*
 * Describes one payment product as found in a PaymentType's product list: ids and codes, Chinese
 * and English display texts, flags for which details the payer must give, send settings and
 * support flags. It is a mutable bean with one getter and one setter per field and no checks, so
 * every value, including null strings, passes through unchanged. Unset ints read 0, booleans false
 * and strings null.
 */
package com.velralio.entity.payment;

/**
 * 支付产品数据
 *
 */
public class PaymentProduct {
    /**
     * bankCode, bankId and categoryId are held as int, so a code with leading zeros or letters
     * cannot be stored here.
     */
    private int bankCode;
    private int bankId;
    private int categoryId;
    /**
     * enable and the need and support flags below default to false, so a product built without
     * setting them reads false on every flag.
     */
    private boolean enable;
    /**
     * Each need flag marks one input; the boolean getters in this class are named getX rather than
     * isX.
     */
    private boolean needCVV2;
    private boolean needCardholders;
    private boolean needCardholdersPhone;
    private boolean needCertificateNo;
    private boolean needPaymentPassword;
    private boolean needPhoneVerificationCode;
    /**
     * needexpiredate is lower case after need, unlike its neighbours, and its accessors keep that
     * spelling as getNeedexpiredate and setNeedexpiredate.
     */
    private boolean needexpiredate;
    private boolean outCard;
    /**
     * pageDisplayType, sendSkipType and sendType are plain ints with no range check, and this
     * class gives no meaning to their values.
     */
    private int pageDisplayType;
    /**
     * Display texts come in CN and EN pairs that are set separately, so one language may be null
     * while the other is filled.
     */
    private String paymentNotesCN;
    private String paymentNotesEN;
    /**
     * productCode and productSubCode are strings, unlike the int productId, so they keep any
     * leading zeros or letters.
     */
    private String productCode;
    private int productId;
    private String productNameCN;
    private String productNameEN;
    private String productShortNameCN;
    private String productShortNameEN;
    private String productSubCode;
    private String promptInfoCN;
    private String promptInfoEN;
    /**
     * sendEncodingType is stored as given, with no check against any set of names.
     */
    private String sendEncodingType;
    private int sendSkipType;
    private int sendType;
    private boolean supportCA;
    private boolean supportCoupon;
    private boolean supportPoint;
    /**
     * tagId and typeId repeat the id fields of PaymentTag and PaymentType, so a product can be
     * matched to its tag and type by value.
     */
    private int tagId;
    private int typeId;

    public int getBankCode() {
        return this.bankCode;
    }

    public int getBankId() {
        return this.bankId;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public boolean getNeedCVV2() {
        return this.needCVV2;
    }

    public boolean getNeedCardholders() {
        return this.needCardholders;
    }

    public boolean getNeedCardholdersPhone() {
        return this.needCardholdersPhone;
    }

    public boolean getNeedCertificateNo() {
        return this.needCertificateNo;
    }

    public boolean getNeedPaymentPassword() {
        return this.needPaymentPassword;
    }

    public boolean getNeedPhoneVerificationCode() {
        return this.needPhoneVerificationCode;
    }

    public boolean getNeedexpiredate() {
        return this.needexpiredate;
    }

    public boolean getOutCard() {
        return this.outCard;
    }

    public int getPageDisplayType() {
        return this.pageDisplayType;
    }

    public String getPaymentNotesCN() {
        return this.paymentNotesCN;
    }

    public String getPaymentNotesEN() {
        return this.paymentNotesEN;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getProductNameCN() {
        return this.productNameCN;
    }

    public String getProductNameEN() {
        return this.productNameEN;
    }

    public String getProductShortNameCN() {
        return this.productShortNameCN;
    }

    public String getProductShortNameEN() {
        return this.productShortNameEN;
    }

    public String getProductSubCode() {
        return this.productSubCode;
    }

    public String getPromptInfoCN() {
        return this.promptInfoCN;
    }

    public String getPromptInfoEN() {
        return this.promptInfoEN;
    }

    public String getSendEncodingType() {
        return this.sendEncodingType;
    }

    public int getSendSkipType() {
        return this.sendSkipType;
    }

    public int getSendType() {
        return this.sendType;
    }

    public boolean getSupportCA() {
        return this.supportCA;
    }

    public boolean getSupportCoupon() {
        return this.supportCoupon;
    }

    public boolean getSupportPoint() {
        return this.supportPoint;
    }

    public int getTagId() {
        return this.tagId;
    }

    public int getTypeId() {
        return this.typeId;
    }

    /**
     * Setters assign with no validation, so a negative id or a zero code is stored unchanged.
     */
    public void setBankCode(int bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setNeedCVV2(boolean needCVV2) {
        this.needCVV2 = needCVV2;
    }

    public void setNeedCardholders(boolean needCardholders) {
        this.needCardholders = needCardholders;
    }

    public void setNeedCardholdersPhone(boolean needCardholdersPhone) {
        this.needCardholdersPhone = needCardholdersPhone;
    }

    public void setNeedCertificateNo(boolean needCertificateNo) {
        this.needCertificateNo = needCertificateNo;
    }

    public void setNeedPaymentPassword(boolean needPaymentPassword) {
        this.needPaymentPassword = needPaymentPassword;
    }

    public void setNeedPhoneVerificationCode(boolean needPhoneVerificationCode) {
        this.needPhoneVerificationCode = needPhoneVerificationCode;
    }

    public void setNeedexpiredate(boolean needexpiredate) {
        this.needexpiredate = needexpiredate;
    }

    public void setOutCard(boolean outCard) {
        this.outCard = outCard;
    }

    public void setPageDisplayType(int pageDisplayType) {
        this.pageDisplayType = pageDisplayType;
    }

    public void setPaymentNotesCN(String paymentNotesCN) {
        this.paymentNotesCN = paymentNotesCN;
    }

    public void setPaymentNotesEN(String paymentNotesEN) {
        this.paymentNotesEN = paymentNotesEN;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductNameCN(String productNameCN) {
        this.productNameCN = productNameCN;
    }

    public void setProductNameEN(String productNameEN) {
        this.productNameEN = productNameEN;
    }

    public void setProductShortNameCN(String productShortNameCN) {
        this.productShortNameCN = productShortNameCN;
    }

    public void setProductShortNameEN(String productShortNameEN) {
        this.productShortNameEN = productShortNameEN;
    }

    public void setProductSubCode(String productSubCode) {
        this.productSubCode = productSubCode;
    }

    public void setPromptInfoCN(String promptInfoCN) {
        this.promptInfoCN = promptInfoCN;
    }

    public void setPromptInfoEN(String promptInfoEN) {
        this.promptInfoEN = promptInfoEN;
    }

    /**
     * String setters keep the caller's reference as is, and passing null clears the field.
     */
    public void setSendEncodingType(String sendEncodingType) {
        this.sendEncodingType = sendEncodingType;
    }

    public void setSendSkipType(int sendSkipType) {
        this.sendSkipType = sendSkipType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setSupportCA(boolean supportCA) {
        this.supportCA = supportCA;
    }

    public void setSupportCoupon(boolean supportCoupon) {
        this.supportCoupon = supportCoupon;
    }

    public void setSupportPoint(boolean supportPoint) {
        this.supportPoint = supportPoint;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * The class defines no equals, hashCode or toString, so two products with equal fields are
     * still unequal under equals.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
