package com.velralio.entity;

import com.velralio.entity.hotel.HotelSearchChildDataInfo;
import com.velralio.infrastructure.entity.Group;

/**
 * A node of the filter tree: a group or an option, with its name and its options.
 */
public interface SearchDataInterface {
	String getName();

	Group<HotelSearchChildDataInfo> getChildDataInfos();
}
