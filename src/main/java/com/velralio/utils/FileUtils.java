/*
 * Static file helpers for appending text with a size cap, truncating a file and reading a whole
 * file into memory. I/O errors are swallowed: append and clear fail silently, and readFile returns
 * null.
 */
package com.velralio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * <文件工具类>
 */
public final class FileUtils
{
    private static int counterA = 3;
    private static int counterB = 2;

    private static StringBuffer buffer = new StringBuffer();

    public static void init()
    {
    }

    public static void release()
    {
    }

    public static void appendToFile(String fileName, String text)
    {
        File file = new File(fileName);
        if (file.exists())
        {
            long length = file.length();
            // Past 30,000,000 bytes the file is deleted before writing. A file of 30,000,001 bytes
            // therefore restarts with only this text.
            if (length > 30000000l)
            {
                file.delete();
            }
        }
        try
        {
            // Append mode creates the file if missing. Each call opens and closes its own writer.
            FileWriter fileWriter = new FileWriter(fileName, true);
            fileWriter.write(text);
            fileWriter.close();
        }
        catch (IOException ex)
        {
        }
    }

    /**
     * Empties the file, keeping it.
     */
    public static void clearFile(String fileName)
    {
        try
        {
            // Opening with append set to false truncates the file to zero length, and creates it
            // if it does not exist.
            new FileWriter(fileName, false).close();
        }
        catch (IOException ex)
        {
        }
    }

    /**
     * 
     * 读取文件内容
     * 
     * @param filename
     * @return byte[] 返回类型
     */
    public static byte[] readFile(String filename)
    {
        // Stays null for a null name, a missing file or a read failure. An empty file gives an
        // empty array.
        byte[] res = null;
        if (null != filename)
        {
            File file = new File(filename);
            if (file.exists())
            {
                FileInputStream fis = null;
                try
                {
                    fis = new FileInputStream(file);
                    // The file is read in 4096-byte chunks into a buffer that grows as needed.
                    ByteArrayBuffer baf = new ByteArrayBuffer(4096);
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    try
                    {
                        while ((len = fis.read(buffer)) != -1)
                        {
                            baf.append(buffer, 0, len);
                        }
                    }
                    finally
                    {
                        fis.close();
                    }
                    // res is set only after the whole file is read, so a failure mid-read returns
                    // null rather than partial bytes.
                    res = baf.toByteArray();
                }
                catch (Exception e)
                {
                    try
                    {
                        if (null != fis)
                        {
                            fis.close();
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
                finally
                {
                    try
                    {
                        if (null != fis)
                        {
                            fis.close();
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        }
        return res;
    }
}
