/*
 * Builds a list of Stick items from a JSON response. The constructor copies ErrorCode and
 * ErrorMessage, then wraps each object of the "arounds" array in a Stick, and the getters and
 * setters expose the result.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdsStcickEntity {
    public static final String TAG = "AdsStcickEntity";
    private String ErrorCode;//错误代码
    private String ErrorMessage;//错误信息

    private List<Stick> arounds;

    /**
     * json must not be null. Only JSONException is caught, and it is swallowed, so fields read
     * before the failure keep their values and the rest stay null.
     */
    public AdsStcickEntity(JSONObject json)
    {
        try
        {
            ErrorCode = json.getString("ErrorCode");
            ErrorMessage = json.getString("ErrorMessage");
            JSONArray array = json.getJSONArray("arounds");
            // A missing or empty array leaves arounds null rather than an empty list, so callers
            // must check for null before iterating.
            if(array!=null&&array.size()>0)
            {
                int num = array.size();
                arounds = new ArrayList<>();
                for(int i = 0;i<num;i++)
                {
                    JSONObject temp = array.getJSONObject(i);
                    Stick one = new Stick(temp);
                    arounds.add(one);
                }
            }
        }catch (JSONException e)
        {

        }
    }

    public List<Stick> getArounds() {
        return arounds;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setArounds(List<Stick> arounds) {
        this.arounds = arounds;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
