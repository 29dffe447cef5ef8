/*
 * Builds a fresh instance of the requested class and hands it the whole response text through one
 * setter found by reflection, instead of mapping fields. parse turns the bytes into a String, or
 * null when data is null. parseString creates the object and calls the setter, and any reflection
 * failure becomes a ParseException.
 */
package com.velralio.framework.net.parser;

import com.velralio.utils.inject.InjectEvent;

import java.lang.reflect.Method;

/**
 * 原始反射解析器 将返回的字符串通过反射自动设置对象的成员
 */
public final class ReflectParser implements Parser {
    @Override
    public final <T> T parse(Class<T> respDto, byte[] data) throws ParseException {
        String retData = null;
        if (null != data) {
            retData = new String(data);
        }
        return parseString(respDto, retData);
    }

    private static <T> T parseString(Class<T> respDto, String retData) throws ParseException {
        try {
            // Needs an accessible no-argument constructor; otherwise newInstance throws and the
            // error is wrapped.
            T t = respDto.newInstance();
            // getMethods returns public and inherited methods in no guaranteed order. The first
            // method named setRespContent, or annotated with InjectEvent for that event, is
            // invoked once with the text. That method must take a single String.
            for (Method method : respDto.getMethods()) {
                if ("setRespContent".equals(method.getName())) {
                    method.invoke(t, retData);
                    break;
                }
                InjectEvent injectEvent = method.getAnnotation(InjectEvent.class);
                if (null != injectEvent && "setRespContent".equals(injectEvent.eventName())) {
                    method.invoke(t, retData);
                    break;
                }
            }
            // With no matching method, the instance keeps only its constructor state.
            return t;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
