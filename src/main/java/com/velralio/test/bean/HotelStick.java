/*
 * Holds one entry of eleven values: id, name, type, channel, dimension, a default marker, jump
 * link and type, page type, picture URL and sort position. It is a plain serializable bean with
 * one getter and one setter per field and no checks or logic.
 */
package com.velralio.test.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives the id from the class
 * shape; adding, removing or retyping a field stops earlier serialized instances from loading.
 */
public class HotelStick implements Serializable {
    private int adId;
    private String adName;
    private int adType;
    private String channelId;
    private String dimension;
    /**
     * An int rather than a boolean; getIsDefault and setIsDefault give the bean property
     * isDefault.
     */
    private int isDefault;
    private String jumpLink;
    private int jumpType;
    private int pageType;
    private String picUrl;
    /**
     * Only stored here; this class does no ordering by it.
     */
    private int sort;

    public int getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public int getAdType() {
        return adType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDimension() {
        return dimension;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getPageType() {
        return pageType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
