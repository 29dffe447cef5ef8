/*
 * Request option whose public fields hold a hotel comment's values; numeric fields default to zero
 * and strings to null until set.
 */
package com.velralio.test.bean;

import com.velralio.framework.net.call.RequestOption;

/**
 * 添加酒店评论请求参数
 */
public class AddHotelCommentReq extends RequestOption {

    public String Author;

    public String CardNo;

    public String Content;

    public int HotelId;

    public float Score;

    public String Title;

    public int TripPurpose;
}
