/*
 * Adapts bank entries for a checklist. The base ArrayAdapter inflates or reuses each row and fills
 * its text view from the object array. The activity's bindBankItem then adjusts that row, using
 * the position and the bank names passed in at construction.
 */
package com.velralio.activity.myelong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.elong.train.R;

final class BankListAdapter extends ArrayAdapter<Object> {
	final AddCreditcardActivity activity;
	private final String[] bankNames;

	BankListAdapter(AddCreditcardActivity activity, Context context, Object[] object, String[] names) {
	    super(context, R.layout.checklist_item_banklist, R.id.checklist_item_text, object);
	    this.activity = activity;
	    bankNames = names;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    // The base call comes first so that row reuse and text binding are done before the
	    // activity changes the row.
	    View view = super.getView(position, convertView, parent);
	    activity.bindBankItem(position, view, bankNames);
	    return view;
	}
}
