/*
 * Writes timestamped entries to logcat and to a file under external storage. The file name is
 * taken from the time of the first log call and reused while currentLogName stays set, so one
 * run's entries share a file. Each entry reopens the file in append mode.
 */
package com.velralio.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogWriter
{
    // log输出路径
    public final static String logDir = Environment.getExternalStorageDirectory() + "/example/volley/";
    // log名
    public static String currentLogName;
    // 时间格式化
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    /**
     * 写入一条日志
     * 
     * @param tag
     * @param info
     */
    public static void log(String tag, String info)
    {
        // The logcat write happens first, whatever happens to the file write.
        Log.i(tag, info);
        // * 根据日期生成log
        if (currentLogName == null || currentLogName.length() == 0)
        {
            Date d1 = new Date(System.currentTimeMillis());
            // The name is the timestamp in yyyy-MM-dd-HH-mm-ss form plus ".log".
            currentLogName = dateFormat.format(d1) + ".log";
        }
        // An entry is a newline, the timestamp, a tab, the tag, a tab and the info. writeToFile
        // adds another newline, so entries are separated by a blank line.
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        Date d1 = new Date(System.currentTimeMillis());
        String date = dateFormat.format(d1);
        sb.append(date);
        sb.append("\t");
        sb.append(tag);
        sb.append("\t");
        sb.append(info);
        writeToFile(logDir, currentLogName, sb.toString());
    }

    /**
     * 写入文件
     * 
     * @param logDir
     * @param logName
     * @param logInfo
     */
    public static void writeToFile(String logDir, String logName,
            String logInfo)
    {
        // 创建文件夹
        File dirFile = new File(logDir);
        // Missing parent directories are created first so the file can be created inside them.
        if (!dirFile.exists())
            dirFile.mkdirs();

        File file = createLogFile(logDir, logName);
        if (file == null)
            return;

        FileOutputStream fos = null;
        try
        {
            // Append mode keeps earlier entries.
            fos = new FileOutputStream(file, true);
            String tmpInfo = "\n" + logInfo;
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(tmpInfo.getBytes());
            fos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
                try
                {
                    fos.close();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
        }
    }

    /*
     * 创建文件
     */
    private static File createLogFile(String dir, String logName)
    {
        // Directory and name are joined with no separator, so the directory must end with "/" as
        // logDir does.
        File file = new File(dir + logName);
        if (!file.exists())
        {
            try
            {
                // A creation failure is only printed. The File is still returned, and the stream
                // open in writeToFile then creates it or fails into its catch.
                file.createNewFile();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return file;
    }
}
