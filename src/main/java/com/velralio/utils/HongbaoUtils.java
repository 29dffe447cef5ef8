/*
 * Parses a hongbao JSON value into HongbaoEntity with fastjson. Also sets the boolean under
 * ACTIVEDAMTCHANGE to false in the private preferences file FILENAME.
 */
package com.velralio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.velralio.entity.HongbaoEntity;

public final class HongbaoUtils
{
    public static final String FILENAME = "File_HongbaoUtils";
    
    public static final String ACTIVEDAMTCHANGE = "HongBaoActivedAmtChange";

    /**
     * 解析红包Json串
     * 
     * @param obj
     * @return
     */
    public static HongbaoEntity parseHongbao(Object obj)
    {
        // The argument's toString() is parsed, so a JSON String or a fastjson JSONObject both
        // work. A null argument throws NullPointerException.
        return JSON.parseObject(obj.toString(), HongbaoEntity.class);
    }
    
    public static void resetActivedAmtChange(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(ACTIVEDAMTCHANGE, false);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
