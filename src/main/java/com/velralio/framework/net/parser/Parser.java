package com.velralio.framework.net.parser;

/**
 * 数据解析器
 */
public interface Parser {
    /**
     * 将返回数据解析成对象
     *
     * @param respDto 解析后的对象类型
     * @param data     原始返回的数据组
     * @param <T>      数据对象类型
     * @return 解析后得到的对象
     * @throws ParseException
     */
    public <T> T parse(Class<T> respDto, byte[] data) throws ParseException;
}
