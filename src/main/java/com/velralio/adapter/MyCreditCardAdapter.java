/*
 * Lists the user's saved credit cards with a masked number, type name, holder name and an overdue
 * marker. In edit mode each row also shows a delete control with a DeleteCardClickListener for
 * that row's position. setEditMode stores the flag and redraws the list so rows pick it up.
 */
package com.velralio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.velralio.entity.CreditCardInfo;

import java.util.List;

public final class MyCreditCardAdapter extends BaseAdapter  {
	private boolean editMode = false;
	private List<CreditCardInfo> cards;
	BaseActivity activity;

	public MyCreditCardAdapter(final BaseActivity context, final List<CreditCardInfo> cards) {
		super();
		this.activity = context;		
		this.cards = cards;
	}

	public final void setEditMode(final boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return cards.size();
	}

	public final Object getItem(final int position) {
		return cards.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// With no cards, the incoming convertView is returned unchanged and may be null.
		if (cards == null || cards.size() <= 0) {
			return convertView;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.myelong_creditcardinfo_item, parent, false);
		}

		CreditCardInfo info = cards.get(position);

		String creditcardno = AppUtils.aesDecryptSafe(info.CreditCardNumber);
		TextView tv = (TextView) convertView.findViewById(R.id.myelong_creditcardno);

		// Every character except the last becomes a star, so "12345678" shows as "*******8". An
		// empty or null decryption sets the text to null, which clears the view.
		if (!TextUtils.isEmpty(creditcardno)) {
			StringBuffer sb = new StringBuffer();
			int len = creditcardno.length();

			for (int i = 0; i < len - 1; i++) {
				sb.append('*');
			}

			sb.append(creditcardno.charAt(len - 1));
			creditcardno = sb.toString();
		} else {
			creditcardno = null;
		}

		tv.setText(creditcardno);

		tv = (TextView) convertView.findViewById(R.id.myelong_creditcardtype);
		tv.setText(info.CreditCardType.Name);

		tv = (TextView) convertView.findViewById(R.id.myelong_creditcard_holdername);
		tv.setText(info.HolderName);

		View overdue = convertView.findViewById(R.id.myelong_creditcard_overdue);

		// Set both ways so a recycled row does not carry another card's marker.
		if (info.IsOverdue) {
			overdue.setVisibility(View.VISIBLE);
		} else {
			overdue.setVisibility(View.GONE);
		}

		View deleteView = convertView.findViewById(R.id.myelong_creditcard_delete);
		deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		if (editMode) {
			// A new listener is created on each bind so it captures the current position.
			deleteView.setOnClickListener(new DeleteCardClickListener(this ,position));
		}

		return convertView;
	}
}
