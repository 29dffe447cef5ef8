/*
 * Holds one locally kept hotel booking: dates, guest names, room count, pay type and the raw
 * hotel-detail JSON string. Hotel id, name, address, room type, price and currency are reparsed
 * from that string on every call rather than cached. roomGroupIndex and roomIndex pick one product
 * from the detail's productsGroupByRoom array, so they must match hotelDetail before the price,
 * currency and room getters are used. createHotelOrderListFormatStr gathers all of this into one
 * order-list JSON string, and reset clears the booking part for reuse.
 */
package com.dp.android.elong.vup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;
import com.velralio.utils.JsonHttpHelper;
import com.velralio.utils.FileUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * VUP酒店辅助类
 */
public class VupHotel  implements Serializable{
	private String arriveTimeLate;
    private Calendar bookdate;
    private Calendar checkinDate;// 入住时间
    private Calendar checkoutDate;// 离店时间
    private String cityName = null;// 城市名
    private String connectorMobile = null;// 联系人电话
    /**
     * Fallback currency, used only when the selected room's PriceInfo gives none.
     */
    private String currency;
    private String guestnames;// 入住人
    private String hotelDetail; // 酒店信息
    /**
     * -1 marks no order number; reset restores it.
     */
    private int orderno = -1;// 本地例子no
    private int roomCount = 1;
    /**
     * Index into productsGroupByRoom; defaults to 0 and is not cleared by reset.
     */
    private int roomGroupIndex;// 入住房间group下标
    private int roomIndex = 0;// 入住房间下标
    private String state;// 本地例子的现场状态
    // 支付方式
    private int payType = 0;

    /**
     * Builds the order-list entry as a JSON string. Most values come from the getters, so they
     * reflect the current hotelDetail and room indices. Others are fixed literals: room type id,
     * state code and name, VouchSet, GuestCount 1, and a zeroed TimeEarly.
     */
    public String createHotelOrderListFormatStr() {
        JSONObject emptyObj = new JSONObject();
        JSONObject jsonObj1;
        try {
            String arriveDate = AppUtils.toJsonDate(getCheckindate());
            double cost = getHousePrice();
            String createTime = AppUtils.toJsonDate(getBookdate());
            // CreatorName and GuestName both take the same guest-names value.
            String creatorName = getGuestnames();
            String cityName = getCityName();
            String guestName = getGuestnames();
            String hotelAddress = getHotelAddress();
            String hotelId = getHotelId();
            String hotelName = getHotelName();
            String latestChangeTime = AppUtils.toJsonDate(getBookdate());
            String leaveDate = AppUtils.toJsonDate(getCheckoutdate());
            int orderNo = getOrderno();
            int roomCount = getRoomCount();
            int payType = getPayType();
            String roomTypeId = "0007";
            String roomTypeName = getHouseType();
            String stateCode = "D";
            String stateName = "已提交";

            // SumPrice is room count times average price, e.g. 2 rooms at 350.0 gives 700.0; a
            // missing price makes it 0.0.
            double sumPrice = Double.parseDouble(roomCount + "") * cost;
            // TimeEarly is sent as a zero time-of-day object, while TimeLate is the stored arrival
            // string.
            JSONObject jsonObj2 = new JSONObject();
            jsonObj2.put("Hour", 0);
            jsonObj2.put("Minute", 0);
            jsonObj2.put("IsEmpty", false);
            jsonObj2.put("TotalMinutes", 0);
            String timeLate = getArriveTimeLate();
            String vouchSet = "Normal";
            // Goes through getCurrency, so the room's own currency wins over the stored field.
            String currency = getCurrency();

            jsonObj1 = new JSONObject();
            jsonObj1.put("ArriveDate", arriveDate);
            jsonObj1.put("Cost", cost);
            jsonObj1.put("CreateTime", createTime);
            jsonObj1.put("CreatorName", creatorName);
            jsonObj1.put("DoubleCredit", 0);
            jsonObj1.put("GuestCount", 1);
            jsonObj1.put("GuestName", guestName);
            jsonObj1.put("CityName", cityName);
            jsonObj1.put("HotelAddress", hotelAddress);
            jsonObj1.put("HotelId", hotelId);
            jsonObj1.put("HotelName", hotelName);
            jsonObj1.put("IsConfirmed", false);
            jsonObj1.put("IsSpecialPrice", false);
            jsonObj1.put("LatestChangeTime", latestChangeTime);
            jsonObj1.put("LeaveDate", leaveDate);
            jsonObj1.put("OrderNo", orderNo);
            jsonObj1.put("RoomCount", roomCount);
            jsonObj1.put("RoomTypeId", roomTypeId);
            jsonObj1.put("PayType", payType);
            jsonObj1.put("RoomTypeName", roomTypeName);
            jsonObj1.put("StateCode", stateCode);
            jsonObj1.put("StateName", stateName);
            jsonObj1.put("SumPrice", sumPrice);
            jsonObj1.put("TimeEarly", jsonObj2);
            jsonObj1.put("TimeLate", timeLate);
            jsonObj1.put("VouchSet", vouchSet);
            jsonObj1.put("Cancelable", false);
            jsonObj1.put("Currency", currency);
        } catch (JSONException e) {
            // Any JSONException yields an empty object, so the method returns "{}" rather than a
            // partial entry.
            jsonObj1 = emptyObj;
        }
        return jsonObj1.toString();
    }

    public String getArriveTimeLate() {
        return arriveTimeLate;
    }

    public Calendar getBookdate() {
        return bookdate;
    }

    public Calendar getCheckindate() {
        return checkinDate;
    }

    public Calendar getCheckoutdate() {
        return checkoutDate;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConnectormobile() {
        return connectorMobile;
    }

    /*酒店房间的当地货币*/
    public String getCurrency() {
        String currency = null;
        try {
            JSONObject room = getRoom();
            JSONObject priceInfo = room == null ? null : room.getJSONObject("PriceInfo");
            if (priceInfo != null) {
                currency = priceInfo.getString("Currency");
            }
        } catch (JSONException e) {
        }
        if (AppUtils.isEmpty(currency)) {
            return this.currency;
        }
        return currency;
    }

    public String getGuestnames() {
        return guestnames;
    }

    /**
     * Parses hotelDetail afresh on each call and reads its top-level Address, returning null after
     * a JSONException.
     */
    public String getHotelAddress() {
        String address = null;
        try {
            JSONObject hotel = JSONObject.parseObject(hotelDetail);
            address = (String) hotel.get("Address");
        } catch (JSONException e) {
        }
        return address;
    }

    public String getHotelDetail() {
        return hotelDetail;
    }

    public String getHotelId() {
        String hotelId = null;
        try {
            JSONObject hotel = JSONObject.parseObject(hotelDetail);
            hotelId = (String) hotel.get("HotelId");
        } catch (JSONException e) {
        }
        return hotelId;
    }

    public String getHotelName() {
        String hotelName = null;
        try {
            JSONObject hotel = JSONObject.parseObject(hotelDetail);
            hotelName = hotel.getString("HotelName");
        } catch (JSONException e) {
        }
        return hotelName;
    }

    /* 房间平均价格 */
    public double getHousePrice() {
        double price = 0.00d;
        try {
            JSONObject room = getRoom();
            JSONObject priceInfo = room == null ? null : room.getJSONObject("PriceInfo");
            Double averagePrice = priceInfo == null ? null : priceInfo.getDouble("AveragePrice");
            if (averagePrice != null) {
                price = averagePrice;
            }
        } catch (JSONException e) {
        }
        return price;
    }

    /**
     * Takes Name from the group-level RoomInfo, so it depends on roomGroupIndex but not on
     * roomIndex.
     */
    public String getHouseType() {
        String houseType = null;
        JSONObject roomInfo = getRoomInfo();
        try {
            houseType = roomInfo.getString("Name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return houseType;
    }

    public int getOrderno() {
        return orderno;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Walks productsGroupByRoom[roomGroupIndex].Products[roomIndex]. It returns a fresh empty
     * object when parsing hotelDetail yields null or a JSONException is thrown, so callers get a
     * non-null result in those cases.
     */
    public JSONObject getRoom() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonDetial = JSONObject.parseObject(hotelDetail);
            if(jsonDetial!=null){
                JSONArray groupArray = jsonDetial.getJSONArray("productsGroupByRoom");
                jsonObject = groupArray.getJSONObject(getRoomGroupIndex()).getJSONArray("Products").getJSONObject(getRoomIndex());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public int getRoomGroupIndex() {
        return roomGroupIndex;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    /**
     * Same lookup as getRoom but stops at the group's RoomInfo object, ignoring roomIndex.
     */
    public JSONObject getRoomInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonDetial = JSONObject.parseObject(hotelDetail);
            if (jsonDetial != null) {
                JSONArray groupArray = jsonDetial.getJSONArray("productsGroupByRoom");
                jsonObject = groupArray
                        .getJSONObject(getRoomGroupIndex())
                        .getJSONObject("RoomInfo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getState() {
        return state;
    }

    /**
     * Reads HotelId, HotelName and the detail's Rooms array, a list separate from
     * productsGroupByRoom. For each room it builds a description and calls FileUtils.init, except
     * for the entry at roomIndex and the exception path, which call FileUtils.release.
     */
    public void printAll() {
        try {
            JSONObject jsonDetail = JSONObject.parseObject(hotelDetail);
            String hotelId = "--HotelId = " + jsonDetail.get("HotelId");
            FileUtils.init();
            String hotelName = "--HotelName = " + jsonDetail.get("HotelName");
            FileUtils.init();
            JSONArray rooms = jsonDetail.getJSONArray("Rooms");
            if (rooms != null) {
                int size = rooms.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jr = rooms.getJSONObject(i);
                    // getIntValue yields 0 when RatePlanId is absent.
                    int planId = jr.getIntValue("RatePlanId");
                    String roomId = jr.getString("RoomTypeId");
                    String name = jr.getString("RoomTypeName");
                    if (getRoomIndex() == i) {
                        String house = "--house " + i + "planid/typeid/typename= " + planId
                                + "/" + roomId + "/" + name;
                        FileUtils.release();
                    } else {
                        String house = "--house " + i + "planid/typeid/typename= " + planId
                                + "/" + roomId + "/" + name;
                        FileUtils.init();
                    }
                }
            }
        } catch (JSONException je) {
            String exc = "--m_hotelDetail EXC = " + je.toString();
            FileUtils.release();
        }
        String hotelInfo = "--hotelInfo = " + com.alibaba.fastjson.JSON.toJSONString(hotelDetail);
        FileUtils.init();
        FileUtils.init();
    }

    /**
     * Clears dates, detail, room index and count, guests, contact, order number, state and book
     * date. cityName, currency, arriveTimeLate, payType and roomGroupIndex keep their values.
     */
    public void reset() {
        if (checkinDate != null)
            checkinDate = null;
        if (checkoutDate != null)
            checkoutDate = null;
        if (hotelDetail != null)
            hotelDetail = null;
        roomIndex = 0;
        roomCount = 1;
        guestnames = null;
        connectorMobile = null;
        orderno = -1;
        state = null;
        bookdate = null;
    }

    public void setArriveTimeLate(String arriveTime) {
        this.arriveTimeLate = arriveTime;
    }

    public void setBookdate(Calendar bookDate) {
        this.bookdate = bookDate;
    }

    public void setCheckindate(Calendar inDate) {
        checkinDate = inDate;
    }

    public void setCheckoutdate(Calendar outDate) {
        checkoutDate = outDate;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConnectormobile(String contactMobile) {
        connectorMobile = contactMobile;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGuestnames(String names) {
        guestnames = names;
    }

    public void setHotelDetail(String hotelDetail) {
        this.hotelDetail = hotelDetail;
    }

    public void setOrderno(int orderNo) {
        this.orderno = orderNo;
    }

    public void setPayType(int payType){
        this.payType = payType;
    }

    public void setRoomCount(int count) {
        roomCount = count;
    }

    /**
     * Not range-checked here; getRoom and getRoomInfo index productsGroupByRoom with it directly.
     */
    public void setRoomGroupIndex(int groupIndex) {
        roomGroupIndex = groupIndex;
    }

    /**
     * Not range-checked here; getRoom indexes the group's Products array with it directly.
     */
    public void setRoomIndex(int idx) {
        roomIndex = idx;
    }

    public void setState(String orderState) {
        this.state = orderState;
    }
}
