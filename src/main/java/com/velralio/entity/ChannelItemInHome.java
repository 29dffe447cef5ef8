/*
 * Wraps one home-screen channel tile. The constructor stores the context, ID and resource ids,
 * then inflates the layout, applies the background and fills in the title. The getters hand the
 * built view to callers for display and for attaching click listeners.
 */
package com.velralio.entity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.elong.train.R;

/*
 * 定义的分类栏目
 */
public class ChannelItemInHome {
	private int id; // 区分item

	private int mResLayoutId; // layout res id

	private TextView mTitleView; // 表示layout中title

	private int titleResId;

	private int mBgResId; // 背景资源id

	private View mView;

	private Context mContext;

	public ChannelItemInHome() {

	}

	public ChannelItemInHome(Context ctx, int id, int titleId,
			int layoutResId, int bgResId) {
		this.id = id;
		this.titleResId = titleId;
		this.mResLayoutId = layoutResId;
		this.mBgResId = bgResId;
		this.mContext = ctx;

		// Must run after the fields are set, because initView reads the context and resource ids.
		// The no-arg constructor skips it and leaves the view null.
		initView();
	}

	private void initView() {
		Log.d("click", "onClick() mAdd");
		// The inflated root must be a RelativeLayout or the cast throws. Inflating with a null
		// parent also ignores the root's layout params.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				mResLayoutId, null);
		mView.setBackgroundResource(mBgResId);
		mTitleView = (TextView) mView.findViewById(R.id.title);

		if (mTitleView != null) {
			mTitleView.setText(titleResId);
		}
	}

	public int getBgResId() {
		return mBgResId;
	}

	/**
	 * 获取需要设置监听事件的背景
	 * */
	public View getClickableBackgroundView() {
		return mView;
	}

	public int getId() {
		return id;
	}

	public int getResLayoutId() {
		return mResLayoutId;
	}

	public View getView() {
		return mView;
	}

	/**
	 * Only updates the stored id; the view that was already inflated keeps its old background.
	 */
	public void setBgResId(int resid) {
		this.mBgResId = resid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setResLayoutId(int resid) {
		this.mResLayoutId = resid;
	}
}
