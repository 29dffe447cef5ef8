/*
 * Shows the account settings screen and opens the guest, credit card or address screen for the
 * entry the user taps. Each of the three entries sends its click to this activity's onClick, which
 * picks the screen to open from the view id.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class MyElongActivity extends BaseActivity {
    private final String TAG = MyElongActivity.class.getSimpleName();

    @Override
    protected final void initContentView() {
        setContentView(R.layout.myelong);
        findViewById(R.id.common_head_ok).setVisibility(View.GONE);// 完成隐藏
    }

    @Override
    public void onClick(View args0) {
        // A click that arrives while the window is locked is dropped before the base class sees
        // it, so one tap cannot open a screen twice.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(args0);
        Intent mIntent;
        switch (args0.getId()) {
        case R.id.guest_info:
            // 常用信息
            mIntent = new Intent(this, MyElongGuestInfoActivity.class);
            startActivity(mIntent);
            break;

        case R.id.creditcard_info:
            //信用卡
            mIntent = new Intent(this, MyElongCreditcardInfoActivity.class);
            startActivity(mIntent);
            break;

        case R.id.address_info: {
            // 地址信息
            mIntent = new Intent(this, MyElongAddressInfoActivity.class);
            startActivity(mIntent);
            break;
        }
        // Any other id only gets the base class handling from the super.onClick call above.
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(R.string.myelong_setting);
        // Using this activity as the listener sends all three entries through the single switch in
        // onClick.
        findViewById(R.id.guest_info).setOnClickListener(this);
        findViewById(R.id.creditcard_info).setOnClickListener(this);
        findViewById(R.id.address_info).setOnClickListener(this);
    }
}
