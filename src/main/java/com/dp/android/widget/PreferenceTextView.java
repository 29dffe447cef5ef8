/*
 * Keeps a string copy of the text the view is given, can replace what is shown with a
 * TextSupplier's value, and notifies an OnTextChangedListener after each setText that reaches the
 * two-argument override. The copy is updated before the view, and the view before the listener.
 */
package com.dp.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PreferenceTextView extends TextView
{
  /** TextView内容变化的监听器 */
  private OnTextChangedListener listener;

  /** TextView的显示内容 */
  private String text;
  private TextSupplier textSupplier;

  public PreferenceTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Returns the stored copy, or the text the view currently shows when the copy is null, as after
   * setText(null).
   */
  public final String getDisplayText()
  {
    if (this.text == null)
      return super.getText().toString();
    return this.text;
  }
  
    /**
     * 设置当TextView内容变化时的监听器类
     */
  public final void setOnTextChangedListener(OnTextChangedListener paramOnTextChangedListener)
  {
    this.listener = paramOnTextChangedListener;
  }

    /**
     * 设置TextView显示的文字
     */
  
  public final void setSourceText(String paramString)
  {
    // The setText call below overwrites this value again through the override. With a supplier
    // set, the stored copy ends up as the supplier's result, not paramString.
    this.text = paramString;
    if (this.textSupplier != null)
      setText(this.textSupplier.get());
    else
      setText(this.text);
  }

    /**
     * 设置setText方法，用来设置TextView的显示内容，调用了父类TexView的setText，并触发ContentChange监听器
     */
  @Override
  public void setText(CharSequence paramCharSequence, TextView.BufferType paramBufferType)
  {
    getText();
    if (this.textSupplier != null)
      this.text = ((String)this.textSupplier.get());
    else
      this.text = (paramCharSequence == null ? null : paramCharSequence.toString());
    super.setText(paramCharSequence, paramBufferType);
    if (this.listener != null)
      this.listener.onTextChanged(this);
  }

  public static abstract interface TextSupplier
  {
    public abstract CharSequence get();
  }

  public static abstract interface OnTextChangedListener
  {
    public abstract void onTextChanged(PreferenceTextView paramPreferenceTextView);
  }
}
