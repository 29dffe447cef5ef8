package com.velralio.entity.railway.train;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.entity.railway.TrainSeat;

import java.io.Serializable;

public class RailwayCustomer implements Serializable
{

	private static final long serialVersionUID = 1L;

	private boolean isSelected;

	private TrainSeat trainSeat;

	/**
	 * isbuyinsurance and birthdayStr start as empty Strings; the other String fields start null.
	 */
	private String isbuyinsurance = "";

	private String birthdayStr = "";

	public String getBirthdayStr()
	{
		return birthdayStr;
	}

	/**
	 * Id and CardNo are long, IdType and GuestType int, so keys missing on parse leave 0.
	 */
	private long Id;

	private String Name;

	private String Sex;

	private String PhoneNo;

	private String Email;

	/**
	 * Pwd and AccessToken have annotated getters, so fastjson writes them out whenever this object
	 * is serialised.
	 */
	private String Pwd;

	private long CardNo;

	private String IdNumber;

	private int IdType;

	private String IdTypeName;

	private int GuestType;

	private String AccessToken;

	/**
	 * id_no, id_nameno and id_namenonew carry no annotation; their keys follow the accessor names,
	 * e.g. getId_no gives "id_no".
	 */
	private String id_no;

	private String id_nameno;

	private String id_namenonew;

	/**
	 * A String held apart from the int IdType and IdTypeName; nothing in this class keeps the
	 * three consistent.
	 */
	private String idTypeEnum;

	private boolean needPop;

	/**
	 * @return the accessToken
	 */
	@JSONField(name = "AccessToken")
	public String getAccessToken()
	{
		return AccessToken;
	}

	/**
	 * @param birthdayStr
	 *            the birthdayStr to set
	 */
	public void setBirthdayStr(String birthdayStr)
	{
		this.birthdayStr = birthdayStr;
	}

	/**
	 * @return the cardNo
	 */
	@JSONField(name = "CardNo")
	public long getCardNo()
	{
		return CardNo;
	}

	/**
	 * @return the email
	 */
	@JSONField(name = "Email")
	public String getEmail()
	{
		return Email;
	}

	/**
	 * @return the guestType
	 */
	@JSONField(name = "GuestType")
	public int getGuestType()
	{
		return GuestType;
	}

	/**
	 * @return the id
	 */
	@JSONField(name = "Id")
	public long getId()
	{
		return Id;
	}

	/**
	 * @return the idNumber
	 */
	@JSONField(name = "IdNumber")
	public String getIdNumber()
	{
		return IdNumber;
	}

	/**
	 * @return the idType
	 */
	@JSONField(name = "IdType")
	public int getIdType()
	{
		return IdType;
	}

	/**
	 * @return the idTypeEnum
	 */
	@JSONField(name = "idTypeEnum")
	public String getIdTypeEnum()
	{
		return idTypeEnum;
	}

	/**
	 * @return the idTypeName
	 */
	@JSONField(name = "IdTypeName")
	public String getIdTypeName()
	{
		return IdTypeName;
	}

	/**
	 * @return the id_nameno
	 */
	public String getId_nameno()
	{
		return id_nameno;
	}

	/**
	 * @return the id_namenonew
	 */
	public String getId_namenonew()
	{
		return id_namenonew;
	}

	/**
	 * @return the id_no
	 */
	public String getId_no()
	{
		return id_no;
	}

	/**
	 * @return the isbuyinsurance
	 */
	public String getIsbuyinsurance()
	{
		return isbuyinsurance;
	}

	/**
	 * @return the name
	 */
	@JSONField(name = "Name")
	public String getName()
	{
		return Name;
	}

	/**
	 * @return the phoneNo
	 */
	@JSONField(name = "PhoneNo")
	public String getPhoneNo()
	{
		return PhoneNo;
	}

	/**
	 * @return the pwd
	 */
	@JSONField(name = "Pwd")
	public String getPwd()
	{
		return Pwd;
	}

	/**
	 * @return the sex
	 */
	@JSONField(name = "Sex")
	public String getSex()
	{
		return Sex;
	}

	/**
	 * @return the trainSeat
	 */
	public TrainSeat getTrainSeat()
	{
		return trainSeat;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected()
	{
		// Paired with setSelected, so the bean property is "selected", not "isSelected".
		return isSelected;
	}

	/**
	 * @param accessToken
	 *            the accessToken to set
	 */
	@JSONField(name = "AccessToken")
	public void setAccessToken(String accessToken)
	{
		this.AccessToken = accessToken;
	}

	/**
	 * @param cardNo
	 *            the cardNo to set
	 */
	@JSONField(name = "CardNo")
	public void setCardNo(long cardNo)
	{
		this.CardNo = cardNo;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	@JSONField(name = "Email")
	public void setEmail(String email)
	{
		this.Email = email;
	}

	/**
	 * @param guestType
	 *            the guestType to set
	 */
	@JSONField(name = "GuestType")
	public void setGuestType(int guestType)
	{
		this.GuestType = guestType;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	@JSONField(name = "Id")
	public void setId(long id)
	{
		this.Id = id;
	}

	/**
	 * @param idNumber
	 *            the idNumber to set
	 */
	@JSONField(name = "IdNumber")
	public void setIdNumber(String idNumber)
	{
		this.IdNumber = idNumber;
	}

	/**
	 * @param idType
	 *            the idType to set
	 */
	@JSONField(name = "IdType")
	public void setIdType(int idType)
	{
		this.IdType = idType;
	}

	/**
	 * @param idTypeEnum
	 *            the idTypeEnum to set
	 */
	@JSONField(name = "idTypeEnum")
	public void setIdTypeEnum(String idTypeEnum)
	{
		this.idTypeEnum = idTypeEnum;
	}

	/**
	 * @param idTypeName
	 *            the idTypeName to set
	 */
	@JSONField(name = "IdTypeName")
	public void setIdTypeName(String idTypeName)
	{
		this.IdTypeName = idTypeName;
	}

	/**
	 * @param id_nameno
	 *            the id_nameno to set
	 */
	public void setId_nameno(String id_nameno)
	{
		this.id_nameno = id_nameno;
	}

	/**
	 * @param id_namenonew
	 *            the id_namenonew to set
	 */
	public void setId_namenonew(String id_namenonew)
	{
		this.id_namenonew = id_namenonew;
	}

	/**
	 * @param id_no
	 *            the id_no to set
	 */
	public void setId_no(String id_no)
	{
		this.id_no = id_no;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setSelected(boolean isSelected)
	{
		// The parameter shares the field's name, so the this. qualifier is required.
		this.isSelected = isSelected;
	}

	/**
	 * @param isbuyinsurance_
	 *            the isbuyinsurance to set
	 */
	public void setIsbuyinsurance(String isbuyinsurance_)
	{
		this.isbuyinsurance = isbuyinsurance_;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	@JSONField(name = "Name")
	public void setName(String name)
	{
		Name = name;
	}

	/**
	 * @param phoneNo
	 *            the phoneNo to set
	 */
	@JSONField(name = "PhoneNo")
	public void setPhoneNo(String phoneNo)
	{
		PhoneNo = phoneNo;
	}

	/**
	 * @param pwd
	 *            the pwd to set
	 */
	@JSONField(name = "Pwd")
	public void setPwd(String pwd)
	{
		Pwd = pwd;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	@JSONField(name = "Sex")
	public void setSex(String sex)
	{
		Sex = sex;
	}

	/**
	 * @param trainSeat
	 *            the trainSeat to set
	 */
	public void setTrainSeat(TrainSeat trainSeat)
	{
		this.trainSeat = trainSeat;
	}

	/**
	 * @return the needPop
	 */
	public boolean isNeedPop()
	{
		return needPop;
	}

	/**
	 * @param needPop
	 *            the needPop to set
	 */
	public void setNeedPop(boolean needPop)
	{
		this.needPop = needPop;
	}

}
