/*
 * Shows the logged-in user's saved credit cards in a list and lets the user add, edit and delete
 * them. The list lives in the shared field cardListResponse. initData fills it from the User
 * cache, and loadCreditCards asks the server only when that cache has no card list. Network
 * results, async-task results and results from the add/edit screen all change this one list. After
 * a change, the code refreshes the adapter and calls updateEmptyState, which switches between the
 * list and the no-results view and sets the header button. Additions and deletions also make
 * TabHomeActivity.instance query its card list again.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.adapter.MyCreditCardAdapter;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.CreditCardHistoryReq;
import com.velralio.bean.req.DeleteCreditCardReq;
import com.velralio.entity.CreditCardInfo;
import com.velralio.entity.CreditCardListResponse;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.ExceptionReporter;

import java.util.ArrayList;

/**
 * 我的e龙->信用卡信息
 */
public class MyElongCreditcardInfoActivity extends
		BaseVolleyActivity<IResponse> implements AdapterView.OnItemClickListener
{
	private final String logTag = "MyElongCreditcardInfoActivity";

	private ListView cardListView;

	private CreditCardListResponse cardListResponse;

	private MyCreditCardAdapter cardAdapter;

	/**
	 * Whether the adapter shows its edit controls; the header button toggles it, and it is forced
	 * back to false whenever the list becomes empty.
	 */
	private boolean editMode = false;

	/**
	 * Position of the row last tapped; the edit result with request code 1 overwrites the card at
	 * this index.
	 */
	private int selectedIndex;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadCreditCards();
	}

	/**
	 * List visibility follows CreditCards, but the adapter is only rebuilt when the
	 * server-reported TotalCount is positive.
	 */
	private void showCardList()
	{
		updateEmptyState();
		if (cardListResponse != null && cardListResponse.TotalCount > 0)
		{
			cardAdapter = new MyCreditCardAdapter(this,
					cardListResponse.CreditCards);
			cardListView.setAdapter(cardAdapter);

			cardAdapter.notifyDataSetChanged();
		}
	}

	private void updateEmptyState()
	{
		// Empty means no response, no card list, or a list with no entries. In that case the
		// header button gets -1; otherwise it reads finish in edit mode and edit outside it.
		boolean isEmpty = cardListResponse == null
				|| cardListResponse.CreditCards == null
				|| cardListResponse.CreditCards.isEmpty();
		setHeadOkButton(isEmpty ? -1 : (editMode ? R.string.finish : R.string.edit));
		cardListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		findViewById(R.id.myelong_createcard_noresults).setVisibility(
				isEmpty ? View.VISIBLE : View.GONE);
		// 重置编辑状态
		if (isEmpty)
		{
			editMode = false;
			if (cardAdapter != null)
			{
				cardAdapter.setEditMode(editMode);
				cardAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		// If this cached list already holds cards, loadCreditCards shows them without sending a
		// request.
		cardListResponse = User.getInstance().getUserCreditCardList();
	}

	@Override
	protected final void initViews()
	{
		try
		{
			super.initViews();
			// The header button starts at -1 until updateEmptyState knows whether there are cards.
			setHeadOkButton(-1);
			setHeader(R.string.creditcard_info);
			((TextView) findViewById(R.id.ok_button)).setOnClickListener(this);
			cardListView = (ListView) findViewById(R.id.myelong_creditcardlist);
			cardListView.setOnItemClickListener(this);
			// For a user who is not logged in, the hint is replaced with the fillin_creditcard
			// text.
			if (!User.getInstance().isLogin())
			{
				((TextView) findViewById(R.id.fillin_creditcard_hit))
						.setText(getString(R.string.fillin_creditcard));
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns without action when index is past the end, e.g. index 3 with 3 cards gives 2 < 3.
	 * Otherwise it sends a delete request for the card's number under the user's CardNo.
	 */
	public final void deleteCard(int index)
	{
		// 删除信用卡信息
		if (cardListResponse.CreditCards == null
				|| cardListResponse.CreditCards.size() - 1 < index)
		{
			return;
		}
		CreditCardInfo card = cardListResponse.CreditCards.get(index);
		try
		{
			DeleteCreditCardReq req = new DeleteCreditCardReq();
			req.CardNo = User.getInstance().getCardNo();
			req.CreditCardNo = card.CreditCardNumber;
			// Both requests ask for a StringResponse, which onRequestResult casts to and parses as
			// JSON.
			req.setBeanClass(3,
					StringResponse.class);
			// The CreditCardInfo object itself is the tag, so the result handler can remove
			// exactly this entry from the list.
			req.setTag(card);
			req.setDialogTag(RequestOption.DIALOG_SHOW);
			sendRequest(req, Husky.myelong_deleteCreditCard);
		}
		catch (Exception e)
		{
			ExceptionReporter.reportException(e);
		}
	}

	protected final void loadCreditCards()
	{
		// Logged-out users get no list and no request.
		if (User.getInstance().isLogin())
		{
			if (cardListResponse != null && cardListResponse.CreditCards != null)
			{
				showCardList();
			}
			else
			{
				// 查询信用卡信息
				try
				{
					CreditCardHistoryReq req = new CreditCardHistoryReq();
					req.CardNo = User.getInstance().getCardNo();
					// Only the first page is requested, holding at most 10 cards.
					req.PageSize = 10;
					req.PageIndex = 0;
					req.setDialogTag(RequestOption.DIALOG_SHOW);
					req.setBeanClass(3,
							StringResponse.class);
					sendRequest(req, Husky.payment_getCreditCardList);
				}
				catch (JSONException e)
				{
				}
			}
		}
	}

	@Override
	protected final void initContentView()
	{
		setContentView(R.layout.myelong_creditcard_info);
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result)
	{
		JSONObject json = null;
		// Only task type 0 with valid JSON is handled here. Id 0 replaces the whole list, and id 1
		// removes the task's parameter card, mirroring onRequestResult. The base class still
		// receives every result afterwards.
		int taskFlag = task.getType();
		int taskIdentify = task.getId();
		switch (taskFlag)
		{
		case 0:
			if (checkJSONResponse(result))
			{
				switch (taskIdentify)
				{
				case 0:// 查询信用卡信息
					json = (JSONObject) result;
					cardListResponse = JSON.toJavaObject(json,
							CreditCardListResponse.class);
					showCardList();
					break;
				case 1:// 删除信用卡信息
					if (checkJSONResponse(json = (JSONObject) result))
					{

						Object card = task.getParam();
						cardListResponse.CreditCards.remove(card);
						updateEmptyState();
						if (cardAdapter != null)
						{
							cardAdapter.notifyDataSetChanged();
						}
						TabHomeActivity.instance.queryCreditCardList();

					}
					break;
				}
			}
			break;
		}
		super.onTaskResult(task, result);
	}

	@Override
	public final void onRequestResult(NetCall<IResponse> call,
			boolean isSucceeded, IResponse response)
	{
		super.onRequestResult(call, isSucceeded, response);
		StringResponse res = (StringResponse) response;
		String content = res.getRespContent();

		JSONObject jsonObj = JSON.parseObject(content);
		Husky husky = call.getOption().getHusky();
		// If handleResponse returns true, processing stops here, so neither the list nor the views
		// change.
		if (handleResponse(call, jsonObj))
		{
			return;
		}
		if (husky == Husky.payment_getCreditCardList)
		{
			// 获取历史信用卡
			cardListResponse = JSON.toJavaObject(jsonObj,
					CreditCardListResponse.class);
			showCardList();
		}
		else if (husky == Husky.myelong_deleteCreditCard)
		{
			// 删除信用卡信息
			Object card = call.getOption().getTag();
			cardListResponse.CreditCards.remove(card);
			updateEmptyState();
			if (cardAdapter != null)
			{
				cardAdapter.notifyDataSetChanged();
			}
			// Lets the home tab refresh its card data after a deletion.
			TabHomeActivity.instance.queryCreditCardList();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 comes from onItemClick (edit) and 0 from the add button in onClick.
		if (requestCode == 1)
		{
			// 返回
			if (data != null)
			{
				if (cardListResponse == null)
				{
					cardListResponse = new CreditCardListResponse();
				}
				if (cardListResponse.CreditCards == null)
				{
					cardListResponse.CreditCards = new ArrayList<CreditCardInfo>();
				}
				// set requires selectedIndex to be a valid position in the list; the edited card
				// replaces the old one in place.
				cardListResponse.CreditCards.set(selectedIndex,
						(CreditCardInfo) data.getSerializableExtra("CreditCardInfo"));
				if (cardAdapter == null)
				{
					cardAdapter = new MyCreditCardAdapter(this,
							cardListResponse.CreditCards);
					cardListView.setAdapter(cardAdapter);
				}
				cardAdapter.notifyDataSetChanged();
			}
		}
		else if (requestCode == 0)
		{// 返回
			if (data != null)
			{
				if (cardListResponse == null)
				{
					cardListResponse = new CreditCardListResponse();
				}
				if (cardListResponse.CreditCards == null)
				{
					cardListResponse.CreditCards = new ArrayList<CreditCardInfo>();
				}
				// A new card is appended to the end. updateEmptyState then runs because the list
				// may have just gone from empty to one card.
				cardListResponse.CreditCards.add((CreditCardInfo) data.getSerializableExtra("CreditCardInfo"));
				if (cardAdapter == null)
				{
					cardAdapter = new MyCreditCardAdapter(this,
							cardListResponse.CreditCards);
					cardListView.setAdapter(cardAdapter);
				}
				cardAdapter.notifyDataSetChanged();

				updateEmptyState();
				TabHomeActivity.instance.queryCreditCardList();
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.ok_button:
			{
				// Type 1 opens the screen in add mode with the whole current list; its result
				// arrives with request code 0.
				Intent intent = new Intent(this, AddCreditcardActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("CreditCardListResponse", cardListResponse);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.common_head_ok:
			// This toggle relies on cardAdapter already existing, i.e. on the list having been
			// shown at least once.
			editMode = !editMode;
			setHeadOkButton(editMode ? R.string.finish : R.string.edit);
			cardAdapter.setEditMode(editMode);
			cardAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		selectedIndex = position;
		Intent intent = new Intent(this, AddCreditcardActivity.class);
		// Type 2 with idx opens the same screen to edit the tapped card; its result arrives with
		// request code 1.
		intent.putExtra("type", 2);
		intent.putExtra("idx", position);
		intent.putExtra("CreditCardListResponse", cardListResponse);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Reads back the list that onSaveInstanceState stored under the same key.
			cardListResponse = (CreditCardListResponse) savedInstanceState.getSerializable("CreditCardListResponse");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (outState == null)
		{
			outState = new Bundle();
		}
		// The whole list is stored, so the cards shown so far can be read back after the activity
		// is recreated.
		outState.putSerializable("CreditCardListResponse", cardListResponse);
		super.onSaveInstanceState(outState);
	}
}
