package com.velralio.entity.railway.train;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** 
 * 保险类型
 * 
 * 
 */
public class InsuranceRailwayType implements Serializable
{
	/** 
	* @Field: serialVersionUID 
	*/
	private static final long serialVersionUID = 1L;

	/**
	 * Every value, including isDefault, quota and typePrice, is held as the String received.
	 * Compare the flag as text and parse price or quota before doing arithmetic.
	 */
	public String isDefault;

	public String name;

	public String quota;

	public String typeCode;

	/**
	 * A String, so totals cannot be summed without parsing first.
	 */
	public String typePrice;

	/**
	 * @return the isDefault
	 */
	@JSONField(name = "isDefault")
	public String getIsDefault()
	{
		return isDefault;
	}

	/**
	 * @return the name
	 */
	@JSONField(name = "name")
	public String getName()
	{
		return name;
	}

	/**
	 * @return the quota
	 */
	@JSONField(name = "quota")
	public String getQuota()
	{
		return quota;
	}

	/**
	 * @return the typeCode
	 */
	@JSONField(name = "typeCode")
	public String getTypeCode()
	{
		return typeCode;
	}

	/**
	 * @return the typePrice
	 */
	@JSONField(name = "typePrice")
	public String getTypePrice()
	{
		return typePrice;
	}

	/**
	 * @param isDefault
	 *            the isDefault to set
	 */
	@JSONField(name = "isDefault")
	public void setIsDefault(String isDefault)
	{
		this.isDefault = isDefault;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	@JSONField(name = "name")
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param quota
	 *            the quota to set
	 */
	@JSONField(name = "quota")
	public void setQuota(String quota)
	{
		this.quota = quota;
	}

	/**
	 * @param typeCode
	 *            the typeCode to set
	 */
	@JSONField(name = "typeCode")
	public void setTypeCode(String typeCode)
	{
		this.typeCode = typeCode;
	}

	/**
	 * @param typePrice
	 *            the typePrice to set
	 */
	@JSONField(name = "typePrice")
	public void setTypePrice(String typePrice)
	{
		this.typePrice = typePrice;
	}

}
