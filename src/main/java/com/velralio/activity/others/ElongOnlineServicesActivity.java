/*
 * Loads the address from the "uri" extra in a WebView with JavaScript enabled, using
 * ElongOnlineWebViewClient as its page client.
 */
package com.velralio.activity.others;

import android.webkit.WebView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class ElongOnlineServicesActivity extends BaseActivity {

    @Override
    protected final void initContentView() {
        setContentView(R.layout.act_elong_online_services);
        setHeader(R.string.on_line_service);
        String uri = getIntent().getStringExtra("uri");
        WebView wv = (WebView) findViewById(R.id.wv_online_services);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new ElongOnlineWebViewClient(this));
        wv.loadUrl(uri);
    }

}
