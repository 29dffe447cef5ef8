/*
 * Contract for a network driver. init receives the application context, and newCall turns a
 * RequestOption and a ResponseListener typed T into a NetCall of the same T.
 */
package com.velralio.framework.net.driver;

import android.content.Context;

import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.listener.ResponseListener;

public interface IRequestDriver {
    void init(final Context context);

    /**
     * 通用网络调用方法
     * 
     * @param option
     * @param listener
     * @return
     */
    <T> NetCall<T> newCall(RequestOption option, ResponseListener<T> listener);
}
