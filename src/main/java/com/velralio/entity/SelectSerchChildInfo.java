/*
 * Serializable wrapper around a Group of HotelSearchChildDataInfo given at construction; there is
 * no empty constructor, so the group is null only if a caller passes or sets null.
 */
package com.velralio.entity;

import com.velralio.entity.hotel.HotelSearchChildDataInfo;
import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.infrastructure.entity.Group;

import java.io.Serializable;

public class SelectSerchChildInfo implements ElongTravelEntity, Serializable {

    private Group<HotelSearchChildDataInfo> childDataInfos;

    public SelectSerchChildInfo(Group<HotelSearchChildDataInfo> childDataInfos) {
        this.childDataInfos = childDataInfos;
    }

    public Group<HotelSearchChildDataInfo> getChildDataInfos() {
        return childDataInfos;
    }

    public void setChildDataInfos(
            Group<HotelSearchChildDataInfo> childDataInfos) {
        this.childDataInfos = childDataInfos;
    }

    /**
     * Uses the group's own toString for the contents and prints "null" when no group is set.
     */
    @Override
    public String toString() {
        return "SelectSerchChildInfo [childDataInfos=" + childDataInfos + "]";
    }


}
