/*
 * An empty screen that only runs the base class's creation and builds no views of its own.
 */
package com.velralio.activity.others;

import android.os.Bundle;

import com.dp.android.elong.BaseActivity;

public class Login12306Activity extends BaseActivity
{

	@Override
	protected final void initViews()
	{
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
