/*
 * Catalogs the client's API requests as enum constants. Each constant bundles a request name, a
 * base URL read from ApiUrls, a ReqType for how the call is sent, and a flag for memory caching.
 * The three-argument constructor defaults saveCache to false; the four-argument one sets it.
 * Getters expose the values, and public setters can rewrite them at run time. Several constants
 * carry identical values, so only the constant itself tells them apart.
 */
package com.velralio.framework.net.api;

/**
 * 请求的枚举类<br>
 * 
 */
public enum Husky {
    tuan_getTopicDetail("getTopicDetail", ApiUrls.tuanTopicUrl, ReqType.JAVA_GET), 
    /**
     * This is the only entry built with saveCache true; every other constant goes through the
     * three-argument constructor and gets false.
     */
    adv_ads("advInfos", ApiUrls.advUrl, ReqType.JAVA_GET, true),

    user_bindUserPush("bindUserPush", ApiUrls.userUrl, ReqType.JAVA_POST_URL), 
    user_unBindUserPush("unBindUserPush", ApiUrls.userUrl, ReqType.JAVA_POST_URL), 
    user_editProfile("editProfile", ApiUrls.userUrl, ReqType.JAVA_POST_URL),

    /**
     * The .NET entries point at a whole endpoint ending in .aspx rather than a folder ending in a
     * slash, and use DOTNET_POST.
     */
    dotnet_GetVersionInfo("GetVersionInfo", ApiUrls.otherServiceUrl, ReqType.DOTNET_POST), 
    hotel_updateHotelInfo("updateHotelInfo", ApiUrls.hotelUrl, ReqType.JAVA_PUT), 
    globalhotel_addIHotelComment("addIHotelComment", ApiUrls.hotelUrl, ReqType.JAVA_POST_URL),

    // .net api
    dotnet_ModifyCreditCard("ModifyCreditCard", ApiUrls.myElongServiceUrl, ReqType.DOTNET_POST),

    // hotel
    hotel_HotelSearchV4("hotelListV4", ApiUrls.hotelUrl, ReqType.JAVA_GET),
    // myelong
    myElong_addressList("addressList", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    /**
     * The next two entries and myelong_deleteCustomer all use the name "customer" on the same URL.
     * Only their ReqType (JAVA_POST_URL, JAVA_PUT, JAVA_DELETE) tells them apart.
     */
    myElong_customerList("customers", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myElong_addCustomer("customer", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    myElong_modifyCustomer("customer", ApiUrls.myElongUrl, ReqType.JAVA_PUT),

    // 填写电话响获取会员详情验证码
    myelong_getMemberVerifyCode("getMemberVerifyCode", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    // 填写电话后获取会员详情接口
    myelong_verifyMember("verifyMember", ApiUrls.myElongUrl, ReqType.JAVA_GET),

    // 火车票
    railway_startEndInfos("startEndInfos", ApiUrls.omsTrainUrl, ReqType.JAVA_GET), 
    railway_insurance_info("getInsuranceInfo", ApiUrls.omsTrainUrl, ReqType.JAVA_GET), 
    /**
     * railway_getTrainStations below has the same name, URL and type as this entry, so their
     * getters return equal values.
     */
    railway_traindetail("getTrainDetail", ApiUrls.omsTrainUrl, ReqType.JAVA_GET), 
    railway_submitOrder("submitOrder", ApiUrls.omsTrainUrl, ReqType.JAVA_POST_URL), 
    /**
     * refundInfo and refundMoney also appear as myelong_refundInfo and myelong_refundMoney. Those
     * use omsTrainUrl while these use myTrainUrl, so only the base URL separates them.
     */
    railway_refundInfo("refundInfo", ApiUrls.myTrainUrl, ReqType.JAVA_GET), 
    railway_refundMoney("refundMoney", ApiUrls.myTrainUrl, ReqType.JAVA_POST_URL), 
    railway_cancelOrder("cancelOrder", ApiUrls.omsTrainUrl, ReqType.JAVA_POST_URL), 
    railway_getStationList("getStationList", ApiUrls.omsTrainUrl, ReqType.JAVA_GET), 
    railway_getTrainStations("getTrainDetail", ApiUrls.omsTrainUrl, ReqType.JAVA_GET), 
    railway_orderPayStatus("syncPayed", ApiUrls.myTrainUrl, ReqType.JAVA_GET),    
    railway_repayLink ("repayLink", ApiUrls.myTrainUrl, ReqType.JAVA_GET),
    //站站版本提示
    omsTrain_appUpgrate ("appUpgrade", ApiUrls.omsTrainUrl, ReqType.JAVA_GET),
    //login
    login ("login", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    
    /**
     * login_checkCodeForRegister has the same three values as this entry.
     */
    login_checkVerifyCode ("checkVerifyCode", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    
    login_checkCodeForRegister ("checkVerifyCode", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    
    weixin_userinfo ("userInfo", ApiUrls.userUrl, ReqType.JAVA_GET), 
    
    login_getCheckCode ("getCheckCode", ApiUrls.userUrl, ReqType.JAVA_POST_URL), 
    
    login_sendPwdBySMS ("sendPasswordBySms", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    
    login_verifyCheckCode ("verifyCheckCode", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    
    register ("regist", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    
    user_getDynamicRegisterCode ("getDynamicLoginCode", ApiUrls.userUrl, ReqType.JAVA_GET),
    user_loginByDynamicRegisterCode ("loginByDynamicCode", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    user_registerByDynamicRegisterCode ("registerByDynamicCode", ApiUrls.userUrl, ReqType.JAVA_POST_URL),
    user_getDynamicLRegisterCode ("getDynamicLRegisterCode", ApiUrls.userUrl, ReqType.JAVA_GET),
    user_needGraphCheckCode("needGraphCheckCode", ApiUrls.userUrl, ReqType.JAVA_GET),
    market_appAction("appActive", ApiUrls.marketUrl, ReqType.JAVA_POST_URL),
    myelong_checkEligibleForBonus("checkEligibleForBonus", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    //订单我的订单详情
    myelong_getOMSTrainOrderDetail("getOMSTrainOrderDetail", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    //订单列表
    myelong_getOMSTrainOrderList("getOMSTrainOrderList", ApiUrls.myElongUrl ,ReqType.JAVA_GET),
    myelong_addAddress("addAddress", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    myelong_modifyAddress("modifyAddress", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    //myelong
    myelong_refundInfo("refundInfo", ApiUrls.omsTrainUrl, ReqType.JAVA_GET),
    myelong_refundMoney("refundMoney", ApiUrls.omsTrainUrl, ReqType.JAVA_POST_URL),
    myelong_getUseablecredits("useablecredits", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myelong_cashAmountByBizType("cashAmountByBizType", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myelong_canCommentHotelInfos("canCommentHotelInfos", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myelong_getCouponValue("getCouponValue", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    //credit card
    myelong_creditCardType("creditCardType", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    /**
     * myelong_deleteCreditCard uses the same name and URL, and differs only by JAVA_DELETE.
     */
    myelong_addCreditCard("creditCard", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    myelong_modCreditCard("modCreditCard", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    myelong_verifyCreditCard("verifyCreditCard", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myelong_deleteAddress("deleteAddress", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    myelong_deleteCustomer("customer", ApiUrls.myElongUrl, ReqType.JAVA_DELETE),
    myelong_deleteCreditCard("creditCard", ApiUrls.myElongUrl, ReqType.JAVA_DELETE),
    myelong_sendCheckCodeSms("sendCheckCodeSms", ApiUrls.myElongUrl,ReqType.JAVA_GET),
    myelong_verifySmsCheckCode("verifySmsCheckCode", ApiUrls.myElongUrl,ReqType.JAVA_GET),
    myelong_setCashAccountPwd("setCashAccountPwd",ApiUrls.myElongUrl,ReqType.JAVA_POST_URL),
    myelong_getIncomeAndExpensesRecord("getIncomeAndExpensesRecord",ApiUrls.myElongUrl,ReqType.JAVA_GET),
    myelong_getRechargeVCode("getRechargeVCode",ApiUrls.myElongUrl,ReqType.JAVA_GET),
    myelong_newGiftCardRecharge("newGiftCardRecharge",ApiUrls.myElongUrl,ReqType.JAVA_POST_URL),
    myelong_getBonusRecords("getBonusRecords",ApiUrls.myElongUrl,ReqType.JAVA_GET),

    myelong_isMemberVerified("isMemberVerified", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myelong_getPayProdsByOrderId("getPayProdsByOrderId", ApiUrls.myElongUrl, ReqType.JAVA_GET),
    myelong_verifyCashAccountPwd("verifyCashAccountPwd", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),
    /**
     * myElongPaymentUrl is built from the same suffix as myElongUrl. The payment_ entries for pay,
     * getPayProdsByOrderId, cashAmountByBizType, verifyCreditCard and verifyCashAccountPwd
     * therefore match the myelong_ ones here in name, URL and type.
     */
    myelong_pay("pay", ApiUrls.myElongUrl, ReqType.JAVA_POST_URL),


    mtools_contentResource("contentResource", ApiUrls.mtoolsUrl, ReqType.JAVA_GET),
    mtools_getOldVersion("getVersionInfo", ApiUrls.mtoolsUrl, ReqType.JAVA_GET),
    mtools_sendMyPacketLogInfoToServer("doLog", ApiUrls.mtoolsUrl, ReqType.JAVA_GET),
    mtools_sendOpenStatistic("openStatistics", ApiUrls.mtoolsUrl, ReqType.JAVA_POST_URL),
    mtools_feedback("feedback", ApiUrls.mtoolsUrl, ReqType.JAVA_POST_URL),
    mtools_getAppConfig("getAppConfig", ApiUrls.mtoolsUrl, ReqType.JAVA_GET),
    payment_getPaymentInfo_flight("GetAlipayBefundInfo", ApiUrls.flightUrl,ReqType.JAVA_POST_URL),
    payment_requestBefundToken("getBefundToken", ApiUrls.tuanGrouponUrl,ReqType.JAVA_GET),
    payment_getPayProdsByOrderId("getPayProdsByOrderId", ApiUrls.myElongPaymentUrl,ReqType.JAVA_GET),
    payment_requestCash("cashAmountByBizType", ApiUrls.myElongPaymentUrl,ReqType.JAVA_GET),
    payment_verifyCreditCard("verifyCreditCard", ApiUrls.myElongPaymentUrl, ReqType.JAVA_GET),
    payment_checkCAPWD("verifyCashAccountPwd",ApiUrls.myElongPaymentUrl,ReqType.JAVA_POST_URL),
    payment_getCreditCardList("creditCardHistory", ApiUrls.myElongPaymentUrl,ReqType.JAVA_GET),
    payment_createGrouponOrder("createOrder",ApiUrls.tuanGrouponUrl,ReqType.JAVA_POST_URL),
    payment_pay("pay",ApiUrls.myElongPaymentUrl,ReqType.JAVA_POST_URL),

    /**
     * The semicolon ends the constant list, and new entries go above it; the trailing comma on the
     * last constant is legal.
     */
    ;
    /**
     * Holds the request name passed as busiBranch, not the constant's own name(). For example,
     * login_checkCodeForRegister.getName() returns "checkVerifyCode".
     */
    private String name;

    private ReqType type;

    /**
     * Copied from an ApiUrls field when the constant is created, so later changes to that field do
     * not reach it; only setUrl does.
     */
    private String url;

    private boolean saveCache;

    /**
     * Shorthand for entries whose responses are not cached.
     */
    private Husky(final String busiBranch, final String url, final ReqType type) {
        this(busiBranch, url, type, false);
    }

    /**
     * @param busiBranch
     *            请求名称
     * @param url
     *            网络请求的路径{@link ApiUrls}
     * @param type
     *            请求类型, 详见{@link ReqType}
     * @param saveCache
     *            true: 保存内存缓存 false:不保存
     */
    private Husky(final String busiBranch, final String url, final ReqType type, final boolean saveCache) {
        // All four fields are filled through the public setters, so construction and run-time
        // updates share one path.
        setName(busiBranch);
        setUrl(url);
        setType(type);
        setSaveCache(saveCache);
    }

    public final String getName() {
        return name;
    }

    public final ReqType getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isSaveCache() {
        return saveCache;
    }

    /**
     * Enum constants are single shared instances. A setter call changes the value for every holder
     * of that constant for the rest of the process, and the setters are not synchronized.
     */
    public final void setName(final String name) {
        this.name = name;
    }

    public final void setSaveCache(final boolean saveCache) {
        this.saveCache = saveCache;
    }

    public final void setType(final ReqType type) {
        this.type = type;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Joins name, URL, type and flag with spaces. For example, adv_ads gives advInfos, then
     * advUrl's value, then JAVA_GET, then saveCache:true. Use name() for the constant's
     * identifier, which valueOf expects.
     */
    @Override
    public final String toString() {
        return name + " " + url + " " + type + " saveCache:" + saveCache;
    }

}
