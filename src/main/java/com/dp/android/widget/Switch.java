/*
 * Draws an on/off switch from a thumb drawable and a track drawable at the right edge of a
 * CompoundButton, with the text to its left. onMeasure sizes the switch from the drawables'
 * intrinsic sizes. onLayout places it by vertical gravity and resets the thumb to the checked
 * state, and onDraw paints the track and then the thumb at thumbPosition. onTouchEvent arms on a
 * touch inside the thumb and drags once the touch slop is passed. On release it picks the state by
 * fling direction or by thumb position. setChecked snaps the thumb to one end.
 */
package com.dp.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.android.elong.train.R;

public class Switch extends CompoundButton
{
  /**
   * Merged into the drawable state while checked.
   */
  private static final int[] CHECKED_STATE_SET = { 16842912 };
  private Drawable trackDrawable;
  private Drawable thumbDrawable;
  /**
   * Thumb offset in pixels, kept between 0 and getThumbScrollRange while dragging and rounded when
   * drawn.
   */
  private float thumbPosition;
  private int switchWidth;
  private int switchHeight;
  private int thumbWidth;
  private int switchPadding;
  /**
   * 0 means idle, 1 means the touch landed on the thumb, and 2 means dragging.
   */
  private int touchMode;
  private int touchSlop;
  private float touchDownX;
  private float touchDownY;
  private VelocityTracker velocityTracker = VelocityTracker.obtain();
  private int minFlingVelocity;
  private final Rect paddingRect = new Rect();
  /**
   * Left edge of the switch area, set in onLayout; the track and thumb are placed from it.
   */
  private int thumbLeft;
  private int switchTop;
  private int switchBottom;
  private int switchRight;

  public Switch(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Both drawables come from this style and are used without null checks in onMeasure and
    // onDraw, so the style must supply them.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.Switch, paramInt, 0);
    this.thumbDrawable = localTypedArray.getDrawable(0);
    this.trackDrawable = localTypedArray.getDrawable(1);
    this.switchPadding = localTypedArray.getDimensionPixelSize(7, 0);
    Log.d("SwitchDebug", "mSwitchPadding:" + this.switchPadding);
    localTypedArray.recycle();
    ViewConfiguration localViewConfiguration = ViewConfiguration.get(paramContext);
    this.touchSlop = localViewConfiguration.getScaledTouchSlop();
    this.minFlingVelocity = localViewConfiguration.getScaledMinimumFlingVelocity();
    refreshDrawableState();
    // Runs before any measure, while switchWidth is still 0; onLayout sets thumbPosition again
    // once the sizes are known.
    setChecked(isChecked());
  }

  public Switch(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, R.attr.switchStyle);
  }

  public Switch(Context paramContext)
  {
    this(paramContext, null);
  }

  private int getThumbScrollRange()
  {
    int i = 0;
    if (trackDrawable != null)
    {
      trackDrawable.getPadding(paddingRect);
      // Given switchWidth from onMeasure, this is twice the track width: a track of 40 and a thumb
      // of 30 give a switch 110 wide and a range of 80.
      i = switchWidth - thumbDrawable.getIntrinsicWidth();
    }
    return i;
  }

  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent paramAccessibilityEvent)
  {
    Log.d("SwitchDebug", "dispatchPopulateAccessibilityEvent");
    // Returns false without adding any text to the event.
    return false;
  }
  
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    int[] arrayOfInt = getDrawableState();
    if (this.thumbDrawable != null)
      this.thumbDrawable.setState(arrayOfInt);
    if (this.trackDrawable != null)
      this.trackDrawable.setState(arrayOfInt);
    invalidate();
  }

  public int getCompoundPaddingRight()
  {
    // Reserves the switch width on the right so the text lays out to its left, plus switchPadding
    // as a gap only when there is text.
    int i = super.getCompoundPaddingRight() + this.switchWidth;
    if (!TextUtils.isEmpty(getText()))
      i += this.switchPadding;
    return i;
  }

  protected int[] onCreateDrawableState(int paramInt)
  {
    // One extra slot gives mergeDrawableStates room for the checked state.
    int[] arrayOfInt = super.onCreateDrawableState(paramInt + 1);
    if (isChecked())
      mergeDrawableStates(arrayOfInt, CHECKED_STATE_SET);
    return arrayOfInt;
  }

  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    int i = this.thumbLeft;
    int j = this.switchTop;
    int k = this.switchRight;
    int l = this.switchBottom;
    // The track starts one thumb width in from thumbLeft and is centred on the thumb's
    // height.
    this.trackDrawable.setBounds(i + this.thumbDrawable.getIntrinsicWidth(), (this.thumbDrawable.getIntrinsicHeight() - this.trackDrawable.getIntrinsicHeight()) / 2
                                 + getPaddingTop(), this.thumbDrawable.getIntrinsicWidth()
                                 + this.trackDrawable.getIntrinsicWidth() + i, (this.thumbDrawable.getIntrinsicHeight() + this.trackDrawable.getIntrinsicHeight())
                                 / 2 + getPaddingTop());
    
    this.trackDrawable.draw(paramCanvas);
    paramCanvas.save();
    // paddingRect is shared, so the track's left padding goes into i1 before the thumb's padding
    // overwrites it.
    this.trackDrawable.getPadding(this.paddingRect);
    int i1 = i + this.paddingRect.left;
    this.thumbDrawable.getPadding(this.paddingRect);
    // Example: thumbLeft 100, track left padding 4, thumb paddings 2 and 3, thumbWidth 30 and
    // thumbPosition 79.6. The offset rounds to 80 and the thumb spans 104 - 2 + 80 = 182 to 104 +
    // 80 + 30 + 3 = 217.
    int i2 = (int)(0.5F + this.thumbPosition);
    int i3 = i1 - this.paddingRect.left + i2;
    int i4 = i1 + i2 + this.thumbWidth + this.paddingRect.right;
    
    this.thumbDrawable.setBounds(i3, j, i4, l);
    this.thumbDrawable.draw(paramCanvas);
    paramCanvas.restore();
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Snaps the thumb to the end that matches the checked state on every layout, which drops any
    // drag offset.
    this.thumbPosition = (isChecked() ? getThumbScrollRange() : 0);
    int i = getWidth() - getPaddingRight();
    int j = i - this.switchWidth;
    int l, k;
    // Any other vertical gravity aligns to the top.
    switch (Gravity.VERTICAL_GRAVITY_MASK & getGravity())
    {
    case Gravity.CENTER_VERTICAL:
      // Example: paddingTop 4, height 50, paddingBottom 6 and switchHeight 30 give a top of (4 +
      // 50 - 6) / 2 - 15 = 9 and a bottom of 39.
      l = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - this.switchHeight / 2;
      k = l + this.switchHeight;
      break;
    case Gravity.BOTTOM:
      k = getHeight() - getPaddingBottom();
      l = k - this.switchHeight;
      break;
    default:
      l = getPaddingTop();
      k = l + this.switchHeight;
      break;
    }
    this.thumbLeft = j;
    this.switchTop = l;
    this.switchBottom = k;
    this.switchRight = i;
  }
  
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMeasureSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMeasureSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int widthMeasureSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMeasureSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
    int newSwitchWidth = 0;
    int newSwitchHeight = 0;

    this.trackDrawable.getPadding(this.paddingRect);

    // The switch size comes from the drawables' intrinsic sizes alone: a track of 40 and a thumb
    // of 30 make it 110 wide and as tall as the thumb.
    newSwitchWidth = (this.trackDrawable.getIntrinsicWidth() * 2 + this.thumbDrawable.getIntrinsicWidth());
    newSwitchHeight = this.thumbDrawable.getIntrinsicHeight();
    this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
    switch (widthMeasureSpecMode)
    {
    case View.MeasureSpec.AT_MOST:
      Math.min(widthMeasureSpecSize, newSwitchWidth);
      break;
    default:
      break;
    }
    switch (heightMeasureSpecMode)
    {
    case View.MeasureSpec.AT_MOST:
      Math.min(heightMeasureSpecSize, newSwitchHeight);
      break;
    default:
      break;
    }
    this.switchWidth = newSwitchWidth;
    this.switchHeight = newSwitchHeight;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Grows the height to fit the switch when the text needed less; width is handled through
    // getCompoundPaddingRight.
    if (getMeasuredHeight() < newSwitchHeight)
      setMeasuredDimension(getMeasuredWidth(), newSwitchHeight);
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    this.velocityTracker.addMovement(paramMotionEvent);
    int i = paramMotionEvent.getAction();
    Log.d("SwitchDebug", "MotionEvent : " + i);
    switch (i)
    {
    case MotionEvent.ACTION_DOWN:
    {
      Log.d("SwitchDebug", "MotionEvent.ACTION_DOWN");
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();
      if (isEnabled())
      {
        this.thumbDrawable.getPadding(this.paddingRect);
        int j = this.switchTop;
        int k = this.thumbLeft + (int)(0.5F + this.thumbPosition);
        int l = k + this.thumbWidth + this.paddingRect.left + this.paddingRect.right;
        int i1 = this.switchBottom;
        // The hit box is the thumb's current span widened by its padding, between the switch's top
        // and bottom. Touches elsewhere leave touchMode at 0.
        if ((f1 > k) && (f1 < l) && (f2 > j) && (f2 < i1))
        {
          Log.d("SwitchDebug", "Enable in widget rect");
          this.touchMode = 1;
          this.touchDownX = f1;
          this.touchDownY = f2;
        }
      }
      break;
    }
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
    {
      Log.d("SwitchDebug", "MotionEvent.ACTION_UP|ACTION_CANCEL");
      if (this.touchMode == 2)
      {
        this.touchMode = 0;
        boolean bool = (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (isEnabled());
        // The base class gets a CANCEL copy instead of the UP, so ending a drag is not also
        // handled as a click; the copy is recycled after use.
        MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent);
        localMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(localMotionEvent);
        localMotionEvent.recycle();
        if (bool)
        {
          // Velocity is in pixels per second. Example with a range of 80 and a slow release at
          // thumbPosition 45: 45 >= 80 / 2 = 40, so the switch turns on.
          this.velocityTracker.computeCurrentVelocity(1000);
          float f7 = this.velocityTracker.getXVelocity();
          // 快速滑动时按方向决定开关，否则按滑块是否过半决定
          boolean checked = false;
          if (Math.abs(f7) > this.minFlingVelocity)
          {
            if (f7 > 0.0F)
              checked = true;
          }
          else if (this.thumbPosition >= getThumbScrollRange() / 2)
          {
            checked = true;
          }
          setChecked(checked);
          return true;
        }
        // A cancelled drag, or one on a disabled view, snaps the thumb back to the end for the
        // current state.
        setChecked(isChecked());
        return true;
      }
      // A touch that never became a drag goes to the base class as an ordinary button touch.
      this.touchMode = 0;
      this.velocityTracker.clear();
      break;
    }
    case MotionEvent.ACTION_MOVE:
    {
      Log.d("SwitchDebug", "MotionEvent.ACTION_MOVE");
      switch (this.touchMode)
      {
      case 1:
      {
        Log.d("SwitchDebug", "TOUCH_MODE_DOWN:mTouchSlop = " + this.touchSlop);
        float f5 = paramMotionEvent.getX();
        float f6 = paramMotionEvent.getY();
        // Movement beyond the touch slop after arming starts a drag.
        if ((Math.abs(f5 - this.touchDownX) > this.touchSlop) || (Math.abs(f6 - this.touchDownY) > this.touchSlop))
        {
          this.touchMode = 2;
          getParent().requestDisallowInterceptTouchEvent(true);
          // Resetting the start point makes the thumb follow only movement after the slop, so it
          // does not jump by the slop distance.
          this.touchDownX = f5;
          this.touchDownY = f6;
          return true;
        }
        return super.onTouchEvent(paramMotionEvent);
      }
      case 2:
      {
        Log.d("SwitchDebug", "TOUCH_MODE_DRAGGING");
        float f3 = paramMotionEvent.getX();
        // touchDownX moves only when the thumb moves, so a push past an end is not stored. With a
        // range of 80 and the thumb at 80, the finger must come back to where the thumb stopped
        // before it moves left.
        float f4 = Math.max(0.0F, Math.min(f3 - this.touchDownX + this.thumbPosition, getThumbScrollRange()));
        if (f4 != this.thumbPosition)
        {
          this.thumbPosition = f4;
          this.touchDownX = f3;
          invalidate();
        }
        return true;
      }
      default:
        return super.onTouchEvent(paramMotionEvent);
      }
    }
    default:
      break;
    }
    return super.onTouchEvent(paramMotionEvent);
  }

  public void setChecked(boolean paramBoolean)
  {
    super.setChecked(paramBoolean);
    float f;
    if (paramBoolean)
    	f = getThumbScrollRange();
    else
    	f = 0.0F;
  	this.thumbPosition = f;
  	invalidate();
      
  }

  protected boolean verifyDrawable(Drawable paramDrawable)
  {
    // Lets the two drawables schedule redraws and animations on this view.
    return (super.verifyDrawable(paramDrawable)) || (paramDrawable == this.thumbDrawable) || (paramDrawable == this.trackDrawable);
  }
}
