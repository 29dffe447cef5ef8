/*
 * Encrypts a string with AES in CBC mode with block padding and returns the ciphertext as Base64
 * on one line. The key is first forced to exactly 16 characters, and the same 16-byte IV is used
 * on every call. The request handlers in this package pass each request's JSON through encrypt
 * before putting it into a URL or a body. Any exception is printed and turned into a null result
 * rather than thrown.
 */
package com.velralio.framework.net.request;

import android.text.TextUtils;
import android.util.Base64;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * AES128加密
 */
public final class AesEncryptor
{
    /**
     * The IV is 16 bytes to match the AES block size. No code here writes to it, so every call
     * uses the same value.
     */
    private static final byte[] iv = new byte[16];
    
    private AesEncryptor()
    {
    }
    
    public final static String encrypt(String contents, String key)
    {
        String bodyString = null;
        try
        {
            if (!TextUtils.isEmpty(key))
            {
                String keyTemp = key;
                // A key longer than 16 characters is cut to its first 16. A shorter key is padded
                // on the right with '0' characters: "abc" gets 13 zeros, because the loop bound
                // uses the unchanged keyTemp length, 16 - 3.
                if (keyTemp.length() == 16)
                {
                    // already the required length
                }
                else if (keyTemp.length() > 16)
                {
                    keyTemp = keyTemp.subSequence(0, 16).toString();
                }
                else if (keyTemp.length() < 16)
                {
                    StringBuffer buffer = new StringBuffer(keyTemp);
                    for (int index = 0; index < 16 - keyTemp.length(); index++)
                    {
                        buffer.append("0");
                    }
                    keyTemp = buffer.toString();
                }
                else
                {
                    keyTemp = null;
                }
                key = keyTemp;
            }
            else
            {
                // A null or empty key leaves key null. The getBytes call below then throws, and
                // the catch block returns null.
                key = null;
            }
            
            // getBytes uses the platform default charset. A 16-character key therefore gives a
            // 16-byte AES-128 key only when every character encodes to one byte.
            byte[] keyb = key.getBytes();
            
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESFastEngine()));
            KeyParameter keyParam = new KeyParameter(keyb);
            ParametersWithIV ivParam = new ParametersWithIV(keyParam, iv);
            cipher.init(true, ivParam);
            byte[] inBytes = contents.getBytes("utf-8");
            // getOutputSize gives an upper bound that includes padding. With the default padding,
            // 20 input bytes give 32 output bytes, and 16 input bytes also give 32 because a full
            // padding block is added.
            byte[] outBytes = new byte[cipher.getOutputSize(inBytes.length)];
            int len1 = cipher.processBytes(inBytes, 0, inBytes.length, outBytes, 0);
            int len2 = cipher.doFinal(outBytes, len1);
            
            // len1 + len2 is the number of bytes actually written, so the copy trims any unused
            // tail of outBytes.
            byte[] bs = new byte[len2 + len1];
            System.arraycopy(outBytes, 0, bs, 0, bs.length);
            
            // NO_WRAP keeps the Base64 on one line, because callers URL-encode it straight into a
            // query string or form body.
            bodyString = Base64.encodeToString(bs, Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bodyString = null;
        }
        
        return bodyString;
    }
}
