/*
 * Shows the about screen: it sets the settings-about layout and header title, reads the app info
 * through AppInfoProvider, and writes the version name, prefixed with "V", into the version text
 * view.
 */
package com.velralio.activity.others;

import android.os.Bundle;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.velralio.entity.AppInfo;
import com.velralio.utils.AppInfoProvider;

public class AboutElongActivity extends BaseActivity {
    @Override
    protected final void initContentView() {
        setContentView(R.layout.setting_about);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(R.string.setting_about);
        AppInfoProvider appInfoProvider = new AppInfoProvider(getApplicationContext());
        AppInfo appInfo = appInfoProvider.getAppInfo();
        ((TextView)findViewById(R.id.tv_setting_version)).setText("V" + appInfo.getVersionName());
    }
}
