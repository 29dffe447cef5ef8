/*
 * Binds views to annotated fields by reflection. inject scans the target's public fields and looks
 * up each InjectView id in the source Activity, Fragment or View. It stores any view found and can
 * attach the single shared click listener. setClickListener must be called before inject for
 * clickable fields to get a listener.
 */
package com.velralio.utils.inject;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velralio.base.AppContext;

import java.lang.reflect.Field;

/**
 * 自定义注解实现 使用范围: Activity,Fragment,View
 */
public final class ViewInjector {
	private static View.OnClickListener clickListener;

	public static void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public static void inject(Object target, Object src) {
		// getFields returns only public fields, including inherited ones, so annotated fields that
		// are not public are skipped.
		Field fields[] = target.getClass().getFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(InjectView.class)) {
				InjectView injectView = field.getAnnotation(InjectView.class);
				try {
					int viewId = injectView.viewId();
					field.setAccessible(true);
					View view = null;
					if (src instanceof Activity) {
						view = ((Activity) src).findViewById(viewId);
					} else if (src instanceof Fragment) {
						// getView is null until the fragment's view exists, so inject must run
						// after onCreateView; otherwise the failure is wrapped in an
						// InjectException.
						view = ((Fragment) src).getView().findViewById(viewId);
					} else if (src instanceof View) {
						view = ((View) src).findViewById(viewId);
					}
					if (!injectView.optional() && view == null)
						throw new InjectException("field '"
								+ AppContext.getContext().getResources()
										.getResourceName(viewId)
								+ ":"
								+ Integer.toHexString(viewId)
								+ "' not injected! Check your settings or layout xml id value!");
					if (view != null)
						field.set(target, view);
					if (injectView.clickable() && view != null
							&& clickListener != null)
						view.setOnClickListener(clickListener);
				} catch (Exception e) {
					// Every failure, including the missing-view exception above, is rewrapped with
					// the same message.
					throw new InjectException(e.getMessage(), e);
				}
			}
		}
	}
}
