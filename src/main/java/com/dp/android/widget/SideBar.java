/*
 * Draws a column of index labels and, while touched, maps the finger's Y to one label, shows that
 * label in a hint TextView and scrolls a ListView to the label's position. Positions come from the
 * LetterSelectedListener given to setListView, or from the list's adapter when none was given.
 * Call setListView and setHintView before touches arrive.
 */
package com.dp.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.infrastructure.utils.DensityUtil;

public class SideBar extends View
{
  private LetterSelectedListener letterListener;

  /** 字母声明 */
  private String[] letters;
  private ListView listView;
  private Context context;
  /** 声明的View */
  private TextView hintView;

  private int sideBarMode;

  /** 文字颜色 */
  private int textColor = 0xFF007AFF;

  public SideBar(Context paramContext)
  {
    super(paramContext);
    this.letterListener = null;
    this.sideBarMode = 1;
    initLetters(paramContext);
  }

  public SideBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.letterListener = null;
    this.sideBarMode = 1;
    initLetters(paramContext);
  }

  public SideBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.letterListener = null;
    this.sideBarMode = 1;
    initLetters(paramContext);
  }

  private void initLetters(Context paramContext)
  {
    // The 29 entries below are two labels, A to Z, then '#'; drawing and touch both split the
    // height evenly by this count.
    this.context = paramContext;
    //初始化字母.
    this.letters = new String[] { "上次搜索", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
  }

  //列表和监听器
  public final void setListView(ListView paramListView, LetterSelectedListener paramLetterSelectedListener)
  {
    this.listView = paramListView;
    this.letterListener = paramLetterSelectedListener;
  }

  public final void setHintView(TextView paramTextView)
  {
    this.hintView = paramTextView;
  }
  
  /**
   * 绘制右侧导航条字母
   */
  protected void onDraw(Canvas paramCanvas)
  {
    Paint localPaint = new Paint();
    localPaint.setColor(this.textColor);
    localPaint.setTextSize(DensityUtil.sp2px(this.context, 9.0F));
    localPaint.setStyle(Paint.Style.FILL);
    localPaint.setTextAlign(Paint.Align.CENTER);
    float f = getMeasuredWidth() / 2;
    if (this.letters.length > 0)
    {
      // Each label is drawn on the bottom edge of its row. With a height of 580 the rows are 20
      // px, so 'A' at index 2 has its baseline at 60.
      int i = getMeasuredHeight() / this.letters.length;
      for (int j = 0; j < this.letters.length; j++)
        paramCanvas.drawText(String.valueOf(this.letters[j]), f, i * (j + 1), localPaint);
    }
    invalidate();
    super.onDraw(paramCanvas);
  }

  /**
   * 处理右侧导航条的触摸事件
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    super.onTouchEvent(paramMotionEvent);
    // Same row split as onDraw. With a height of 580, a touch at y 65 gives 65 / 20 = 3, which is
    // 'B'. Touches beyond either end clamp to the first or last entry.
    int i = (int)paramMotionEvent.getY() / (getMeasuredHeight() / this.letters.length);
    if (i >= this.letters.length)
    	i = this.letters.length - 1;
    else if (i < 0)
    	i = 0;
    // Any action other than DOWN or MOVE hides the hint.
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) || (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE))
    {
      paramMotionEvent.getAction();
      setBackgroundResource(R.drawable.scrollbar_bg);
      if (this.hintView == null)
        return false;
      this.hintView.setVisibility(View.VISIBLE);
      this.hintView.setText(this.letters[i]);
      // The fallback needs the list's adapter to implement LetterSelectedListener; the result is
      // kept for later touches.
      if (this.letterListener == null)
        this.letterListener = ((LetterSelectedListener)this.listView.getAdapter());
      int j = this.letterListener.getPositionForSection(this.letters[i]);

      // -1 means the label has no position; the touch is still consumed and the list stays put.
      if (j == -1)
        return true;
      this.listView.setSelection(j);
    }
    else
    {
      // INVISIBLE keeps the hint's space in the layout.
      this.hintView.setVisibility(View.INVISIBLE);
    }
    // The background set on DOWN and MOVE is cleared only when the finger lifts.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
      setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return true;
  }
}
