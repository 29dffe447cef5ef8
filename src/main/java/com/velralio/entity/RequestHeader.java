/*
 * Serializable header object whose public fields carry client identification, version, token and
 * other values, each starting from a fixed default. Every getter carries a fastjson JSONField name
 * equal to its field name, so the JSON keys keep their capital first letter, such as "ChannelId",
 * instead of fastjson's default lower-cased property name. refreshAccessToken copies the current
 * session token from the User singleton into AccessToken, so it must run before serializing for
 * the header to carry that token.
 */
package com.velralio.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RequestHeader implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Fields are public, so callers may change them directly; the getters add only the JSON key
     * names.
     */
    public String ChannelId = "ewandroid";
    public String DeviceId = "352993053314219";
    /**
     * Starts null, unlike the other strings, and fastjson leaves null values out of its output by
     * default, so the key is absent until a value is set.
     */
    public String AuthCode = null;
    public String Version = "6.4.0";
    /**
     * Integer fields are written as JSON numbers, not strings.
     */
    public int ClientType = 3;
    public String OsVersion = "android_4.1.1";
    public String Language = "";
    public String Refer = "";
    public String Browser = "";
    public String ClientIP = "";
    public String Operators = "";
    public String Network = "";
    public String PhoneType = "";
    public String ScreenSize = "";
    public String Guid = "00000000-0000-0000-0000-000000000000";
    public int DeviceType = 2;
    public String Qid = "";
    public String AccessToken = "";
    public String ActivityType = "";
    public String ActivityId = "";
    public String CheckCode = "";

    /**
     * Reads the token once at call time, so a later session change is not reflected until this is
     * called again.
     */
    public void refreshAccessToken() {
        this.AccessToken = User.getInstance().getSessionToken();
    }

    @JSONField(name = "ActivityId")
    public String getActivityId() {
        return ActivityId;
    }

    @JSONField(name = "ActivityType")
    public String getActivityType() {
        return ActivityType;
    }

    @JSONField(name = "AccessToken")
    public String getAccessToken() {
        return AccessToken;
    }

    @JSONField(name = "AuthCode")
    public String getAuthCode() {
        return AuthCode;
    }

    @JSONField(name = "Browser")
    public String getBrowser() {
        return Browser;
    }

    @JSONField(name = "CheckCode")
    public String getCheckCode() {
        return CheckCode;
    }

    @JSONField(name = "ClientIP")
    public String getClientIP() {
        return ClientIP;
    }

    @JSONField(name = "ChannelId")
    public String getChannelId() {
        return ChannelId;
    }

    @JSONField(name = "ClientType")
    public int getClientType() {
        return ClientType;
    }

    @JSONField(name = "DeviceId")
    public String getDeviceId() {
        return DeviceId;
    }

    @JSONField(name = "DeviceType")
    public int getDeviceType() {
        return DeviceType;
    }

    @JSONField(name = "Language")
    public String getLanguage() {
        return Language;
    }

    @JSONField(name = "Guid")
    public String getGuid() {
        return Guid;
    }

    @JSONField(name = "Network")
    public String getNetwork() {
        return Network;
    }

    @JSONField(name = "Operators")
    public String getOperators() {
        return Operators;
    }

    @JSONField(name = "OsVersion")
    public String getOsVersion() {
        return OsVersion;
    }

    @JSONField(name = "PhoneType")
    public String getPhoneType() {
        return PhoneType;
    }

    @JSONField(name = "Qid")
    public String getQid() {
        return Qid;
    }

    @JSONField(name = "Refer")
    public String getRefer() {
        return Refer;
    }

    @JSONField(name = "ScreenSize")
    public String getScreenSize() {
        return ScreenSize;
    }

    @JSONField(name = "Version")
    public String getVersion() {
        return Version;
    }
}
