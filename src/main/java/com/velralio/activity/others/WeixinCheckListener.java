/*
 * Listens to the weixin switch on SettingActivity. Turning it on sets WXShareUtil.launchingWeixin
 * and starts WXEntryActivity with "isSetting" under request code 9, whose result SettingActivity
 * checks against "weixin_openid". Turning it off removes the stored openid and unionid, with a
 * toast, only when an openid exists.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dp.android.elong.wxapi.WXEntryActivity;
import com.dp.android.elong.wxapi.WXShareUtil;

final class WeixinCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	WeixinCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			Intent i = new Intent(activity, WXEntryActivity.class);
			i.putExtra("isSetting", true);
			WXShareUtil.launchingWeixin = true;
			activity.startActivityForResult(i, 9);
		} else {
			// The check keeps the toast from showing when no authorisation was stored.
			if (activity.getAppPreferences().getString(
					"weixin_openid", null) != null) {
				SharedPreferences.Editor edit = activity.getAppPreferences().edit();
				edit.remove("weixin_openid");
				edit.remove("weixin_unionid");
				edit.commit();
				Toast.makeText(activity, "已关闭微信授权", Toast.LENGTH_LONG).show();
			}
		}
	}
}
