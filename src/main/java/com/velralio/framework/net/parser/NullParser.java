/*
 * Parser that ignores both arguments and always returns null, for responses whose body is not
 * needed.
 */
package com.velralio.framework.net.parser;

/**
 * 空数据解析器 直接返回null的对象
 */
public final class NullParser implements Parser {
    @Override
    public final <T> T parse(Class<T> respDto, byte[] data)
            throws ParseException {
        return null;
    }
}
