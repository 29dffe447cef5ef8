/*
 * A serializable order draft for a local or nearby ticket product. It covers product, city and
 * groupon ids, contacts, amounts, payment type with an optional credit card, invoice choice,
 * cash-account use and hotel details. Most members are plain accessors. The hotel details are the
 * exception: setHotelDetailInfos stores the array as JSON text, and getHotelDetailInfos parses
 * that text again on every call. The flags and their related values are not linked. For example,
 * payType and creditcard, needInvoice and invoice, and useCashAccount and cashAccountValue can
 * each be set without the other.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

import java.io.Serializable;

/**
 * 本地|周边票务
 **/
public class LocalGrouponEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // 景点名称
    private String address;
    /**
     * Defaults to 1, so an order built without setting a count books a single unit.
     */
    private int bookingNums = 1;
    /**
     * Starts at 0. Nothing here checks it against bookingNums.
     */
    private int byLimit;
    // 城市id
    private String cityId;
    // 信用卡信息，目前只用于周边故此一提
    private CreditCardInfo creditcard;
    // 此团购产品最后一个可销售订单日
    private String endSaleDate;
    // 第一个联系人的姓名
    private String firstContent;
    // 用户需要支付的邮递费用
    private Double getExpressFee;
    // 团购id
    private int grouponId;
    // 发票
    private Invoice invoice;
    // 是否需要发票
    private boolean needInvoice = false;
    // 发票模式(1、电子发票；2、纸质发票，3、合同发票)
    private int invoiceMode = 1;
    // 第一个联系人的电话号码
    private String mobile;
    private String notifyUrl;
    // 此团购产品的订单金额
    private double orderAmount;
    // 订单Id
    private int orderId;
    /**
     * Nothing in this class ties payType 1 to a non-null creditcard. The caller sets both.
     */
    private int payType = 0;// 支付方式：0.普通支付；1.信用卡支付
    // 城市图片url
    private String photoUrl;
    // 产品标识id
    private int prodId;
    // 产品标识name
    private String prodName;
    // 产品标识type 1.周边票务； 2本地票务
    private int prodType;
    private String qiandianUrl;
    // 订单的支付给供应商的金额
    private double salePrice;
    // 紧急联系人电话
    private String telNo;
    // 本地/周边票务产品名称
    private String title;
    // token
    private String tradeToken;
    /**
     * A plain string with no format enforced here.
     */
    private String usableDate;
    /**
     * The flag and cashAccountValue are independent, so setting a value does not turn the flag on.
     */
    private boolean useCashAccount = false;
    private double cashAccountValue = 0;
    /**
     * JSON text of the hotel detail array, or null when none is set. It is only written and read
     * through setHotelDetailInfos and getHotelDetailInfos.
     */
    private String strHotelDetailInfos;
    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    private boolean isAllowRefund = true;

    public LocalGrouponEntity() {
        useCashAccount = false;
    }

    public String getAddress() {
        return address;
    }

    public int getBookingNums() {
        return bookingNums;
    }

    public int getByLimit() {
        return byLimit;
    }

    public double getCashAccountValue() {
        return cashAccountValue;
    }

    public String getCityId() {
        return cityId;
    }

    public CreditCardInfo getCreditcard() {
        return creditcard;
    }

    public String getEndSaleDate() {
        return endSaleDate;
    }

    /**
     * Returns the boxed field, which is null until setExpressFee runs. Unboxing it into a double
     * before then throws NullPointerException.
     */
    public Double getExpressFee() {
        return getExpressFee;
    }

    public String getFirstContent() {
        return firstContent;
    }

    public int getGrouponId() {
        return grouponId;
    }

    /**
     * Parses the stored text every time and returns a new array. Editing the returned array does
     * not change this object; to keep changes, pass the array back to setHotelDetailInfos. The
     * method returns null both when nothing was stored and when the text fails to parse.
     */
    public JSONArray getHotelDetailInfos() {
        try {
            return strHotelDetailInfos != null ? JSONArray
                    .parseArray(strHotelDetailInfos) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public int getInvoiceMode() {
        return invoiceMode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getProdId() {
        return prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public int getProdType() {
        return prodType;
    }

    public String getQiandianUrl() {
        return qiandianUrl;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getTitle() {
        return title;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public String getUsableDate() {
        return usableDate;
    }

    public boolean isAllowRefund() {
        return isAllowRefund;
    }

    public boolean isNeedInvoice() {
        return needInvoice;
    }

    public boolean isUseCashAccount() {
        return useCashAccount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllowRefund(boolean isAllowRefund) {
        this.isAllowRefund = isAllowRefund;
    }

    public void setBookingNums(int bookingNums) {
        this.bookingNums = bookingNums;
    }

    public void setByLimit(int byLimit) {
        this.byLimit = byLimit;
    }

    public void setCashAccountValue(double cashAccountValue) {
        this.cashAccountValue = cashAccountValue;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCreditcard(CreditCardInfo creditcard) {
        this.creditcard = creditcard;
    }

    public void setEndSaleDate(String endSaleDate) {
        this.endSaleDate = endSaleDate;
    }

    public void setExpressFee(Double getExpressFee) {
        this.getExpressFee = getExpressFee;
    }

    public void setFirstContent(String firstContent) {
        this.firstContent = firstContent;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    /**
     * 酒店ID、预定天数、以及预定天数对应的价格
     */
    public void setHotelDetailInfos(JSONArray hotelDetailInfos) {
        // A null argument clears the stored text, so the getter then returns null.
        if (hotelDetailInfos == null) {
            strHotelDetailInfos = null;
        } else {
            // JSONArray.toString gives the JSON text that parseArray reads back in
            // getHotelDetailInfos. For example, an array holding one object {"a":1} is stored as
            // [{"a":1}].
            strHotelDetailInfos = hotelDetailInfos.toString();
        }

    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public void setInvoiceMode(int invoiceMode) {
        this.invoiceMode = invoiceMode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Only flips the flag. It does not create or clear the invoice or change invoiceMode, which
     * defaults to 1.
     */
    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Any int is accepted. The field comment lists 0 and 1.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdType(int prodType) {
        this.prodType = prodType;
    }

    public void setQiandianUrl(String url) {
        qiandianUrl = url;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public void setUsableDate(String usableDate) {
        this.usableDate = usableDate;
    }

    /**
     * Leaves cashAccountValue unchanged.
     */
    public void setUseCashAccount(boolean useCashAccount) {
        this.useCashAccount = useCashAccount;
    }
}
