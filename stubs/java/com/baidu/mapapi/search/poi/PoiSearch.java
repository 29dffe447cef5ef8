// Stand-in for the Baidu map SDK's PoiSearch (a POI search client; the stand-in has no place data, so its listener is never called).
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
    }
}
