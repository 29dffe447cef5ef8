package com.velralio.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.dp.android.widget.Switch;
import com.velralio.activity.myelong.MyElongCashSetPwdActivity;
import com.velralio.activity.railway.RailwayOrderBookingSuccessActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CashAccount;
import com.velralio.bean.DebitCard;
import com.velralio.bean.req.CashAmountByBizTypeRequest;
import com.velralio.bean.req.GetPayProdsRequest;
import com.velralio.bean.req.PayRequest;
import com.velralio.bean.req.VerifyCashAccountPwdRequest;
import com.velralio.entity.CashAmountEntity;
import com.velralio.entity.LocalGrouponEntity;
import com.velralio.entity.User;
import com.velralio.entity.payment.PaymentEntity;
import com.velralio.entity.payment.PaymentProduct;
import com.velralio.entity.payment.PaymentTag;
import com.velralio.entity.payment.PaymentType;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.utils.PriceFormatter;
import com.velralio.utils.ErrorLogger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 收银台：动态获取订单可用的支付产品，并提交订单支付。
 */
public class PaymentCounterActivity extends BaseVolleyActivity<IResponse> implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * App id handed to WXAPIFactory.createWXAPI and registerApp in both weixin checks before any
     * installation or version query.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Entry source read from the "payFrom" extra, -1 when absent. Values 1 and 3 drive the order
     * summary, payment routing and the result page. initData maps 1, 2, 3, 4 and 6 to a bizType.
     */
    private int payFrom;
    /**
     * -1 means no business type. loadPayProducts then only shows an error and loadCashAmount
     * returns early, e.g. for payFrom 5 or a missing extra.
     */
    private int bizType = -1;

    private String orderId;
    /** 总价 */
    private double totalPrice;

    /**
     * 单价
     */
    private double perPrice;
    /**
     * 从总价中扣减的金额
     * */
    private double deductAmount;

    /**
     * Amount left to pay after the cash account and deductAmount. refreshCaState,
     * refreshPayMethods and updateCaProAmount each recompute it; submitPayment sends it minus
     * caPayAmount as the debit-card amount.
     */
    private double payableAmount;

    /**
     * Amount already paid from the cash account. It starts from the "caPayAmount" extra and is
     * replaced by totalPrice minus the server's payAmount once products arrive. While nonzero, the
     * cash switch stays hidden and loadCashAmount sends no request.
     */
    private double caPayAmount;
    /** 份数 */
    private int roomNum;

    /** 订单付款完毕后,通知这一地址 */
    private String notifyUrl;
    /**
     * Token sent with the product query and the pay request, and forwarded to the card screen.
     */
    private String tradeToken;
    /** 酒店名称 */
    private String hotelName;
    /** 有效期 */

    private String usableDate;
    /** 是否需要发票（加收快递费） */
    private boolean needInvoice;
    /* 列车信息 */
    private String groupOrderId;
    /**
     * Train details are read only when payFrom is 3, and goToResultPage forwards them unchanged to
     * the booking-success screen.
     */
    private String seatName;
    private String toTime;
    private String fromTime;
    private int seatAmount;
    private String trainNumber;
    private String startDate;
    private String endDate;
    private String duration;
    private String fromStationName;
    private String toStationName;
    private int insuranceCount;
    private double insuranceOnePrice;
    private Calendar arriveDateCalendar;
    /**
     * Set only for payFrom 1 and only when the extra is present. It is passed in a Bundle to the
     * card and weixin payment screens.
     */
    private LocalGrouponEntity groupon;
    /* 用于存储返回的支付产品字符串 */
    private String paymentJson;

    /**
     * When true, a successful train payment returns through super.back() instead of opening the
     * success screen.
     */
    private boolean fromMyelong;

    /**
     * Row containers with their separator views, toggled in pairs. initViews binds them all, so no
     * show/hide method may run before initViews.
     */
    private View payMethodTag;
    private View aliNetCon;
    private View aliNetSplit;
    private View credictCardCon;
    private View credictCardSplit;
    private View unionCardCon;
    private View unionCardSplit;
    private View weixinCon;
    private View weixinSplit;
    private View aliClientCon;
    private View aliClientSplit;
    private View payMethodCon;
    private View payMethodSplit;
    private View caSwitchCon;
    private View caSwitchSplit;
    private View caPwdCon;
    private View caPwdSplit;
    /**
     * Holds the cash-account password. onClick trims it and encrypts it with aesEncryptDefault
     * before sending it for verification.
     */
    private EditText caPwdInput;
    private View caRemainingAmountCon;
    private View caRemainingAmountSplit;
    private TextView caRemainingAmountText;// 用户账户余额
    private View caProAmountCon;
    private TextView caProAmountTag;
    private TextView caProAmount;
    private View nextButton;
    private View caResetPwd;

    /**
     * Set true once the cash account covers the whole remaining amount; only refreshPayMethods
     * clears it. Together with useCA it hides the method section and makes submitPayment skip the
     * debit-card part.
     */
    private boolean fullyPaidByCA;

    /**
     * Mirrors the cash switch, but onCheckedChanged can force it back to false when the selected
     * method or missing password forbids it.
     */
    private boolean useCA;
    /**
     * Product availability, set true while parsing the product list. Only the empty-response path
     * clears these flags.
     */
    private boolean hasCreditCardProduct;
    private boolean hasAliNet;
    private boolean hasAliClient;
    private boolean hasWeixin;

    /**
     * Coupon support per method, recorded from the product list.
     */
    private boolean creditCardSupportsCoupon;
    private boolean aliNetSupportsCoupon;
    private boolean aliClientSupportsCoupon;
    private boolean weixinSupportsCoupon;

    /**
     * Cash-account support per method. updatePayViews hides methods lacking it while useCA is on,
     * and onCheckedChanged refuses the switch for the selected method when it is false.
     */
    private boolean creditCardSupportsCA;
    private boolean aliNetSupportsCA;
    private boolean aliClientSupportsCA;
    private boolean weixinSupportsCA;

    /**
     * Product ids from the matching product, sent by submitPayment as payment_product_id.
     */
    private int weixinProductId;
    private int aliNetProductId;
    private int aliClientProductId;

    /**
     * Bank ids from the matching product, sent as external_bank_id.
     */
    private int weixinBankId;
    private int aliNetBankId;
    private int aliClientBankId;

    /**
     * Whether a cash-account password exists, taken from the balance reply or set after the
     * set-password screen returns with one.
     */
    private boolean hasCashPwd;
    /**
     * backCashAmount plus giftCardAmount is the limit below which the cash account works without a
     * password: a balance at or under their sum needs none.
     */
    private double backCashAmount;
    private double giftCardAmount;

    /**
     * Cash-account balance from the server. It stays 0 until the balance reply arrives, which
     * keeps the switch hidden and makes selectPayMethod hide the section.
     */
    private double caAmount;

    /**
     * Indexes into the check-box array in selectPayMethod, so the order must match it. DEBIT_CARD
     * is index 3, the union-card box.
     */
    private static final int SELECT_PAY_METHOD_CREDIT_CARD = 0;
    private static final int SELECT_PAY_METHOD_ALI_NET = 1;
    private static final int SELECT_PAY_METHOD_ALI_CLIENT = 2;
    private static final int SELECT_PAY_METHOD_DEBIT_CARD = 3;
    private static final int SELECT_PAY_METHOD_WEIXIN = 4;

    /**
     * Request codes for startActivityForResult. onActivityResult also treats code 2 like
     * ACTIVITY_ALIPAY.
     */
    private static final int ACTIVITY_ALIPAY = 1;
    private static final int ACTIVITY_CREDIT_CARD_PAY = 3;
    private static final int ACTIVITY_CASH_SET_PWD = 6;

    /**
     * Defaults to 0 (credit card). onCreate and initData may preset weixin from stored
     * preferences, and the product reply may override that.
     */
    private int selectedPayMethod;
    /**
     * Set when the reset-password link opens the set-password screen, so that screen's result is
     * ignored once instead of turning the cash account on.
     */
    private boolean skipNextCashPwdResult;
    /**
     * Marks a payment that returned without success; onResume then reloads the product list.
     */
    private boolean payResultPending;
    Switch caSwitch;

    /**
     * Shows the switch only when there is a positive balance and nothing was prepaid from the cash
     * account; it never hides it. Example: caAmount 50, caPayAmount 0 shows it, and caPayAmount 20
     * leaves visibility unchanged.
     */
    private void showCaSwitch() {

        if (caAmount > 0 && caPayAmount == 0) {
            caSwitchCon.setVisibility(View.VISIBLE);
            caSwitchSplit.setVisibility(View.VISIBLE);
        }
    }

    private void hideCaSwitch() {
        caSwitchCon.setVisibility(View.GONE);
        caSwitchSplit.setVisibility(View.GONE);
    }

    /**
     * Recomputes the payable amount with the balance applied. Example: total 100, balance 30,
     * deduction 10 gives 60, so the order is not covered; balance 120 gives -30, which with useCA
     * sets fullyPaidByCA. The flag is only set here, never cleared, before the views refresh.
     */
    private void refreshCaState() {
        double baseAmount = totalPrice - caAmount;
        payableAmount = baseAmount - deductAmount;
        if (payableAmount <= 0 && useCA) {
            fullyPaidByCA = true;
        }
        showCaSection();
        updatePayViews();

    }

    /**
     * Creates and registers a fresh IWXAPI and compares the installed app's supported API level
     * against a fixed threshold; anything below it counts as unsupported.
     */
    private boolean isWeixinVersionSupported() {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(PaymentCounterActivity.this,
                WX_APP_ID);
        wxAPI.registerApp(WX_APP_ID);
        int wxSdkVersion = wxAPI.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x22000001) {
            return true;
        } else
            return false;
    }

    /**
     * Uses a fresh IWXAPI registered with WX_APP_ID just to ask whether the app is installed.
     */
    private boolean isWeixinInstalled() {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(PaymentCounterActivity.this,
                WX_APP_ID);
        wxAPI.registerApp(WX_APP_ID);
        return wxAPI.isWXAppInstalled();
    }

    /**
     * Shows a dialog with the retry text; its RefreshClickListener handles the user's choice.
     */
    private void retryLoadPayMethods() {
        AppUtils.showDialog(this, null,
                getString(R.string.try_get_paymethod),
                new RefreshClickListener(this));
    }

    /**
     * Builds one PayRequest in three steps: a cash-account part when useCA is on and nothing was
     * prepaid, a debit-card part unless the cash account covers everything, then the order-wide
     * fields. It sends the request as myelong_pay, and onRequestResult handles the reply.
     */
    private void submitPayment(int paymentMethod, int providerId,
                               int bankId) {
        String subject;
        String body;
        PayRequest mpr = new PayRequest();
        try {
            if (useCA && (caPayAmount == 0)) {
                CashAccount mca = new CashAccount();
                // Caps the cash-account charge at the order total. Example: balance 150 on a 100
                // order charges 100.
                if (caAmount > totalPrice) {
                    mca.ca_amt = totalPrice;
                } else {
                    mca.ca_amt = caAmount;
                }
                // The card number comes from the logged-in user, converted to a string.
                mca.member_card_no = new StringBuilder(String.valueOf(
                        User.getInstance().getCardNo())).toString();
                mca.ca_currency = 4601;
                mpr.ca = mca;
            }

            // When the cash account covers everything there is no debit-card part, so the zero
            // method, provider and bank ids passed in that case go unused.
            if (!fullyPaidByCA) {
                switch (payFrom) {
                    case 1:// 团购
                        subject = hotelName;
                        body = hotelName;
                        break;
                    case 3:// 火车票
                        subject = "示例网火车票订单支付";
                        body = "示例网火车票订单支付";
                        break;
                    default:
                        subject = "";
                        body = "";
                        break;
                }

                DebitCard mdc = new DebitCard();
                mdc.body = body;
                // Example: payableAmount 60 and caPayAmount 0 charge 60 to the selected method.
                mdc.dc_amt = ((payableAmount - caPayAmount));
                mdc.dc_currency = 4601;
                mdc.dc_customer_service_amt = AppUtils.toDoubleOr(0);
                mdc.external_bank_id = bankId;
                mdc.payment_method = paymentMethod;
                mdc.payment_provider_id = providerId;
                mdc.return_url = "alipay:back";
                mdc.cancel_url = "";
                mdc.subject = subject;
                mpr.dc = mdc;
            }

            mpr.order_id = orderId;

            int payProductId = 0;
            // Credit card falls to the default branch, so its product id stays 0, as it does when
            // useCA and fullyPaidByCA are both true.
            if (!useCA || !fullyPaidByCA) {
                switch (selectedPayMethod) {
                    case SELECT_PAY_METHOD_ALI_CLIENT:
                        payProductId = aliClientProductId;
                        break;
                    case SELECT_PAY_METHOD_ALI_NET:
                        payProductId = aliNetProductId;
                        break;
                    // Debit card reuses the aliNet product id, matching submitSelectedPay, which
                    // sends it with the aliNet method and bank ids.
                    case SELECT_PAY_METHOD_DEBIT_CARD:
                        payProductId = aliNetProductId;
                        break;
                    case SELECT_PAY_METHOD_WEIXIN:
                        payProductId = weixinProductId;
                        break;
                    default:
                        break;
                }
            }
            mpr.payment_product_id = payProductId;
            mpr.total_amt = totalPrice;
            mpr.business_type = AppUtils.toStringOrEmpty(bizType);
            mpr.notify_url = notifyUrl;
            mpr.trade_no = tradeToken;

        } catch (JSONException e1) {
            ErrorLogger.logError(e1, "requestPayProds()");
            AppUtils.showMessage(
                    this,
                    null,
                    "获取支付参数出错");
            return;
        }

        // The reply is kept as a StringResponse so onRequestResult can parse its raw content.
        mpr.setBeanClass(3, StringResponse.class);
        mpr.setDialogTag(RequestOption.DIALOG_SHOW);
        mpr.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
        sendRequest(mpr, Husky.myelong_pay);

    }

    /**
     * RESULT_OK goes straight to the result page. Any other code marks the payment pending, so the
     * next onResume reloads the product list.
     */
    private void handlePayResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            goToResultPage();
        } else {
            payResultPending = true;
        }
    }

    /**
     * Maps a row id to its check box, with unknown ids falling back to the credit-card box. Weixin
     * must be installed and new enough; otherwise a message is shown and the method returns,
     * leaving the selection and preferences as they were. It then stores the weixin flag, checks
     * exactly one box, sets selectedPayMethod to that box's index and refreshes the cash-account
     * section.
     */
    private void selectPayMethod(int id) {
        int checkBoxId;

        switch (id) {
            case R.id.pay_method_ali_net_con:
                checkBoxId = R.id.pay_method_ali_net_checkBox;
                break;
            case R.id.pay_method_ali_client_con:
                checkBoxId = R.id.pay_method_ali_client_checkBox;
                break;
            case R.id.pay_method_union_card_con:
                checkBoxId = R.id.pay_method_union_card_checkBox;
                break;
            case R.id.pay_method_weixin_con:
                checkBoxId = R.id.pay_method_weixin_checkBox;
                break;
            case R.id.pay_method_credit_card_con:
                checkBoxId = R.id.pay_method_credit_card_checkBox;
                break;
            default:
                checkBoxId = R.id.pay_method_credit_card_checkBox;
                break;
        }

        //如果选择微信，需要有微信且版本不低于570425345
        if (checkBoxId == R.id.pay_method_weixin_checkBox) {

            //判断是否安装有微信
            if (!isWeixinInstalled()) {
                AppUtils.showMessage(
                        PaymentCounterActivity.this,
                        null,
                        getString(R.string.weixin_install_warning));
                return;
            }
            //判断微信版本是否达到微信支付最低要求的版本
            else if (!isWeixinVersionSupported()) {
                AppUtils.showMessage(
                        PaymentCounterActivity.this,
                        null,
                        getString(R.string.weixin_version_warning));
                return;

            }

            //设置本地标志，表示当前选择的是微信支付
            SharedPrefsHelper.getInstance().setWeixinPay(
                    PaymentCounterActivity.this,
                    true
            );

        } else {

            //设置本地标志，表示当前选择的不是微信支付
            SharedPrefsHelper.getInstance().setWeixinPay(
                    PaymentCounterActivity.this,
                    false
            );

        }

        // The array order defines the SELECT_PAY_METHOD_* values: index i becomes
        // selectedPayMethod.
        int[] views = {R.id.pay_method_credit_card_checkBox,
                R.id.pay_method_ali_net_checkBox,
                R.id.pay_method_ali_client_checkBox,
                R.id.pay_method_union_card_checkBox,
                R.id.pay_method_weixin_checkBox};

        for (int i = 0; i < views.length; i++) {
            if (views[i] == checkBoxId) {
                selectedPayMethod = i;
                ((CheckBox) findViewById(checkBoxId)).setChecked(true);
            } else {
                ((CheckBox) findViewById(views[i])).setChecked(false);
            }
        }
        // Without a positive balance the whole cash-account section is hidden; otherwise
        // showCaSection applies the current useCA state.
        if (caAmount <= 0) {
            hideCaSection();
        } else {
            showCaSection();
        }
        // Writes the weixin status flag that onResume checks: true only when weixin is the
        // selection.
        SharedPrefsHelper.getInstance().setWeixinStatus(PaymentCounterActivity.this, checkBoxId == R.id.pay_method_weixin_checkBox ? true : false);
    }

    /**
     * Acts only for payFrom 3 and does nothing for other sources. Coming from the user's own order
     * list it simply goes back; otherwise it opens the booking-success screen with the train
     * extras.
     */
    private void goToResultPage() {
        Intent intent = null;
        switch (payFrom) {
            case 3:
                if (fromMyelong) {
                    // Calls super.back() because this class's back() asks for confirmation first.
                    super.back();

                    return;

                } else {
                    intent = new Intent(PaymentCounterActivity.this,
                            RailwayOrderBookingSuccessActivity.class);
                    intent.putExtra("price", perPrice);
                    intent.putExtra("seatName", seatName);
                    intent.putExtra("seatAmount", seatAmount);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("duration", duration);
                    intent.putExtra("fromTime", fromTime);
                    intent.putExtra("toTime", toTime);
                    intent.putExtra("fromStationName", fromStationName);
                    intent.putExtra("toStationname", toStationName);
                    intent.putExtra("trainNumber", trainNumber);
                    intent.putExtra("orderId", groupOrderId);
                    intent.putExtra("arriveDateCalendar", arriveDateCalendar);
                    intent.putExtra("insuranceCount", insuranceCount);
                    intent.putExtra("insuranceOnePrice", insuranceOnePrice);
                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing without a notify URL, and does nothing for sources other than 1 and 3. For
     * those two, a fully covered order sends a cash-only request. The credit card opens
     * CreditCardPayActivity for a result, while every other method calls submitPayment with its
     * sub-code, provider code and bank id.
     */
    private void submitSelectedPay() {
        // 未获取到订单的通知地址时，不进行支付
        if (AppUtils.isEmpty(notifyUrl)) {
            return;
        }

        Intent intent;
        switch (payFrom) {
            case 1:
                // Both flags are required, so a covered total with the switch off still goes
                // through a payment method.
                if (useCA && fullyPaidByCA) {
                    submitPayment(0, 0, 0);
                } else {
                    switch (selectedPayMethod) {
                        case SELECT_PAY_METHOD_CREDIT_CARD:
                            intent = new Intent(PaymentCounterActivity.this,
                                    CreditCardPayActivity.class);
                            // The "type" extra is 2 on the groupon path and 4 on the train path.
                            intent.putExtra("type", 2);
                            intent.putExtra("totalPrice", totalPrice);
                            intent.putExtra("caPayAmount", caPayAmount);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("caAmount", caAmount);
                            intent.putExtra("notifyUrl", notifyUrl);
                            intent.putExtra("tradeToken", tradeToken);
                            intent.putExtra("paymentJsonStr", paymentJson);
                            intent.putExtra("isOpenCA", useCA);
                            Bundle bundleGroupon = new Bundle();
                            bundleGroupon.putSerializable("LocalGrouponEntity", groupon);
                            intent.putExtras(bundleGroupon);
                            startActivityForResult(intent,
                                    ACTIVITY_CREDIT_CARD_PAY);
                            break;
                        case SELECT_PAY_METHOD_DEBIT_CARD:
                        // Debit card and aliNet share the same sub-code, provider code and aliNet
                        // bank id.
                        case SELECT_PAY_METHOD_ALI_NET:
                            submitPayment(
                                    4308,
                                    4201,
                                    aliNetBankId);
                            break;
                        case SELECT_PAY_METHOD_ALI_CLIENT:
                            submitPayment(
                                    4307,
                                    4201,
                                    aliClientBankId);
                            break;
                        case SELECT_PAY_METHOD_WEIXIN:
                            // On the weixin path the groupon gets pay type 3 before the request is
                            // sent; the weixin screen later receives this same object.
                            groupon.setPayType(3);
                            submitPayment(
                                    4311,
                                    4222,
                                    weixinBankId);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
                if (useCA && fullyPaidByCA) {
                    submitPayment(0, 0, 0);
                } else {

                    switch (selectedPayMethod) {
                        case SELECT_PAY_METHOD_CREDIT_CARD:
                            intent = new Intent(PaymentCounterActivity.this,
                                    CreditCardPayActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("totalPrice", totalPrice);
                            intent.putExtra("caPayAmount", caPayAmount);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("caAmount", caAmount);
                            intent.putExtra("notifyUrl", notifyUrl);
                            intent.putExtra("tradeToken", tradeToken);
                            intent.putExtra("paymentJsonStr", paymentJson);
                            intent.putExtra("isOpenCA", useCA);
                            startActivityForResult(intent, ACTIVITY_CREDIT_CARD_PAY);
                            break;
                        case SELECT_PAY_METHOD_DEBIT_CARD:
                        case SELECT_PAY_METHOD_ALI_NET:
                            submitPayment(
                                    4308,
                                    4201,
                                    aliNetBankId);
                            break;
                        case SELECT_PAY_METHOD_ALI_CLIENT:
                            submitPayment(
                                    4307,
                                    4201,
                                    aliClientBankId);
                            break;
                        case SELECT_PAY_METHOD_WEIXIN:
                            submitPayment(
                                    4311,
                                    4222,
                                    weixinBankId);
                            break;
                        default:
                            break;
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * With bizType still -1 it only shows an error. Otherwise it asks for the order's products
     * with its id, amount and trade token, adding the card number and session token when a user is
     * logged in. The reply arrives as myelong_getPayProdsByOrderId.
     */
    final void loadPayProducts() {
        if (bizType == -1) {
            AppUtils.showMessage(
                    this,
                    null,
                    "支付类型出错 bizType = " + bizType);
        } else {
            GetPayProdsRequest mpp = new GetPayProdsRequest();
            mpp.bizType = bizType;
            mpp.language = 7801;
            mpp.orderId = orderId;
            mpp.orderAmount = totalPrice;
            mpp.tradeToken = tradeToken;
            mpp.channelType = 9103;
            if (User.getInstance().isLogin()) {
                mpp.cardNo = User.getInstance().getCardNo();
                mpp.accessToken = User.getInstance().getSessionToken();
            }
            mpp.setBeanClass(3, StringResponse.class);
            mpp.setDialogTag(RequestOption.DIALOG_SHOW);
            mpp.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
            sendRequest(mpp, Husky.myelong_getPayProdsByOrderId);

        }
    }

    /**
     * Clears fullyPaidByCA and resets the payable amount to total minus deduction without the
     * balance, e.g. 100 - 10 = 90. With useCA still on, showCaSection applies the balance again
     * through updateCaProAmount. Otherwise the balance and password rows are hidden, while the
     * "still to pay" row stays when something was prepaid.
     */
    private void refreshPayMethods() {
        fullyPaidByCA = false;
        payableAmount = totalPrice - deductAmount;

        if (useCA) {
            showCaSection();
        } else {
            hideCaRemainingAmount();// 隐藏"现金账户余额"
            hideCaPwdInput();// 隐藏"现金账户密码输入框"
            hideCaProAmountIfZero();
        }

        updatePayViews();
    }

    /**
     * Shows the method section first, then handles each method row in turn: it is shown when
     * offered and hidden again when useCA is on and the method does not support the cash account.
     * Rows are only ever shown for being offered, never hidden for being absent. A fully covered
     * order hides the whole section last.
     */
    private void updatePayViews() {

        payMethodTag.setVisibility(View.VISIBLE);
        payMethodSplit.setVisibility(View.VISIBLE);
        payMethodCon.setVisibility(View.VISIBLE);

        if (hasCreditCardProduct) {
            credictCardCon.setVisibility(View.VISIBLE);
            credictCardSplit.setVisibility(View.VISIBLE);
        }

        // This hide check must follow the show above it, or an unsupported row would reappear.
        if (useCA && !creditCardSupportsCA) {
            credictCardCon.setVisibility(View.GONE);
            credictCardSplit.setVisibility(View.GONE);
        }

        if (hasAliClient) {
            aliClientCon.setVisibility(View.VISIBLE);
            aliClientSplit.setVisibility(View.VISIBLE);
        }

        if (useCA && !aliClientSupportsCA) {
            aliClientCon.setVisibility(View.GONE);
            aliClientSplit.setVisibility(View.GONE);
        }

        if (hasAliNet) {
            aliNetCon.setVisibility(View.VISIBLE);
            aliNetSplit.setVisibility(View.VISIBLE);
        }

        if (useCA && !aliNetSupportsCA) {
            aliNetCon.setVisibility(View.GONE);
            aliNetSplit.setVisibility(View.GONE);
        }

        if (hasWeixin) {
            weixinCon.setVisibility(View.VISIBLE);
            weixinSplit.setVisibility(View.VISIBLE);
        }

        if (useCA && !weixinSupportsCA) {
            weixinCon.setVisibility(View.GONE);
            weixinSplit.setVisibility(View.GONE);
        }

        // Runs last, so it overrides every row and section shown above.
        if (useCA && fullyPaidByCA) {
            payMethodTag.setVisibility(View.GONE);
            payMethodSplit.setVisibility(View.GONE);
            payMethodCon.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏现金账户相关视图
     */
    private void hideCaSection() {
        // Hides the balance, the switch, the password input and, unless something was prepaid, the
        // "still to pay" row.
        hideCaRemainingAmount();
        hideCaSwitch();
        hideCaPwdInput();
        hideCaProAmountIfZero();
    }

    /**
     * 显示现金账户相关视图
     */
    private void showCaSection() {
        // Shows the switch when allowed and aligns its checked state with useCA. When useCA is on
        // it also shows the balance and the amount still due, plus the password row when one is
        // required.
        showCaSwitch();
        caSwitch.setChecked(useCA);
        if (useCA) {
            caRemainingAmountCon.setVisibility(View.VISIBLE);
            caRemainingAmountSplit.setVisibility(View.VISIBLE);
            caRemainingAmountText.setText("￥"
                    + PriceFormatter.formatPrice(caAmount));
            // Train orders relabel the balance row.
            if (payFrom == 3) {
                ((TextView) findViewById(R.id.ca_remainingamount_text))
                        .setText("现金账户可用额度");
            }

            // Runs before the password check so the payable amount and fullyPaidByCA are current.
            updateCaProAmount();
            // 已设置密码，或余额超过返现与礼品卡金额时，需要输入现金账户密码
            if (hasCashPwd || !(caAmount <= backCashAmount + giftCardAmount)) {
                int caPwdVisibility = caPwdCon.getVisibility();
                caPwdCon.setVisibility(View.VISIBLE);
                caPwdSplit.setVisibility(View.VISIBLE);
                // Focus moves only when the row was not visible before, so repeated refreshes do
                // not steal focus.
                if (caPwdVisibility != View.VISIBLE) {
                    caPwdInput.requestFocus();
                }
            }

        }
    }

    /**
     * 隐藏"还需支付"
     */
    private void hideCaProAmountIfZero() {
        // Keeps the row whenever a prepaid amount exists, since it then carries the "already paid"
        // text.
        if (caPayAmount == 0) {
            caProAmountCon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示/隐藏"现金账户已付，还需支付"视图，兼显示支付金额
     */
    private void updateCaProAmount() {
        // Recomputes payable as total minus balance minus deduction and may set fullyPaidByCA.
        // With a prepaid amount the row shows the total minus that amount, e.g. 100 - 30 shows 70.
        // Otherwise, with useCA on and something left, it shows the payable amount, and in every
        // other case the row is hidden.
        payableAmount = totalPrice - caAmount - deductAmount;
        if (payableAmount <= 0 && useCA) {
            fullyPaidByCA = true;
        }
        if (caPayAmount > 0) {// 现金账户已付，还需支付￥XXX
            caProAmountCon.setVisibility(View.VISIBLE);
            // The prepaid amount uses Java's default double text, e.g. 30.0, not PriceFormatter.
            String caProShow = "现金账户已付￥" + caPayAmount + ",还需支付";
            caProAmountTag.setText(caProShow);
            caProAmount.setText("￥"
                    + PriceFormatter.formatPrice(totalPrice - caPayAmount));
        } else {
            if (useCA && payableAmount > 0) {
                caProAmountCon.setVisibility(View.VISIBLE);
                caProAmountTag.setText("还需支付");
                caProAmount.setText("￥"
                        + PriceFormatter.formatPrice(payableAmount));
            } else {
                caProAmountCon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 隐藏账户余额
     */
    private void hideCaRemainingAmount() {
        // Hides the balance row and its separator.
        caRemainingAmountCon.setVisibility(View.GONE);
        caRemainingAmountSplit.setVisibility(View.GONE);
    }

    /**
     * Restores a stored weixin selection, then resets the weixin status flag so onResume does not
     * treat a stale value as a returning payment. It reads the common extras, and the payFrom
     * switch picks bizType plus source-specific extras; an unknown payFrom leaves bizType at -1.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // 读取上次是否选择了微信支付，并将微信支付状态重置为默认状态
        if (SharedPrefsHelper.getInstance().isWeixinPay(PaymentCounterActivity.this)) {
            selectedPayMethod = SELECT_PAY_METHOD_WEIXIN;
        }
        SharedPrefsHelper.getInstance().setWeixinStatus(PaymentCounterActivity.this,
                false);

        Intent intent = getIntent();
        payFrom = intent.getIntExtra("payFrom", -1); // 一般必须参数，无默认值
        orderId = intent.getStringExtra("orderId"); // 一般必须参数，无默认值
        fromMyelong = intent.getBooleanExtra("isFromMyelong", false);
        totalPrice = intent.getDoubleExtra("totalPrice", 0); // 一般必须参数，无默认值
        perPrice = intent.getDoubleExtra("perPrice", 0);
        roomNum = intent.getIntExtra("roomNum", 0); // 参数可选，默认无
        notifyUrl = intent.getStringExtra("notifyUrl"); // 一般必须参数，无默认值
        tradeToken = intent.getStringExtra("tradeToken"); // 一般必须参数，无默认值
        hotelName = intent.getStringExtra("hotelName"); // 参数可选，默认无
        needInvoice = intent.getBooleanExtra("isNeedInvoice", false); // 参数可选，默认无
        // Initial value only; the product reply replaces it with totalPrice minus payAmount.
        caPayAmount = intent.getDoubleExtra("caPayAmount", 0); // 参数可选，默认无

        switch (payFrom) {
            case 1:
                usableDate = intent.getStringExtra("usableDate");
                // groupon stays null when this extra is missing.
                Serializable grouponExtra = getIntent().getSerializableExtra("LocalGrouponEntity");
                if (grouponExtra != null) {
                    groupon = (LocalGrouponEntity) grouponExtra;
                }
                bizType = 1006;
                break;
            case 2:
                bizType = 1002;
                break;
            case 3:
                groupOrderId = intent.getStringExtra("gorderId");
                seatName = intent.getStringExtra("seatName");
                toTime = intent.getStringExtra("toTime");
                fromTime = intent.getStringExtra("fromTime");
                seatAmount = intent.getIntExtra("seatAmount", 0);
                startDate = intent.getStringExtra("startDate");
                endDate = intent.getStringExtra("endDate");
                trainNumber = intent.getStringExtra("trainNumber");
                fromStationName = intent.getStringExtra("fromStationName");
                toStationName = intent.getStringExtra("toStationName");
                insuranceCount = intent.getIntExtra("insuranceCount", 0);
                insuranceOnePrice = intent
                        .getDoubleExtra("insuranceOnePrice", 0);
                duration = intent.getStringExtra("duration");
                arriveDateCalendar = (Calendar) intent
                        .getSerializableExtra("arriveDateCalendar");
                bizType = 1022;
                break;
            case 4:
                bizType = 1003;
                break;

            case 6:
                bizType = 1005;
                break;
            default:
                break;
        }
    }

    /**
     * Calls super first and ignores a null response. It then dispatches on the request kind stored
     * in the call's options, and each branch parses the raw string content with fastjson.
     */
    @Override
    public final void onRequestResult(
            NetCall<IResponse> mn,
            boolean isFromCache, IResponse response) {
        super.onRequestResult(mn, isFromCache, response);

        if (response != null) {
            RequestOption option = mn.getOption();
            switch (option.getHusky()) {

                case myelong_cashAmountByBizType:
                    // Stores the password state, balance, back-cash and gift-card amounts, and
                    // records the password state on User. showCaSwitch then reveals the switch
                    // when the balance is positive and nothing was prepaid.
                    CashAmountEntity cashAmountObject = JSON.parseObject(
                            ((StringResponse) response).getRespContent(),
                            CashAmountEntity.class);
                    hasCashPwd = cashAmountObject.getExistPaymentPassword();
                    caAmount = cashAmountObject.getRemainingamount();
                    backCashAmount = cashAmountObject.getBackCashAmount();
                    giftCardAmount = cashAmountObject.getGiftCardAmount();
                    User.getInstance().setHasSetPwdForCashAccount(hasCashPwd);
                    showCaSwitch();
                    break;

                case myelong_getPayProdsByOrderId:

                    // The raw JSON is kept because the card screen receives it as "paymentJsonStr"
                    // and onResume uses it to tell whether products were loaded. An empty reply
                    // clears all method flags, offers a retry and re-enables next.
                    paymentJson = ((StringResponse) response).getRespContent();
                    if (AppUtils.isEmpty(paymentJson)) {
                        hasAliClient = false;
                        hasAliNet = false;
                        hasCreditCardProduct = false;
                        hasWeixin = false;
                        retryLoadPayMethods();
                        nextButton.setEnabled(true);
                        break;
                    }
                    // 解析JSON
                    PaymentEntity payObject = JSON.parseObject(paymentJson, PaymentEntity.class);

                    // A reply that parses to nothing also offers a retry.
                    if (AppUtils.isEmpty(payObject)) {
                        retryLoadPayMethods();
                        nextButton.setEnabled(true);
                        break;
                    }

                    // 已支付现金账户
                    caPayAmount = totalPrice - payObject.getPayAmount();
                    updateCaProAmount();

                    // With a prepaid amount the switch is hidden and the cash account turned off,
                    // so the balance is not applied a second time.
                    if (caPayAmount > 0) {
                        hideCaSwitch();
                        useCA = false;
                        refreshPayMethods();
                    }

                    // A list with no tags offers a retry and stops here before any method is
                    // shown.
                    List<PaymentTag> tags = payObject.getPaymentTags();
                    if (AppUtils.isEmpty(tags) || tags.size() <= 0) {
                        retryLoadPayMethods();
                        nextButton.setEnabled(true);
                        break;
                    }

                    // Walks tags, then types, then products, skipping empty lists. Each product is
                    // matched by its code and sub-code pair, and unknown pairs are ignored. If a
                    // pair repeats, the last product's id and bank id win, while support flags
                    // stay true once set.
                    for (int i = 0, count = tags.size(); i < count; i++) {
                        List<PaymentType> paymentTypes = tags.get(i)
                                .getPaymentTypes();
                        if (AppUtils.isEmpty(paymentTypes)
                                || paymentTypes.size() <= 0) {
                            continue;
                        }
                        for (int j = 0, count2 = paymentTypes.size(); j < count2; j++) {
                            List<PaymentProduct> payProducts = paymentTypes
                                    .get(j).getPaymentProducts();
                            if (AppUtils.isEmpty(payProducts)
                                    || payProducts.size() <= 0) {
                                continue;
                            }

                            for (int k = 0, count3 = payProducts.size(); k < count3; k++) {
                                PaymentProduct paymentProduct = payProducts
                                        .get(k);
                                String productCode = paymentProduct.getProductCode();
                                String productSubCode = paymentProduct.getProductSubCode();
                                int paymentProductId = paymentProduct.getProductId();
                                boolean isSupportCA = paymentProduct.getSupportCA();
                                boolean isSurpportCoupon = paymentProduct.getSupportCoupon();
                                int bankId = paymentProduct.getBankId();
                                // For the credit card only availability and support flags are
                                // recorded, no product or bank id.
                                if ("0000".equals(productCode)
                                        && "0".equals(productSubCode)) {
                                    hasCreditCardProduct = true;
                                    if (isSupportCA) {
                                        creditCardSupportsCA = true;
                                    }
                                    if (isSurpportCoupon) {
                                        creditCardSupportsCoupon = true;
                                    }
                                } else if ("4201".equals(productCode)
                                        && "4307".equals(productSubCode)) {
                                    // 支付宝快捷支付
                                    hasAliClient = true;
                                    aliClientProductId = paymentProductId;
                                    aliClientBankId = bankId;
                                    if (isSupportCA) {
                                        aliClientSupportsCA = true;
                                    }
                                    if (isSurpportCoupon) {
                                        aliClientSupportsCoupon = true;
                                    }
                                } else if ("4201".equals(productCode)
                                        && "4308".equals(productSubCode)) {
                                    // 支付宝网页支付
                                    hasAliNet = true;
                                    aliNetProductId = paymentProductId;
                                    aliNetBankId = bankId;
                                    if (isSupportCA) {
                                        aliNetSupportsCA = true;
                                    }
                                    if (isSurpportCoupon) {
                                        aliNetSupportsCoupon = true;
                                    }
                                } else if ("4222".equals(productCode)
                                        && "4311".equals(productSubCode)) {
                                    weixinProductId = paymentProductId;
                                    weixinBankId = bankId;
                                    hasWeixin = true;
                                    if (isSupportCA) {
                                        weixinSupportsCA = true;
                                    }
                                    if (isSurpportCoupon) {
                                        weixinSupportsCoupon = true;
                                    }
                                }
                            }
                        }
                    }

                    // Shows the rows for the methods just found.
                    refreshPayMethods();

                    // Default choice in this order: credit card, weixin when installed and new
                    // enough, aliClient, then aliNet. A credit-card product overrides a weixin
                    // choice restored from preferences, and union card is never chosen here.
                    if (hasCreditCardProduct) {
                        selectPayMethod(R.id.pay_method_credit_card_con);
                    } else if (hasWeixin && isWeixinInstalled() && isWeixinVersionSupported()) {
                        selectPayMethod(R.id.pay_method_weixin_con);
                    } else if (hasAliClient) {
                        selectPayMethod(R.id.pay_method_ali_client_con);
                    } else if (hasAliNet) {
                        selectPayMethod(R.id.pay_method_ali_net_con);
                    }
                    // The balance is requested only after the product list, so caPayAmount is
                    // already known when loadCashAmount checks it.
                    loadCashAmount();

                    // Next is enabled only after a product reply has been handled.
                    nextButton.setEnabled(true);
                    break;
                case myelong_verifyCashAccountPwd:
                    // Only an IsSuccess of true continues to submitSelectedPay; fastjson's
                    // getBooleanValue reads a missing field as false, which shows the error.
                    JSONObject verifyPwdObj = JSONObject
                            .parseObject(((StringResponse) response)
                                    .getRespContent());
                    boolean isSuccess = verifyPwdObj
                            .getBooleanValue("IsSuccess");
                    if (isSuccess) {
                        submitSelectedPay();
                    } else {
                        AppUtils.showMessage(
                                this,
                                null,
                                getString(R.string.cash_set_pwd_error));
                    }
                    break;
                case myelong_pay:
                    // A fully covered order goes straight to the result page. Otherwise pay_url
                    // goes to the screen for the selected method, and the credit-card case does
                    // nothing because card payment runs in CreditCardPayActivity.
                    JSONObject payResultJson = JSONObject.parseObject(
                            ((StringResponse) response).getRespContent());
                    if (fullyPaidByCA) {
                        goToResultPage();
                    } else {
                        String payUrl = payResultJson.getString("pay_url");
                        Intent intent;
                        switch (selectedPayMethod) {
                            case SELECT_PAY_METHOD_CREDIT_CARD:
                                break;
                            case SELECT_PAY_METHOD_ALI_NET:
                            case SELECT_PAY_METHOD_DEBIT_CARD:
                                intent = new Intent(PaymentCounterActivity.this,
                                        AlipayActivity.class);
                                // payMethod 2 for the net and debit paths, 1 for the client path.
                                intent.putExtra("payMethod", 2);
                                intent.putExtra("OrderID", orderId);
                                intent.putExtra("paymentUrl", payUrl);
                                startActivityForResult(intent, ACTIVITY_ALIPAY);
                                break;
                            case SELECT_PAY_METHOD_ALI_CLIENT:
                                intent = new Intent(PaymentCounterActivity.this,
                                        AlipayActivity.class);
                                intent.putExtra("payMethod", 1);
                                intent.putExtra("OrderID", orderId);
                                intent.putExtra("paymentUrl", payUrl);
                                startActivityForResult(intent, ACTIVITY_ALIPAY);
                                break;
                            case SELECT_PAY_METHOD_WEIXIN:
                                if (!AppUtils.isEmpty(payUrl)) {
                                    // The status flag is set before launch so onResume, on return,
                                    // reads the weixin result. The screen starts without a request
                                    // code, so no onActivityResult follows.
                                    SharedPrefsHelper.getInstance().setWeixinStatus(PaymentCounterActivity.this, true);
                                    intent = new Intent(PaymentCounterActivity.this,
                                            WXPayActivity.class);
                                    intent.putExtra("wxPaymentUrl", payUrl);
                                    Bundle bun = new Bundle();
                                    bun.putSerializable("LocalGrouponEntity", groupon);
                                    intent.putExtras(bun);
                                    startActivity(intent);
                                } else {
                                    AppUtils.showMessage(
                                            PaymentCounterActivity.this,
                                            "提示",
                                            " 未能获取支付页面");

                                }

                            // Weixin reaches here after its branch; default does nothing.
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns early when something was prepaid or bizType is -1, 1001 or 1003. It requires a
     * logged-in user with a nonzero card number and shows an error otherwise, except for train
     * orders (1022). Any exception while filling the request shows a toast and hides the
     * cash-account section.
     */
    protected final void loadCashAmount() {
        if (caPayAmount != 0) {
            return;
        }
        switch (bizType) {
            case -1:
            case 1001:
            case 1003:
                return;
        }

        boolean isLogin = User.getInstance().isLogin();
        long cardNo = User.getInstance().getCardNo();
        if (!isLogin || cardNo == 0) {
            // 火车票不弹错误框
            if (bizType != 1022) {
                AppUtils.showMessage(
                        this,
                        null,
                        "用户登录状态或示例卡号丢失");
            }
            return;
        }


        CashAmountByBizTypeRequest ca = new CashAmountByBizTypeRequest();

        try {
            ca.AccessToken = User.getInstance().getSessionToken();
            ca.CardNo = cardNo;
            ca.Pwd = User.getInstance().getPassword();
            ca.BizType = bizType;
            // The order price travels as a string, e.g. 100.0 becomes "100.0".
            ca.orderPrice = new StringBuilder(String.valueOf(totalPrice))
                    .toString();
        } catch (Exception e) {
            Toast.makeText(this, "获取现金账户余额的请求参数异常",
                    Toast.LENGTH_LONG).show();
            hideCaSection();
            return;
        }

        ca.setBeanClass(3, StringResponse.class);
        ca.setDialogTag(RequestOption.DIALOG_SHOW);
        ca.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);

        sendRequest(ca, Husky.myelong_cashAmountByBizType);

    }

    /**
     * Sets the layout and header and fills the order summary by payFrom. It binds every row and
     * wires click and switch listeners; next stays disabled until a product reply is handled.
     */
    @Override
    protected final void initViews() {
        setContentView(R.layout.payment_counter);

        // ------------
        // 标题
        // ------------
        setHeader(R.string.order_pay);

        // ------------
        // 订单信息
        // ------------
        switch (payFrom) {
            case 1:
                findViewById(R.id.payment_groupon_description).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.groupon_table_prodname)).setText(hotelName);
                // Produces text shaped like "￥ <unit price> x 2份", with the courier fee appended
                // when an invoice is needed.
                String unitPrice = "￥ " + PriceFormatter.formatPrice(perPrice) + " x "
                        + roomNum + "份";
                if (needInvoice) {
                    unitPrice = unitPrice + "+￥ 10.00快递费";
                }
                ((TextView) findViewById(R.id.groupon_order_unitprice)).setText(unitPrice);
                String totalPriceStr = "￥ " + PriceFormatter.formatPrice(totalPrice);
                ((TextView) findViewById(R.id.order_totalprice)).setText(totalPriceStr);
                TextView usableDateText = (TextView) findViewById(R.id.groupon_order_usabe_date);
                if (!AppUtils.isEmpty(usableDate)) {
                    usableDateText.setText("有效期：" + usableDate);
                } else {
                    usableDateText.setVisibility(View.GONE);
                }
                break;
            case 3:
                View railwayView = findViewById(R.id.payment_railway_description);
                railwayView.setVisibility(View.VISIBLE);
                ((TextView) railwayView.findViewById(R.id.railway_train))
                        .setText(trainNumber + " " + fromStationName + "--"
                                + toStationName);
                ((TextView) railwayView.findViewById(R.id.railway_seat)).setText("座位：" + seatName);
                ((TextView) railwayView.findViewById(R.id.railway_order_price)).setText("￥"
                                + totalPrice
                );
                // Example: 20 per policy times 2 policies is 40; with a 300 total the ticket row
                // shows 260 and the insurance row "￥40.0(￥20.0*2)".
                double insurancePrice = insuranceOnePrice * insuranceCount;
                ((TextView) findViewById(R.id.order_totalprice)).setText("￥"
                        + totalPrice);
                if (insurancePrice > 0) {
                    findViewById(R.id.ticketTotalPriceCon).setVisibility(
                            View.VISIBLE);
                    ((TextView) railwayView
                            .findViewById(R.id.ticket_total_price))
                            .setText("￥"
                                    + (totalPrice - insurancePrice));
                    findViewById(R.id.insuranceCon).setVisibility(View.VISIBLE);
                    ((TextView) railwayView
                            .findViewById(R.id.insurance_total_price))
                            .setText("￥"
                                    + insurancePrice + "("
                                    + "￥"
                                    + insuranceOnePrice + "*"
                                    + insuranceCount
                                    + ")");
                }
                break;
            default:
                break;
        }

        // ------------
        // 支付标签栏
        // ------------
        credictCardCon = findViewById(R.id.pay_method_credit_card_con);
        credictCardCon.setOnClickListener(this);
        credictCardSplit = findViewById(R.id.pay_method_credit_card_splite);
        unionCardCon = findViewById(R.id.pay_method_union_card_con);
        unionCardCon.setOnClickListener(this);
        unionCardSplit = findViewById(R.id.pay_method_union_card_splite);
        weixinCon = findViewById(R.id.pay_method_weixin_con);
        weixinCon.setOnClickListener(this);
        weixinSplit = findViewById(R.id.pay_method_weixin_splite);
        aliClientCon = findViewById(R.id.pay_method_ali_client_con);
        aliClientCon.setOnClickListener(this);
        aliClientSplit = findViewById(R.id.pay_method_ali_client_splite);
        aliNetCon = findViewById(R.id.pay_method_ali_net_con);
        aliNetCon.setOnClickListener(this);
        aliNetSplit = findViewById(R.id.pay_method_ali_net_splite);

        payMethodTag = findViewById(R.id.payment_counter_method_tag);
        payMethodCon = findViewById(R.id.payment_counter_method);
        payMethodSplit = findViewById(R.id.payment_counter_method_splite);

        caRemainingAmountCon = findViewById(R.id.ca_remainingamount_con);
        caRemainingAmountSplit = findViewById(R.id.ca_remainingamount_splite);
        caRemainingAmountText = (TextView) findViewById(R.id.ca_remainingamount);

        caSwitchCon = findViewById(R.id.ca_switch_con);
        caSwitchSplit = findViewById(R.id.ca_switch_splite);

        caPwdCon = findViewById(R.id.ca_pwd_con);
        caPwdSplit = findViewById(R.id.ca_pwd_splite);
        caPwdInput = (EditText) findViewById(R.id.ca_pwd);

        caSwitch = (Switch) findViewById(R.id.ca_switch);
        caSwitch.setOnCheckedChangeListener(this);

        caProAmountCon = findViewById(R.id.ca_proAmount_con);
        caProAmountTag = (TextView) findViewById(R.id.ca_proAmount_tag);
        caProAmount = (TextView) findViewById(R.id.ca_proAmount);

        caResetPwd = findViewById(R.id.ca_reset_pwd);
        caResetPwd.setOnClickListener(this);

        nextButton = findViewById(R.id.payment_counter_next);
        nextButton.setOnClickListener(this);
        // 禁用下一步，待支付产品列表返回后再启用
        nextButton.setEnabled(false);

    }

    /**
     * Overridden to ask for confirmation before leaving; ConfirmDialogListener handles the answer.
     */
    @Override
    public final void back() {

        AppUtils.showConfirmDialog(this,
                getString(R.string.confirm_exit_paycounter_page),
                new ConfirmDialogListener(this), 1);
    }

    /**
     * 处理支付宝页面（requestCode 1、2）、信用卡支付页面（requestCode 3）
     * 与设置现金账户支付密码页面（requestCode 6）的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Codes 1 and 2 go to handlePayResult. Code 3 always marks the payment pending and, for
        // train orders only, passes resultCode on when the "CreditPayResult" extra is true. Code 6
        // is skipped once after the reset link; otherwise, if User now has a password, it turns
        // the cash account on and refreshes.
        switch (requestCode) {
            case ACTIVITY_ALIPAY:
            case 2:
                handlePayResult(resultCode);
                break;

            case ACTIVITY_CREDIT_CARD_PAY:
                payResultPending = true;
                if (payFrom == 3 && intent != null
                        && intent.getBooleanExtra("CreditPayResult", false)) {
                    handlePayResult(resultCode);
                }
                break;

            case ACTIVITY_CASH_SET_PWD:
                if (skipNextCashPwdResult) {
                    skipNextCashPwdResult = false;
                    break;
                }
                boolean hasSetPwd = User.getInstance().isHasSetPwdForCashAccount();
                if (hasSetPwd) {
                    useCA = true;
                    hasCashPwd = true;
                    refreshCaState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 使用现金账户
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning on first checks that the selected method supports the cash account, else reverts
        // with a dialog. With a password, or a balance at or below back cash plus gift card, it
        // applies the balance. Otherwise it reverts and opens the set-password screen, whose
        // result onActivityResult handles. Turning off restores the plain method list.
        useCA = isChecked;

        if (useCA) {
            boolean supportCA;
            switch (selectedPayMethod) {
                case SELECT_PAY_METHOD_CREDIT_CARD:
                    supportCA = creditCardSupportsCA;
                    break;
                case SELECT_PAY_METHOD_ALI_CLIENT:
                    supportCA = aliClientSupportsCA;
                    break;
                case SELECT_PAY_METHOD_ALI_NET:
                case SELECT_PAY_METHOD_DEBIT_CARD:
                    supportCA = aliNetSupportsCA;
                    break;
                case SELECT_PAY_METHOD_WEIXIN:
                    supportCA = weixinSupportsCA;
                    break;
                default:
                    supportCA = false;
            }

            if (!supportCA) {
                // Flag and switch are reverted together so the view and useCA agree.
                useCA = false;
                caSwitch.setChecked(false);
                AppUtils.showDialog(
                        this,
                        null,
                        getString(R.string.ca_cant_use_curr_paymethod),
                        new UncheckClickListener(this));
            } else {
                if (hasCashPwd) {
                    refreshCaState();
                } else {
                    if (caAmount <= backCashAmount + giftCardAmount) {
                        refreshCaState();
                        // The early return skips the set-password screen below.
                        return;

                    }
                    useCA = false;
                    caSwitch.setChecked(false);
                    Intent intent = new Intent(PaymentCounterActivity.this,
                            MyElongCashSetPwdActivity.class);
                    intent.putExtra("isFromCreditCardPay", true);
                    startActivityForResult(intent, ACTIVITY_CASH_SET_PWD);
                }
            }
        } else {
            refreshPayMethods();
        }
    }

    /**
     * Method rows change the selection. Next stops while the window is locked and pays directly
     * unless the cash account is on with the password row visible. In that case a non-empty
     * password is encrypted and verified first, and the reply continues in onRequestResult. The
     * reset link opens the set-password screen and falls through to super.onClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.pay_method_credit_card_con:
            case R.id.pay_method_union_card_con:
            case R.id.pay_method_weixin_con:
            case R.id.pay_method_ali_client_con:
            case R.id.pay_method_ali_net_con:
                selectPayMethod(id);
                break;
            case R.id.payment_counter_next:

                // Payment stops here when isWindowLocked() returns true.
                if (isWindowLocked()) {
                    break;
                }

                // No password is needed when the cash account is off or its password row is
                // hidden.
                if (!(useCA && caPwdCon.getVisibility() == View.VISIBLE)) {
                    submitSelectedPay();
                    break;
                }
                boolean caPwdEmpty = TextUtils.isEmpty(caPwdInput.getText()
                        .toString().trim());
                if (caPwdEmpty) {
                    AppUtils.showMessage(
                            this,
                            null,
                            getString(R.string.cash_set_pwd_noinput));
                    break;
                }

                long cardId;
                String cashPwd;

                JsonRequestHeaders.getPostParams();

                VerifyCashAccountPwdRequest vcr = new VerifyCashAccountPwdRequest();

                try {
                    cardId = User.getInstance().getCardNo();
                    // The trimmed password is sent only in encrypted form.
                    cashPwd = AppUtils.aesEncryptDefault(caPwdInput.getText()
                            .toString().trim());

                    vcr.CardNo = cardId;
                    vcr.Pwd = cashPwd;

                    vcr.setBeanClass(3,
                            StringResponse.class);
                    vcr.setDialogTag(RequestOption.DIALOG_SHOW);
                    vcr.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);

                    // The password check is sent over HTTPS while the server's PCI switch is on.
                    vcr.setHttps(AppConfig.isHttpsOnForPCI);
                    sendRequest(vcr, Husky.myelong_verifyCashAccountPwd);
                } catch (JSONException e) {
                    break;
                }
                break;
            case R.id.ca_reset_pwd:
                Intent intent = new Intent(PaymentCounterActivity.this,
                        MyElongCashSetPwdActivity.class);
                intent.putExtra("isFromCreditCardPay", true);
                startActivityForResult(intent, ACTIVITY_CASH_SET_PWD);
                // Set after launching; the result arrives only later, so onActivityResult still
                // sees the flag.
                skipNextCashPwdResult = true;
                // 继续交由父类处理点击
            default:
                super.onClick(v);
                break;

        }
    }

    /**
     * Hides the password row and its separator and closes the soft keyboard through the input's
     * window token.
     */
    private void hideCaPwdInput() {
        caPwdCon.setVisibility(View.GONE);
        caPwdSplit.setVisibility(View.GONE);
        ((InputMethodManager) getApplication().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                caPwdInput.getWindowToken(), 0);
    }

    /**
     * Presets the weixin selection from preferences before super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isWeixinPay = SharedPrefsHelper.getInstance().isWeixinPay(
                PaymentCounterActivity.this
        );
        if (isWeixinPay) {
            selectedPayMethod = SELECT_PAY_METHOD_WEIXIN;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * When the weixin status flag is set, it reads the stored result: success opens the result
     * page, failure marks the payment pending. The flag is then cleared so one return is handled
     * once. Products load on the first resume, when paymentJson is empty, and again after any
     * unfinished payment.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (SharedPrefsHelper.getInstance().isWeixinStatus(PaymentCounterActivity.this)) {
            boolean isSuccess = SharedPrefsHelper.getInstance().isWeixinResult(PaymentCounterActivity.this);
            if (isSuccess) {
                goToResultPage();
            } else {
                payResultPending = true;
            }
            SharedPrefsHelper.getInstance().setWeixinStatus(PaymentCounterActivity.this, false);
        }


        if (AppUtils.isEmpty(paymentJson) || payResultPending) {
            loadPayProducts();
        }

    }

}
