// Stand-in for the Baidu map SDK's GeoCoder (a geocoding client; the stand-in has no place data).
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }
}
