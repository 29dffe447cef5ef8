/*
 * Parses raw response bytes into an object of the requested class with fastjson. The bytes become
 * a String in the platform default charset, and JSON.parseObject then maps that text onto the
 * class.
 */
package com.velralio.framework.net.parser;

import com.alibaba.fastjson.JSON;

/**
 * JSON格式基础解析器
 */
public final class JsonParser implements Parser {
    @Override
    public final <T> T parse(Class<T> respDto, byte[] data) throws ParseException {
        String retData;
        // Null data makes the String constructor throw, and that error is wrapped as a
        // ParseException like any failure from parseObject.
        try {
            retData = new String(data);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return parseString(respDto, retData);
    }

    private static <T> T parseString(Class<T> respDto, String retData) throws ParseException {
        try {
            return JSON.parseObject(retData, respDto);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
