/*
 * Contact screen: three rows open the phone dialer with a preset number, and the fourth opens
 * ElongOnlineServicesActivity with the chat address. initContentView completes that address by
 * appending the install's channel from the manifest meta-data.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class ElongCustomerServicesActivity extends BaseActivity {
    private String serviceUrl = "http://chat.looyu.com/chat/chat/p.do?c=YOUR_COMPANY_ID&f=YOUR_FORM_ID&g=YOUR_GROUP_ID&refer=";

    @Override
    protected final void initContentView() {
        setContentView(R.layout.act_customer_services);
        setHeader(R.string.elong_service);
        ((RelativeLayout) findViewById(R.id.rl_inland_tel)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_foreign_tel)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_train_tel)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_on_line_service)).setOnClickListener(this);
        // If the package lookup fails, the address is used without a channel suffix; otherwise the
        // channel becomes the value of the trailing refer parameter.
        ApplicationInfo app = null;
        try {
            app = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (app != null) {
            String umengChannel = app.metaData.getString("UMENG_CHANNEL");
            serviceUrl += umengChannel;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before any handling while isWindowLocked() is true.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_inland_tel:
                try {
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // needed; a failure to start it, such as when no dialer is installed, is
                    // swallowed.
                    Uri uri = Uri.parse("tel:4000000000");
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } catch (Exception e) {
                }

                break;

            case R.id.rl_foreign_tel:
                try {
                    Uri uri = Uri.parse("tel:+860000000000");
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
                break;

            case R.id.rl_train_tel:
                try {
                    Uri uri = Uri.parse("tel:4000000001");
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
                break;
            case R.id.rl_on_line_service:
                Intent it = new Intent(this, ElongOnlineServicesActivity.class);
                // The address built in initContentView is passed under "uri", the key
                // ElongOnlineServicesActivity reads.
                it.putExtra("uri", serviceUrl);
                startActivity(it);
                break;
        }
    }
}
