/*
 * Shrinks the text so it fits the view width. Each draw starts from the size read at construction
 * and steps down one sp at a time until the measured text fits or the size reaches the floor of
 * 15. At the floor, the view is forced to a single line.
 */
package com.velralio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoAdjustTextView extends TextView
{
    // 原始字体大小
    private float baseTextSize = this.getTextSize();
    // 最小大小
    private static final float MIN = 15.0F;
    /**
     * 重写一个构造方法 <br/>
     * 
     * @paramter Context context <br/>
     * @paramter AttributeSet attrs <br/>
     */
    public AutoAdjustTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The field initializer ran after super, so baseTextSize holds the pixel size from attrs;
        // dividing by scaledDensity turns it into sp, e.g. 48 px at 3.0 gives 16.
        baseTextSize = baseTextSize / context.getResources().getDisplayMetrics().scaledDensity;
    }
    
    /**
     * <br/>
     * onDraw的时候仅需要修改新的字体大小即可 <br/>
     * 请注意：调用super方法，表示对于父View的自处理
     * 
     * @paramter Canvas canvas <br/>
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        // 设置默认字体
        float newTextSize = baseTextSize;
        if (getText() != null && !TextUtils.isEmpty(getText().toString()))
        {
            // 获取View的宽度
            int width = getWidth();
            String text = getText().toString();
            int textSize = (int) newTextSize;
            Paint p = new Paint();
            do
            {
                p.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
                //默认同步减1，
            }
            while (p.measureText(text) > width && --textSize > MIN);
            // 字体大小调整完成
            newTextSize = textSize;
        }
        // 不大于最小字号时，限制成单行
        if (newTextSize <= MIN)
        {
            setSingleLine();
        }
        setTextSize(newTextSize);
        super.onDraw(canvas);
    }
}
