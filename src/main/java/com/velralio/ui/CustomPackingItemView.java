/*
 * A RelativeLayout that scrolls its content with a Scroller. computeScroll copies the scroller's
 * current position into scrollTo on each frame and requests another draw until the scroll is done.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.elong.train.R;

public class CustomPackingItemView extends RelativeLayout{

    private Context context;
    private Scroller scroller;
    private int marginLeft;
    private int deleteOffset;

    public CustomPackingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        marginLeft = (int) getResources().getDimension(R.dimen.packing_item_margin_left);
        // Both dimensions come back in pixels; the offset is the delete button width less the left
        // margin, e.g. 80 - 16 = 64 px.
        deleteOffset = (int) getResources().getDimension(R.dimen.packing_item_delete_btn_width) - marginLeft;
    }   

    @Override
    public void computeScroll() {

        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

}
