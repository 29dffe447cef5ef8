/*
 * A Gallery that moves one item per fling by sending a D-pad key to onKeyDown, and that skips
 * layout within 250 ms of the last scroll.
 */
package com.velralio.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class SimpleGallery extends Gallery {

	public interface GalleryListener {
	}

	private GalleryListener listener;
	private long lastScrollTime;

	public SimpleGallery(Context context, AttributeSet attrs) {

		super(context, attrs);

		setAlwaysDrawnWithCacheEnabled(true);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {

		// End x to the right of start x means the finger moved right, which maps to the left key
		// and the previous item.
		boolean isLeft = e2.getX() > e1.getX(); // 滑动的方向

		final int keyCode;

		if (isLeft) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		// If right
		else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			int position = getSelectedItemPosition();

			SpinnerAdapter adapter = getAdapter();
			if (adapter != null) {
				if (position == adapter.getCount() - 1) {
					if (listener != null) {
					}
				}
			}
		}

		onKeyDown(keyCode, null);

		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// 记住上次滚动的时间，如果超过指定时间
		if ((Math.abs(SystemClock.uptimeMillis() - lastScrollTime)) > 250L) {
			// Layout runs only if more than 250 ms have passed since onScroll stamped
			// lastScrollTime; it is skipped 100 ms after a scroll and runs 300 ms after.
			super.onLayout(changed, l, t, r, b);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		lastScrollTime = SystemClock.uptimeMillis();

		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
