/*
 * Holds the result of one hotel list request on top of BaseResponse: hotel counts, the lowest
 * price, promotion counts and flags, the hotel items, and an error flag with its message. Most
 * values live in public fields that the annotated getters and setters read and write directly, so
 * both routes see the same state. The @JSONField names map the accessors to capitalized JSON keys.
 * clearHotelData resets the list part of the result in place.
 */
package com.velralio.test.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.base.BaseResponse;

import java.util.List;

public class HotelListResponse extends BaseResponse {
    public int HotelCount;
    public double MinPrice;
    public boolean IsDataFromKPI;
    public int HotelLmCnt;
    public boolean HasHongbao;
    public int HotelHongbaoCnt;
    public int discountHotelCnt;
    /**
     * Starts at 0 and, unlike the public fields, is reached only through its getter and setter;
     * discountHotelUrl below is private in the same way.
     */
    private int aroundSaleHotelCnt = 0;
    private String discountHotelUrl;
    public List<HotelListItem> HotelList;
    /**
     * An untouched response reports no error and has an empty, non-null message.
     */
    public boolean IsError = false;
    public String ErrorMessage = "";

    /**
     * Zeroes HotelCount, MinPrice and HotelLmCnt, clears IsDataFromKPI and empties HotelList. The
     * hongbao, discount and around-sale values, the discount URL and both error fields are left as
     * they are.
     */
    public void clearHotelData() {
        HotelCount = 0;
        IsDataFromKPI = false;
        MinPrice = 0;
        HotelLmCnt = 0;

        // Clears the existing list object in place instead of replacing it, so every holder of
        // that same List sees it empty; a null list stays null and raises no exception.
        if (HotelList != null) {
            HotelList.clear();
        }
    }

    public int getAroundSaleHotelCnt() {
        return aroundSaleHotelCnt;
    }

    /**
     *  获取DiscountHotelCnt
     */
    @JSONField(name = "DiscountHotelCnt")
    public int getDiscountHotelCnt() {
        return discountHotelCnt;
    }

    /**
     *  获取DiscountHotelUrl
     */
    @JSONField(name = "DiscountHotelUrl")
    public String getDiscountHotelUrl() {
        return discountHotelUrl;
    }

    /**
     *  获取ErrorMessage
     */
    @JSONField(name = "ErrorMessage")
    @Override
    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     *  获取HotelCount
     */
    @JSONField(name = "HotelCount")
    public int getHotelCount() {
        return HotelCount;
    }

    /**
     *  获取HotelHongbaoCnt
     */
    @JSONField(name = "HotelHongbaoCnt")
    public int getHotelHongbaoCnt() {
        return HotelHongbaoCnt;
    }

    /**
     *  获取HotelList
     */
    @JSONField(name = "HotelList")
    public List<HotelListItem> getHotelList() {
        return HotelList;
    }

    /**
     *  获取HotelLmCnt
     */
    @JSONField(name = "HotelLmCnt")
    public int getHotelLmCnt() {
        return HotelLmCnt;
    }

    /**
     *  获取MinPrice
     */
    @JSONField(name = "MinPrice")
    public double getMinPrice() {
        return MinPrice;
    }

    /**
     *  获取IsDataFromKPI
     */
    @JSONField(name = "IsDataFromKPI")
    public boolean isDataFromKPI() {
        return IsDataFromKPI;
    }

    /**
     *  获取IsError
     */
    @JSONField(name = "IsError")
    public boolean isError() {
        return IsError;
    }

    public boolean isHasHongbao() {
        return HasHongbao;
    }

    /**
     *  设置AroundSaleHotelCnt
     */
    @JSONField(name = "AroundSaleHotelCnt")
    public void setAroundSaleHotelCnt(int aroundSaleHotelCnt) {
        this.aroundSaleHotelCnt = aroundSaleHotelCnt;
    }

    /**
     *  设置DiscountHotelCnt
     */
    @JSONField(name = "DiscountHotelCnt")
    public void setDiscountHotelCnt(int discountHotelCnt) {
        this.discountHotelCnt = discountHotelCnt;
    }

    /**
     *  设置DiscountHotelUrl
     */
    @JSONField(name = "DiscountHotelUrl")
    public void setDiscountHotelUrl(String discountHotelUrl) {
        this.discountHotelUrl = discountHotelUrl;
    }

    /**
     *  设置HasHongbao
     */
    @JSONField(name = "HasHongbao")
    public void setHasHongbao(boolean hasHongbao) {
        HasHongbao = hasHongbao;
    }

    /**
     *  设置HotelHongbaoCnt
     */
    @JSONField(name = "HotelHongbaoCnt")
    public void setHotelHongbaoCnt(int hotelHongbaoCnt) {
        HotelHongbaoCnt = hotelHongbaoCnt;
    }
}
