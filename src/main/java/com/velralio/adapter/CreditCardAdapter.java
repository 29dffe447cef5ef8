/*
 * Lists saved credit cards with holder name, bank name and a masked card number, plus a tip when a
 * card type is not supported. getView decrypts each number with AppUtils.aesDecryptSafe, drops its
 * last four characters, masks it with maskCardNumber and inserts spacing. The support tip is
 * evaluated only when checkSupport is set and a supportMap was given.
 */
package com.velralio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.velralio.entity.CreditCardInfo;

import java.util.HashMap;
import java.util.List;

public final class CreditCardAdapter extends BaseAdapter {
	// 是否检查信用卡类型的支持情况
	private boolean checkSupport;
	// 信用卡信息集合
	private List<CreditCardInfo> cards;
	private BaseActivity activity;
	// 信用卡类型ID到是否支持的映射
	private HashMap<String, Boolean> supportMap;

	public CreditCardAdapter(BaseActivity context, List<CreditCardInfo> cards,
			boolean checkSupport, HashMap<String, Boolean> supportMap) {
		super();
		this.activity = context;
		this.cards = cards;
		this.checkSupport = checkSupport;
		this.supportMap = supportMap;
	}

	@Override
	public final int getCount() {
		return cards.size();
	}

	@Override
	public final Object getItem(final int position) {
		return cards.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// With no cards, the incoming convertView is returned unchanged and may be null.
		if (cards == null || cards.size() <= 0) {
			return convertView;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.creditcardinfo_item, parent, false);
		}

		CreditCardInfo card = cards.get(position);

		TextView holderNameTv = (TextView) convertView
				.findViewById(R.id.holder_name);
		holderNameTv.setText(card.HolderName);

		TextView cardTypeTv = (TextView) convertView
				.findViewById(R.id.bank_name);
		cardTypeTv.setText(card.CreditCardType.Name);

		// A 16-digit number loses its last four digits, keeps its first four, and stars the rest.
		// The inserts then give the first four digits, four spaces, four stars, four spaces and
		// four stars. The insert at offset 12 needs a decrypted length of at least 12.
		String aesDecryptSafe = AppUtils
				.aesDecryptSafe(card.CreditCardNumber);
		StringBuffer sb = new StringBuffer(maskCardNumber(aesDecryptSafe
				.substring(0, aesDecryptSafe.length() - 4)));
		// 处理卡号显示格式：去掉后四位，前四位明文，其余以*号显示并用空格分组
		sb.insert(4, "    ").insert(12, "    ");
		TextView cardNoTv = (TextView) convertView
				.findViewById(R.id.creditcard_no);
		cardNoTv.setText(sb.toString());

		TextView tipsTv = (TextView) convertView.findViewById(R.id.ca_tips);
		// Cleared on every bind so a recycled row does not keep the previous card's tip.
		tipsTv.setText("");

		// The tip appears when the type's id maps to false or is missing from the map. A card with
		// no type never gets the tip.
		if (checkSupport && supportMap != null) {
			if (card.getCreditCardType() != null
					&& !Boolean.TRUE.equals(supportMap.get(card.getCreditCardType().getId()))) {
				tipsTv.setText(activity.getString(R.string.ca_cant_support));
			}
		}

		return convertView;
	}

	/**
	 * Returns the first four characters followed by one star for each remaining character, so the
	 * output has the input's length. The input needs at least four characters.
	 */
	private static String maskCardNumber(final String cardNo) {
		StringBuffer buffer = new StringBuffer();

		int cardLength = cardNo.length();

		buffer.append((CharSequence) cardNo.subSequence(0, 4));

		for (int i = 0; i < cardLength - 4; i++) {
			buffer.append('*');
		}

		return buffer.toString();
	}
}
