/*
 * Holds the parameters of a hotel search request as a mutable object that fastjson turns into JSON
 * through its annotated getters, which fix each key name. The constructor fills in defaults,
 * including a fresh request header, a check-in on the current Beijing day and a check-out one day
 * later. Callers change fields directly or through setters. They use clearKeywordPara to drop
 * keyword and location criteria and clone to start a new query from the current one. The date and
 * header getters fill in null fields before returning, so serializing can change the object's
 * state.
 */
package com.velralio.entity.hotel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dp.android.elong.AppUtils;
import com.velralio.entity.RequestHeader;
import com.velralio.utils.CalendarUtils;

import java.io.Serializable;
import java.util.Calendar;

public class HotelSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Sort codes: each descending variant is its ascending code plus 100, so price descending is
     * 101 and star descending is 103, while the comment sort is 3 + 102 = 105.
     */
    public static final int SORTTYPE_ELONG_RECOMMEND = 0; // 推荐排序
    public static final int SORTTYPE_PRICE = 1; // 价格升序
    public static final int SORTTYPE_PRICE_DESC = SORTTYPE_PRICE + 100; // 价格降序
    public static final int SORTTYPE_DISTANCE = 2; // 距离排序
    public static final int SORTTYPE_STAR = 3; // 星级升序
    public static final int SORTTYPE_STAR_DESC = SORTTYPE_STAR + 100; // 星级降序
    public static final int SORTTYPE_COMMENT = SORTTYPE_STAR + 102; // 评论排序
    /**
     * Search type codes; the constructor and clearKeywordPara both set SearchType to
     * SEARCH_TYPE_GENERAL.
     */
    public static final int SEARCH_TYPE_GENERAL = 0; // 列表查询
    public static final int SEARCH_TYPE_NEARBY = 1;// 一般地图查询
    public static final int SEARCH_TYPE_NEARBY_POI = 2; // 兴趣点地图查询
    public static final int SEARCH_TYPE_LM = 3; // 联盟酒搜索
    /**
     * Values for Filter; only FILTER_LM makes isLMHotelSearch return true.
     */
    public static final int FILTER_ALL = 0; // 所有酒店
    public static final int FILTER_LM = 1;// 联盟酒店
    public static final int FILTER_NO_LM = 2; // 非联盟酒店
    public static final int FILTER_LONGCUI = 3;// 龙萃酒店
    public static final String TAG = "HotelSearchParam";

    /**
     * Set in the constructor and rebuilt by getHeader when null; clone hands the same instance to
     * the copy instead of building a new one.
     */
    public RequestHeader Header; // 请求头
    public String AreaId; // 区域ID
    public String AreaName;
    public String AreaType;
    public String CityName; // 城市名称
    public String HotelName; // 酒店名称
    public int HighestPrice; // 过滤高价格
    public int LowestPrice; // 过滤低价格
    public int Radius; // 查询半径
    public String StarCode; // 星级
    public int OrderBy; // 排序方法
    public boolean IsPositioning; // 是否定位
    public int SearchType; // 搜索类型
    public double Longitude; // 经度：如用此项过滤坐标的参数，则查询半径项必填
    public double Latitude; // 维度：如用此项过滤坐标的参数，则查询半径必填
    public int PageSize; // 分页大小
    public int PageIndex; // 分页索引
    /**
     * Starts at 1332 and goes back to that value whenever clearKeywordPara runs.
     */
    public int MutilpleFilter;
    public String CityID; // 城市ID
    public long CardNo; // 卡号
    public int MemberLevel; // 会员等级
    public String IntelligentSearchText; // 智能搜索文字
    public String Currency; // 币种
    public int NumbersOfRoom; // 客房数量
    public int Filter; // 联盟过滤条件
    public String HotelBrandID; // 酒店品牌代码
    public boolean IsAroundSale; // 是否周边超卖
    public boolean IsNewVersion; // 是否客户端新版本
    public String ThemesFilter; // 主题过滤
    public boolean IsSearchAgain; // 是否是再次搜索
    public boolean HasHongbao; // 是否含有红包
    public boolean IsApartment;
    public String FacilitiesFilter; // 设施
    public String MobileSort;
    /**
     * Kept as Calendar objects in memory but written to JSON as strings, which getCheckInDate and
     * getCheckOutDate produce through AppUtils.toJsonDate.
     */
    public Calendar CheckInDate; // 入住时间
    public Calendar CheckOutDate; // 离店时间

    /**
     * Fields not set here (AreaName, AreaType, Filter, HotelBrandID, ThemesFilter,
     * FacilitiesFilter, MobileSort, IsAroundSale, IsNewVersion, IsSearchAgain, IsApartment) keep
     * the Java defaults of null, 0 or false.
     */
    public HotelSearchParam() {
        super();
        Header = AppUtils.buildRequestHeader();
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
        Longitude = 0.0;
        Latitude = 0.0;
        PageSize = 30;
        PageIndex = 0;
        MutilpleFilter = 1332;
        CityID = "0101";
        CardNo = 0;
        MemberLevel = 0;
        IntelligentSearchText = "";
        Currency = "RMB";
        NumbersOfRoom = 0;
        HasHongbao = false;

        // Each date comes from its own getBeijingCalendar call, so the two are separate objects
        // and adding a day to check-out leaves check-in alone. If check-in is day N, check-out is
        // day N + 1, rolling into the next month or year as Calendar.add does.
        CheckInDate = CalendarUtils.getBeijingCalendar();
        CheckOutDate = CalendarUtils.getBeijingCalendar();
        CheckOutDate.add(Calendar.DATE, 1);
    }

    /**
     * Resets only the keyword, area, brand and coordinate criteria, leaving city, dates, prices,
     * star, sort, radius and paging as they are. AreaType and AreaName become empty strings
     * although the constructor leaves them null, and HotelBrandID becomes "0" rather than empty.
     */
    @JSONField(serialize = false)
    public void clearKeywordPara() {
        AreaType = "";
        AreaId = "";
        AreaName = "";
        HotelName = "";
        IntelligentSearchText = "";
        HotelBrandID = "0";
        // The positioning flag, both coordinates and SearchType are reset together, so none of
        // them is left describing the previous location.
        IsPositioning = false;
        Latitude = 0.0;
        Longitude = 0.0;
        SearchType = SEARCH_TYPE_GENERAL;
        MutilpleFilter = 1332;
    }

    /**
     * Starts from a fresh default instance, so fields not assigned below keep their constructor
     * values: PageIndex 0, PageSize 30, NumbersOfRoom 0 and HasHongbao false.
     */
    @Override
    public HotelSearchParam clone() {
        // Because the constructor runs, the copy first gets its own header from
        // AppUtils.buildRequestHeader, which is then replaced by this instance's header below.
        HotelSearchParam param = new HotelSearchParam();

        param.AreaId = this.AreaId;
        param.AreaName = this.AreaName;
        param.AreaType = this.AreaType;
        param.CardNo = this.CardNo;
        // The dates are copied, so moving the clone's dates leaves this instance's dates alone.
        param.CheckInDate = this.CheckInDate == null ? null : (Calendar) this.CheckInDate.clone();
        param.CheckOutDate = this.CheckOutDate == null ? null : (Calendar) this.CheckOutDate.clone();
        param.CityID = this.CityID;
        param.CityName = this.CityName;
        param.Currency = this.Currency;
        param.FacilitiesFilter = this.FacilitiesFilter;
        param.Filter = this.Filter;
        // Header is the same object in both instances, so changing it through one changes it for
        // the other.
        param.Header = this.Header;
        param.HighestPrice = this.HighestPrice;
        param.HotelBrandID = this.HotelBrandID;
        param.HotelName = this.HotelName;
        param.IntelligentSearchText = this.IntelligentSearchText;
        param.IsApartment = this.IsApartment;
        param.IsAroundSale = this.IsAroundSale;
        param.IsNewVersion = this.IsNewVersion;
        param.IsPositioning = this.IsPositioning;
        param.IsSearchAgain = this.IsSearchAgain;
        param.Latitude = this.Latitude;
        param.Longitude = this.Longitude;
        param.LowestPrice = this.LowestPrice;
        param.MemberLevel = this.MemberLevel;
        param.MobileSort = this.MobileSort;
        param.MutilpleFilter = this.MutilpleFilter;
        param.OrderBy = this.OrderBy;
        param.Radius = this.Radius;
        param.SearchType = this.SearchType;
        param.StarCode = this.StarCode;
        param.ThemesFilter = this.ThemesFilter;
        return param;
    }

    /**
     * Goes through fastjson, which calls the annotated getters, so a null date or header is filled
     * in on this object as a side effect of printing it.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @JSONField(name = "AreaId")
    public String getAreaId() {
        return AreaId;
    }

    @JSONField(name = "AreaName")
    public String getAreaName() {
        return AreaName;
    }

    @JSONField(name = "AreaType")
    public String getAreaType() {
        return AreaType;
    }

    @JSONField(name = "CardNo")
    public long getCardNo() {
        return CardNo;
    }

    /**
     * When CheckInDate is null it first stores the current Beijing date, so the returned string
     * and later reads of the field agree.
     */
    @JSONField(name = "CheckInDate")
    public String getCheckInDate() {
        if (CheckInDate == null) {
            CheckInDate = CalendarUtils.getBeijingCalendar();
        }

        return AppUtils.toJsonDate(CheckInDate);
    }

    /**
     * A null check-out becomes the current Beijing day plus one, counted from today rather than
     * from CheckInDate. With check-in at day N + 3 and no check-out, check-out is filled in as day
     * N + 1.
     */
    @JSONField(name = "CheckOutDate")
    public String getCheckOutDate() {
        if (CheckOutDate == null) {
            CheckOutDate = CalendarUtils.getBeijingCalendar();
            CheckOutDate.add(Calendar.DATE, 1);
        }

        return AppUtils.toJsonDate(CheckOutDate);
    }

    @JSONField(name = "CityID")
    public String getCityID() {
        return CityID;
    }

    @JSONField(name = "CityName")
    public String getCityName() {
        return CityName;
    }

    @JSONField(name = "Currency")
    public String getCurrency() {
        return Currency;
    }

    @JSONField(name = "FacilitiesFilter")
    public String getFacilitiesFilter() {
        return FacilitiesFilter;
    }

    @JSONField(name = "Filter")
    public int getFilter() {
        return Filter;
    }

    /**
     * When the field is null a new header is built and stored, so later calls return that same
     * instance.
     */
    @JSONField(name = "Header")
    public RequestHeader getHeader() {
        if (Header == null) {
            Header = AppUtils.buildRequestHeader();
        }

        return Header;
    }

    @JSONField(name = "HighestPrice")
    public int getHighestPrice() {
        return HighestPrice;
    }

    @JSONField(name = "HotelBrandID")
    public String getHotelBrandID() {
        return HotelBrandID;
    }

    @JSONField(name = "HotelName")
    public String getHotelName() {
        return HotelName;
    }

    @JSONField(name = "IntelligentSearchText")
    public String getIntelligentSearchText() {
        return IntelligentSearchText;
    }

    @JSONField(name = "Latitude")
    public double getLatitude() {
        return Latitude;
    }

    @JSONField(name = "Longitude")
    public double getLongitude() {
        return Longitude;
    }

    @JSONField(name = "LowestPrice")
    public int getLowestPrice() {
        return LowestPrice;
    }

    @JSONField(name = "MemberLevel")
    public int getMemberLevel() {
        return MemberLevel;
    }

    @JSONField(name = "MobileSort")
    public String getMobileSort() {
        return MobileSort;
    }

    @JSONField(name = "MutilpleFilter")
    public int getMutilpleFilter() {
        return MutilpleFilter;
    }

    @JSONField(name = "NumbersOfRoom")
    public int getNumbersOfRoom() {
        return NumbersOfRoom;
    }

    @JSONField(name = "OrderBy")
    public int getOrderBy() {
        return OrderBy;
    }

    @JSONField(name = "PageIndex")
    public int getPageIndex() {
        return PageIndex;
    }

    @JSONField(name = "PageSize")
    public int getPageSize() {
        return PageSize;
    }

    @JSONField(name = "Radius")
    public int getRadius() {
        return Radius;
    }

    @JSONField(name = "SearchType")
    public int getSearchType() {
        return SearchType;
    }

    @JSONField(name = "StarCode")
    public String getStarCode() {
        return StarCode;
    }

    @JSONField(name = "ThemesFilter")
    public String getThemesFilter() {
        return ThemesFilter;
    }

    /**
     * Not copied by clone, so a copy reports false here until set again.
     */
    @JSONField(name = "HasHongbao")
    public boolean isHasHongbao() {
        return HasHongbao;
    }

    /**
     * The annotation fixes the JSON key as IsApartment, whatever key the doubled Is in the method
     * name would otherwise produce.
     */
    @JSONField(name = "IsApartment")
    public boolean isIsApartment() {
        return IsApartment;
    }

    @JSONField(name = "IsAroundSale")
    public boolean isIsAroundSale() {
        return IsAroundSale;
    }

    /**
     * True only when Filter is FILTER_LM (1); FILTER_ALL, FILTER_NO_LM and FILTER_LONGCUI all give
     * false. Marked not to serialize, so this derived flag does not show up as a key in the
     * request JSON.
     */
    @JSONField(serialize = false)
    public boolean isLMHotelSearch() {
        return Filter == FILTER_LM ? true : false;
    }

    /**
     * Named without the Is prefix, so the annotation is what keeps the JSON key as IsNewVersion.
     */
    @JSONField(name = "IsNewVersion")
    public boolean isNewVersion() {
        return IsNewVersion;
    }

    @JSONField(name = "IsPositioning")
    public boolean isPositioning() {
        return IsPositioning;
    }

    @JSONField(name = "IsSearchAgain")
    public boolean isSearchAgain() {
        return IsSearchAgain;
    }

    public void setAreaId(String areaId) {
        this.AreaId = areaId;
    }

    @JSONField(name = "AreaName")
    public void setAreaName(String areaName) {
        this.AreaName = areaName;
    }

    @JSONField(name = "AreaType")
    public void setAreaType(String areaType) {
        this.AreaType = areaType;
    }

    @JSONField(name = "CardNo")
    public void setCardNo(long cardNo) {
        this.CardNo = cardNo;
    }

    /**
     * Stores the caller's Calendar itself, so later changes to that Calendar move this search's
     * check-in. A null is accepted, and getCheckInDate replaces it with today.
     */
    @JSONField(name = "CheckInDate")
    public void setCheckInDate(Calendar checkInDate) {
        this.CheckInDate = checkInDate;
    }

    /**
     * Same reference rule as setCheckInDate. A null here is later replaced by tomorrow's date, not
     * by check-in plus one.
     */
    @JSONField(name = "CheckOutDate")
    public void setCheckOutDate(Calendar checkOutDate) {
        this.CheckOutDate = checkOutDate;
    }

    @JSONField(name = "CityID")
    public void setCityID(String cityID) {
        this.CityID = cityID;
    }

    @JSONField(name = "CityName")
    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    @JSONField(name = "Currency")
    public void setCurrency(String currency) {
        this.Currency = currency;
    }

    @JSONField(name = "FacilitiesFilter")
    public void setFacilitiesFilter(String facilitiesFilter) {
        this.FacilitiesFilter = facilitiesFilter;
    }

    /**
     * Any int is stored; isLMHotelSearch compares it against FILTER_LM.
     */
    @JSONField(name = "Filter")
    public void setFilter(int filter) {
        this.Filter = filter;
    }

    public void setHasHongbao(boolean hasHongbao) {
        this.HasHongbao = hasHongbao;
    }

    @JSONField(name = "Header")
    public void setHeader(RequestHeader header) {
        this.Header = header;
    }

    @JSONField(name = "HighestPrice")
    public void setHighestPrice(int highestPrice) {
        this.HighestPrice = highestPrice;
    }

    /**
     * clearKeywordPara overwrites this with "0".
     */
    @JSONField(name = "HotelBrandID")
    public void setHotelBrandID(String hotelBrandID) {
        this.HotelBrandID = hotelBrandID;
    }

    @JSONField(name = "HotelName")
    public void setHotelName(String hotelName) {
        this.HotelName = hotelName;
    }

    @JSONField(name = "IntelligentSearchText")
    public void setIntelligentSearchText(String intelligentSearchText) {
        this.IntelligentSearchText = intelligentSearchText;
    }

    @JSONField(name = "IsApartment")
    public void setIsApartment(boolean isApartment) {
        this.IsApartment = isApartment;
    }

    @JSONField(name = "IsAroundSale")
    public void setIsAroundSale(boolean isAroundSale) {
        this.IsAroundSale = isAroundSale;
    }

    @JSONField(name = "IsNewVersion")
    public void setIsNewVersion(boolean isNewVersion) {
        this.IsNewVersion = isNewVersion;
    }

    /**
     * clearKeywordPara sets this back to false along with both coordinates.
     */
    @JSONField(name = "IsPositioning")
    public void setIsPositioning(boolean isPositioning) {
        this.IsPositioning = isPositioning;
    }

    @JSONField(name = "IsSearchAgain")
    public void setIsSearchAgain(boolean isSearchAgain) {
        this.IsSearchAgain = isSearchAgain;
    }

    @JSONField(name = "Latitude")
    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    @JSONField(name = "Longitude")
    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    @JSONField(name = "LowestPrice")
    public void setLowestPrice(int lowestPrice) {
        this.LowestPrice = lowestPrice;
    }

    @JSONField(name = "MemberLevel")
    public void setMemberLevel(int memberLevel) {
        this.MemberLevel = memberLevel;
    }

    @JSONField(name = "MobileSort")
    public void setMobileSort(String mobileSort) {
        this.MobileSort = mobileSort;
    }

    /**
     * A value set here is lost on clearKeywordPara, which restores 1332.
     */
    @JSONField(name = "MutilpleFilter")
    public void setMutilpleFilter(int mutilpleFilter) {
        this.MutilpleFilter = mutilpleFilter;
    }

    @JSONField(name = "NumbersOfRoom")
    public void setNumbersOfRoom(int numbersOfRoom) {
        this.NumbersOfRoom = numbersOfRoom;
    }

    /**
     * No range check is made; the SORTTYPE constants, including the +100 descending codes, are the
     * values this class declares.
     */
    @JSONField(name = "OrderBy")
    public void setOrderBy(int orderBy) {
        this.OrderBy = orderBy;
    }

    /**
     * clone does not copy this, so a cloned search starts again at index 0 with page size 30.
     */
    @JSONField(name = "PageIndex")
    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

    @JSONField(name = "PageSize")
    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    @JSONField(name = "Radius")
    public void setRadius(int radius) {
        this.Radius = radius;
    }

    /**
     * clearKeywordPara resets this to SEARCH_TYPE_GENERAL.
     */
    @JSONField(name = "SearchType")
    public void setSearchType(int searchType) {
        this.SearchType = searchType;
    }

    @JSONField(name = "StarCode")
    public void setStarCode(String starCode) {
        this.StarCode = starCode;
    }

    @JSONField(name = "ThemesFilter")
    public void setThemesFilter(String themesFilter) {
        this.ThemesFilter = themesFilter;
    }
}
