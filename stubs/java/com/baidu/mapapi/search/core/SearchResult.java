// Stand-in for the Baidu map SDK's SearchResult (the error code every search result carries).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    /** The stand-in searches nothing, so a result says "not found" unless it is filled in. */
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
