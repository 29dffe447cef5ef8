/*
 * Bind screen with a phone field and a password field whose visibility is switched by two eye
 * icons. onCreate finds the views and sends clicks from both icons and from the register and login
 * buttons to onClick. onClick handles only the two icon ids, and it ignores every click while
 * isWindowLocked reports true.
 */
package com.velralio.activity.others;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.utils.SelectionUtils;

/**
 * 微信登录 绑定页面
 */
public class WXBindActivity extends BaseActivity {
	private EditText passwordField;
	private View eyeCloseView;
	private View eyeOpenView;
	private CustomRelativeLayout phoneLayout;

	
	@Override
	protected final void initContentView() {
		setContentView(R.layout.weixin_bind);
	}
	
	@Override
	public void onClick(View v) {
		if (!isWindowLocked()) {
			super.onClick(v);
			int id = v.getId();
			switch (id) {
			// Clicking the open eye masks the password again and swaps in the closed-eye icon.
			// Exactly one icon is visible at a time.
			case R.id.eye_open:// 切换为密文
				passwordField
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eyeOpenView.setVisibility(View.GONE);
				eyeCloseView.setVisibility(View.VISIBLE);
				// The cursor is put back at the end after the input type changes, so typing
				// continues after the existing text.
				SelectionUtils.moveCursorToEnd(passwordField);
				break;
			case R.id.eye_close:// 切换为明文
				// Plain TYPE_CLASS_TEXT without the password variation shows the characters.
				passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
				eyeOpenView.setVisibility(View.VISIBLE);
				eyeCloseView.setVisibility(View.GONE);
				SelectionUtils.moveCursorToEnd(passwordField);
				break;
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.register_title);

		// 手机号
		phoneLayout = (CustomRelativeLayout) findViewById(R.id.phone);

		// 密码
		passwordField = (EditText) findViewById(R.id.password);
		EditTextUtils.setup(passwordField);
		// eye
		eyeCloseView = findViewById(R.id.eye_close);
		eyeCloseView.setOnClickListener(this);
		eyeOpenView = findViewById(R.id.eye_open);
		eyeOpenView.setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
		findViewById(R.id.login_submit).setOnClickListener(this);
	}
}
