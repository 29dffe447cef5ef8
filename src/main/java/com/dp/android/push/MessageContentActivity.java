/*
 * Shows one message's title, content and formatted time taken from the intent extras sent by
 * MessageAdapter. Each view is made visible only when its field is non-empty.
 */
package com.dp.android.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;

public class MessageContentActivity extends BaseActivity {

	private String title;

	private String content;

	private String time;

	@Override
	protected final void initContentView() {
		setContentView(R.layout.push_content);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			content = extras.getString("content");
			// A missing "time" extra reads as 0 and is still passed to formatTimestamp.
			time = AppUtils.formatTimestamp(extras.getLong("time"));
		}

		findViewById(R.id.common_head_call).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.common_head_title))
				.setText(getString(R.string.message_content_title));

		// finish() only schedules the close; the method keeps running, and with both fields null
		// every view stays hidden.
		if (title == null && content == null) {
			finish();
		}
		if (!AppUtils.isEmpty(title)) {
			TextView titleView = (TextView) findViewById(R.id.push_content_title);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		if (!AppUtils.isEmpty(content)) {
			TextView contentView = (TextView) findViewById(R.id.push_content_content);
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		}
		if (!AppUtils.isEmpty(time)) {
			TextView timeView = (TextView) findViewById(R.id.push_content_time);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(time);
		}

	}

}
