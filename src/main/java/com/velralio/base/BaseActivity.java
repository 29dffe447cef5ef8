package com.velralio.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.utils.inject.ViewInjector;

/**
 * Base of the test, demo and debug screens. onCreate calls setupLayout() for the layout, injects
 * the @InjectView fields (clickable ones get this activity as their listener), then calls
 * initViews().
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/** The header title, when the layout has one. */
	protected TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		titleView = (TextView) findViewById(R.id.common_head_title);
		ViewInjector.setClickListener(this);
		ViewInjector.inject(this, this);
		initViews();
	}

	public void setupLayout() {
	}

	public void initViews() {
	}

	@Override
	public void onClick(View v) {
	}
}
