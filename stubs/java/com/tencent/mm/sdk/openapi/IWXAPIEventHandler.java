// Stand-in for the WeChat SDK's IWXAPIEventHandler (the entry activities' side of handleIntent).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
