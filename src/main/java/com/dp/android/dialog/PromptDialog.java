package com.dp.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.infrastructure.concurrent.ICustomDialog;

/**
 * A dialog built from a layout and its view ids, in this order: layout, title container, title,
 * message, content view, positive button, negative button, close button. An id of 0 means the
 * layout has no such view. A button shows only once it is given a listener or text.
 */
public class PromptDialog extends Dialog implements ICustomDialog, View.OnClickListener {
	public static final int[] loadingLayoutIds = { R.layout.dialog_loading, 0, 0, R.id.dialog_message, 0, 0, 0,
			R.id.dialog_close_button };

	public static final String[] loadingMessages = { "正在加载，请稍候…", "数据加载中…", "马上就好…", "正在努力加载…",
			"请稍候…", "正在连接服务器…", "正在获取数据…", "加载中，请耐心等待…", "正在处理…", "就快好了…" };

	private final int[] ids;
	private final View contentView;
	private final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

	public PromptDialog(Context context, int[] layoutIds) {
		super(context);
		this.ids = layoutIds;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(layoutIds[0], null);
		setContentView(contentView);
		for (int i = 5; i < 8; i++) {
			View button = find(i);
			if (button != null) {
				button.setOnClickListener(this);
				button.setVisibility(i == 7 ? View.VISIBLE : View.GONE);
			}
		}
		setTitle((CharSequence) null);
	}

	private View find(int index) {
		return index < ids.length && ids[index] != 0 ? contentView.findViewById(ids[index]) : null;
	}

	private void setText(int index, CharSequence text) {
		View view = find(index);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
			view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		setText(2, title);
		View container = find(1);
		if (container != null) {
			container.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	public void setMessage(CharSequence message) {
		setText(3, message);
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getString(messageId));
	}

	private void setButton(int index, int textId, DialogInterface.OnClickListener listener) {
		listeners[index - 5] = listener;
		View button = find(index);
		if (button instanceof TextView && textId != 0) {
			((TextView) button).setText(textId);
		}
		if (button != null) {
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setButton(5, textId, listener);
	}

	@Override
	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setButton(6, textId, listener);
	}

	@Override
	public void setCloseButton(DialogInterface.OnClickListener listener) {
		setButton(7, 0, listener);
	}

	@Override
	public Dialog getDialog() {
		return this;
	}

	@Override
	public void onClick(View v) {
		for (int i = 5; i < 8; i++) {
			if (v == find(i)) {
				dismiss();
				if (listeners[i - 5] != null) {
					listeners[i - 5].onClick(this, i == 5 ? BUTTON_POSITIVE : i == 6 ? BUTTON_NEGATIVE : BUTTON_NEUTRAL);
				}
			}
		}
	}
}
