/*
 * Shows the details of one train-ticket order and drives the actions on it: paying, cancelling the
 * order, and refunding a single ticket. onResume calls requestOrderDetail, and onRequestResult
 * fills the header, the ticket list and the insurance block from the "order" object in the reply.
 * That reply also stores order, wrapperId, tickets and ticketsEntity in fields, which the cancel,
 * refund and pay paths read later. Each refund ticket button sets the selected ticket, then
 * requestRefundInfo opens a confirmation dialog. A successful refund or cancel calls
 * requestOrderDetail again so the page shows the server's new state.
 */
package com.velralio.activity.myelong;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.velralio.activity.payment.PaymentCounterActivity;
import com.velralio.activity.railway.RailwayFAQActivity;
import com.velralio.activity.railway.RailwayInsuranceRulesActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.RailwayOrderDetailsTicket;
import com.velralio.entity.RailwayOrderDetailsTicketsEntity;
import com.velralio.entity.User;
import com.velralio.entity.railway.request.GetTrainOrderDetailRequest;
import com.velralio.entity.railway.request.RailwayCancelOrderRequest;
import com.velralio.entity.railway.request.RefundInfoRequest;
import com.velralio.entity.railway.request.RefundMoneyRequest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.JsonHttpHelper;
import com.velralio.utils.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 火车票订单详情展示activity
 */
public class MyElongRailwayOrderDetailsActivity extends BaseVolleyActivity<IResponse> {
    /**
     * Inflated header with the order summary (id, status, dates, prices, seat, trade numbers),
     * added to orderList in initContentView and filled once the detail reply arrives.
     */
    private View headerView;
    private View footerView;
    /**
     * Shows one row per ticket through RailwayOrderItemAdapter, with headerView above the rows and
     * footerView below them.
     */
    private ListView orderList;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private GeoCoder geoCoder = null;
    private int unusedCounter = 0;
    private String arriveTime;
    private String seatType;
    /**
     * Passenger type of the most recently bound ticket row, since bindTicketView overwrites it on
     * every bind; onClick passes it to the payment page.
     */
    private String passengerType;
    private TextView recommendLinkText;
    private RelativeLayout recommendLinkLayout;

    // 去掉价格末尾多余的 ".0"
    private String TRAILING_ZERO_PATTERN = "\\u002e[0]+$";

    /**
     * Adapter over the payMethods labels, built once in onCreate.
     */
    private ArrayAdapter ticketAdapter;
    private String[] payMethods = new String[]{"支付宝客户端支付", "支付宝网页支付"};
    /**
     * Group order id from the launching intent; when it is non-empty, the detail request looks the
     * order up by it instead of by orderId, and the pay button works only in this case.
     */
    private String gorderId;
    /**
     * Supplier identifier returned with the order detail; the cancel and refund requests send it
     * back, and the pay button needs it to equal a fixed value.
     */
    String wrapperId;
    /**
     * Arrival date of the train: departDate moved forward by calculateDayOffset(order) days, set
     * on each detail reply.
     */
    private Calendar departCalendar;

    /**
     * 根据订单json计算车次到达时间相对出发日期跨越的天数
     *
     * @param value JSONObject
     * @return int
     */
    private static int calculateDayOffset(JSONObject value) {
        // Works out how many days the arrival falls after departDate, in four steps. It reads
        // departTime and duration as "HH:mm" strings using the characters at indexes 0-1 and 3-4.
        // It adds one hour as a carry when the minutes reach 60. It sums the hours and maps the
        // total into 24-hour bands, capped at 4. Example: departTime "22:30", duration "03:40"
        // gives minutes 30+40=70, so the carry is 1; hours are 1+22+3=26, which falls in the 24-47
        // band, giving 1 day.
        String duration = null;
        String departTime = null;
        try {
            duration = value.getString("duration");
            departTime = value.getString("departTime");
            int x = 0;
            // If either field is empty, x stays 0, so the arrival counts as the same day.
            if (!AppUtils.isEmpty(departTime) && !AppUtils.isEmpty(duration)) {
                int h1 = Integer.parseInt(departTime.substring(0, 2));
                int m1 = Integer.parseInt(departTime.substring(3,
                        5));
                int h2 = Integer.parseInt(duration.substring(0, 2));
                int m2 = Integer.parseInt(duration.substring(3,
                        5));
                if (m1 + m2 >= 60) {
                    x = 1;
                }

                x += h1 + h2;
                // Banding the hour total here: 0-23 gives 0, 24-47 gives 1, 48-71 gives 2, 72-95
                // gives 3, and 96 or more gives 4.
                if (x >= 24 && x < 48) {
                    x = 1;
                } else if (x >= 48 && x < 72) {
                    x = 2;
                } else if (x >= 72 && x < 96) {
                    x = 3;
                } else if (x >= 96) {
                    x = 4;
                } else {
                    x = 0;
                }
            }
            return x;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Position of the ticket chosen for refund, used both in tickets (the row maps) and in
     * ticketsEntity (the typed copy). Both lists come from the same "tickets" JSON array in the
     * same order, so one index addresses the same ticket in each.
     */
    int ticketIndex = 0;


    /**
     * Key of the ticket chosen for refund; requestRefundInfo and requestRefundMoney send it, so it
     * must be set before either call.
     */
    String ticketKey;
    String orderId;
    /**
     * The "order" object from the latest detail reply; it stays null until the first successful
     * reply, and the refund dialog and pay button read it.
     */
    JSONObject order;

    RailwayOrderDetailsTicketsEntity ticketsEntity;
    /**
     * Ticket rows as maps, built from order.tickets; the list adapter, the refund dialog and the
     * header's seat line read it.
     */
    ArrayList<HashMap<String, Object>> tickets;

    /**
     * Asks for the order's details; onRequestResult's myelong_getOMSTrainOrderDetail case handles
     * the reply. It runs on every onResume and after each successful refund or cancel, so the page
     * is re-fetched rather than edited in place.
     */
    private void requestOrderDetail() {

        try {
            GetTrainOrderDetailRequest request = new GetTrainOrderDetailRequest();
            orderId = getIntent().getStringExtra("orderId");
            gorderId = getIntent().getStringExtra("gorderId");
            // 获取火车票订单详情
            if (AppUtils.isEmpty(gorderId)) {
                request.orderId = orderId;
                request.gorderId = "";
            } else {
                request.orderId = "";
                request.gorderId = gorderId;
            }

            // Guests are identified by the device id, logged-in users by their card number; the
            // cancel and refund requests use the same rule.
            if (!User.getInstance().isLogin()) {
                request.uid = AppUtils.getDeviceId(this);
                request.isLogin = false;
            } else {
                request.isLogin = true;
                request.uid = User.getInstance().getCardNo() + "";
            }
            // Runs at foreground queue level and shows the loading dialog while the request is
            // open; the reply body is taken as a raw string (StringResponse) and parsed in
            // onRequestResult.
            request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
            request.setDialogTag(RequestOption.DIALOG_SHOW);
            request.setBeanClass(3, StringResponse.class);
            sendRequest(request, Husky.myelong_getOMSTrainOrderDetail);

        } catch (JSONException e1) {
        }

    }

    /**
     * 取消订单
     */
    void cancelOrder() {
        // Sends orderId and wrapperId, both set from the last detail load, so the order must have
        // loaded first. The reply reaches the railway_cancelOrder case.
        RailwayCancelOrderRequest request = new RailwayCancelOrderRequest();
        request.orderId = orderId;
        request.wrapperId = wrapperId;
        if (!User.getInstance().isLogin()) {
            request.uid = AppUtils.getDeviceId(this);
        } else {
            request.uid = User.getInstance().getCardNo() + "";
        }
        request.setBeanClass(3, StringResponse.class);
        request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
        request.setDialogTag(RequestOption.DIALOG_SHOW);
        sendRequest(request, Husky.railway_cancelOrder);
    }

    /**
     * 查询退票信息
     */
    void requestRefundInfo() {
        try {
            // Asks the server whether the selected ticket (ticketKey) can be refunded and on what
            // terms; the myelong_refundInfo case shows the result as a dialog or a message.
            RefundInfoRequest request = new RefundInfoRequest();
            request.orderId = orderId;
            request.ticketKey = ticketKey;
            request.wrapperId = wrapperId;
            if (!User.getInstance().isLogin()) {
                request.uid = AppUtils.getDeviceId(this);
            } else {
                request.uid = User.getInstance().getCardNo() + "";
            }
            request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
            request.setDialogTag(RequestOption.DIALOG_SHOW);
            request.setBeanClass(3, StringResponse.class);
            sendRequest(request, Husky.myelong_refundInfo);
        } catch (JSONException e) {
        }
    }

    /**
     * 进入退票确认页
     */
    void startRefundVerify() {
        // Requires a loaded order. It takes the typed ticket at ticketIndex, which matches the map
        // row at the same index, and passes it with the whole order as JSON to the refund
        // confirmation page.
        RailwayOrderDetailsTicket ticket = (RailwayOrderDetailsTicket) ticketsEntity.getTickets().get(ticketIndex);
        String orderInfo = order.toJSONString();
        Intent intent = new Intent(this, MyElongRailwayOrderRefundVerifyActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("ticketKey", ticketKey);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("tickets", ticket);
        // Request code 0. onActivityResult only forwards to super; the page still refreshes on
        // return because onResume re-requests the detail.
        startActivityForResult(intent, 0);
    }

    /**
     * 提交退票
     */
    void requestRefundMoney() {
        // Submits the refund for ticketKey. On success the myelong_refundMoney case shows a
        // message and reloads the order, so the ticket's new status appears.
        RefundMoneyRequest request = new RefundMoneyRequest();
        request.wrapperId = wrapperId;
        request.orderId = orderId;
        request.ticketKey = ticketKey;
        if (!User.getInstance().isLogin()) {
            request.uid = AppUtils.getDeviceId(this);
        } else {
            request.uid = User.getInstance().getCardNo() + "";
        }
        request.setBeanClass(3, StringResponse.class);
        request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
        request.setDialogTag(RequestOption.DIALOG_SHOW);
        sendRequest(request, Husky.myelong_refundMoney);
    }

    /**
     * 绑定车次车厢页
     *
     * @param view
     */
    @SuppressWarnings({"unchecked"})
    protected final void bindTicketView(View view, final int pos) {
        // Fills one ticket row from tickets.get(pos): status text, refund button, seat number and
        // masked passenger identity. It also stores that row's passengerType in the field and
        // gives the refund button a listener carrying this ticket's key and position.
        HashMap<String, Object> item = tickets.get(pos);
        // The value goes through toString and Boolean.valueOf, so only a "true" text (any case)
        // enables refund; any other value hides the button.
        boolean refundable = Boolean.valueOf(item.get("refundable").toString());
        String orderStatusName = (String) item.get("status");
        String key = (String) item.get("key");
        ((TextView) view.findViewById(R.id.train_orderstate)).setText(orderStatusName);
        // 显示退款按钮
        if (refundable) {
            view.findViewById(R.id.train_order_detail_refound_btn).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.train_order_detail_refound_btn).setVisibility(View.GONE);
        }

        /***************************** 显示座位详细信息 start *************************************/

        HashMap<String, Object> seat = null;
        Object seatObject = item.get("seat");
        // The seat entry may still be a fastjson JSONObject or already a HashMap, so it is
        // converted to a map either way before reading seatNo.
        seat = seatObject instanceof JSONObject ? JsonHttpHelper.toMap((JSONObject) seatObject,
                null)
                : (HashMap<String, Object>) seatObject;
        seat.get("seatType");
        String seatNo = (String) seat.get("seatNo");
        // The seat number shows in green only when the row's status text contains the
        // booking-success wording, and in black otherwise.
        if (orderStatusName.contains("订票成功")) {
            ((TextView) view.findViewById(R.id.train_order_siteno)).setTextColor(getResources().getColor(R.color.common_green));
        } else {
            ((TextView) view.findViewById(R.id.train_order_siteno)).setTextColor(getResources().getColor(R.color.common_black));
        }
        ((TextView) view.findViewById(R.id.train_order_siteno)).setText(seatNo);

        /***************************** 显示座位详细信息 end *************************************/

        /***************************** 显示乘车人信息 start *************************************/
        HashMap<String, Object> passenger = null;
        Object passengerObject = item.get("passenger");
        // Same normalisation for the passenger entry; the certificate number is masked by
        // StringUtils.maskIdNumber before display, and String.valueOf turns a missing value into
        // "null" first.
        passenger = passengerObject instanceof JSONObject ? JsonHttpHelper.toMap((JSONObject) passengerObject,
                null)
                : (HashMap<String, Object>) passengerObject;
        String certNo = StringUtils.maskIdNumber(String.valueOf(passenger
                .get("certNo")));
        String certType = (String) passenger.get("certType");
        String name = (String) passenger
                .get("name");
        passengerType = (String) passenger.get("passengerType");

        ((TextView) view.findViewById(R.id.train_order_cardname)).setText(name);
        ((TextView) view.findViewById(R.id.train_order_cardno)).setText(certType + "/"
                + certNo);
        // Each rebind installs a new listener, so a recycled row view always refunds the ticket it
        // currently shows.
        view.findViewById(R.id.train_order_detail_refound_btn).setOnClickListener(
                new RailwayOrderActionListener(this, key, pos));
        /***************************** 显示乘车人信息 end *************************************/

    }





    /***************************************************** 网络请求回调 start **************************************/
    @SuppressWarnings("unused")
    int trainItfControllerFlag;
    /**
     * Flag and message copied from each detail reply; they are stored here but not read in this
     * class.
     */
    String trainItfControllerMsg = "";

    @Override
    public final void onRequestResult(NetCall<IResponse> netCall, boolean isMock, IResponse response) {
        if (response != null) {
            JSONObject json = JSONObject.parseObject(((StringResponse) response)
                    .getRespContent());
            if (checkJSONResponse(json)) {
                RequestOption option = netCall.getOption();
                switch (option.getHusky()) {
                    case myelong_getOMSTrainOrderDetail:// 获取火车票订单详情
                        // Stores order and wrapperId for the later cancel, refund and pay calls
                        // before any UI is built from them.
                        order = json.getJSONObject("order");
                        wrapperId = json.getString("wrapperId");
                        trainItfControllerFlag = json.getIntValue("trainItfControllerFlag");
                        trainItfControllerMsg = json.getString("trainitfControllerMsg");
                        if (order != null) {
                            // Builds departCalendar from a calendar obtained from
                            // CalendarUtils.getBeijingCalendar. It parses departDate strictly as
                            // yyyy-MM-dd (lenient off, so dates that roll over are rejected) and
                            // then adds the arrival day offset.
                            Calendar now = CalendarUtils
                                    .getBeijingCalendar();
                            String sDate = (String) order.get("departDate");
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            sdf.setLenient(false);
                            java.util.Date date = sdf.parse(sDate,
                                    new ParsePosition(0));
                            now.setTime(date);
                            now.add(Calendar.DAY_OF_YEAR,
                                    calculateDayOffset(order));
                            departCalendar = now;

                            String orderId = order.getString("orderId");
                            String orderStatusName = order.getString("orderStatusName");
                            int orderStatusCode = order
                                    .getIntValue("orderStatusCode");
                            int isRepayStatus = order
                                    .getIntValue("isRepayStatus");
                            // The pay button appears only when the status code is 0 or -1,
                            // isRepayStatus is 0, and wrapperId equals the fixed value shown;
                            // otherwise it is hidden. A later reload can therefore hide a button
                            // shown before.
                            if ((orderStatusCode == 0 || orderStatusCode == -1)
                                    && isRepayStatus == 0 && "oms0000000".equals(wrapperId)) {
                                final TextView payExcuseTicket = (TextView) findViewById(R.id.myelong_train_order_alipay);
                                payExcuseTicket.setVisibility(View.VISIBLE);
                                payExcuseTicket.setOnClickListener(MyElongRailwayOrderDetailsActivity.this);
                            } else {
                                findViewById(R.id.myelong_train_order_alipay)
                                        .setVisibility(View.GONE);
                            }

                            // 显示订单号
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_orderid))
                                    .setText(orderId);
                            // 显示订单状态
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_orderstate))
                                    .setText(orderStatusName);
                            // The server's cancelable flag alone decides whether the cancel button
                            // shows.
                            if (order.getBooleanValue("cancelable")) {
                                findViewById(R.id.hotelorder_details_cancel).setVisibility(
                                        View.VISIBLE);
                                findViewById(R.id.hotelorder_details_cancel)
                                        .setOnClickListener(MyElongRailwayOrderDetailsActivity.this);

                            } else {
                                findViewById(R.id.hotelorder_details_cancel).setVisibility(
                                        View.GONE);
                            }

                            /***************************** 车票 start *************************************/

                            tickets = JsonHttpHelper.toMapList(order.getJSONArray("tickets"), null);
                            String trictesJsonStr = order.getJSONArray("tickets").toJSONString();
                            ticketsEntity = new RailwayOrderDetailsTicketsEntity();
                            List<RailwayOrderDetailsTicket> trictes = JSON.parseArray(trictesJsonStr, RailwayOrderDetailsTicket.class);
                            ticketsEntity.setTickets(trictes);

                            /***************************** 车票 end *************************************/

                            String orderDate = order.getString("createDate");
                            // Keeps only the text before the first space of createDate, i.e. the
                            // date part of a "date time" value; an empty value shows as blank.
                            if (!AppUtils.isEmpty(orderDate)) {
                                orderDate = orderDate
                                        .substring(0, orderDate.indexOf(" "));
                            } else {
                                orderDate = "";
                            }
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_orderdate))
                                    .setText(orderDate);


                            String tradeNo = order.getString("tradeNo");
                            TextView tvTradeNo = (TextView) headerView
                                    .findViewById(R.id.ordermanage_train_serial_number);
                            LinearLayout tradeNoLayout = (LinearLayout) headerView
                                    .findViewById(R.id.train_serial_number);

                            // When tradeNo is empty the label gets the placeholder text but its
                            // whole row is hidden, so the placeholder is never seen.
                            if (AppUtils.isEmpty(tradeNo)) {
                                tvTradeNo.setText("无");
                                tradeNoLayout.setVisibility(View.GONE);
                            } else {
                                tvTradeNo.setText(tradeNo);
                                tradeNoLayout.setVisibility(View.VISIBLE);
                            }

                            String webOrderId = order.getString("webOrderId");
                            TextView tvWebOrderId = (TextView) headerView
                                    .findViewById(R.id.ordermanage_train_order_12306);
                            headerView.findViewById(R.id.train_order_12306);
                            // The platform order number row stays visible and shows the
                            // placeholder when the value is empty.
                            if (AppUtils.isEmpty(webOrderId)) {
                                tvWebOrderId.setText("无");
                            } else {
                                tvWebOrderId.setText(webOrderId);
                            }
                            String leaveDate = order.getString("departDate");
                            ((TextView) headerView.findViewById(R.id.ordermanage_leavedate))
                                    .setText(leaveDate);
                            String leavetime = order.getString("departTime");
                            ((TextView) headerView.findViewById(R.id.ordermanage_leavetime))
                                    .setText(leavetime);
                            String arrivetime = order.getString("arriveTime");
                            ((TextView) headerView.findViewById(R.id.ordermanage_arrive_time))
                                    .setText(arrivetime);
                            int num = tickets.size();
                            String totalprice = order.getString("totalPrice");
                            // TRAILING_ZERO_PATTERN strips a trailing "." followed only by zeros. "300.0"
                            // and "300.00" become "300", while "300.50" and "300" stay unchanged.
                            totalprice = totalprice.replaceAll(TRAILING_ZERO_PATTERN, "");
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_totalprice))
                                    .setText("￥" + totalprice);

                            // Unit price is the total divided by the ticket count, e.g. totalPrice
                            // "300" with 2 tickets gives 150.0, trimmed to "150" and shown as
                            // "(￥150*2)".
                            String price = String
                                    .valueOf(AppUtils.toDoubleOr(totalprice)
                                            / num);
                            price = price.replaceAll(TRAILING_ZERO_PATTERN, "");
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_payprice))
                                    .setText("(￥" + price + "*" + num + ")");


                            String trainNo = order.getString("trainNo");
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_num))
                                    .setText(trainNo);
                            String leaveStation = order.getString("fromStation");
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_leavestation))
                                    .setText(leaveStation);
                            String arriveStation = order.getString("toStation");
                            ((TextView) headerView.findViewById(R.id.ordermanage_train_arrivestation))
                                    .setText(arriveStation);
                            String takeTime = order.getString("duration");
                            ((TextView) headerView.findViewById(R.id.ordermanage_taketime))
                                    .setText(takeTime);

                            // The header's seat line takes the first ticket's seatType and
                            // passengerType, adding the adult wording for "1", the student wording
                            // for "2", and nothing for any other value.
                            seatType = ((JSONObject) tickets.get(0).get("seat"))
                                    .getString("seatType") + "";
                            String showseatType = "";

                            String ticketType = (String) ((JSONObject) tickets.get(0).get("passenger")).get("passengerType");
                            if ("1".equals(ticketType)) {
                                showseatType = seatType + "成人票";
                            } else if ("2".equals(ticketType)) {
                                showseatType = seatType + "学生票";
                            } else {
                                showseatType = seatType;
                            }

                            ((TextView) headerView.findViewById(R.id.ordermanage_train_seat))
                                    .setText(showseatType);

                            // A fresh adapter is built on every reload, replacing the old one, so
                            // the rows always match the newest ticket list.
                            SimpleAdapter passengersAdapter = new RailwayOrderItemAdapter(this,
                                    this, tickets);
                            orderList.setAdapter(passengersAdapter);
                            passengersAdapter.notifyDataSetChanged();

                            int insuranceNum;
                            // A missing insuranceNum counts as 0, which skips the insurance block
                            // below.
                            if (order.getInteger("insuranceNum") == null) {
                                insuranceNum = 0;
                            } else {
                                insuranceNum = order.getInteger("insuranceNum");
                            }
                            double insuranceprice = 0;
                            String insuranceUnitPrice = order
                                    .getString("insuranceUnitPrice");

                            String insuranceCompanyName = order
                                    .getString("insuranceCompanyName");
                            String insuranceCompanyTel = order
                                    .getString("insuranceCompanyTel");

                            // Insurance is shown only when its count is positive and a unit price
                            // exists. In that case the header total shown earlier is overwritten
                            // with the fare plus insurance. Example: 2 × "20" gives 40.0, shown as
                            // "(含￥40保险)", and a totalPrice of "300" then shows as "￥340".
                            if (insuranceNum > 0
                                    && !AppUtils.isEmpty(insuranceUnitPrice)) {

                                insuranceprice = insuranceNum
                                        * AppUtils.toDoubleOr(insuranceUnitPrice);
                                String insuranceprice2 = insuranceprice + "";
                                insuranceprice2 = insuranceprice2.replaceAll(
                                        TRAILING_ZERO_PATTERN, "");
                                ((TextView) findViewById(R.id.ordermanage_train_totalinsuranceprice))
                                        .setText("(含￥" + insuranceprice2 + "保险)");
                                findViewById(R.id.ordermanage_train_totalinsuranceprice)
                                        .setVisibility(View.VISIBLE);

                                double totalPriceValue = AppUtils.toDoubleOr(totalprice);
                                double p = AppUtils.toDoubleOr(insuranceprice2) + totalPriceValue;
                                String store = String.valueOf(p);
                                store = store.replaceAll(TRAILING_ZERO_PATTERN, "");
                                ((TextView) headerView.findViewById(R.id.ordermanage_train_totalprice))
                                        .setText("￥" + store);

                                ((TextView) findViewById(R.id.ordermanage_train_insurance_company)).setText(insuranceCompanyName);
                                ((TextView) findViewById(R.id.ordermanage_train_insurance_tel)).setText(insuranceCompanyTel);

                                // The insurance layout and the rule link are only made visible
                                // here; nothing on this path hides them again, so once shown they
                                // stay visible for the life of this activity.
                                findViewById(R.id.ordermanage_train_insurance_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.railway_insurance_rule).setVisibility(View.VISIBLE);

                            }

                        }

                        break;
                    case myelong_refundMoney: {
                        json.getString("ticketStatusCode");
                        json.getString("ticketStatusName");
                        json.getString("wrapperId");

                        // A success message is shown, then the detail is re-fetched so the
                        // refunded ticket's new status appears.
                        AppUtils.showMessage(this, null, "退票成功!");

                        requestOrderDetail();
                        break;
                    }

                    case myelong_refundInfo: {

                        JSONArray result = json.getJSONArray("result");

                        // Only the first entry of "result" is used, which describes the ticket at
                        // ticketIndex.
                        JSONObject o = (JSONObject) result.get(0);

                        if (o.getBooleanValue("isRefundable")) {

                            // Builds a refund confirmation dialog sized to 90% of the screen width
                            // and centred; it cannot be dismissed with the back key, so it closes
                            // only through its two buttons.
                            final Dialog refunddDialog = new Dialog(
                                    MyElongRailwayOrderDetailsActivity.this,
                                    R.style.transparentBGDialog);
                            refunddDialog.setContentView(R.layout.railway_refund);
                            refunddDialog.setCancelable(false);

                            Window window = refunddDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.width = (int) (AppUtils.getScreenWidth() * 0.9);// 定义宽度
                            window.setGravity(Gravity.CENTER);
                            window.setAttributes(lp);

                            TextView trainNo$stations = (TextView) window
                                    .findViewById(R.id.railway_refund_trainno_stations);
                            TextView trainDate$time = (TextView) window
                                    .findViewById(R.id.railway_refund_train_datetime);
                            TextView trainSeat = (TextView) window
                                    .findViewById(R.id.railway_refund_train_seat);
                            TextView trainTotalPrice = (TextView) window
                                    .findViewById(R.id.railway_refund_train_totalprice);
                            TextView trainTotalPrice2 = (TextView) window
                                    .findViewById(R.id.railway_refund_train_totalprice_tip);
                            TextView passangerName = (TextView) window
                                    .findViewById(R.id.railway_refund_train_passangername);
                            TextView passangerNum = (TextView) window
                                    .findViewById(R.id.railway_refund_train_passanger_num);
                            TextView refundtip = (TextView) window
                                    .findViewById(R.id.railway_refund_train_refundtip);


                            // The passenger and seat text come from the local row at ticketIndex,
                            // while the money figures come from the refund reply o.
                            HashMap<String, Object> ticket = tickets
                                    .get(ticketIndex);
                            HashMap<String, Object> seat = null;
                            Object seatObject = ticket.get("seat");
                            seat = seatObject instanceof JSONObject ? JsonHttpHelper
                                    .toMap((JSONObject) seatObject, null)
                                    : (HashMap<String, Object>) seatObject;
                            String seatNo = (String) seat.get("seatNo");

                            HashMap<String, Object> passenger = null;
                            Object passenegerObject = ticket.get("passenger");
                            passenger = passenegerObject instanceof JSONObject ? JsonHttpHelper
                                    .toMap((JSONObject) passenegerObject,
                                            null)
                                    : (HashMap<String, Object>) passenegerObject;
                            String certNo = StringUtils
                                    .maskIdNumber(String.valueOf(passenger
                                            .get("certNo")));
                            String certType = (String) passenger
                                    .get("certType");
                            String name = (String) passenger
                                    .get("name");
                            trainNo$stations.setText(order
                                    .getString("trainNo")
                                    + "  ("
                                    + order.getString("fromStation")
                                    + " - "
                                    + order.getString("toStation") + ")");// 车次、行程
                            trainDate$time.setText(order
                                    .getString("departDate")
                                    + "  " + order.getString("departTime"));// 时间
                            trainSeat.setText(seatNo);// 座位号
                            trainTotalPrice.setText(o.getString("refundMoney"));// 退款金额
                            // The insurance note is added only when refundInsurance is present and
                            // greater than 0.0; the fee is always shown, e.g. "(含保险,扣手续费￥5)" or
                            // "(扣手续费￥5)".
                            boolean containedInsurance = null != o.get("refundInsurance") && 0.0 < o
                                    .getDoubleValue("refundInsurance");
                            trainTotalPrice2.setText("(" + (containedInsurance ? "含保险," : "") + "扣手续费￥" + o.getString("feeMoney") + ")");// 手续费

                            passangerName.setText(name);// 乘客姓名
                            passangerNum.setText(certType + "/" + certNo);// 证件类型/证件号
                            // The policy text is rendered as HTML and set only when non-empty,
                            // otherwise the layout's own text stays.
                            if (!AppUtils.isEmpty(o.getString("policy")))
                                refundtip.setText(Html.fromHtml(o.getString("policy")));

                            ((TextView) window
                                    .findViewById(R.id.railway_refund_confirm_button))
                                    .setOnClickListener(new RailwayOrderDialogConfirmListener(this, refunddDialog));

                            ((ImageView) window
                                    .findViewById(R.id.railway_refund_negative_button))
                                    .setOnClickListener(new RailwayOrderDialogDismissListener(this, refunddDialog));


                            refunddDialog.show();
                        } else {
                            // Not refundable: the server's reason is shown and no dialog opens.
                            AppUtils.showMessage(this, null, o.getString("reason"));
                        }
                        break;
                    }

                    case railway_cancelOrder:
                        // The cancel reply signals failure through IsError and ErrorMessage; on
                        // failure the message is shown and no reload happens.
                        if (json.getBooleanValue("IsError")) {
                            AppUtils.showMessage(this, "",
                                    json.getString("ErrorMessage"));
                            break;
                        }
                        // On success a message is shown and the order is reloaded, so the status
                        // and the cancel and pay buttons are updated.
                        AppUtils.showMessageRes(this, -1,
                                R.string.cancel_order_succeed);
                        requestOrderDetail();
                        break;
                    default:
                        break;
                }
            }
            super.onRequestResult(netCall, isMock, response);
        }

    }

    /***************************************************** 网络请求回调 end **************************************/


    private String toStationName;


    @Override
    public void onClick(View v) {
        // Ignores taps while the window is locked; super.onClick is then skipped as well.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.myelong_train_order_alipay:
                // Opens the payment counter only for orders that have a gorderId, and needs order,
                // seatType and passengerType to be loaded already. Note that gorderId is sent
                // under "orderId" and orderId under "gorderId".
                if (!AppUtils.isEmpty(gorderId)) {
                    Intent intent = new Intent(this,
                            PaymentCounterActivity.class);
                    intent.putExtra("payFrom", 3);
                    intent.putExtra("isFromMyelong", true);
                    SharedPrefsHelper.getInstance().setWeixinPay(this, false);
                    intent.putExtra("orderId", gorderId);
                    intent.putExtra("gorderId", orderId);
                    String tradeToken = order.getString("token");
                    intent.putExtra("tradeToken", tradeToken);
                    String notifyUrl = order.getString("notifyUrl");
                    intent.putExtra("notifyUrl", notifyUrl);
                    String insuranceUnitPrice = order.getString("insuranceUnitPrice");
                    // Empty insurance fields count as zero. The amount due is the fare plus count
                    // × unit price, e.g. totalPrice "300" with 2 × 20.0 gives 340.0.
                    double unitPrice = AppUtils.isEmpty(insuranceUnitPrice) ? 0 : Double.valueOf(insuranceUnitPrice);

                    String insuranceNum = order.getString("insuranceNum");
                    int insuranceCount = AppUtils.isEmpty(insuranceNum) ? 0 : Integer.valueOf(insuranceNum);

                    double totalprice = Double.valueOf(order.getString("totalPrice"));
                    intent.putExtra("totalPrice", totalprice + insuranceCount * unitPrice);
                    intent.putExtra("seatName", seatType);
                    intent.putExtra("passengerType", passengerType);
                    intent.putExtra("seatAmount", Integer.valueOf(order.getString("ticketNum")));
                    intent.putExtra("insuranceOnePrice", unitPrice);
                    intent.putExtra("insuranceCount", insuranceCount);
                    intent.putExtra("startDate", order.getString("departDate"));
                    intent.putExtra("endDate", "");
                    intent.putExtra("fromTime", order.getString("departTime"));
                    intent.putExtra("toTime", order.getString("arriveTime"));
                    intent.putExtra("fromStationName", order.getString("fromStation"));
                    intent.putExtra("toStationName", order.getString("toStation"));
                    intent.putExtra("trainNumber", order.getString("trainNo"));
                    intent.putExtra("duration", order.getString("duration"));
                    startActivity(intent);
                }
                break;
            case R.id.hotelorder_details_cancel:// 取消订单
                // Asks for confirmation first; RailwayOrderConfirmListener handles the user's
                // answer.
                AppUtils.showConfirmDialog(this,
                        getString(R.string.cancel_order_prompt),
                        new RailwayOrderConfirmListener(this), 1);

                break;
            case R.id.railway_insurance_rule:
                startActivity(new Intent(this, RailwayInsuranceRulesActivity.class));
                break;
            case R.id.railway_rule:
                startActivity(new Intent(this, RailwayFAQActivity.class));
                break;
            default:
                break;
        }
        // super.onClick runs for every id, including the ones handled above.
        super.onClick(v);
    }

    @Override
    protected final void initContentView() {
        // Sets up the layout and the title bar, shows the call button, and connects the click
        // targets to onClick.
        setContentView(R.layout.myelong_train_order_details);
        setHeader(R.string.myelong_train_order_detail_title);
        findViewById(R.id.common_head_call).setVisibility(View.VISIBLE);

        recommendLinkLayout = (RelativeLayout) findViewById(R.id.railway_myelong_order_booking_link_recommend);
        findViewById(R.id.common_head_call).setOnClickListener(this);
        recommendLinkLayout.setOnClickListener(this);
        recommendLinkText = (TextView) findViewById(R.id.tv_railway_myelong_order_booking_link_recommend);

        orderList = (ListView) findViewById(R.id.myelong_train_order_list);


        // The header and footer are attached here, before onRequestResult sets any adapter, as
        // ListView needs on older platform versions; headerView must exist before any detail reply
        // writes into it.
        orderList.addHeaderView(headerView = LayoutInflater.from(this)
                .inflate(
                        R.layout.myelong_train_order_details_header, null));
        orderList.addFooterView(footerView = LayoutInflater.from(this)
                .inflate(
                        R.layout.myelong_train_order_details_footer, null));

        // These rule links live in the header, so their listeners are set through headerView;
        // onClick opens the FAQ and insurance rule pages.
        headerView.findViewById(R.id.railway_rule).setOnClickListener(this);

        headerView.findViewById(R.id.railway_insurance_rule).setOnClickListener(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the payment method adapter and reads the launch extras; getExtras() must be
        // non-null, so the intent must carry extras.
        super.onCreate(savedInstanceState);
        ticketAdapter = new ArrayAdapter<String>(this, R.layout.myelong_train_dialog_item, payMethods);
        arriveTime = this.getIntent().getExtras().getString("arriveTime");
        toStationName = this.getIntent().getExtras().getString("toStationName");

        // 创建地理编码检索实例
        geoCoder = GeoCoder.newInstance();

        phoneNumber = "4000000000";


    }


    @Override
    public final void back() {
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Every return to the foreground, including coming back from the refund confirmation or
        // payment page, re-fetches the order so the page reflects server changes.
        requestOrderDetail();
        super.onResume();
    }

}
