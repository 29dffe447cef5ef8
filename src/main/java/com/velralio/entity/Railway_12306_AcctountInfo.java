/*
 * Keeps one process-wide account record, with a user token, account name, password and login and
 * session flags, loaded lazily from a cache file. getInstance reads the file on first use; if
 * nothing comes back it creates an empty record, saves it to the same file and logs that case.
 * Setters change only the in-memory instance, and nothing here writes later changes back to the
 * file.
 */
package com.velralio.entity;

import android.util.Log;

import com.dp.android.elong.AppUtils;

import java.io.Serializable;

public class Railway_12306_AcctountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userToken;
    private String account;
    private String pwd;
    private boolean isLogin;
    private boolean isSessionValid;

    /**
     * Shared instance; null until the first getInstance call, then reused by every later call.
     */
    private static Railway_12306_AcctountInfo instance;

    public static Railway_12306_AcctountInfo getInstance() {
        if (instance == null) {
            Object readObject = AppUtils.readObjectFile("/data/data/com.dp.android.elong/cache/12306_accountData");
            // A fresh record has every field null or false and is saved at once, so the next start
            // reads a file.
            if (readObject == null) {
                instance = new Railway_12306_AcctountInfo();
                AppUtils.saveObject("/data/data/com.dp.android.elong/cache/12306_accountData", instance);
                Log.i("12306", "get null 12306 data");
            } else {
                // The cast requires the file to hold this class; any other type throws
                // ClassCastException.
                instance = (Railway_12306_AcctountInfo) readObject;
            }
        }

        return instance;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isSessionValid() {
        return isSessionValid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSessionValid(boolean isSessionValid) {
        this.isSessionValid = isSessionValid;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

}
