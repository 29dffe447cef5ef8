/*
 * Holds the settings for one request and turns a raw response body into an IResponse. Setters fill
 * it in, and process() hands it to the handler chosen by the Husky's type. The request layer then
 * reads the URL, method, headers, body, cache and timeout values through the getters. getCacheKey
 * joins the Husky's URL and name with the JSON from build(). parseResponse picks a parser, parses
 * the body and validates the result.
 */
package com.velralio.framework.net.call;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.base.IResponse;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.parser.DataErrorException;
import com.velralio.framework.net.parser.JsonParser;
import com.velralio.framework.net.parser.NullParser;
import com.velralio.framework.net.parser.ParseException;
import com.velralio.framework.net.parser.Parser;
import com.velralio.framework.net.parser.ReflectParser;
import com.velralio.framework.net.request.CacheKeyEncoder;
import com.velralio.framework.net.request.RequestHandlerFactory;

import java.util.Map;

public class RequestOption {
	/**
	 * Required by getCacheKey and process(), which both dereference it without a null check.
	 */
	@JSONField(serialize = false)
	private Husky husky; // 接口定义
	/**
	 * Defaults to 0, which is DIALOG_HIDE.
	 */
	@JSONField(serialize = false)
	private int dialogTag = 0; // 是否显示对话框
	/**
	 * Defaults to 1, which is QUEUE_LEVEL_BACKGROUND.
	 */
	@JSONField(serialize = false)
	private int queneLev = 1; // 请求队列级别
	/**
	 * Defaults to 0, which is CACHE_LEVEL_NOCACHE.
	 */
	@JSONField(serialize = false)
	private int cacheLev=0;// 缓存级别
	/**
	 * 86,400,000 ms, one day. VolleyNetRequest adds it to the current time to set a cache entry's
	 * expiry.
	 */
	@JSONField(serialize = false)
	private long cacheExpireTime = 1000 * 60 * 60 * 24;// 缓存过期时间
	/**
	 * When this is null, parseResponse returns null without parsing or validating.
	 */
	@JSONField(serialize = false)
	private Class<? extends IResponse> beanClass;// 解析javabean
	@JSONField(serialize = false)
	private boolean isHttps=false;// 是否使用https协议
	@JSONField(serialize = false)
	private String compress = "gzip"; // 压缩方式，默认gzip
	
	@JSONField(serialize = false)
	public Map<String, String> httpHeader; // 使用到的headers
	@JSONField(serialize = false)
	public byte[] postData;// Post请求内容

	@JSONField(serialize = false)
	public String useableUrl;
	@JSONField(serialize = false)
	public int method;

	/** 请求队列级别:监听 **/
	public static final int QUEUE_LEVEL_WATCH = 0;
	/** 请求队列级别:后台 **/
	public static final int QUEUE_LEVEL_BACKGROUND = 1;
	/** 请求队列级别:前台,马上 **/
	public static final int QUEUE_LEVEL_FORGROUND = 2;
		
	/** 请求队列级别:立刻执行 **/
	public static final int QUEUE_LEVEL_IMMEDIATE = 3;
	/** 缓存级别:有缓存优先获取缓存数据，若无缓存直接通过网络请求数据 **/
	public static final int CACHE_LEVEL_CACHEFIRST = 1;
	/** 缓存级别:缓存和网络数据 **/
	public static final int CACHE_LEVEL_CACHEANDNETWORK = 2;
	/** 缓存级别:优先请求网络数据 **/
	public static final int CACHE_LEVEL_NETWORKFIRST = 3;

	// 缓存级别:不使用缓存
	public static final int CACHE_LEVEL_NOCACHE = 0;
	// 对话框处理：显示
	public static final int DIALOG_SHOW = -1;

	// 对话框处理：隐藏
	public static final int DIALOG_HIDE = 0;
	/**
	 * Chooses a built-in parser when no parser instance is set: 0 is JSON, 1 is Null and 3 is
	 * Reflect. Any other value, such as 2, makes parseResponse throw IllegalArgumentException.
	 */
	@JSONField(serialize = false)
	private int parserType = 0;
	@JSONField(serialize = false)
	private Parser parser;
	/**
	 * The only property not marked serialize=false. It is therefore all that build(), and through
	 * it the cache key, adds beyond the Husky's URL and name.
	 */
	private Object tag;

	/**
	 * 15000 ms by default. VolleyNetRequest and RequestHandler use it as the interval between
	 * retry notices while a request is running.
	 */
	@JSONField(serialize = false)
	private int msgTimeout = 15 * 1000;

	/**
	 * Serializes with fastjson. Because of the serialize=false marks, two options that differ only
	 * in settings other than the tag produce the same JSON.
	 */
	public JSONObject build() {
		return (JSONObject) JSONObject.toJSON(this);
	}

	@JSONField(serialize = false)
	public long getCacheExpireTime() {
		return cacheExpireTime;
	}

	/**
	 * The serialize=false mark stops fastjson from treating this getter as a property. Without it,
	 * build() would call getCacheKey, which calls build() again. The URL, the name and the JSON
	 * text are concatenated in that order before the whole string is encoded.
	 */
	@JSONField(serialize = false)
	public String getCacheKey() {
		StringBuilder cacheKeyBuilder = new StringBuilder();
		cacheKeyBuilder.append(this.husky.getUrl());
		cacheKeyBuilder.append(this.husky.getName());
		cacheKeyBuilder.append(build().toJSONString());
		return CacheKeyEncoder.encode(cacheKeyBuilder.toString());
	}

	@JSONField(serialize = false)
	public int getCacheLev() {
		return cacheLev;
	}

	@JSONField(serialize = false)
	public String getCompress() {
		return compress;
	}

	@JSONField(serialize = false)
	public int getDialogTag() {
		return dialogTag;
	}

	@JSONField(serialize = false)
	public Map<String, String> getHttpHeader() {
		return httpHeader;
	}

	@JSONField(serialize = false)
	public Husky getHusky() {
		return husky;
	}

	@JSONField(serialize = false)
	public int getMethod() {
		return method;
	}

	@JSONField(serialize = false)
	public int getMsgTimeout() {
		return msgTimeout;
	}

	@JSONField(serialize = false)
	public byte[] getPostData() {
		return postData;
	}

	@JSONField(serialize = false)
	public int getQueneLev() {
		return queneLev;
	}

	public Object getTag() {
		return tag;
	}

	@JSONField(serialize = false)
	public String getUseableUrl() {
		return useableUrl;
	}

	@JSONField(serialize = false)
	public boolean isHttps() {
		return isHttps;
	}

	@JSONField(serialize = false)
	public IResponse parseResponse(byte[] result) throws ParseException,
			DataErrorException {
		IResponse response = null;
		// Without a bean class this returns null. VolleyNetRequest then reports a success with a
		// null result and writes no cache entry.
		if (this.beanClass != null) {
			// A parser passed through setBeanClass(Parser, ...) takes precedence over parserType.
			Parser parser = this.parser;
			if (parser == null) {
				switch (parserType) {
				case 0:
					parser = new JsonParser();
					break;
				case 1:
					parser = new NullParser();
					break;
				case 3:
					parser = new ReflectParser();
					break;
				// Reached for any parserType other than 0, 1 or 3, for example 2.
				default:
					throw new IllegalArgumentException("unsurpport parser type="
							+ parserType + ".");
				}
			}
			response = parser.parse(beanClass, result);
			// A null result and a failed validate() both throw, so any non-null return has passed
			// validation.
			if (response == null) {
				throw new ParseException("parse error. parse result is null.");
			} else {
				if (!response.validate()) {
					throw new DataErrorException(response.getErrorCode(),
							response.getErrorMessage());
				}
			}
		}
		return response;
	}

	/**
	 * Hands this option to the request handler chosen by the Husky's type for preparation, then
	 * returns the same instance for chaining. The husky must be set before this is called.
	 */
	public RequestOption process() {
		RequestHandlerFactory.create(husky
				.getType()).prepare(this);
		return this;
	}

	public void setBeanClass(int parserType,
			Class<? extends IResponse> beanClass) {
		this.parserType = parserType;
		this.beanClass = beanClass;
	}

	public void setBeanClass(Parser parser,Class<? extends IResponse> beanClass){
		this.parser=parser;
		this.beanClass = beanClass;
	}
	
	/**
	 * Leaves any earlier parser and parserType in place, so they still decide how the bean is
	 * parsed.
	 */
	public void setBeanClass(Class<? extends IResponse> beanClass) {
		this.beanClass = beanClass;
	}

	public void setCacheExpireTime(long cacheExpireTime) {
		this.cacheExpireTime = cacheExpireTime;
	}

	public void setCacheLev(int cacheLev) {
		this.cacheLev = cacheLev;
	}

	public void setCompress(String compress) {
		this.compress = compress;
	}

	public void setDialogTag(int dialogTag) {
		this.dialogTag = dialogTag;
	}
	public void setHttpHeader(Map<String, String> httpHeader) {
		this.httpHeader = httpHeader;
	}

	public void setHttps(boolean isHttps) {
		this.isHttps = isHttps;
	}

	public void setHusky(Husky husky) {
		this.husky = husky;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public void setQueneLev(int queneLev) {
		this.queneLev = queneLev;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setUseableUrl(String useableUrl) {
		this.useableUrl = useableUrl;
	}
}
