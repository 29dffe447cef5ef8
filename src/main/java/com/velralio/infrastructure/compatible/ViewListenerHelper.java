package com.velralio.infrastructure.compatible;

import android.view.View;

/**
 * Reads the click listener a view holds; each SDK generation keeps it in another place.
 */
public final class ViewListenerHelper {

	private ViewListenerHelper() {
	}

	public interface IHelper {
		View.OnClickListener getOnClickListener(View view);
	}
}
