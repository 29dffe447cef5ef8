/*
 * Serializable value object for one passenger record, with identity, contact, type and
 * verification fields held as strings plus a selected flag. Every field starts null or false and
 * is set only through setters. Nothing here checks the codes against the values listed in the
 * field comments, and each name field is stored apart from its code.
 */
package com.velralio.entity;

import java.io.Serializable;

public class Railway_12306_Passenger implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 客户地址，地址
     */
    private String address;

    /**
     * 证件号码
     */
    private String certNo;

    /**
     * 证件类型编码
     */
    private String certTypeCode;

    /**
     * 证件类型名称
     */
    private String certTypeName;

    /**
     * 国际区号
     */
    private String countryCode;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 客户邮箱，邮箱
     */
    private String email;

    /**
     * 客户手机，手机
     */
    private String mobileNo;

    /**
     * 姓名
     */
    private String passengerName;

    /**
     * 乘客类型:普通type01，残军type02，学生type03
     */
    private String passengerTypeCode;

    /**
     * 乘客类型名称
     */
    private String passengerTypeName;

    /**
     * 联系电话，电话
     */
    private String phoneNo;

    /**
     * 邮政编码，邮编
     */
    private String postalcode;

    /**
     * The only boolean field; it starts false and is serialized with the rest, so a saved copy
     * keeps its selected state.
     */
    private boolean isSelected;

    /**
     * 性别,男，女，unknown
     */
    private String sexCode;

    /**
     * 审核状态编码：success审核成功/chkFailure审核失败
     */
    private String verificationStatusCode;

    /**
     * 审核状态名称
     */
    private String verificationStatusName;

    public String getAddress() {
        return address;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCertTypeCode() {
        return certTypeCode;
    }

    public String getCertTypeName() {
        return certTypeName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerTypeCode() {
        return passengerTypeCode;
    }

    public String getPassengerTypeName() {
        return passengerTypeName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPostalcode() {
        return postalcode;
    }

    /**
     * Static, so it needs no instance, and it returns the fixed serialVersionUID of 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getVerificationStatusCode() {
        return verificationStatusCode;
    }

    public String getVerificationStatusName() {
        return verificationStatusName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertTypeCode(String certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    public void setCertTypeName(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerTypeCode(String passengerTypeCode) {
        this.passengerTypeCode = passengerTypeCode;
    }

    public void setPassengerTypeName(String passengerTypeName) {
        this.passengerTypeName = passengerTypeName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setVerificationStatusCode(String verificationStatusCode) {
        this.verificationStatusCode = verificationStatusCode;
    }

    public void setVerificationStatusName(String verificationStatusName) {
        this.verificationStatusName = verificationStatusName;
    }
}
