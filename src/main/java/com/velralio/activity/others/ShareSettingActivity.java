/*
 * Share settings screen with two switches that use this activity as their listener.
 * initContentView sets the layout and wires both switches, then onCreate sets the header.
 * onCheckedChanged tells the two switch ids apart but takes no action for either, and the other
 * overrides only delegate to the base class.
 */
package com.velralio.activity.others;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.dp.android.widget.Switch;

public class ShareSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private final String tag = "SettingActivity";

	@Override
	protected final void initContentView() {
		setContentView(R.layout.share_setting_about);
		// Views can be found here only because setContentView has already run. btn is reused for
		// the second switch.
		Switch btn = (Switch) findViewById(R.id.switch_weixin);
		btn.setOnCheckedChangeListener(this);
		btn = (Switch) findViewById(R.id.switch_sina);
		btn.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.share_setting_about);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.switch_weixin:
			break;
		case R.id.switch_sina:
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public final void releaseViews() {
		super.releaseViews();
	}
	
}
