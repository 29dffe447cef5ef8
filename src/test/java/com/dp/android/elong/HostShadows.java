package com.dp.android.elong;

import android.app.Activity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: where Robolectric's Android differs from the platform the app runs on.
 */
public final class HostShadows {
	private HostShadows() {
	}

	/** The screens that LocalActivityManager hosts in the home tabs are no SDK-sandbox activities. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class SdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** A screen hosted through LocalActivityManager has the activity hosting it as parent. */
	@Implements(Activity.class)
	public static class Hosted extends ShadowActivity {
		@Override
		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** As on the platform, the first tab added becomes current and out-of-range tabs are ignored. */
	@Implements(TabHost.class)
	public static class Tabs extends ShadowTabHost {
		private int count;
		private int current = -1;

		@Override
		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			count++;
			if (current == -1) {
				setCurrentTab(0);
			}
		}

		@Override
		@Implementation
		protected void setCurrentTab(int index) {
			if (index >= 0 && index < count && index != current) {
				current = index;
				super.setCurrentTab(index);
			}
		}

		@Override
		@Implementation
		protected int getCurrentTab() {
			return current;
		}
	}
}
