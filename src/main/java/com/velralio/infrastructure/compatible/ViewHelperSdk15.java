/*
 * Reads a View's click listener by reflection in two steps: it invokes the View's private
 * getListenerInfo method to get a holder object, then reads that holder's mOnClickListener field.
 * Any caught reflection failure leaves the result null.
 */
package com.velralio.infrastructure.compatible;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewHelperSdk15 implements ViewListenerHelper.IHelper {
	
	@Override
	public View.OnClickListener getOnClickListener(View view) {
		View.OnClickListener listener = null;
		try {
			// The click listener is kept in the private ListenerInfo of View
			Method method = View.class.getDeclaredMethod("getListenerInfo");
			method.setAccessible(true);
			// The holder's type is taken from the returned object at run time, so no compile-time
			// type is needed.
			Object listenerInfo = method.invoke(view);

			// getDeclaredField searches only the holder's own class, not its superclasses.
			Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
			field.setAccessible(true);
			listener = (View.OnClickListener) field.get(listenerInfo);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchFieldException e) {
		}
		return listener;
	}

}
