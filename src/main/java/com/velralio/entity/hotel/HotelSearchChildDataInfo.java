/*
 * Node of a nested place-name tree used in hotel search selection: each node keeps a name, icon
 * resource id, coordinates, level and leaf flag, a parent link typed as SearchDataInterface, and a
 * Group of child nodes of its own type. The parent link and the child group are set separately, so
 * putting a node into childDataInfos does not set its parentInfo, and nothing keeps the two
 * directions consistent. isSelect and selectChildName hold selection state on the node itself.
 * Default Java serialization includes parentInfo and childDataInfos, since neither field is
 * transient.
 */
package com.velralio.entity.hotel;

import com.velralio.entity.SearchDataInterface;
import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.infrastructure.entity.Group;

import java.io.Serializable;

/**
 * 
 * 地名有层级嵌套的数据的填充的对象
 * 
 */
public class HotelSearchChildDataInfo implements SearchDataInterface, ElongTravelEntity, Serializable {

	/***
	 * 图标
	 */
	private int iconResource;

	/***
	 * 名称
	 */
	private String name;

	/***
	 * 经度
	 */
	private String longitude;

	/***
	 * 纬度
	 */
	private String latitude;

	/***
	 * 等级
	 */
	private int level;

	/**
	 * 判断是否为叶子节点
	 */
	private boolean isLeaf;

	/***
	 * 编号
	 */
	private String id;

	/***
	 * 父名称
	 */
	private String parentName;

	/** 是否选中 */
	private boolean isSelect = false;

	/**
	 * 父组对象
	 */
	private SearchDataInterface parentInfo;

	/**
	 * 子组对象
	 */
	private Group<HotelSearchChildDataInfo> childDataInfos;

	/** 选择的子类名称 */
	private String selectChildName;

	/**
	 * Sets only the parent link; every other field keeps its default of 0, null or false until
	 * set.
	 */
	public HotelSearchChildDataInfo(SearchDataInterface parentInfo) {
		this.parentInfo = parentInfo;
	}

	/**
	 * Leaves parentInfo null as well as every other field.
	 */
	public HotelSearchChildDataInfo() {

	}

	/**
	 * id, level, coordinates and childDataInfos stay unset; childDataInfos remains null here,
	 * unlike HotelSearchDataInfo, which creates an empty Group when the field is declared.
	 */
	public HotelSearchChildDataInfo(int iconResource, String name, boolean isLeaf, String parentName,
			SearchDataInterface parentInfo) {
		this.iconResource = iconResource;
		this.name = name;
		this.isLeaf = isLeaf;
		this.parentName = parentName;
		this.parentInfo = parentInfo;
	}

	/**
	 * @return the childs
	 */
	public Group<HotelSearchChildDataInfo> getChildDataInfos() {
		// Null unless setChildDataInfos was called, since no constructor creates a Group.
		return childDataInfos;
	}

	public int getIconResource() {
		return iconResource;
	}

	public String getId() {
		return id;
	}

	public String getLatitude() {
		return latitude;
	}

	public int getLevel() {
		return level;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the parentInfo
	 */
	public SearchDataInterface getParentInfo() {
		return parentInfo;
	}

	public String getParentName() {
		return parentName;
	}

	/**
	 * @return the selectChildName
	 */
	public String getSelectChildName() {
		return selectChildName;
	}

	/**
	 * The isLeaf and setLeaf pair follows boolean bean naming, so the property name is leaf.
	 */
	public boolean isLeaf() {
		return isLeaf;
	}

	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * @param childDataInfos
	 *            the childDataInfos to set
	 */
	public void setChildDataInfos(Group<HotelSearchChildDataInfo> childDataInfos) {
		this.childDataInfos = childDataInfos;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param parentInfo
	 *            the parentInfo to set
	 */
	public void setParentInfo(SearchDataInterface parentInfo) {
		this.parentInfo = parentInfo;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	/**
	 * @param isSelect
	 *            the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * @param selectChildName
	 *            the selectChildName to set
	 */
	public void setSelectChildName(String selectChildName) {
		// Stores only a name and does not check it against childDataInfos, so it can name a child
		// that is not there.
		this.selectChildName = selectChildName;
	}

}
