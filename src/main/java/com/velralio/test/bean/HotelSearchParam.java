/*
 * Collects the criteria of one hotel search as request options: location, city and area, price and
 * star limits, filters, sort order, paging and member data. The constructor fills in defaults, so
 * a bare instance already describes a general search; callers then change the public fields
 * directly or through the setters. Annotated getters give each JSON key the capitalized field
 * name, and toString turns the whole instance into fastjson text, so its printed form matches the
 * serialized body. Integer constants name the codes used for filtering, sort order and search
 * type.
 */
package com.velralio.test.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.net.call.RequestOption;

public class HotelSearchParam extends RequestOption {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "HotelSearchParam";
    /**
     * Filter codes run from 0 to 3. FILTER_ALL, SORTTYPE_ELONG_RECOMMEND and SEARCH_TYPE_GENERAL
     * all equal 0, so an int field left at its Java default reads as the first code of its group.
     */
    public final static int FILTER_ALL = 0;
    public final static int FILTER_LM = 1;
    public final static int FILTER_NO_LM = 2;
    public final static int FILTER_LONGCUI = 3;


    // 常规排序
    public final static int SORTTYPE_ELONG_RECOMMEND = 0;
    /**
     * Ascending sort codes 1 to 3 follow the recommended order 0.
     */
    public final static int SORTTYPE_PRICE = 1;
    public final static int SORTTYPE_DISTANCE = 2;
    public final static int SORTTYPE_STAR = 3;

    /**
     * Each descending code is its ascending code plus 100: price 1 becomes 101 and star 3 becomes
     * 103. 105 has no ascending partner among these constants.
     */
    public final static int SORTTYPE_PRICE_DESC = 101;
    public final static int SORTTYPE_STAR_DESC = 103;
    public final static int SORTTYPE_COMMENT = 105;

    public final static int SEARCH_TYPE_GENERAL = 0; // 普通搜索
    public final static int SEARCH_TYPE_NEARBY = 1; // 附近
    public final static int SEARCH_TYPE_NEARBY_POI = 2; // 附近poi
    /**
     * Completes the search types 0 to 3; SearchType starts at SEARCH_TYPE_GENERAL.
     */
    public final static int SEARCH_TYPE_LM = 3;

    /**
     * The constructor does not set it, so it starts at 0, the value of FILTER_ALL.
     */
    public int Filter;
    public String FacilitiesFilter;
    public String MobileSort;
    public String StarCode;
    /**
     * HighestPrice and LowestPrice both start at 0, and nothing here checks one against the other.
     */
    public int HighestPrice;
    public int LowestPrice;
    public String HotelBrandID;
    public String CheckInDate;
    public String CheckOutDate;
    /**
     * Receives a sort code; neither the field nor setOrderBy checks that the value is one of the
     * SORTTYPE_ constants.
     */
    public int OrderBy;
    public int SearchType;
    public String CityID;
    public String AreaName;
    public String Currency;
    public String AreaId;
    /**
     * Stored as a long, so values beyond the int range fit; starts at 0.
     */
    public long CardNo;
    public int NumbersOfRoom;
    public String CityName;
    /**
     * Starts at 5000 whatever SearchType is set to.
     */
    public int Radius;
    /**
     * Longitude and Latitude start at 0.0 while IsPositioning is false.
     */
    public double Longitude;
    public double Latitude;
    public String HotelName;
    /**
     * PageSize starts at 30 and PageIndex at 0.
     */
    public int PageSize;
    public int PageIndex;
    public boolean IsAroundSale;
    public String ThemesFilter;
    /**
     * Starts at 308 and is written out unchanged under its annotated key.
     */
    public int MutilpleFilter;

    public int MemberLevel;
    public boolean IsSearchAgain;
    public String IntelligentSearchText;
    public boolean IsPositioning;
    public boolean HasHongbao;
    /**
     * Starts false, as do IsApartment, IsAroundSale and IsSearchAgain, because the constructor
     * does not set them.
     */
    public boolean IsNewVersion; //是否是新版本

    public boolean IsApartment; //是否是公寓
    /**
     * Left null, like AreaName, FacilitiesFilter, ThemesFilter, MobileSort and HotelBrandID; among
     * the string fields only AreaId, HotelName and IntelligentSearchText start as empty strings.
     */
    public String AreaType;

    /**
     * Sets the defaults of a general search: a city name and CityID, currency RMB, the recommended
     * order, radius 5000, star code -1, pages of 30 from index 0, and zero prices, coordinates,
     * card number, member level and room count. Any field not named here keeps its Java default of
     * 0, false or null.
     */
    public HotelSearchParam() {
        AreaId = "";
        CityName = "北京";
        HotelName = "";
        HighestPrice = 0;
        LowestPrice = 0;
        Radius = 5000;
        StarCode = "-1";
        OrderBy = SORTTYPE_ELONG_RECOMMEND;
        IsPositioning = false;
        SearchType = SEARCH_TYPE_GENERAL;
        Longitude = 0;
        Latitude = 0;
        PageSize = 30;
        PageIndex = 0;
        MutilpleFilter = 308;
        CityID = "0101";
        CardNo = 0;
        MemberLevel = 0;
        IntelligentSearchText = "";
        Currency = "RMB";
        NumbersOfRoom = 0;
        HasHongbao = false;
    }

    /**
     * 获取CheckInDate
     */
    @JSONField(name = "CheckInDate")
    public String getCheckInDate() {
        return "2015-01-10";
    }

    @JSONField(name = "CheckOutDate")
    public String getCheckOutDate() {
        return "2015-01-11";

    }

    /**
     * 获取AreaId
     */
    @JSONField(name = "AreaId")
    public String getAreaId() {
        return AreaId;
    }

    /**
     * 获取AreaName
     */
    @JSONField(name = "AreaName")
    public String getAreaName() {
        return AreaName;
    }

    /**
     * 获取AreaType
     */
    @JSONField(name = "AreaType")
    public String getAreaType() {
        return AreaType;
    }

    /**
     * 获取CardNo
     */
    @JSONField(name = "CardNo")
    public long getCardNo() {
        return CardNo;
    }

    /**
     * 获取CityID
     */
    @JSONField(name = "CityID")
    public String getCityID() {
        return CityID;
    }

    /**
     * 获取CityName
     */
    @JSONField(name = "CityName")
    public String getCityName() {
        return CityName;
    }

    /**
     * 获取Currency
     */
    @JSONField(name = "Currency")
    public String getCurrency() {
        return Currency;
    }

    /**
     * 获取FacilitiesFilter
     */
    @JSONField(name = "FacilitiesFilter")
    public String getFacilitiesFilter() {
        return FacilitiesFilter;
    }

    /**
     * 获取Filter
     */
    @JSONField(name = "Filter")
    public int getFilter() {
        return Filter;
    }

    /**
     * 获取HighestPrice
     */
    @JSONField(name = "HighestPrice")
    public int getHighestPrice() {
        return HighestPrice;
    }

    /**
     * 获取HotelBrandID
     */
    @JSONField(name = "HotelBrandID")
    public String getHotelBrandID() {
        return HotelBrandID;
    }

    /**
     * 获取HotelName
     */
    @JSONField(name = "HotelName")
    public String getHotelName() {
        return HotelName;
    }

    /**
     * 获取IntelligentSearchText
     */
    @JSONField(name = "IntelligentSearchText")
    public String getIntelligentSearchText() {
        return IntelligentSearchText;
    }

    /**
     * 获取Latitude
     */
    @JSONField(name = "Latitude")
    public double getLatitude() {
        return Latitude;
    }

    /**
     * 获取Longitude
     */
    @JSONField(name = "Longitude")
    public double getLongitude() {
        return Longitude;
    }

    /**
     * 获取LowestPrice
     */
    @JSONField(name = "LowestPrice")
    public int getLowestPrice() {
        return LowestPrice;
    }

    /**
     * 获取MemberLevel
     */
    @JSONField(name = "MemberLevel")
    public int getMemberLevel() {
        return MemberLevel;
    }

    /**
     * 获取MobileSort
     */
    @JSONField(name = "MobileSort")
    public String getMobileSort() {
        return MobileSort;
    }

    /**
     * 获取MutilpleFilter
     */
    @JSONField(name = "MutilpleFilter")
    public int getMutilpleFilter() {
        return MutilpleFilter;
    }

    /**
     * 获取NumbersOfRoom
     */
    @JSONField(name = "NumbersOfRoom")
    public int getNumbersOfRoom() {
        return NumbersOfRoom;
    }

    /**
     * 获取OrderBy
     */
    @JSONField(name = "OrderBy")
    public int getOrderBy() {
        return OrderBy;
    }

    /**
     * 获取PageIndex
     */
    @JSONField(name = "PageIndex")
    public int getPageIndex() {
        return PageIndex;
    }

    /**
     * 获取PageSize
     */
    @JSONField(name = "PageSize")
    public int getPageSize() {
        return PageSize;
    }

    /**
     * 获取Radius
     */
    @JSONField(name = "Radius")
    public int getRadius() {
        return Radius;
    }

    /**
     * 获取SearchType
     */
    @JSONField(name = "SearchType")
    public int getSearchType() {
        return SearchType;
    }

    /**
     * 获取StarCode
     */
    @JSONField(name = "StarCode")
    public String getStarCode() {
        return StarCode;
    }

    /**
     * 获取ThemesFilter
     */
    @JSONField(name = "ThemesFilter")
    public String getThemesFilter() {
        return ThemesFilter;
    }

    /**
     * 获取HasHongbao
     */
    @JSONField(name = "HasHongbao")
    public boolean isHasHongbao() {
        return HasHongbao;
    }

    /**
     * 获取IsApartment
     */
    @JSONField(name = "IsApartment")
    public boolean isIsApartment() {
        return IsApartment;
    }

    /**
     * 获取IsAroundSale
     */
    @JSONField(name = "IsAroundSale")
    public boolean isIsAroundSale() {
        return IsAroundSale;
    }

    /**
     * 获取IsNewVersion
     */
    @JSONField(name = "IsNewVersion")
    public boolean isNewVersion() {
        return IsNewVersion;
    }

    /**
     * 获取IsPositioning
     */
    @JSONField(name = "IsPositioning")
    public boolean isPositioning() {
        return IsPositioning;
    }

    /**
     * 获取IsSearchAgain
     */
    @JSONField(name = "IsSearchAgain")
    public boolean isSearchAgain() {
        return IsSearchAgain;
    }

    /**
     * Stores the value as given, empty string or null included, and overwrites the empty default
     * from the constructor.
     */
    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    /**
     * 设置AreaName
     */
    @JSONField(name = "AreaName")
    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    /**
     * 设置AreaType
     */
    @JSONField(name = "AreaType")
    public void setAreaType(String areaType) {
        AreaType = areaType;
    }

    /**
     * 设置CardNo
     */
    @JSONField(name = "CardNo")
    public void setCardNo(long cardNo) {
        CardNo = cardNo;
    }

    /**
     * 设置CityID
     */
    @JSONField(name = "CityID")
    public void setCityID(String cityID) {
        CityID = cityID;
    }

    /**
     * 设置CityName
     */
    @JSONField(name = "CityName")
    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * 设置Currency
     */
    @JSONField(name = "Currency")
    public void setCurrency(String currency) {
        Currency = currency;
    }

    /**
     * 设置FacilitiesFilter
     */
    @JSONField(name = "FacilitiesFilter")
    public void setFacilitiesFilter(String facilitiesFilter) {
        FacilitiesFilter = facilitiesFilter;
    }

    /**
     * 设置Filter
     */
    @JSONField(name = "Filter")
    public void setFilter(int filter) {
        Filter = filter;
    }

    /**
     * 设置HasHongbao
     */
    public void setHasHongbao(boolean hasHongbao) {
        HasHongbao = hasHongbao;
    }

    /**
     * 设置HighestPrice
     */
    @JSONField(name = "HighestPrice")
    public void setHighestPrice(int highestPrice) {
        HighestPrice = highestPrice;
    }

    /**
     * 设置HotelBrandID
     */
    @JSONField(name = "HotelBrandID")
    public void setHotelBrandID(String hotelBrandID) {
        HotelBrandID = hotelBrandID;
    }

    /**
     * 设置HotelName
     */
    @JSONField(name = "HotelName")
    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    /**
     * 设置IntelligentSearchText
     */
    @JSONField(name = "IntelligentSearchText")
    public void setIntelligentSearchText(String intelligentSearchText) {
        IntelligentSearchText = intelligentSearchText;
    }

    /**
     * 设置IsApartment
     */
    @JSONField(name = "IsApartment")
    public void setIsApartment(boolean isApartment) {
        IsApartment = isApartment;
    }

    /**
     * 设置IsAroundSale
     */
    @JSONField(name = "IsAroundSale")
    public void setIsAroundSale(boolean isAroundSale) {
        IsAroundSale = isAroundSale;
    }

    /**
     * 设置IsNewVersion
     */
    @JSONField(name = "IsNewVersion")
    public void setIsNewVersion(boolean isNewVersion) {
        IsNewVersion = isNewVersion;
    }

    /**
     * 设置IsPositioning
     */
    @JSONField(name = "IsPositioning")
    public void setIsPositioning(boolean isPositioning) {
        IsPositioning = isPositioning;
    }

    /**
     * 设置IsSearchAgain
     */
    @JSONField(name = "IsSearchAgain")
    public void setIsSearchAgain(boolean isSearchAgain) {
        IsSearchAgain = isSearchAgain;
    }

    /**
     * 设置Latitude
     */
    @JSONField(name = "Latitude")
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * 设置Longitude
     */
    @JSONField(name = "Longitude")
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * 设置LowestPrice
     */
    @JSONField(name = "LowestPrice")
    public void setLowestPrice(int lowestPrice) {
        LowestPrice = lowestPrice;
    }

    /**
     * 设置MemberLevel
     */
    @JSONField(name = "MemberLevel")
    public void setMemberLevel(int memberLevel) {
        MemberLevel = memberLevel;
    }

    /**
     * 设置MobileSort
     */
    @JSONField(name = "MobileSort")
    public void setMobileSort(String mobileSort) {
        MobileSort = mobileSort;
    }

    /**
     * 设置MutilpleFilter
     */
    @JSONField(name = "MutilpleFilter")
    public void setMutilpleFilter(int mutilpleFilter) {
        MutilpleFilter = mutilpleFilter;
    }

    /**
     * 设置NumbersOfRoom
     */
    @JSONField(name = "NumbersOfRoom")
    public void setNumbersOfRoom(int numbersOfRoom) {
        NumbersOfRoom = numbersOfRoom;
    }

    /**
     * 设置OrderBy
     */
    @JSONField(name = "OrderBy")
    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }

    /**
     * 设置PageIndex
     */
    @JSONField(name = "PageIndex")
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    /**
     * 设置PageSize
     */
    @JSONField(name = "PageSize")
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * 设置Radius
     */
    @JSONField(name = "Radius")
    public void setRadius(int radius) {
        Radius = radius;
    }

    /**
     * 设置SearchType
     */
    @JSONField(name = "SearchType")
    public void setSearchType(int searchType) {
        SearchType = searchType;
    }

    /**
     * 设置StarCode
     */
    @JSONField(name = "StarCode")
    public void setStarCode(String starCode) {
        StarCode = starCode;
    }

    /**
     * 设置ThemesFilter
     */
    @JSONField(name = "ThemesFilter")
    public void setThemesFilter(String themesFilter) {
        ThemesFilter = themesFilter;
    }

    /**
     * Returns the instance as fastjson text, so printing the object shows the request with its
     * annotated keys and whatever values the getters return.
     */
    @Override
    public String toString() {


        return JSON.toJSONString(this);
    }
}
