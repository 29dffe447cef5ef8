/*
 * Holds a base address and the per-service addresses built from it by string concatenation when
 * the class initializes.
 */
package com.velralio.framework.net.api;

public final class ApiUrls {
   /**
    * The fields are static but not final. Reassigning baseUrl after class initialization leaves
    * every derived URL holding the old prefix, so each derived field must be reset on its own.
    */
   public static  String baseUrl = "https://mobile-api.example/";
   public static  String otherServiceUrl = baseUrl+"jsonservice/OtherService.aspx";
   public static  String hotelUrl = baseUrl+"hotel/";
   public static  String myTrainUrl = baseUrl+"mytrain/";
   public static  String omsTrainUrl = baseUrl+"omsTrain/";
   /**
    * tuanUrl, tuanTopicUrl and tuanGrouponUrl hold the same value, as do myElongUrl and
    * myElongPaymentUrl.
    */
   public static  String tuanUrl = baseUrl+"tuan/";
   public static  String myElongUrl = baseUrl+"myelong/";
   public static  String tuanTopicUrl = baseUrl+"tuan/";
   public static  String advUrl = baseUrl+"adv/";
   public static  String userUrl = baseUrl+"user/";
   public static String mtoolsUrl=baseUrl+"mtools/";
   public static String flightUrl = baseUrl + "jsonservice/flight.aspx";
   public static String tuanGrouponUrl = baseUrl + "tuan/";
   public static String myElongPaymentUrl = baseUrl + "myelong/";

   public static String marketUrl=baseUrl+"market/";
   public static  String myElongServiceUrl = baseUrl+"jsonservice/MyElong.aspx";
}
