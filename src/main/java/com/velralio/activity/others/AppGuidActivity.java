/*
 * Startup screen. On creation it builds the common request header (channel, device id, client
 * type, version, OS release, session token and a random trace id), registers it for later requests
 * and saves its JSON text. It then resets two shared data holders, may add a launcher shortcut,
 * and shows the splash view while AppGuidTimerTask is scheduled for 3000 ms later. The guide
 * gallery set up in initContentView pages through the four start images, onItemSelected keeps the
 * tab indicator in step, and a click on the last image moves on to TabHomeActivity.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.widget.ImageViewBinder;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.Globals;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.OthersData;
import com.dp.android.elong.TestOthersData;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.dp.android.widget.SimpleGallery;
import com.dp.android.widget.TabView;
import com.velralio.countly.Countly;
import com.velralio.entity.User;
import com.velralio.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * 引导页/闪屏页
 */
public class AppGuidActivity extends BaseActivity implements OnItemClickListener, OnItemSelectedListener{

	/**
	 * 引导页图片id
	 */
	final static int[] guidImageIds = new int[] {R.drawable.app_start_1, R.drawable.app_start_2, R.drawable.app_start_3,
		R.drawable.app_start_4};
	
	/**
	 * 引导页视图
	 */
	private View guidView;
	/**
	 * splash view
	 */
	private View splashView;
	/**
	 * GuideImageIndicator View
	 */
	private TabView indicator;
	
	/**
	 * 是否是新版本号
	 * @return
	 */
	private boolean isNewVersion() {

        //之前保存到sp中的版本号记录，默认为720
		int oldVersionCode = getSharedPreferences("appVersion", MODE_PRIVATE).getInt("appVersion", 720);
		
		// The stored code is overwritten on every call, so only the first launch after an upgrade
		// returns true. Example: stored 720 and installed 731 gives true and saves 731; the next
		// launch compares 731 < 731 and gets false. If the lookup throws, nothing is saved and 720
		// is used.
		int nowVersionCode = 720;
		try {
			nowVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

			getSharedPreferences("appVersion", MODE_PRIVATE).edit().putInt("appVersion", nowVersionCode).commit();

		} catch (NameNotFoundException e) {
		}
        //比较最新版本号和sp中保存的版本号
		return oldVersionCode < nowVersionCode;
	}
	
	@Override
	protected final void initContentView() {
		
		setContentView(R.layout.app_guid);
		
		indicator = (TabView)findViewById(R.id.app_guid_imageindicator);
		indicator.addIndicators(guidImageIds.length);
		indicator.selectTab(0);
		
		// SimpleAdapter takes its item count from this list, so one empty map per image gives the
		// gallery one page per image.
		List<Map<String,Integer>> data = new ArrayList<Map<String,Integer>>();
		for (int i = 0; i < guidImageIds.length; i++) {
			Map<String,Integer> map = new HashMap<String , Integer>();
			data.add(map);
		}
		
		SimpleAdapter myShowAdapter = new AppGuidPhotoAdapter(this, this, data);
		myShowAdapter.setViewBinder(new ImageViewBinder());
		
		SimpleGallery mgallery = (SimpleGallery)findViewById(R.id.app_guid_image);
		mgallery.setOnItemClickListener(this);
		mgallery.setOnItemSelectedListener(this);
		mgallery.setAdapter(myShowAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch into a task that already has activities below this one finishes at once,
		// skipping all of the setup below.
		if (!isTaskRoot()) {
		//直接退出当前页面
			finish();
			return;
		}

		try{      
			JSONObject header = new JSONObject();
			String umengChannel = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; 
			
			// A channel saved by an earlier launch wins over the manifest meta-data; on the first
			// launch the meta-data value is saved so later launches keep reporting it.
			String channelId = getSharedPreferences("channelId", MODE_PRIVATE).getString("channelId", "");
			if(TextUtils.isEmpty(channelId)){
				SharedPreferences.Editor editor = getSharedPreferences("channelId", MODE_PRIVATE).edit();
				editor.putString("channelId", umengChannel);
				editor.commit();
			}else{
				umengChannel = channelId;
			}

			header.put("ChannelId",  umengChannel);
			header.put("DeviceId", AppUtils.getDeviceId(this));
			header.put("ClientType", 3);
			header.put("Version", appVersion);
			header.put("AuthCode", "");
			header.put("OsVersion", "android" + "_" + Build.VERSION.RELEASE);
			
			// The in-memory user's token is preferred; otherwise the token kept in shared
			// preferences is sent.
			if (!TextUtils.isEmpty(User.getInstance().getSessionToken())) {
				header.put("SessionToken", User.getInstance().getSessionToken());
			} else {
				SharedPrefsHelper.getInstance();
				String sessionToken = SharedPrefsHelper.getToken(Globals.getInstance());
				header.put("SessionToken", sessionToken);
			}
			
			header.put("UserTraceId", UUID.randomUUID().toString());			
			// Any exception before the "LocalHeader" save is reported and skips the remaining
			// header steps, so the header can be left unregistered.
			JsonRequestHeaders.putCommonAttr("Header", header);
			
			SharedPreferences.Editor editor = getSharedPreferences("LocalHeader", MODE_PRIVATE).edit();
    		editor.putString("header", header.toString());
    		editor.commit();
		}catch(Exception e){
			ExceptionReporter.reportException(e);
		}
	
		Countly.sharedInstance();
		try {
			OthersData.getInstance().reset();		
			TestOthersData.getInstance().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		guidView = findViewById(R.id.fl_app_guidance);
		splashView  = findViewById(R.id.ll_splash);  	
		// isNewVersion runs first in this condition, so the version is recorded on every launch; a
		// shortcut is created only after an upgrade and only when none exists.
		if (isNewVersion() && !AppUtils.hasLauncherShortcut(this)) {
			AppUtils.createShortcut(this);
		}
		
		guidView.setVisibility(View.GONE);
		splashView.setVisibility(View.VISIBLE);
		
		// The task runs on the Timer's own background thread, not on the UI thread.
		Timer timer = new Timer();
		timer.schedule(new AppGuidTimerTask(this), 3000);
		
		//显示版本号
		try{
			String versionName = String.format(getString(R.string.version_pattern), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			TextView versionText = (TextView)findViewById(R.id.home_version);
			versionText.setText(versionName);
		} catch (Exception e) {
			ExceptionReporter.reportException(e);
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
	
		// Clicks on earlier pages do nothing; the extra marks the home screen as opened from the
		// guide.
		if (position == guidImageIds.length - 1) {
			Intent intent = new Intent(this, TabHomeActivity.class);
			intent.putExtra("isFromGuid", true);
			AppUtils.popActivity();
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
	                           long id) {
		indicator.selectTab(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
