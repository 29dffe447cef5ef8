package com.velralio.entity.hotel;

import com.velralio.entity.SearchDataInterface;
import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.infrastructure.entity.Group;

import java.io.Serializable;

/**
 * 
 *         酒店搜索选择的父类对象
 */
public class HotelSearchDataInfo implements Serializable, SearchDataInterface,ElongTravelEntity {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 1L;

	/***
	 * 图标
	 */
	private int iconResource;

	/***
	 * 名称
	 */
	private String name;

	/**
	 * 子组对象
	 */
	private Group<HotelSearchChildDataInfo> childDataInfos = new Group<HotelSearchChildDataInfo>();

	/** 是否选中 */
	private boolean isSelect;

	/** 是否支持多选(默认为false表示不支持多选) */
	private boolean supportElection = false;

	/**
	 * @return the childs
	 */
	public Group<HotelSearchChildDataInfo> getChildDataInfos() {
		// childDataInfos starts as an empty Group, so this returns null only after
		// setChildDataInfos(null).
		return childDataInfos;
	}

	public int getIconResource() {
		return iconResource;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * @return the supportElection
	 */
	public boolean isSupportElection() {
		// As the field comment says, true means several children may be selected at once. The
		// default is false.
		return supportElection;
	}

	/**
	 * @param childDataInfos
	 *            the childDataInfos to set
	 */
	public void setChildDataInfos(Group<HotelSearchChildDataInfo> childDataInfos) {
		// Replaces the whole Group. The previous children are dropped, not merged.
		this.childDataInfos = childDataInfos;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param isSelect
	 *            the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * @param supportElection
	 *            the supportElection to set
	 */
	public void setSupportElection(boolean supportElection) {
		this.supportElection = supportElection;
	}

}
