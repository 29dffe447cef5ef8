/*
 * Makes a Gallery move one item per fling by turning each fling into a left or right arrow key
 * press. It also skips layout passes for a short time after each scroll.
 */
package com.dp.android.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class SimpleGallery extends Gallery
{
  private long lastScrollTime;
  private OnEdgeListener edgeListener;

  public SimpleGallery(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setAlwaysDrawnWithCacheEnabled(true);
  }
  
  /**
   * 重写onFling()方法，手动实现手势左右滑动事件，每次只移动一张
   */
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    boolean flag;
    int keyCode;
    
    // Only the horizontal order of the two events counts, and velocity is ignored. A finger moving
    // right sends DPAD_LEFT, which shows the previous item.
    if (paramMotionEvent2.getX() > paramMotionEvent1.getX())
    {
      flag = true;
    }
    else
    {
      flag = false;
    }

    if (flag)
    {
      keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
    }
    else
    {
      keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;

      int mCurrentPosition = getSelectedItemPosition();
      SpinnerAdapter mAdapter = getAdapter();

      if ((mAdapter != null) && (mCurrentPosition == mAdapter.getCount() - 1) && (this.edgeListener != null))
      {
      	OnEdgeListener localOnEdgeListener = this.edgeListener;
      }
    }

    // Sends the key with a null KeyEvent. super.onFling is never called, so no free-scrolling
    // fling takes place.
    onKeyDown(keyCode, null);
    
    return true;
  }

  /**
   * 滚动后250毫秒内不重新布局
   */
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The absolute difference is used, so when no scroll has happened yet, layout runs. A skipped
    // pass is not repeated here.
    long i = Math.abs(SystemClock.uptimeMillis() - this.lastScrollTime);
    if (i > 250L)
      super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  /**
    * 重写父类Gallery的onScroll，记录最近一次滚动的时间
   */
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
         lastScrollTime = SystemClock.uptimeMillis();
        
         return super.onScroll(e1, e2, distanceX, distanceY);
  }

  public static abstract interface OnEdgeListener
  {
  }
}
