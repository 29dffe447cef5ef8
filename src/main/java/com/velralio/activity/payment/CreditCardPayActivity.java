/*
 * Runs a credit card payment screen: the user picks a saved card or adds one, confirms its last
 * four digits, has the server verify it, and then submits a payment that can be split between the
 * card and a cash account. In onCreate only payType 4 sets the screen up; it reads order and
 * amount extras, parses the payment JSON into per-category maps of product id and cash account
 * support, shows the amount due, and either shows the cached card list or requests it. Every
 * network reply comes back through onRequestResult, which branches on the API. A list reply fills
 * and caches the cards, a verify reply builds and sends the PayRequest, and a pay reply closes the
 * screen with a result. selectedIndex and lastNoInput are shared by list clicks, activity results
 * and submit, and bindCardItem must run before submitVerifyLastNo reads lastNoInput.
 */
package com.velralio.activity.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.widget.FlatternListView;
import com.velralio.activity.myelong.AddCreditcardActivity;
import com.velralio.adapter.CreditCardAdapter;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CashAccount;
import com.velralio.bean.PayCreditCard;
import com.velralio.bean.req.CreditCardHistoryReq;
import com.velralio.bean.req.PayRequest;
import com.velralio.bean.req.VerifyCreditCardReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.CreditCardInfo;
import com.velralio.entity.CreditCardListResponse;
import com.velralio.entity.LocalGrouponEntity;
import com.velralio.entity.User;
import com.velralio.entity.payment.PaymentEntity;
import com.velralio.entity.payment.PaymentProduct;
import com.velralio.entity.payment.PaymentTag;
import com.velralio.entity.payment.PaymentType;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.utils.ErrorLogger;
import com.velralio.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信用卡支付页面。
 */
public class CreditCardPayActivity extends BaseVolleyActivity<IResponse> implements OnItemClickListener {

    /**
     * Row of the chosen card, which is also its index into creditCardList.CreditCards. onItemClick
     * sets it to the checked position, and onActivityResult sets it to the appended card; submit,
     * the verify reply and CardTypeUpdateListener read it.
     */
    public int selectedIndex = 0;

    /**
     * Read from the "type" extra, default 0. Only value 4 gets set up in onCreate and handled in
     * the verify reply; value 2 refreshes the banner on submit and clears the groupon card in
     * back.
     */
    public int payType;// 支付场景

    private FlatternListView cardListView;

    /**
     * Last-four-digits field of the currently bound row; bindCardItem swaps it and moves the
     * shared watcher onto it.
     */
    EditText lastNoInput;

    CreditCardAdapter cardAdapter;

    /**
     * Cards shown in the list, from the User cache, the server reply or a card just added;
     * onActivityResult keeps TotalCount in step with CreditCards because several checks test
     * TotalCount > 0.
     */
    CreditCardListResponse creditCardList;

    private boolean pendingFlag = false;

    private LocalGrouponEntity groupon;

    /**
     * Full order amount from the "totalPrice" extra; it is sent as total_amt, and the card portion
     * is derived from it.
     */
    private double totalPrice = 0;
    
    private double couponValue = 0;

	private double extraAmountB = 0;

	private double extraAmountC = 0;
	
	/**
	 * Payment JSON handed in by the caller; onCreate parses it into the two category maps, and it
	 * is forwarded to the add-card screen.
	 */
	private String paymentJsonStr;
	
	/**
	 * Card category id (as a string) to payment product id, filled only from products with code
	 * "0000" and subcode "0"; a category that is missing gives product id 0 in the pay request.
	 */
	private HashMap<String, Integer> productIdByCategory;
	
	/**
	 * Same keys, mapping to whether that product supports the cash account; it is null when the
	 * cash account is off, which makes onClick skip the category check.
	 */
	private HashMap<String, Boolean> supportCaByCategory;
	
	private String orderId;
	
	private String notifyUrl;
	
	private String tradeToken; 
	
	public int businessType;
	
	/**
	 * Cash account amount from the "caAmount" extra; when caOpened it is subtracted for the banner
	 * and sent as ca_amt.
	 */
	private double caAmount;
	
	/** 现金账户实际支付的钱 */
	private double caPayAmount;
	
	private final String logTag = "CreditCardPayActivity";
	
	/**
	 * From the "isOpenCA" extra; it decides whether caAmount or caPayAmount is subtracted and
	 * whether cards are checked against supportCaByCategory.
	 */
	boolean caOpened;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The next button is re-enabled for every returning result, whatever the request code.
        findViewById(R.id.creditcard_pay_next).setEnabled(true);
        // Request code 0 is the add-card screen. It checks only that data is non-null, not
        // resultCode.
        if (requestCode == 0) {
            if (data != null) {
                if (!User.getInstance().isLogin())
                    ((TextView) (findViewById(R.id.fillin_creditcard_hit))).setText(getString(R.string.fillin_creditcard));
                // The list and its CreditCards are created lazily when no list was loaded, then
                // the new card is appended and TotalCount incremented so the TotalCount > 0 checks
                // see it.
                CreditCardInfo info = (CreditCardInfo) data.getSerializableExtra("CreditCardInfo");
                if (creditCardList == null)
                    creditCardList = new CreditCardListResponse();
                if (creditCardList.CreditCards == null)
                    creditCardList.CreditCards = new ArrayList<CreditCardInfo>();
                creditCardList.TotalCount++;
                creditCardList.CreditCards.add(info);
                // No adapter exists when showCardList found no cards, so one is built here around
                // the same list.
                if (cardAdapter == null) {
                    cardAdapter = new CreditCardAdapter(this, creditCardList.CreditCards, caOpened, supportCaByCategory);
                    cardListView.setAdapter(cardAdapter);
                }
                cardAdapter.notifyDataSetChanged();
                // The new card is always last. With 2 cards already shown, the count becomes 3 and
                // the selection moves to index 2.
                selectedIndex = cardAdapter.getCount() - 1;
                cardListView.setItemChecked(selectedIndex, true);

                info = creditCardList.CreditCards.get(selectedIndex);
                if (info != null) {
                    // Both branches show the info panel of the row; when no CVV is needed, the
                    // else branch also hides the verify code box.
                    if (isCvvRequired(info)) {
                        cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_noinfo).setVisibility(View.VISIBLE);
                    } else {
                        cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_noinfo).setVisibility(View.VISIBLE);
                        cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_noinfo_verifycode).setVisibility(View.GONE);
                    }
                    // Rebinding moves the error-reset watcher to this row before its fields are
                    // filled.
                    bindCardItem(selectedIndex);

                    ((EditText) cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_verifycode)).setText(info.VerifyCode);
                    // The stored number is encrypted, so it is decrypted and its last four
                    // characters prefill the field that submitVerifyLastNo compares against the
                    // same four.
                    String cardNo = AppUtils.aesDecryptSafe(info.CreditCardNumber);
                    ((EditText) cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_lastno))
                            .setText(cardNo.substring(cardNo.length() - 4));
                }
            }
        } else if (requestCode == 4) {
            // Request code 4 is the overdue-card edit. With RESULT_OK, the returned card replaces
            // the one at selectedIndex in place, keeping list order.
            if (data != null && resultCode == Activity.RESULT_OK) {
                CreditCardInfo info = (CreditCardInfo) data.getSerializableExtra("CreditCardInfo");
                if (cardAdapter != null && creditCardList != null && creditCardList.CreditCards != null && info != null) {
                    creditCardList.CreditCards.set(selectedIndex, info);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Request code 1000 with RESULT_OK reloads the whole list from the server.
            queryCreditCardList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long idx) {
        // The list's checked position is used instead of pos, so single-choice mode decides the
        // selection.
        selectedIndex = cardListView.getCheckedPosition();

        int count = cardAdapter.getCount();
        // Shows the info panel on the selected row and hides it on the others, row by row.
        for (int idx2 = 0; idx2 < count; idx2++) {
            if (idx2 == selectedIndex) {
                if (creditCardList != null && creditCardList.TotalCount > 0) { // 过期的信用卡进入修改信用卡页面
                    CreditCardInfo info = creditCardList.CreditCards.get(idx2);
                    // An overdue card opens the edit screen (type 2) with request code 4 and
                    // returns at once, so rows after it keep their current panel state.
                    if (info.IsOverdue) {
                        Intent intent = new Intent(this, AddCreditcardActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("idx", pos);
                        intent.putExtra("CreditCardListResponse", creditCardList);
                        startActivityForResult(intent, 4);
                        return;
                    }

                    if (isCvvRequired(info)) {
                        cardListView.getChildAt(idx2).findViewById(R.id.creditcard_noinfo).setVisibility(View.VISIBLE);
                    } else {
                        cardListView.getChildAt(idx2).findViewById(R.id.creditcard_noinfo).setVisibility(View.VISIBLE);
                        cardListView.getChildAt(idx2).findViewById(R.id.creditcard_noinfo_verifycode).setVisibility(View.GONE);
                    }

                    // Attaches the last-digits watcher to the newly selected row.
                    bindCardItem(idx2);
                }
            } else
                cardListView.getChildAt(idx2).findViewById(R.id.creditcard_noinfo).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // While the window is locked, clicks are dropped before the base class sees them.
        if (isWindowLocked())
            return;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_creditcard:
                // Opens the add-card screen in mode 0; the card it returns is handled under
                // request code 0.
                Intent intent = new Intent(this, AddCreditcardActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("paymentJsonStr", paymentJsonStr);
                // The current list is passed along only when it holds at least one card.
                if (creditCardList != null && creditCardList.TotalCount > 0) {
                    intent.putExtra("CreditCardListResponse", creditCardList);
                    intent.putExtra("paymentJsonStr", paymentJsonStr);
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.creditcard_pay_next:
                // With no cards at all, only a message is shown and nothing is submitted.
                if (creditCardList == null || creditCardList.TotalCount == 0 || creditCardList.CreditCards.size() == 0) {
                    AppUtils.showMessage(this, null, getString(R.string.creditcard_unselect));
                    break;
                }
                
                // 开启现金账户时，检查当前信用卡是否支持与现金账户组合支付
                CreditCardInfo info = creditCardList.CreditCards.get(selectedIndex);
                // Boolean.TRUE.equals treats a missing category and false alike, so both open the
                // dialog. Confirming it returns RESULT_OK and closes the screen, and cancelling
                // keeps the user here to pick another card.
                if(caOpened && supportCaByCategory != null && !Boolean.TRUE.equals(supportCaByCategory.get(info.getCreditCardType().getId()))){
                	PromptDialog pd = new PromptDialog(this, AppUtils.dialogLayoutIds);
                    pd.setMessage(R.string.ca_cant_use_curr_creditcard);
                    pd.setPositiveButton(R.string.dialog_confirm, new ConfirmClickListener());
                    pd.setNegativeButton(R.string.dialog_cancel, null);
                    pd.setOwnerActivity(this);
                    pd.setCancelable(true);
                    pd.show();
                    break;

                }
                
                // Scenario 2 rewrites the banner with the rounded amount before verification
                // starts.
                if (2 == payType)
                    updatePriceBanner();

                submitVerifyLastNo();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // couponValue below is read as an int extra and widened to double.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        payType = intent.getIntExtra("type", 0);
        couponValue = getIntent().getIntExtra("coupon_value", 0);
        setHeader(R.string.creditcard_pay);
        findViewById(R.id.creditcard_pay_next).setOnClickListener(this);
        findViewById(R.id.add_creditcard).setOnClickListener(this);
        switch (payType) {
        
	        // Only this case configures the screen; it reads the order, amount, notify and token
	        // extras.
	        case 4:
	            // 支付时拼的JSON，用来获取product_Id
	        	paymentJsonStr = intent.getStringExtra("paymentJsonStr");
	        	orderId = intent.getStringExtra("orderId");
	        	totalPrice = intent.getDoubleExtra("totalPrice", 0);
	        	caPayAmount = intent.getDoubleExtra("caPayAmount", 0);
	        	caAmount = intent.getDoubleExtra("caAmount", 0);
	        	notifyUrl = intent.getStringExtra("notifyUrl");
	        	tradeToken = intent.getStringExtra("tradeToken");
	        	caOpened = intent.getBooleanExtra("isOpenCA", false);
	        	
	        	// The JSON is walked tags → types → products, and the two maps are created only
	        	// when at least one tag exists.
	        	if(paymentJsonStr != null){
	        		PaymentEntity paymentEntit = JSON.parseObject(paymentJsonStr, PaymentEntity.class);
		    		if (!AppUtils.isEmpty(paymentEntit)) {
		    			List<PaymentTag> paymentTags = paymentEntit.getPaymentTags();
		    			if (!AppUtils.isEmpty(paymentTags) && paymentTags.size() > 0) {
		    				productIdByCategory = new HashMap<String, Integer>();
		    				if(caOpened){
		    					supportCaByCategory = new HashMap<String, Boolean>();
		    				}else{
		    					supportCaByCategory = null;
		    				}
				    		for (PaymentTag paymentTag : paymentTags) {
				    			List<PaymentType> paymentTypes = paymentTag.getPaymentTypes();
	    						if (!AppUtils.isEmpty(paymentTypes) && paymentTypes.size() > 0) {
	
	    						for (PaymentType paymentType : paymentTypes) {
	    							List<PaymentProduct> paymentProducts = paymentType.getPaymentProducts();
	    							
	    							if (!AppUtils.isEmpty(paymentProducts) && paymentProducts.size() > 0) {
	    								for (PaymentProduct paymentProduct : paymentProducts) {
	    									String prdType = paymentProduct.getProductCode(); // 0000 信用卡
	    									String prdSubType = paymentProduct.getProductSubCode();// 0信用卡
	    									boolean supportCa = paymentProduct.getSupportCA();// 是否支持现金账户
	    									boolean supportCoupon = paymentProduct.getSupportCoupon();// 是否支持优惠券
	    									int productId = paymentProduct.getProductId();// 产品ID
	    									// Only card products are recorded. The category id is
	    									// turned into a string so it matches
	    									// CreditCardType.getId(), and a later product with the
	    									// same category overwrites an earlier one.
	    									if("0000".equals(prdType) && "0".equals(prdSubType)) {
	    										productIdByCategory.put(paymentProduct.getCategoryId()+"", productId);
	    										if(supportCaByCategory != null)
	    											supportCaByCategory.put(paymentProduct.getCategoryId()+"", supportCa);
	    									}
	    								}
	    							}
	    						}
	    					}
	    				}
	    			}
	    		}
	        	}
	        	
	            ((TextView) (findViewById(R.id.creditcard_pay_next))).setText(R.string.next);
	            // Amount due on the card. With total 500 and caPayAmount 100 it shows "￥400.0";
	            // with the cash account on and caAmount 120 it shows "￥380.0". The double is
	            // concatenated unrounded here, unlike updatePriceBanner.
	            double double1 = totalPrice - caPayAmount;
	            if(caOpened){
	            	double1 = totalPrice - caAmount;
	            }
	            String double1String = "￥" + double1;
	            ((TextView) (findViewById(R.id.hotel_order_room_price_banner))).setText(double1String);
	            cardListView = (FlatternListView) findViewById(R.id.creditcard_list);
	            // Single-choice mode is what makes getCheckedPosition meaningful in onItemClick.
	            cardListView.setSingleChoice();
	            cardListView.setOnItemClickListener(this);
	
	            // Logged-out users get the fill-in hint. Logged-in users with no cached list, or a
	            // cached list whose cards are empty, trigger a server fetch; any other cache is
	            // shown directly.
	            if (!User.getInstance().isLogin())
	                ((TextView) (findViewById(R.id.fillin_creditcard_hit))).setText(getString(R.string.fillin_creditcard));
	            else if (User.getInstance().getUserCreditCardList() == null
	                    || User.getInstance().getUserCreditCardList() != null && User.getInstance().getUserCreditCardList().CreditCards != null
	                    && User.getInstance().getUserCreditCardList().CreditCards.size() <= 0)
	                queryCreditCardList();
	            else {
	                showCardList();
	            }
		        break;
        }
    }

    
	/**
	 * Positive button of the cash-account dialog; it returns RESULT_OK with no extras and closes
	 * through back.
	 */
	class ConfirmClickListener implements DialogInterface.OnClickListener{

		public void onClick(DialogInterface arg0, int arg1) {
			setResult(RESULT_OK);
			back();
		}
		
	}

	/**
	 * Used for the pay error dialog shown before handleResponse; it closes with RESULT_OK and no
	 * extras.
	 */
	class ResultOkClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			setResult(RESULT_OK);
			back();
		}

	}

	/**
	 * Same behaviour as ResultOkClickListener, used for the pay error dialog shown inside the
	 * myelong_pay branch.
	 */
	class ResultOkAltClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			setResult(RESULT_OK);
			back();
		}

	}

	/**
	 * Dialog button used when the server wants a verify code that the user left empty.
	 */
	class CardTypeUpdateListener implements DialogInterface.OnClickListener {

		/**
		 * The card the dialog is about, captured when the dialog is built.
		 */
		private final CreditCardInfo info;

		CardTypeUpdateListener(CreditCardInfo info) {
			this.info = info;
		}

		// 服务端要求验证码时，显示当前信用卡的验证码输入框
		public void onClick(DialogInterface dialog, int which) {
			if (info.CreditCardType != null) {
				// Setting Cvv to 1 makes isCvvRequired true for this card, so later redraws keep
				// the code box visible.
				info.CreditCardType.Cvv = 1;
			}
			// The box is revealed in the selected row; the user then enters the code and presses
			// next again.
			cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_noinfo_verifycode).setVisibility(View.VISIBLE);
		}

	}

    /**
     * Any edit of the last-digits field clears the red error background set after a mismatch.
     */
    private class InputResetWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastNoInput.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    /**
     * A single shared instance, so bindCardItem can detach it from the old field by reference.
     */
    private TextWatcher lastNoWatcher = new InputResetWatcher();

    /**
     * A card with no info, or no card type, counts as needing a CVV. Cvv 1 needs one and Cvv 0
     * does not.
     */
    private static boolean isCvvRequired(CreditCardInfo info) {
        return info == null || info.CreditCardType == null || info.CreditCardType.Cvv == 1;
    }

    /**
     * The previous field's error colour is cleared and its watcher removed first, so only the
     * bound row reacts to typing.
     */
    private void bindCardItem(int index) {
        if (lastNoInput != null) {
            lastNoInput.setBackgroundColor(getResources().getColor(R.color.transparent));
            lastNoInput.removeTextChangedListener(lastNoWatcher);
        }
        lastNoInput = (EditText) cardListView.getChildAt(index).findViewById(R.id.creditcard_lastno);
        lastNoInput.addTextChangedListener(lastNoWatcher);
    }

    final void submitVerifyLastNo() {
        String creditCardNo;
        String lastNo;
        String verifyCode;
        EventReportTools.sendPageSpotEvent("creditPayPage", "submit");
        // The typed verify code is stored on the card because the verify reply and the pay request
        // read it from there.
        CreditCardInfo info = creditCardList.CreditCards.get(selectedIndex);
        verifyCode = ((EditText) cardListView.getChildAt(selectedIndex).findViewById(R.id.creditcard_verifycode)).getText().toString();
        info.VerifyCode = verifyCode;

        lastNo = lastNoInput.getText().toString();
        creditCardNo = AppUtils.aesDecryptSafe(info.CreditCardNumber);
        // Empty input, or a decrypted number of 4 characters or fewer, ends with only the "empty"
        // message.
        if (TextUtils.isEmpty(lastNo) || TextUtils.isEmpty(creditCardNo) || lastNo.length() <= 0 || creditCardNo.length() <= 4)
            AppUtils.showMessage(this, null, getString(R.string.creditcardlastnumberempty));
        else if (lastNo.equals(creditCardNo.substring(creditCardNo.length() - 4))) {
            String encryptNo;
            encryptNo = info.CreditCardNumber;
            VerifyCreditCardReq verifyCreditCardReq = new VerifyCreditCardReq();// 验证信用卡有效性
            try {
                verifyCreditCardReq.creditCardNo = encryptNo;
                verifyCreditCardReq.verifyCode = verifyCode;
                verifyCreditCardReq.accessToken = User.getInstance().getSessionToken();
            } catch (JSONException e) {
            }
            verifyCreditCardReq.setDialogTag(RequestOption.DIALOG_SHOW);
            verifyCreditCardReq.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
            // The reply is wrapped as a StringResponse, which onRequestResult casts to and parses
            // as JSON.
            verifyCreditCardReq.setBeanClass(3, StringResponse.class);
            sendRequest(verifyCreditCardReq, Husky.myelong_verifyCreditCard);
        } else {
            // On a mismatch the field turns red until the next edit fires the watcher.
            AppUtils.showMessage(this, null, getString(R.string.creditcardlastnumberfail));
            lastNoInput.setBackgroundResource(R.drawable.creditcart_errbg);
        }
    }

    private void showCardList() {
        try {
            // The list is always taken from the User cache, which the list reply fills first.
            creditCardList = User.getInstance().getUserCreditCardList();
            if (creditCardList != null && creditCardList.TotalCount > 0) {
                cardAdapter = new CreditCardAdapter(this, creditCardList.CreditCards, caOpened, supportCaByCategory);
                cardListView.setAdapter(cardAdapter);
                // The first card is checked and bound by default; selectedIndex is not changed
                // here.
                cardListView.setItemChecked(0, true); // 默认选择第一个信用卡

                if (isCvvRequired(creditCardList.CreditCards.get(0))) {
                    cardListView.getChildAt(0).findViewById(R.id.creditcard_noinfo).setVisibility(View.VISIBLE);
                } else {
                    cardListView.getChildAt(0).findViewById(R.id.creditcard_noinfo).setVisibility(View.VISIBLE);
                    cardListView.getChildAt(0).findViewById(R.id.creditcard_noinfo_verifycode).setVisibility(View.GONE);
                }

                bindCardItem(0);

                // Overdue cards are disabled, lose their info panel and show an arrow. onItemClick
                // still opens the edit screen for them.
                for (int i = 0, len = creditCardList.CreditCards.size(); i < len; i++) {
                    if (creditCardList.CreditCards.get(i).IsOverdue) {
                        cardListView.disableItem(i);
                        cardListView.getChildAt(i).findViewById(R.id.creditcard_noinfo).setVisibility(View.GONE);
                        cardListView.getChildAt(i).findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building rows is reported and swallowed, leaving the list as far
            // as it got.
            ExceptionReporter.reportException(e);
        }
    }

    private boolean ready = false;

    /**
     * Resets the last-digits field to transparent, the same reset the watcher does.
     */
    final void clearLastInputNetError() {
        lastNoInput.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Only the first vararg is used: "RMB" becomes "￥380", and any other value v becomes v
     * followed by a space and the number. At least one argument is required.
     */
    private static String formatPrice(int price, Object... currency) {
        return ("RMB".equals(currency[0]) ? "￥" : currency[0] + " ") + price;
    }

    /**
     * The amount is rounded half up by adding 0.5 and truncating to int: 379.6 → 380, 379.4 → 379.
     */
    protected final void updatePriceBanner() {
        ((TextView) (findViewById(R.id.creditcard_pay_next))).setText(R.string.next);
        String double1String = formatPrice((int) ((this.totalPrice - caPayAmount) + 0.5), new Object[] { "RMB" });
        if(caOpened){
        	double1String = formatPrice((int) ((this.totalPrice - caAmount) + 0.5), new Object[] { "RMB" });
        }
        ((TextView) (findViewById(R.id.hotel_order_room_price_banner))).setText(double1String);
    }

    /**
     * Asks for page 0 with up to 10 cards for the member's card number; the reply lands in the
     * payment_getCreditCardList branch.
     */
    private void queryCreditCardList() {
        CreditCardHistoryReq creditCardHistoryReq = new CreditCardHistoryReq();// 请求信用卡列表
        try {
            creditCardHistoryReq.CardNo = User.getInstance().getCardNo();
            creditCardHistoryReq.PageSize = 10;
            creditCardHistoryReq.PageIndex = 0;
            creditCardHistoryReq.setDialogTag(RequestOption.DIALOG_SHOW);
            creditCardHistoryReq.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
            creditCardHistoryReq.setBeanClass(3, StringResponse.class);
            sendRequest(creditCardHistoryReq, Husky.payment_getCreditCardList);
        } catch (JSONException e) {
        }
    }

    @Override
    public final void onRequestResult(NetCall<IResponse> request, boolean b, IResponse response) {
        super.onRequestResult(request, b, response);
        RequestOption option = request.getOption();
        StringResponse sr = (StringResponse) response;
        // The body is parsed before dispatch; a body that does not parse as an object gives null,
        // which skips all branches below.
        JSONObject json = JSONObject.parseObject(sr.getRespContent());
        boolean isError = json != null && json.getBooleanValue("IsError");
        // A failed pay with the cash account on shows an error dialog before handleResponse runs.
        if(isError && Husky.myelong_pay == option.getHusky() && caOpened){
        	AppUtils.showDialog(this, null, getString(R.string.credit_pay_error), new ResultOkClickListener());
        }
        // The branches run only when handleResponse returns false for this reply.
        if (json != null && !handleResponse(request, json)) {
            switch (option.getHusky()) {
                // The pay branch sets RESULT_OK with CreditPayResult true and closes the screen.
                case myelong_pay:
                	if(isError && caOpened){
                		AppUtils.showDialog(this, null, getString(R.string.credit_pay_error), new ResultOkAltClickListener());
                	}
                    Intent intent = new Intent();
                    intent.putExtra("CreditPayResult", true);
                    setResult(RESULT_OK, intent);
                    back();
                    break;

                case payment_getCreditCardList:
                    // The list is cached on User before showCardList, which reads it back from
                    // there.
                    creditCardList = JSON.toJavaObject(json, CreditCardListResponse.class);
                    User.getInstance().setUserCreditCardList(creditCardList);
                    showCardList();
                    break;

                case myelong_verifyCreditCard:
                    try {
                        // The three flags decide the outcome: a valid card that is not blacklisted
                        // goes on to pay, unless a required code is missing.
                        boolean isValid = json.getBoolean("IsValid");
                        boolean isInBlackList = json.getBoolean("IsInBlackList");
                        boolean hasVerifyCode = json.getBoolean("HasVerifyCode");
                        CreditCardInfo info;
                        info = creditCardList.CreditCards.get(selectedIndex);
                        if (isValid && !isInBlackList) {
                            // The server wants a verify code and none was typed, so a dialog
                            // reveals the code box instead of paying.
                            if (hasVerifyCode && TextUtils.isEmpty(info.VerifyCode))
                                AppUtils.showDialog(CreditCardPayActivity.this, null, getString(R.string.creditcard_verifycode_warning), new CardTypeUpdateListener(info));
                            else {
                                switch (payType) {


                                    case 4:
                                        CreditCardInfo curCreditCardInfo = creditCardList.CreditCards.get(selectedIndex);
                                        String expireMonth = "" + curCreditCardInfo.getExpireMonth();
                                        // Single-digit months are padded, so month 3 with year Y
                                        // gives expire date "Y-03-01".
                                        if(expireMonth.length() == 1){
                                        	expireMonth = "0"+expireMonth;
                                        }
                                        
                                        String pay_order_id = orderId;
                                        double ca_pay_amt = caAmount;
                                        String pay_notify_url = notifyUrl;
                                        String pay_trade_no = tradeToken;
                                       
                                        businessType = 1022;
                                        int pay_bussiness_type = businessType;
                                        String pay_proName = curCreditCardInfo.getHolderName();
                                        String pay_cardCodeNO = curCreditCardInfo.getCreditCardNumber();
                                        String pay_date = curCreditCardInfo.getExpireYear() + "-" + expireMonth + "-01";
                                        String pay_idNum = curCreditCardInfo.getCertificateNumber();
                                        String pay_verifyCode = curCreditCardInfo.getVerifyCode();
                                        int pay_cerType = curCreditCardInfo.getCertificateType();
                                        String categoryid = curCreditCardInfo.getCreditCardType().getId();
                                        String cardTypeName = curCreditCardInfo.getCreditCardType().getName();
                                        
                                        // 产品ID
                                        String TAG = "requestPayProds()";
                                        PayRequest payRequest = new PayRequest();
                                        double cc_amt = 0;
                                        
                                        try {
                                            double total_amt = totalPrice;
                                            // Cash account on and caAmount positive: cash pays
                                            // caAmount and the card pays the rest, e.g. 500 − 120
                                            // = 380. Otherwise the card pays total − caPayAmount.
                                            if(caOpened && ca_pay_amt > 0){
                                                // 现金账户支付部分
                                            	CashAccount caInfo = new CashAccount();
                                                caInfo.ca_amt = ca_pay_amt;
                                                caInfo.member_card_no = User.getInstance().getCardNo()+"";
                                                caInfo.ca_currency = 4601;
                                                payRequest.ca = caInfo;
                                                cc_amt = total_amt - ca_pay_amt;
                                            }else {
                                            	cc_amt = total_amt - caPayAmount;
                                            }
                                            
                                            // When the cash amount covers the whole total, cc_amt
                                            // is 0 or less and no card block is attached.
                                            if(cc_amt > 0){
                                            	PayCreditCard ccInfo = new PayCreditCard();
                                                ccInfo.cc_amt = cc_amt;
                                                ccInfo.id_no = pay_idNum;
                                                ccInfo.card_holder = pay_proName;
                                                ccInfo.cc_currency = 4601;
                                                ccInfo.cc_customer_service_amt = AppUtils.toDoubleOr(0);
                                                ccInfo.expire_date = pay_date;
                                                ccInfo.credit_card_no = pay_cardCodeNO;
                                                // A null code is sent as an empty string.
                                                ccInfo.verify_code = pay_verifyCode == null ? "" : pay_verifyCode;
                                                ccInfo.id_type = pay_cerType;
                                                ccInfo.elongCardNo = User.getInstance().getCardNo();
                                                ccInfo.creditCardType = categoryid;
                                                ccInfo.creditCardName = cardTypeName;
                                                payRequest.cc = ccInfo;
                                            }
                                            payRequest.order_id = pay_order_id;
                                            payRequest.trade_no = pay_trade_no;
                                            // A null map or an unknown category gives product id
                                            // 0.
                                            payRequest.payment_product_id = (productIdByCategory != null && productIdByCategory.containsKey(categoryid)) ? productIdByCategory.get(categoryid) : 0; 
                                            // total_amt is always the full order total, not the
                                            // card portion.
                                            payRequest.total_amt = totalPrice;
                                            payRequest.business_type = AppUtils.toStringOrEmpty(pay_bussiness_type);
                                            payRequest.notify_url = pay_notify_url;
                                            payRequest.setBeanClass(3, StringResponse.class);
                                            payRequest.setDialogTag(RequestOption.DIALOG_SHOW);
                                            payRequest.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
                                            // The pay request holds card and identity data and
                                            // goes over HTTPS while the server's PCI switch is on.
                                            payRequest.setHttps(AppConfig.isHttpsOnForPCI);
                                            sendRequest(payRequest, Husky.myelong_pay);
                                        } catch (JSONException e) {
                                            // The JSON exception is logged under the method tag,
                                            // and the user sees a message instead of a sent
                                            // request.
                                            ErrorLogger.logError(e, TAG);
                                            AppUtils.showMessage(CreditCardPayActivity.this, null, "获取支付参数出错");
                                            return;
                                        }
                                        break;
                                        
                                    default:
                                        break;
                                }
                            }
                        } else if (hasVerifyCode && TextUtils.isEmpty(info.VerifyCode))
                            AppUtils.showMessageRes(this, - 1, R.string.creditcard_verifycode_warning);
                        else
                            AppUtils.showMessage(this, null, getString(R.string.creditcardfail));
                    } catch (JSONException e) {
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The list is restored under the same key that onSaveInstanceState writes.
            creditCardList = (CreditCardListResponse) savedInstanceState.getSerializable("CreditCardListResponse");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle before the list is stored.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("CreditCardListResponse", creditCardList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void back() {
        switch (payType) {
            case 2:
                // Scenario 2 clears the groupon's card before the base class closes the screen.
                if (groupon != null) {
                    groupon.setCreditcard(null);
                }
                break;
        }
        super.back();
    }

    @Override
    protected final void initContentView() {
        // Supplies the creditcard_pay layout, whose view ids every findViewById in this class
        // looks up.
        setContentView(R.layout.creditcard_pay);
    }

}
