// Stand-in for the WeChat SDK's BaseResp (WeChat's answer to a request; it rides back in the entry activity's intent extras).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** 0 done; -2 cancelled by the user; -4 denied. */
    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxresp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxresp_errcode");
    }
}
