/*
 * Serializable holder for a Group of HotelSearchDataInfo; the field starts as an empty Group, so
 * the getter returns a usable object until the setter replaces it, possibly with null.
 */
package com.velralio.entity;

import com.velralio.entity.hotel.HotelSearchDataInfo;
import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.infrastructure.entity.Group;

import java.io.Serializable;

public class SearchBaseDataInfo implements ElongTravelEntity, Serializable {
    private Group<HotelSearchDataInfo> hotelSearchDataInfos = new Group<HotelSearchDataInfo>();

    public Group<HotelSearchDataInfo> getHotelSearchDataInfos() {
        return hotelSearchDataInfos;
    }

    public void setHotelSearchDataInfos(
            Group<HotelSearchDataInfo> hotelSearchDataInfos) {
        this.hotelSearchDataInfos = hotelSearchDataInfos;
    }

}
