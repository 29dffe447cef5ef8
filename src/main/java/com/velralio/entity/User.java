/*
 * Keeps the signed-in user as a process-wide instance that is loaded from, and written back to,
 * one serialized cache file. Most setters call saveToCache after each change, so the file tracks
 * the live object. Login state counts as true when the flag is set or when a session token is
 * present. updateUserInfo clears the old user, fills fields from a login JSON, pushes the token
 * into the stored request header and HttpHeaders, saves, and then broadcasts
 * ACTION_LOGIN_COMPLETE.
 */
package com.velralio.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.Globals;
import com.dp.android.elong.JsonRequestHeaders;
import com.velralio.framework.net.request.HttpHeaders;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {

    public static final String TAG = "UserData";

    private static final long serialVersionUID = 1L;

    /**
     * Set lazily by getInstance and then reused for the rest of the process.
     */
    private static User instance;

    private String name;

    private String password;

    /**
     * 0 means no card number: it is the starting value, and reset and updateUserInfo leave it at 0
     * when the JSON has no CardNo.
     */
    private long cardNo = 0;

    private String email;

    private String id;

    private String gender;

    private String phoneNo;

    /** 优惠券总额 */
    private int userCouponValue = 0;

    /** 积分 */
    private int creditCount;

    /** 用户等级：2、3 为龙VIP */
    private int userLevel = 0;

    private double giftCardAmount;

    /** 银行卡列表 */
    private CreditCardListResponse userCreditCardList;

    private String sessionToken;

    /** 登陆相关信息 */
    private boolean isLogin = false;
    
    /** 是否设置过现金账户支付密码 */
    private boolean hasSetPwdForCashAccount;

    /**
     * Sent as a broadcast at the end of a successful updateUserInfo.
     */
    public static final String ACTION_LOGIN_COMPLETE = "com.dp.android.elong.ACTION_LOGIN_COMPLETE";

    /**
     * 获取当前登陆状态。在SessionToken存在情况下，即模拟认为已经登陆。
     * 
     * @return boolean
     */
    public boolean isLogin() {
        // Example: with isLogin false and sessionToken "abc" this returns true. After reset the
        // token is "", so TextUtils.isEmpty is true and the result is false.
        return isLogin || !TextUtils.isEmpty(sessionToken);
    }

    /**
     * 设置登录状态
     * 
     * @param isLogin
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
        // Persists right away, so a new getInstance in a later process reads the same flag.
        saveToCache();
    }

    public void logout() {
        isLogin = false;
        reset();
    }

    /**
     * Clears the fields tied to a session. id, phoneNo, userLevel, giftCardAmount and
     * hasSetPwdForCashAccount keep their values.
     */
    private void reset() {
        name = null;
        cardNo = 0;
        gender = null;
        email = null;
        password = null;
        creditCount = 0;
        userCouponValue = 0;
        sessionToken = null;
        userCreditCardList = null;
        isLogin = false;
        // Turns the null token into "" and also pushes the empty token into the stored header, so
        // later requests stop sending the old one.
        refreshSessionToken("");
        saveToCache();
    }

    /**
     * 如果实例为空则读取硬盘缓存，缓存不存在时新建并保存，否则返回已有的对象。
     * 
     * @return
     */
    public static User getInstance() {
        if (instance == null) {
            // Reads the cached object first. Only when nothing comes back is a new User created
            // and written, so the file exists after the first call.
            Object obj = AppUtils.readObjectFile("/data/data/com.dp.android.elong/cache/UserData");
            if (obj == null) {
                obj = new User();
                AppUtils.saveObject("/data/data/com.dp.android.elong/cache/UserData", obj);
            }
            instance = (User) obj;
        }
        return instance;
    }

    public String getName() {
        return name;
    }

    public long getCardNo() {
        return cardNo;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return this.id;
    }

    public String getPassword() {
        // The field holds the encrypted form written by setPassword, and it is decrypted on each
        // read.
        return AppUtils.aesDecryptSafe(password);
    }
    
    public boolean isDragonVIP() {
        // Example: userLevel 2 or 3 returns true; levels 0 and 1 return false.
        return this.userLevel == 2 || this.userLevel == 3;
    }

    public void updateUserInfo(Context context, JSONObject data) {
        try {
            // Clearing first means keys missing from data end up null or 0 instead of keeping the
            // previous user's values.
            reset();

            name = data.getString("Name");
            id = data.getString("UserId");
            // CardNo is parsed only when it is non-empty, so a missing or blank value leaves 0. A
            // value that getLong cannot parse throws into the catch below.
            if (!TextUtils.isEmpty(data.getString("CardNo"))) {
                cardNo = data.getLong("CardNo");
            }
            phoneNo = data.getString("PhoneNo");
            gender = data.getString("Sex");
            email = data.getString("Email");
            // The key is spelled "UserLever" and is stored into userLevel.
            this.userLevel = data.getIntValue("UserLever");
            sessionToken = data.getString("SessionToken");
            isLogin = true;
            // The token goes into the headers before saving and broadcasting, so receivers of
            // ACTION_LOGIN_COMPLETE already send the new token.
            updateSessionForLocalHeader(sessionToken);
            saveToCache();
            // Any exception above skips the rest silently. Fields read so far stay set, and no
            // broadcast is sent.
            context.sendBroadcast(new Intent(ACTION_LOGIN_COMPLETE));
        } catch (Exception e) {

        }
    }

    public String getGender() {
        return gender;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setId(String id) {
        // Unlike the other setters, this one does not call saveToCache, so the change reaches the
        // file only at the next save.
        this.id = id;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
        saveToCache();
    }

    public void setEmail(String email) {
        this.email = email;
        saveToCache();
    }

    public void setPassword(String password) {
        this.password = AppUtils.aesEncryptDefault(password);
        saveToCache();
    }

    public void setName(String name) {
        this.name = name;
        saveToCache();
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        saveToCache();
    }

    public void setGender(String gender) {
        this.gender = gender;
        saveToCache();
    }

    public void refreshSessionToken(String sessionToken) {
        // The same token string reaches the field, the stored header and HttpHeaders, in that
        // order.
        this.sessionToken = sessionToken;
        // 更新Header中的SessionToken
        updateSessionForLocalHeader(this.sessionToken);
        saveToCache();
    }

    public int getUserLever() {
        return this.userLevel;
    }

    public void setUserLever(int usrLrv) {
        this.userLevel = usrLrv;
        saveToCache();
    }

    public void saveToCache() {
        // Writes the whole object to the same path that getInstance reads, replacing what was
        // there.
        AppUtils.saveObject("/data/data/com.dp.android.elong/cache/UserData", this);
    }

    /**
     * 更新本地Header 保存在文件中的 . 当用户登录后，请调用该接口更新Header该中的字段
     * 
     */
    private void updateSessionForLocalHeader(String sessionToken) {
        // 获取HeaderObj
        JSONObject headerObj = JsonRequestHeaders.getLocalHeader();
        // 非空检测
        if (headerObj == null) {
            // Without a stored header, the method returns before both the SharedPreferences write
            // and the HttpHeaders update, so neither gets the new token.
            return;
        }
        headerObj.put("SessionToken", sessionToken);

        // Registers the edited header as the common "Header" attribute for JSON requests.
        JsonRequestHeaders.putCommonAttr("Header", headerObj);

        // 保存本地
        SharedPreferences sp = Globals.getInstance().getSharedPreferences("LocalHeader", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("header", headerObj.toString());
        // commit writes synchronously, so the stored header is on disk before the method
        // continues.
        editor.commit();

        // 同时将SessionToken装配到新的Header请求头中
        HttpHeaders.setSessionToken(this.sessionToken);
    }

    public int getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(int creditCount) {
        // Like most setters here, it saves the whole object after the change.
        this.creditCount = creditCount;
        saveToCache();
    }

    public double getGiftCardAmount() {
        return giftCardAmount;
    }

    public void setGiftCardAmount(double giftCardAmount) {
        this.giftCardAmount = giftCardAmount;
        saveToCache();
    }

    public CreditCardListResponse getUserCreditCardList() {
        return userCreditCardList;
    }

    public void setUserCreditCardList(CreditCardListResponse userCreditCardList) {
        this.userCreditCardList = userCreditCardList;
        saveToCache();
    }

    public int getUserCouponValue() {
        return userCouponValue;
    }

    public void setUserCouponValue(int userCouponValue) {
        this.userCouponValue = userCouponValue;
        saveToCache();
    }
    
    /**
     * @return the hasSetPwdForCashAccount
     */
    public boolean isHasSetPwdForCashAccount() {
        return hasSetPwdForCashAccount;
    }

    /**
     * @param hasSetPwdForCashAccount the hasSetPwdForCashAccount to set
     */
    public void setHasSetPwdForCashAccount(boolean hasSetPwdForCashAccount) {
        this.hasSetPwdForCashAccount = hasSetPwdForCashAccount;
        saveToCache();
    }

}
