package com.velralio.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List of a drag-sort screen; FloatViewFactory is the maker of the view shown for a dragged row.
 */
public class DragSortListView extends ListView {

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes the view shown under the finger while a row is dragged, moves it, and drops it.
	 */
	public interface FloatViewFactory {
		View createFloatView(int position);

		void onDragFloatView(Point touch);

		void destroyFloatView(View floatView);
	}
}
