/*
 * Holds one hotel entry as mapped to and from JSON by fastjson. Most private fields are exposed
 * through a getter and a setter whose JSONField annotations give the capitalized JSON key, so the
 * names on the wire differ from the Java names. Most accessors copy a field in or out unchanged,
 * but a few derive their result. getCommentPoint scales a double by 100 into a whole-number
 * string, and getTotalCommentCount adds two counts. getLocation builds a map coordinate, and
 * isApartment and isLongCuiHotel test the code fields against the constants declared at the top.
 */
package com.velralio.test.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.text.NumberFormat;

public class HotelListItem implements Serializable {
	/**
	 * Values of hotelCategory; isApartment treats 2 and 3 as one group and any other value as
	 * outside it.
	 */
	public final static int HOTEL_CATEGORY_NORMAL = 0;
	public final static int HOTEL_CATEGORY_ECONOMICAL = 1;
	public final static int HOTEL_CATEGORY_APARTMENT = 2;
	public final static int HOTEL_CATEGORY_ECOMOMICALAPARTMENT = 3;
	
	/**
	 * Values of hotelSpecialType; of these, only 2 is tested, by isLongCuiHotel.
	 */
	public final static int HOTEL_SPECIAL_TYPE_NORMAL = 0;
	public final static int HOTEL_SPECIAL_TYPE_7DAYS = 1;
	public final static int HOTEL_SPECIAL_TYPE_LONGCUI = 2;
	
	private String address;

	private int badCommentCount;

	private String businessAreaId;

	private String businessAreaName;

	private String cityId;

	/**
	 * Starts at -1 so getCommentPoint returns null until a value is set; any negative value set
	 * later behaves the same way.
	 */
	private double commentPoint = -1;

	private int coupon;

	private String currency;

	private String discountHotelTag;

	private int distance;

	private String distanceName;

	private String districtId;

	private String districtName;

	private int filterFlag;
	
	private boolean fiveToOneHotel;

	private int goodCommentCount;
	
	/**
	 * Filled by setHongbao from the "Hongbao" key; its getter sits further down beside getLocation
	 * and carries no JSONField annotation.
	 */
	private int hongbao;

	private int hotelCategory;

	private int hotelFacilityCode;

	private String hotelGiftDesp;

	private String hotelId;

	private String hotelName;

	private int hotelSpecialType;

	/**
	 * The boolean fields drop the Is prefix, but their JSON keys keep it, as the annotations on
	 * their accessors show.
	 */
	private boolean aroundSale;
	
	private boolean discountHotel;

	private boolean favorite;

	private boolean phoneOnly;

	private boolean unsigned;

	private String lastMinutesDesp;

	/**
	 * Read together with longitude by getLocation; neither coordinate is range-checked.
	 */
	private double latitude;

	private double lmOriPrice;

	/**
	 * Builds a new LatLng on each call from the current latitude and longitude, so later setter
	 * calls show up in the next result; no JSONField key is declared for it.
	 */
	public LatLng getLocation() {
		return new LatLng(latitude, longitude);
	}

	public int getHongbao() {
		return hongbao;
	}

	private double longitude;

	private double lowestPrice;

	private int newStarCode;

	private String picUrl;

	private int promotionTypeId;

	private double rating;

	private String ratingDesp;

	private String recomandReason;

	private int starCode;

	/**
	 * The same array is stored and returned without copying, so a caller that changes its elements
	 * changes this item.
	 */
	private int[] themeIdList;

	private int totalCommentCount;

	/**
	 * The getter and setter of each property carry the same JSONField name, and that name is the
	 * key used when writing and reading JSON. Changing only one of the two would split a property
	 * across two keys.
	 */
	@JSONField(name = "Address")
	public String getAddress() {
		return address;
	}

	@JSONField(name = "BadCommentCount")
	public int getBadCommentCount() {
		return badCommentCount;
	}

	@JSONField(name = "BusinessAreaId")
	public String getBusinessAreaId() {
		return businessAreaId;
	}

	@JSONField(name = "BusinessAreaName")
	public String getBusinessAreaName() {
		return businessAreaName;
	}

	/**
	 * The key is "CityID" and the accessors are named getCityID and setCityID, although the field
	 * is cityId.
	 */
	@JSONField(name = "CityID")
	public String getCityID() {
		return cityId;
	}

	/**
	 * Returns a String although the field and setter use double. A negative value, such as the -1
	 * default, gives null, and exactly 0.0 gives an empty string. Any other value is multiplied by
	 * 100 and formatted with no fraction digits, so 0.956 becomes 95.6 and prints as "96".
	 */
	@JSONField(name = "CommentPoint")
	public String getCommentPoint() {
		if (commentPoint < 0) {
			return null;
		} else if (commentPoint == 0.0) {
			return "";
		}
		// NumberFormat.getInstance follows the default locale, so grouping applies; 12.5 becomes
		// 1250 and can print as "1,250".
		NumberFormat nf = NumberFormat.getInstance();
		// With zero fraction digits, NumberFormat's default half-even rounding applies: 0.125
		// gives exactly 12.5, which prints as "12", not "13".
		nf.setMaximumFractionDigits(0);
		return nf.format(commentPoint*100);
	}

	@JSONField(name = "Coupon")
	public int getCoupon() {
		return coupon;
	}

	@JSONField(name = "Currency")
	public String getCurrency() {
		return currency;
	}

	@JSONField(name = "DiscountHotelTag")
	public String getDiscountHotelTag() {
		return discountHotelTag;
	}

	@JSONField(name = "Distance")
	public int getDistance() {
		return distance;
	}

	@JSONField(name = "DistanceName")
	public String getDistanceName() {
		return distanceName;
	}

	@JSONField(name = "DistrictId")
	public String getDistrictId() {
		return districtId;
	}

	@JSONField(name = "DistrictName")
	public String getDistrictName() {
		return districtName;
	}

	@JSONField(name = "FilterFlag")
	public int getFilterFlag() {
		return filterFlag;
	}

	@JSONField(name = "GoodCommentCount")
	public int getGoodCommentCount() {
		return goodCommentCount;
	}

	@JSONField(name = "HotelCategory")
	public int getHotelCategory() {
		return hotelCategory;
	}

	@JSONField(name = "HotelFacilityCode")
	public int getHotelFacilityCode() {
		return hotelFacilityCode;
	}

	@JSONField(name = "HotelGiftDesp")
	public String getHotelGiftDesp() {
		return hotelGiftDesp;
	}

	@JSONField(name = "HotelId")
	public String getHotelId() {
		return hotelId;
	}

	@JSONField(name = "HotelName")
	public String getHotelName() {
		return hotelName;
	}

	@JSONField(name = "HotelSpecialType")
	public int getHotelSpecialType() {
		return hotelSpecialType;
	}

	@JSONField(name = "LastMinutesDesp")
	public String getLastMinutesDesp() {
		return lastMinutesDesp;
	}

	@JSONField(name = "Latitude")
	public double getLatitude() {
		return latitude;
	}

	@JSONField(name = "LmOriPrice")
	public double getLmOriPrice() {
		return lmOriPrice;
	}

	@JSONField(name = "Longitude")
	public double getLongitude() {
		return longitude;
	}

	@JSONField(name = "LowestPrice")
	public double getLowestPrice() {
		return lowestPrice;
	}

	@JSONField(name = "NewStarCode")
	public int getNewStarCode() {
		return newStarCode;
	}

	@JSONField(name = "PicUrl")
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * The key ends in "ID" in upper case, while the field is promotionTypeId.
	 */
	@JSONField(name = "PromotionTypeID")
	public int getPromotionTypeID() {
		return promotionTypeId;
	}

	@JSONField(name = "Rating")
	public double getRating() {
		return rating;
	}

	@JSONField(name = "RatingDesp")
	public String getRatingDesp() {
		return ratingDesp;
	}

	@JSONField(name = "RecomandReason")
	public String getRecomandReason() {
		return recomandReason;
	}

	@JSONField(name = "StarCode")
	public int getStarCode() {
		return starCode;
	}

	@JSONField(name = "ThemeIdList")
	public int[] getThemeIdList() {
		return themeIdList;
	}

	/**
	 * Computed on each call as the sum of the good and bad counts, so 12 good and 3 bad give 15.
	 */
	@JSONField(name = "TotalCommentCount")
	public int getTotalCommentCount() {
		return goodCommentCount + badCommentCount;
	}
	
	/**
	 * True only when hotelCategory is 2 or 3 (HOTEL_CATEGORY_APARTMENT or
	 * HOTEL_CATEGORY_ECOMOMICALAPARTMENT); 0, 1 and unknown codes give false. No JSONField key is
	 * declared for it.
	 */
	public boolean isApartment(){
		return (this.hotelCategory == HOTEL_CATEGORY_APARTMENT) 
				|| (this.hotelCategory == HOTEL_CATEGORY_ECOMOMICALAPARTMENT);
	}
	
	@JSONField(name = "IsDiscountHotel")
	public boolean isDiscountHotel() {
		return discountHotel;
	}
	
	@JSONField(name = "IsFavorite")
	public boolean isFavorite() {
		return favorite;
	}

	@JSONField(name = "IsFiveToOneHotel")
	public boolean isFiveToOneHotel() {
		return fiveToOneHotel;
	}
	
	/**
	 * The method name has a doubled Is; the annotation still fixes the key as "IsAroundSale",
	 * matching setIsAroundSale.
	 */
	@JSONField(name = "IsAroundSale")
	public boolean isIsAroundSale() {
		return aroundSale;
	}

	/**
	 * Compares hotelSpecialType with 2 only, so 0, 1 and unknown codes all give false; no
	 * JSONField key is declared for it.
	 */
	public boolean isLongCuiHotel() {
		return (this.hotelSpecialType == HOTEL_SPECIAL_TYPE_LONGCUI);
	}

	@JSONField(name = "IsPhoneOnly")
	public boolean isPhoneOnly() {
		return phoneOnly;
	}

	@JSONField(name = "IsUnsigned")
	public boolean isUnsigned() {
		return unsigned;
	}

	/**
	 * The setters take their values during JSON parsing under the same keys the getters above
	 * write.
	 */
	@JSONField(name = "Address")
	public void setAddress(String address) {
		this.address = address;
	}

	@JSONField(name = "BadCommentCount")
	public void setBadCommentCount(int badCommentCount) {
		this.badCommentCount = badCommentCount;
	}

	@JSONField(name = "BusinessAreaId")
	public void setBusinessAreaId(String businessAreaId) {
		this.businessAreaId = businessAreaId;
	}

	@JSONField(name = "BusinessAreaName")
	public void setBusinessAreaName(String businessAreaName) {
		this.businessAreaName = businessAreaName;
	}

	@JSONField(name = "CityID")
	public void setCityID(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * Stores the raw double; getCommentPoint converts it to text on the way out, so a negative
	 * value read in is written out as null.
	 */
	@JSONField(name ="CommentPoint")
	public void setCommentPoint(double commentPoint) {
		this.commentPoint = commentPoint;
	}

	@JSONField(name ="Coupon")
	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	@JSONField(name = "Currency")
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@JSONField(name = "DiscountHotelTag")
	public void setDiscountHotelTag(String discountHotelTag) {
		this.discountHotelTag = discountHotelTag;
	}

	@JSONField(name = "Distance")
	public void setDistance(int distance) {
		this.distance = distance;
	}

	@JSONField(name = "DistanceName")
	public void setDistanceName(String distanceName) {
		this.distanceName = distanceName;
	}

	@JSONField(name = "DistrictId")
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	@JSONField(name = "DistrictName")
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	@JSONField(name = "FilterFlag")
	public void setFilterFlag(int filterFlag) {
		this.filterFlag = filterFlag;
	}
	
	/**
	 * The key is "IsFiveToOneHotel", although the setter is named setFiveToOneHotel.
	 */
	@JSONField(name = "IsFiveToOneHotel")
	public void setFiveToOneHotel(boolean fiveToOneHotel) {
		this.fiveToOneHotel = fiveToOneHotel;
	}

	@JSONField(name = "GoodCommentCount")
	public void setGoodCommentCount(int goodCommentCount) {
		this.goodCommentCount = goodCommentCount;
	}

	/**
	 * Reads the "Hongbao" key into the hongbao field.
	 */
	@JSONField(name = "Hongbao")
	public void setHongbao(int hongbao) {
		this.hongbao = hongbao;
	}

	@JSONField(name = "HotelCategory")
	public void setHotelCategory(int hotelCategory) {
		this.hotelCategory = hotelCategory;
	}

	@JSONField(name = "HotelFacilityCode")
	public void setHotelFacilityCode(int hotelFacilityCode) {
		this.hotelFacilityCode = hotelFacilityCode;
	}

	@JSONField(name = "HotelGiftDesp")
	public void setHotelGiftDesp(String hotelGiftDesp) {
		this.hotelGiftDesp = hotelGiftDesp;
	}

	@JSONField(name = "HotelId")
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	@JSONField(name = "HotelName")
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	@JSONField(name = "HotelSpecialType")
	public void setHotelSpecialType(int hotelSpecialType) {
		this.hotelSpecialType = hotelSpecialType;
	}

	/**
	 * The parameter isAroundSale is stored in the field aroundSale.
	 */
	@JSONField(name = "IsAroundSale")
	public void setIsAroundSale(boolean isAroundSale) {
		this.aroundSale = isAroundSale;
	}

	@JSONField(name = "IsDiscountHotel")
	public void setIsDiscountHotel(boolean discountHotel) {
		this.discountHotel = discountHotel;
	}

	@JSONField(name = "IsFavorite")
	public void setIsFavorite(boolean isFavorite) {
		this.favorite = isFavorite;
	}

	@JSONField(name = "IsPhoneOnly")
	public void setIsPhoneOnly(boolean isPhoneOnly) {
		this.phoneOnly = isPhoneOnly;
	}

	@JSONField(name = "IsUnsigned")
	public void setIsUnsigned(boolean isUnsigned) {
		this.unsigned = isUnsigned;
	}

	@JSONField(name = "LastMinutesDesp")
	public void setLastMinutesDesp(String lastMinutesDesp) {
		this.lastMinutesDesp = lastMinutesDesp;
	}

	@JSONField(name = "Latitude")
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@JSONField(name = "LmOriPrice")
	public void setLmOriPrice(double lmOriPrice) {
		this.lmOriPrice = lmOriPrice;
	}

	@JSONField(name = "Longitude")
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@JSONField(name = "LowestPrice")
	public void setLowestPrice(double lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	@JSONField(name = "NewStarCode")
	public void setNewStarCode(int newStarCode) {
		this.newStarCode = newStarCode;
	}

	@JSONField(name = "PicUrl")
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Stores the "PromotionTypeID" value into promotionTypeId; the case of the ID suffix differs
	 * between key and field.
	 */
	@JSONField(name = "PromotionTypeID")
	public void setPromotionTypeID(int promotionTypeID) {
		this.promotionTypeId = promotionTypeID;
	}

	@JSONField(name = "Rating")
	public void setRating(double rating) {
		this.rating = rating;
	}

	@JSONField(name = "RatingDesp")
	public void setRatingDesp(String ratingDesp) {
		this.ratingDesp = ratingDesp;
	}

	@JSONField(name = "RecomandReason")
	public void setRecomandReason(String recomandReason) {
		this.recomandReason = recomandReason;
	}

	@JSONField(name = "StarCode")
	public void setStarCode(int starCode) {
		this.starCode = starCode;
	}

	/**
	 * Keeps the given array itself rather than a copy.
	 */
	@JSONField(name = "ThemeIdList")
	public void setThemeIdList(int[] themeIdList) {
		this.themeIdList = themeIdList;
	}

	@JSONField(name ="TotalCommentCount")
	public void setTotalCommentCount(int totalCommentCount) {
		this.totalCommentCount = totalCommentCount;
	}

}
