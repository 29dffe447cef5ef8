/*
 * Process-wide mutable configuration in public static fields: feature switches, timestamps and
 * countdown values, service and module URLs, and lookup arrays for airline codes and logo
 * drawables. Most URL fields are built by concatenating a path onto baseUrl during class
 * initialization, so each one captures the baseUrl value of that moment. Only weekDayNames,
 * airlineCodes and airlineLogos are final, and even their elements can be reassigned.
 */
package com.dp.android.elong;

import com.android.elong.train.R;

/**
 * App配置类
 */
public final class AppConfig
{
    /** 订单成功后是否分享红包 */
    public static boolean isOrderSuccessShareHongBao;

    /** 是否显示广告信息 */
    public static boolean isShowAd = false;

    /** 是否需要登录 */
    public static boolean isNeedLogin = false;

    /** 是否已检查更新 */
    public static boolean isUpdateChecked = false;

    /** 是否打开调试日志开关 */
    public static boolean isDebugLog = false;

    /** 当前模块 */
    public static String currentModule = "hotel";

    /** 用于日期显示的星期数组 */
    public static final String[] weekDayNames =
    { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /** App基地址 */
    public static String baseUrl = "http://api.travel.example/";

    /** H5地址 */
    public static String webUrl = "http://m.travel.example/?from=androidapp";

    /** SSO地址 */
    public static String ssoUrl = "https://secure.travel.example/Member/SSO";

    /** 机票接口地址 */
    public static String flightServiceUrl = baseUrl + "jsonservice/flight.aspx";

    /** 我的账户接口地址 */
    public static String myAccountServiceUrl = baseUrl + "jsonservice/MyAccount.aspx";

    /**
     * This is concatenated once when the class initializes, so a later assignment to baseUrl
     * leaves this field with the old prefix unless it is reassigned as well.
     */
    public static String myElongServiceUrl = baseUrl + "jsonservice/MyElong.aspx";

    /**
     * Module prefix ending in a slash, so callers append a relative path directly.
     */
    public static String myElongUrl = baseUrl + "myelong/";

    /** 广告点击统计的URL */
    public static String clickRecordUrl = baseUrl;

    /** 其它接口地址 */
    public static String otherServiceUrl = baseUrl + "jsonservice/OtherService.aspx";

    /** 火车票接口地址 */
    public static String trainServiceUrl = baseUrl + "jsonservice/Train.aspx";

    /** 授权接口地址 */
    public static String authorizeServiceUrl = baseUrl + "jsonservice/Authorize.aspx";

    /** 团购接口地址 */
    public static String grouponServiceUrl = baseUrl + "jsonservice/Groupon.aspx";

    /**
     * Push handler endpoint, built from baseUrl at class initialization like the other jsonservice
     * URLs.
     */
    public static String pushServiceUrl = baseUrl + "jsonservice/Push.aspx";

    /**
     * Gift card handler endpoint, fixed to the baseUrl value that was current at class
     * initialization.
     */
    public static String giftCardServiceUrl = baseUrl + "jsonservice/GiftCard.aspx";

    /** 关键字搜索建议URL */
    public static String keywordSuggestUrl = AppConfig.baseUrl
            + "KeyWordSuggest.aspx?callback=%1$s&q=%2$s&limit=10&cityid=%3$s&language=cn";

    /**
     * Like the other module prefixes below, this ends in a slash and keeps the baseUrl value from
     * class initialization.
     */
    public static String myTrainUrl = baseUrl + "mytrain/";

    public static String omsTrainUrl = baseUrl + "omsTrain/";

    public static String tuanUrl = baseUrl + "tuan/";

    public static String myAccountUrl = baseUrl + "myaccount/";

    public static String userUrl = baseUrl + "user/";

    /**
     * Unlike its neighbours this is a fixed absolute value and is not built from baseUrl, so
     * changing baseUrl never affects it.
     */
    public static String intranetUserUrl = "http://203.0.113.51/user/";

    public static String hotelUrl = baseUrl + "hotel/";

    public static String globalHotelUrl = baseUrl + "globalHotel/";

    public static String advUrl = baseUrl + "adv/";
    // mTools 模块的访问URL
    public static String mtoolsUrl = baseUrl + "mtools/";

    /**
     * Starts as the same string as mtoolsUrl, but the two are separate fields, so assigning one
     * does not change the other.
     */
    public static String mtoolsServiceUrl = baseUrl + "mtools/";

    // 叫车的URL
    public static String mtoolsTaxiUrl = baseUrl + "mtools/takeTaxi/";

    // 租车URL
    public static String mtoolsRentCarUrl = baseUrl + "mtools/rentCar/";

    /** 我的叫车URL */
    public static String myAccountTaxiUrl = baseUrl + "myaccount/takeTaxi/";

    /** 我的租车URL */
    public static String myAccountRentCarUrl = baseUrl + "myaccount/rentCar/";

    /**
     * Starts equal to hotelUrl; as separate fields they can diverge if only one is reassigned.
     */
    public static String hotelServiceUrl = baseUrl + "hotel/";

    public static String marketUrl = baseUrl + "market/";

    // 飞机
    public static String flightDepartList = "flightDepartList";

    /**
     * Plain string key whose value matches the field name, in the same way as flightDepartList and
     * flightListInfo.
     */
    public static String flightClassList = "flightClassList";

    public static String flightListInfo = "flightListInfo";

    /**
     * Two-character carrier codes, some beginning with a digit (3U, 8L), so they must be handled
     * as strings.
     */
    public static final String[] airlineCodes =
    {
        "CA", // 中国国际航空公司
        "MU", // 中国东方航空公司
        "CZ", // 中国南方航空公司
        "FM", // 上海航空公司
        "HU", // 海南航空公司
        "MF", // 厦门航空公司
        "SC", // 中国山东航空公司
        "ZH", // 深圳航空公司
        "3U", // 四川航空公司
        "BK", // 奥凯航空公司
        "EU", // 成都航空公司
        "8L", // 云南祥鹏航空公司
        "KN", // 联合航空公司
        "HO", // 吉祥航空公司
        "G5", // 华夏航空公司
    };

    /**
     * Drawable resource ids from the generated R class, listed in the same carrier order as
     * airlineCodes; every index that is valid in airlineCodes is also valid here.
     */
    public static final int[] airlineLogos =
    {
        R.drawable.hk_guohang, // 中国国际航空
        R.drawable.hk_donghang, // 中国东方航空
        R.drawable.hk_nanhang, // 中国南方航空
        R.drawable.hk_shanghang, // 上海航空
        R.drawable.hk_haihang, // 海南航空
        R.drawable.hk_xiahang, // 厦门航空
        R.drawable.hk_shanhang, // 中国山东航空
        R.drawable.hk_shenhang, // 深圳航空
        R.drawable.hk_chuanhang, // 四川航空
        R.drawable.hk_aokai, // 奥凯航空
        R.drawable.hk_yinglian, // 成都航空
        R.drawable.hk_xiangpeng, // 云南祥鹏航空公司
        R.drawable.hk_lianhe, // 联合航空公司
        R.drawable.hk_jixiang, // 吉祥航空公司
        R.drawable.hk_huaxia, // 华夏航空公司
        R.drawable.hk_tianjin, // 天津航空有限责任公司
        R.drawable.hk_shouhang, // 首都航空有限公司
        R.drawable.hk_hebei, // 河北航空有限公司
    };

    /** 是否支持在线支付功能 */
    public static boolean isPaymentEnabled = false;

    /** 上次数据同步的时间 */
    public static long lastSyncTime = 0;

    /** 微信绑定验证码倒计时的剩余毫秒数 */
    public static long wxBindCodeRemainingMillis = 0;

    /** 注册验证码倒计时的剩余毫秒 */
    public static long remainingCodeMillis = 0;

    /** 开关：支付相关请求走HTTPS */
    public static boolean isHttpsOnForPCI = false;

    /** 开关：获取限时抢购城市 */
    public static boolean isCheckHttps = false;

    /** 开关：性能监控 */
    public static boolean isMonitor = false;

    /** 开关：新注册流程 */
    public static boolean isRegistNew = false;

    /** 上次版本检查的时间 */
    public static long lastCheckTime = 0;

    /** 上次列表的缓存时间 */
    public static long lastCacheTime = 0;

    /** 上次成功登录的时间 */
    public static long lastLoginTime = 0;

    /** 标识是否为安装后第一次运行 */
    public static boolean isFirstRun = false;

    /**
     * codeZero through codeThree hold the one-character strings "0" to "3". They are not final, so
     * a reassignment anywhere changes what every reader sees.
     */
    public static String codeZero = "0";

    public static String codeOne = "1";

    public static String codeTwo = "2";

    public static String codeThree = "3";
}
