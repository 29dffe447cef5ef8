package com.velralio.activity.myelong;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.velralio.activity.others.TabHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.State;

/** Personal-centre screens, for a logged-in member kept in the server's state. */
public abstract class AccountTestBase extends AppTestBase {

	/** A member with a name, a phone and password "abc123", logged in on the app. */
	protected static State.User member() {
		State.User u = loggedInUser("13800138000", "abc123");
		u.name = "张三";
		u.email = "zs@example.com";
		com.velralio.entity.User.getInstance().setName(u.name);
		return u;
	}

	/** The home screen the account screens report back to (TabHomeActivity.instance). */
	protected static void home() {
		TabHomeActivity.instance = Robolectric.buildActivity(TabHomeActivity.class).create().get();
	}

	/** The list once it shows the count of rows. */
	protected static ListView list(Activity a, int id, int count) {
		ListView list = (ListView) a.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	protected static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The message dialog (PromptDialog) shown last that is still showing, once there is one: the loading
	 * dialogs, which show a message too, are passed over.
	 */
	protected static Dialog shown() {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			List<Dialog> all = ShadowDialog.getShownDialogs();
			for (int i = all.size() - 1; i >= 0 && found[0] == null; i--) {
				if (all.get(i).isShowing() && all.get(i).findViewById(R.id.dialog_positive_button) != null) {
					found[0] = all.get(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static String dialog() {
		return ((TextView) shown().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** Presses a button (R.id.dialog_positive_button / dialog_negative_button) of that dialog. */
	protected static void press(int button) {
		click(shown().findViewById(button));
	}
}
