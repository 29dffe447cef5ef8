/*
 * Turns an HTTP response stream into a fastjson JSONObject. parseJson maps an encoding name to an
 * UnzipType. readContent wraps the stream in an LZSS or GZIP decoder, or reads it raw, then reads
 * all of it as UTF-8 and passes the text through JsonHttpHelper.decodeResponse. The resulting
 * UnzipResult code decides between parsing the text and building an error result.
 */
package com.velralio.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.infrastructure.net.LZSSInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public final class UnzipTool
{
  /**
   * Code -1 means the content was read and is parsed here; any other code is turned into a result
   * by JsonHttpHelper.createErrorResult.
   */
  public static JSONObject parseJson(InputStream paramInputStream, String paramString)
  {
    UnzipResult results = readContent(paramInputStream, parseUnzipType(paramString));
    switch (results.code)
    {
    case -1:
      // Parsing happens outside readContent, so a JSONException thrown here reaches the caller;
      // code 2 covers only failures inside readContent.
      return JSONObject.parseObject(results.content);
    default:
      return JsonHttpHelper.createErrorResult(results.code);
    }
  }

  /**
   * Matching is exact and case-sensitive: "gzip" selects GZIP, while "GZIP", null or any unknown
   * value falls back to DEFAULT, which reads the stream raw.
   */
  private static UnzipType parseUnzipType(String paramString)
  {
    UnzipType[] arrayOfUnzipType = UnzipType.values();
    int i = arrayOfUnzipType.length;
    for (int j = 0; j < i; j++)
    {
      UnzipType t = arrayOfUnzipType[j];
      if (t.getDesc().equals(paramString))
        return t;
    }
    return UnzipType.DEFAULT;
  }

  private static UnzipResult readContent(InputStream paramInputStream, UnzipType paramUnzipType)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    InputStream localInputStream = null;
    try
    {
      switch (paramUnzipType)
      {
      case LZSS:
        localInputStream = new LZSSInputStream(paramInputStream);
        break;
      case GZIP:
        localInputStream = new GZIPInputStream(paramInputStream);
        break;
      default:
        localInputStream = paramInputStream;
        break;
      }
      // The body is read in 1 KB chunks and kept in memory until the whole stream is consumed.
      byte[] arrayOfByte = new byte[1024];
      while (true)
      {
        int i = localInputStream.read(arrayOfByte);
        if (i == -1)
          break;
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      }
      // Bytes are decoded as UTF-8 only after every chunk has arrived, so a multi-byte character
      // split across two reads stays intact.
      String str = JsonHttpHelper.decodeResponse(localByteArrayOutputStream.toString("utf-8"));
      return new UnzipResult(-1, str);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      // Encoding and read failures share code 0.
      return new UnzipResult(0, null);
    }
    catch (IOException localIOException)
    {
      return new UnzipResult(0, null);
    }
    catch (JSONException localJSONException)
    {
      return new UnzipResult(2, null);
    }
    finally
    {
      // In the raw case this closes the caller's stream directly; GZIPInputStream also closes the
      // stream it wraps.
      if (localInputStream != null)
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException1)
        {
        }
      try
      {
        localByteArrayOutputStream.close();
      }
      catch (IOException localIOException2)
      {
      }
    }
  }

  public enum UnzipType
  {
    LZSS("lzss"),
    GZIP("gzip"),
    DEFAULT("");

    private String desc;

    private UnzipType(String paramString)
    {
      setDesc(paramString);
    }

    public final String getDesc()
    {
      return this.desc;
    }

    public final void setDesc(String paramString)
    {
      this.desc = paramString;
    }
  }

  /**
   * Every error result created here carries null content.
   */
  public static final class UnzipResult
  {
    public String content;
    // -1 on success, 0 on a read failure, 2 on a JSON failure
    public int code;

    public UnzipResult(int paramInt, String paramString)
    {
      this.code = paramInt;
      this.content = paramString;
    }
  }
}
