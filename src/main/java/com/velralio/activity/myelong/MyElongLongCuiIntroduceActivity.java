/*
 * Shows an introduction screen whose title and single image depend on the boolean "isVIPMember"
 * intent extra: members get the private-benefit title and image, everyone else gets the join title
 * and image.
 */
package com.velralio.activity.myelong;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class MyElongLongCuiIntroduceActivity extends BaseActivity {

	private final String logTag = "MyElongLongCuiIntroduceActivity";

	@Override
	protected final void initViews() {
		setContentView(R.layout.myelong_longcui_introduce);
	}

	/**
	 * 入口参数（BooleanExtral）isVIPMember : true: 会员 false:非会员。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to false, so the non-member content is shown.
		boolean isVIPMember = getIntent().getBooleanExtra("isVIPMember", false);

		if (isVIPMember) {
			setHeader(R.string.longcui_member_private);

			((ImageView) findViewById(R.id.myelong_longcui_content))
					.setImageResource(R.drawable.longcui_member_private);
		} else {
			setHeader(R.string.longcui_join);
			((ImageView) findViewById(R.id.myelong_longcui_content))
					.setImageResource(R.drawable.longcui_nomember);
		}
	}

}
