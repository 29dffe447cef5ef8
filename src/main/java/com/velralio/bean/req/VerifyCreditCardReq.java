/*
 * Carries an access token, credit card number, verify code, int client type and channel id for
 * card verification.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class VerifyCreditCardReq extends RequestOption {

    public String accessToken;
    /**
     * 信用卡卡号
     */
    public String creditCardNo;
    /**
     * 鉴权码
     */
    public String verifyCode;
    public int clientType;

    public String channelId;
}
