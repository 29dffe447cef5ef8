/*
 * Supplies the drag image for a sortable list: it snapshots the touched row into a bitmap, shows
 * it in one reused ImageView, and frees the bitmap when the drag ends. createFloatView must come
 * before destroyFloatView, because the latter recycles the bitmap the former stored.
 */
package com.dp.android.elong;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velralio.ui.DragSortListView;

public class FloatViewManager implements DragSortListView.FloatViewFactory {
    private Bitmap dragBitmap;
    private ImageView floatView;
    private int backgroundColor = Color.BLACK;
    private ListView listView;

    public FloatViewManager(ListView listView) {
        this.listView = listView;
    }

    /**
     * Creates a bitmap of the un-pressed list item, which is then shown
     * in an ImageView as the drag view.
     */
    @Override
    public final View createFloatView(int position) {
        int headerViewsCount = listView.getHeaderViewsCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Converts an adapter position to an index among the visible children. With 1 header,
        // position 5 and first visible 3, child 3 is used; a row that is off screen gives null.
        View itemView = listView.getChildAt(headerViewsCount + position - firstVisiblePosition);
        
        View result;
        if (itemView == null) {
            result = null;
        } else {
            // Clears the pressed state first so the snapshot shows the row without its highlight.
            itemView.setPressed(false);
            itemView.setDrawingCacheEnabled(true);
            // Copy the drawing cache before disabling it
            dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
            itemView.setDrawingCacheEnabled(false);

            // One ImageView is kept and reused across drags.
            if (floatView == null) {
                floatView = new ImageView(listView.getContext());
            }
            // A colour given to setBackgroundColor takes effect here, on the next drag.
            floatView.setBackgroundColor(backgroundColor);
            floatView.setPadding(0, 0, 0, 0);
            floatView.setImageBitmap(dragBitmap);
            floatView.setLayoutParams(new ViewGroup.LayoutParams(itemView.getWidth(), itemView
                    .getHeight()));

            result = floatView;
        }

        return result;
    }

    /**
     * Releases the drag bitmap.
     */
    @Override
    public final void destroyFloatView(View view) {
        ((ImageView)view).setImageDrawable(null);

        // The image is cleared first so the view never draws a recycled bitmap.
        dragBitmap.recycle();
        dragBitmap = null;
    }

    @Override
    public void onDragFloatView(Point touch) {
    	
    }

    /**
     * Sets the background color of the float view.
     */
    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
