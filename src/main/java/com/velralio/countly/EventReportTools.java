/*
 * Builds flat key/value maps for analytics events and hands them to the shared Countly instance,
 * using one of three recorders: recordEvent under the "info" key with a count of 1,
 * recordClickEvent or recordShowEvent. Each public sender fills its own fixed keys from its
 * arguments and adds a "status" entry from getUserStatus, so every event reflects the login state
 * at the moment it is sent. Some senders also add the channel id from AppUtils and an "appt" value
 * of "3". The private helpers hold the shared value mapping, and sendPageBackEvent reuses
 * sendPageSpotEvent rather than building its own map.
 */
package com.velralio.countly;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.LoginRegisterActivity;
import com.velralio.activity.payment.CreditCardPayActivity;
import com.velralio.entity.User;

import java.util.HashMap;
import java.util.Map;

public class EventReportTools {
    /**
     * Unlike sendHotelListItemClickEvent, this passes starCode through unchanged instead of
     * normalizing it with getStarCode, and it records through recordEvent rather than as a click.
     */
    public static final void HotelLocationEvent(String hotelNo, int starCode, double latitude, double longitude, String fromPage, String hotelName, int line) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("action", "hoteldetail");
        eventArgs.put("page", "hotelDetailPage");
        eventArgs.put("status", getUserStatus());
        eventArgs.put("hotelId", hotelNo);
        eventArgs.put("starcode", Integer.valueOf(starCode));
        eventArgs.put("latitude", Double.valueOf(latitude));
        eventArgs.put("longitude", Double.valueOf(longitude));
        eventArgs.put("frompage", fromPage);
        eventArgs.put("hotelname", hotelName);
        eventArgs.put("line", Integer.valueOf(line));
        Countly.sharedInstance().recordEvent("info", eventArgs, 1);
    }

    /**
     * Normalizes a star code string: the value from AppUtils.toIntOr with -1 as its fallback, then
     * 0 becomes -1 and anything below 3 becomes 12. For example "0" gives -1, "2" and "-1" give
     * 12, and "4" stays 4.
     */
    private static final int getStarCode(String starCode) {
        int codeInt = AppUtils.toIntOr(starCode, -1);
        // The zero check must come before the below-3 check, because 0 would otherwise fall into
        // that branch and become 12.
        if (codeInt == 0) {
            codeInt = -1;
        } else if (codeInt < 3) {
            codeInt = 12;
        }
        return codeInt;
    }

    /**
     * Status code shared by every event: 1 when the User singleton reports a login, 2 otherwise.
     */
    private static final int getUserStatus() {
        if (User.getInstance().isLogin()) {
            return 1;
        }
        return 2;
    }

    /**
     * A null JSONObject yields null rather than an empty map; every value, null included, is
     * turned into its String.valueOf text, so a null value is stored as "null".
     */
    private static final Map<String, String> jsonToHashMap(JSONObject json) {
        Map<String, String> map = null;
        if (json != null) {
            map = new HashMap<>();
            for (Map.Entry entry : json.entrySet()) {
                map.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    public static final void sendHomeActivatorEvent() {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("action", "activate");
        eventArgs.put("channelId", AppUtils.getChannelId());
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        eventArgs.put("appt", "3");
        Countly.sharedInstance().recordEvent("info", eventArgs, 1);
    }

    public static final void sendHomeBannerEvent(String bannerId, String url) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", "homePage");
        eventArgs.put("clickSpot", "adbanner");
        eventArgs.put("bannerId", bannerId);
        eventArgs.put("bannerUrl", url);
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordClickEvent(eventArgs);
    }

    public static final void sendHomeBlockEvent(int blockId, String clickSpot) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", "homePage");
        eventArgs.put("blockId", Integer.valueOf(blockId));
        eventArgs.put("clickSpot", clickSpot);
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordClickEvent(eventArgs);
    }

    public static final void sendHotelDetailsRoomOrderEvent(String hotelId, String roomId, boolean flag) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", "hotelDetailPage");
        eventArgs.put("clickSpot", "bookhotel");
        eventArgs.put("hotelid", hotelId);
        eventArgs.put("roomid", roomId);
        // The boolean goes in as the text "true" or "false", not as a Boolean.
        eventArgs.put("noVacancy", String.valueOf(flag));
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordClickEvent(eventArgs);
    }

    public static final void sendHotelListItemClickEvent(String hotelId, int starCode, int line) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", "hotelListPage");
        eventArgs.put("clickSpot", "hotelItem");
        // The int is turned into text only so getStarCode can parse it back, so a star code of 1
        // is recorded as 12 and 0 as -1.
        eventArgs.put("starcode", Integer.valueOf(getStarCode(Integer.valueOf(starCode).toString())));
        eventArgs.put("hotelId", hotelId);
        eventArgs.put("line", Integer.valueOf(line));
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordClickEvent(eventArgs);
    }

    public static final void sendLoginSuccessEvent() {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("action", "login");
        eventArgs.put("channelId", AppUtils.getChannelId());
        eventArgs.put("appt", "3");
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordEvent("info", eventArgs, 1);
    }

    public static final void sendOffPricePageOpenEvent(String page, String ch, String location) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", page);
        eventArgs.put("ch", ch);
        eventArgs.put("channelId", AppUtils.getChannelId());
        eventArgs.put("appt", "3");
        eventArgs.put("city", location);
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordShowEvent(eventArgs);
    }

    /**
     * Only three activity types map to a page name; any other activity, or null (instanceof is
     * false for null), leaves page null, and nothing is sent.
     */
    public static final void sendPageBackEvent(Activity activity) {
        String page = null;
        if (activity instanceof CreditCardPayActivity) {
            page = "creditPayPage";
        } else if (activity instanceof LoginActivity) {
            page = "loginPage";
        } else if (activity instanceof LoginRegisterActivity) {
            page = "registerPage";
        }
        // Guards against the unmatched case, so a back click is recorded only for the pages named
        // above.
        if (!TextUtils.isEmpty(page)) {
            sendPageSpotEvent(page, "back");
        }
    }

    public static final void sendPageBlockEvent(int blockId, String Spot , String page) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", page);
        eventArgs.put("blockId", Integer.valueOf(blockId));
        eventArgs.put("clickSpot", Spot);
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordClickEvent(eventArgs);
    }

    /**
     * Same keys as sendPageOpenEvent plus the order number under "orderId".
     */
    public static final void sendPageHotelOrderOpenEvent(String page, String ch, String OrderNumber) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", page);
        eventArgs.put("ch", ch);
        eventArgs.put("channelId", AppUtils.getChannelId());
        eventArgs.put("appt", "3");
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        eventArgs.put("orderId", OrderNumber);
        Countly.sharedInstance().recordShowEvent(eventArgs);
    }

    /**
     * The caller chooses both the page and the action, so this is the generic form of the fixed
     * "info" events above.
     */
    public static final void sendPageInfoEvent(String page, String action) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("action", action);
        eventArgs.put("page", page);
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordEvent("info", eventArgs, 1);
    }

    public static final void sendPageOpenEvent(String page, String ch) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", page);
        eventArgs.put("ch", ch);
        eventArgs.put("channelId", AppUtils.getChannelId());
        eventArgs.put("appt", "3");
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordShowEvent(eventArgs);
    }

    public static final void sendPageSpotEvent(String page, String spot) {
        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("page", page);
        eventArgs.put("clickSpot", spot);
        eventArgs.put("status", Integer.valueOf(getUserStatus()));
        Countly.sharedInstance().recordClickEvent(eventArgs);
    }
}
