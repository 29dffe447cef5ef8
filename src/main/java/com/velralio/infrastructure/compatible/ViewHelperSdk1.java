/*
 * Reads a View's click listener by reflection, straight from the View's own mOnClickListener
 * field, and returns null when the caught reflection errors occur.
 */
package com.velralio.infrastructure.compatible;

import android.view.View;

import java.lang.reflect.Field;

public class ViewHelperSdk1 implements ViewListenerHelper.IHelper {

	@Override
	public View.OnClickListener getOnClickListener(View view) {
		View.OnClickListener listener = null;
		try {
			// The click listener is kept in a private field of View
			Field field = View.class.getDeclaredField("mOnClickListener");
			field.setAccessible(true);
			listener = (View.OnClickListener) field.get(view); 
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}
		// Null means either no listener was set or the lookup failed; callers cannot tell these
		// apart.
		return listener;
	}

}
