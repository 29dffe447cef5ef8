/*
 * Provides string checks: ID card number format, regex matching, membership of any character from
 * a set, and case-insensitive lookup in a comma-separated list. loadSpecialCharacters reads
 * key=value raw resources, replacing the specialCharacters default and filling
 * specialCharactersCity, which is null until that call. The pattern and character-set strings are
 * public mutable statics that callers can pass to matchesPattern and containsAnyChar.
 */
package com.dp.android.elong;

import android.content.Context;

import com.android.elong.train.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 校验工具类，用于校验字符串是否符合格式要求
 */
public final class ValidationUtils
{
    /**
     * Default character set; loadSpecialCharacters overwrites it with the resource value, or with
     * null if the key is missing, or with "" if reading fails.
     */
    public static String specialCharacters = "!@#$%^&*()_-+={}[]|\"':;?/>.<,~`0123456789\uff5e\uff01\u00d7\uff08\uff09\u2026\u2026\uff0b|\uff1d\u3001\u3014\u3015\uff5b\uff5d\uff1a\u201c\uff1b\u2018\u300a\u300b\uff1f\uff0c\u3002\u30010123456789";

    /**
     * Separate set that no method here reloads from resources.
     */
    public static String specialCharactersFull ="!@#$%^&*+|~;[]{}:;.<>?\uff5e@#\uffe5\uff05&\u00d7\u2026\u2026\uff0b|\uff1d\u3014\u3015\uff5b\uff5d\uff1b\u300a\u300b\uff1f";

    /**
     * Stays null until loadSpecialCharacters runs; passing it to containsAnyChar before then
     * throws NullPointerException.
     */
    public static String specialCharactersCity = null;

    /** 正则表达式：验证15位身份证 */
    public static String idCard15Pattern = "/^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$/";

    /** 正则表达式： 验证18位身份证号码 */
    public static String idCard18Pattern = "/^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$/";

    /** 读取 key=value 格式的资源文件，返回指定 key 的值；出错时返回空字符串 */
    private static String loadStringTable(Context context, int id, String sector)
    {
    			// Stays "" only when an exception occurs before the lookup; a file that reads fine
    			// but lacks the key returns null instead.
    			String rst = "";
        String key = "=";
        InputStream in = null;
        try
        {
            in = context.getResources().openRawResource(id);
            // Decoded as UTF-8 so non-ASCII characters in the resource are read correctly.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            HashMap<String, String> hashmap = new HashMap<String, String>();
            String temp = "";
            while ((temp = reader.readLine()) != null)
            {
                temp = temp.trim();
                // A trimmed line with no '=', including a blank line, gives m = -1, so
                // substring(0, -1) throws and the whole file is abandoned with "" returned.
                int m = temp.indexOf(key);
                String k = temp.substring(0, m);
                // Only the first '=' splits: for "a=b=c" m is 1, the key is "a" and the value is
                // "b=c".
                String v = temp.substring(m + key.length(), temp.length());
                // A repeated key overwrites the earlier one, so the last occurrence in the file
                // wins.
                hashmap.put(k, v);
            }
            rst = hashmap.get(sector);
         }
        catch (Exception e)
           {
        }
        finally
        {
            // Closing the underlying stream releases the raw resource whether parsing succeeded or
            // threw; a failure while closing is ignored.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return rst;
    }

    public static void loadSpecialCharacters(Context context)
    {
        // Each call reads its own resource and replaces the field outright, so checks made before
        // this runs see the defaults.
        specialCharacters = loadStringTable(context, R.raw.stringtable, "specialcharacters");
        specialCharactersCity = loadStringTable(context, R.raw.stringtablecitylimit, "specialcharacterscity");
    }

    /**
     * 验证字符串是否为合法的身份证号码。
     * 
     * @param idCard 输入的身份证号码，15位、18位或17位数字加x/X。
     * @return 返回true表示输入的是合法的身份证号码
     */
    public static boolean isIdCardNumber(String idCard)
    {
        // Checks format only, not checksum, date or region: 17 digits plus "x" passes, 16 digits
        // fails. A null idCard throws NullPointerException.
        return idCard.matches("[0-9]{17}x") || idCard.matches("[0-9]{15}") || idCard.matches("[0-9]{18}")
                || idCard.matches("[0-9]{17}X");
    }

    /**
     * 验证输入的字符串是否与指定的正则表达式相匹配。
     * 
     * @param text 输入的字符串
     * @param expression 正则表达式
     * @return 如果相匹配，返回true，否则返回false
     */
    public static boolean matchesPattern(String text, String expression)
    {
        // String.matches must match the entire text: "ab" against the expression "a" is false.
        return text.matches(expression);
    }

    /**
     * 检查字符串中是否包含给定的字符。
     * 
     * @param text 原字符串
     * @param chars 需要检查的字符串
     * @return 如果输入的字符串中包含指定的字符组中的<strong>任一</strong>字符，返回true，否则返回false
     */
    public static boolean containsAnyChar(String text, String chars)
    {
        // Compares each text character with each set character and returns on the first hit; an
        // empty text or an empty set gives false.
        int len = text.length();
        int clen = chars.length();
        for (int i = 0; i < len; i++)
        {
            char ct = text.charAt(i);
            for (int j = 0; j < clen; j++)
            {
                if (ct == chars.charAt(j))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证字符串是否在半角逗号分隔的字符串中包含。
     * 
     * @param value 需要判断的字符串
     * @param list 半角逗号分割字符串
     * @return 如果value在list的内容中，返回true，否则返回false
     */
    public static boolean isInCommaList(String value, String list)
    {
        boolean contains = false;
        // Items are not trimmed, so "a, b" does not contain "b" because its second item is " b";
        // split also drops trailing empty items.
        for (String val : list.split(","))
        {
            // Both sides are lower-cased with the default locale for each item, so matching
            // ignores case.
            if (value.toLowerCase().equals(val.toLowerCase()))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

}
