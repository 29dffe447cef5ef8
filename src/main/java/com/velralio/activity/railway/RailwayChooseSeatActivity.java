/*
 * Shows one train's detail screen: a header with stations, times, dates and duration, one row per
 * seat class with a booking button, and a collapsible list of stops. initContentView copies the
 * intent's train, picks a default seat, derives the date labels, builds the seat rows, then calls
 * loadStops. Stops come either from a per-train string cached in default SharedPreferences or from
 * a station request whose JSON goes through processResult, which renders it and writes it to that
 * cache. selectSeat either sends the user to log in, with request code 1234 and booking resumed in
 * onActivityResult, or opens the order screen directly. The stopsLoaded flag keeps the stop rows
 * from being added twice.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.User;
import com.velralio.entity.railway.TrainNumber;
import com.velralio.entity.railway.TrainSeat;
import com.velralio.entity.railway.request.GetStationsRequest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RailwayChooseSeatActivity extends BaseVolleyActivity<IResponse> {
    /**
     * The seat booking proceeds with: initContentView sets it to the first seat, then to the first
     * seat with a positive ypCode; selectSeat overwrites it, and onActivityResult reads it after
     * login.
     */
    private TrainSeat selectedSeat = null;
    String leaveDate;
    /**
     * Incremented by renderStops for each stop drawn in dark text, from the boarding station
     * through the alighting station.
     */
    int passedStopCount = 0; // 已经过了几站
    /**
     * Only written and read by the instance-state save and restore methods below.
     */
    private String savedJson;
    /**
     * From the intent; a value of 1 forces every seat's ypCode to 0, so every row is drawn
     * disabled and grey.
     */
    int bookStatus;
    /**
     * 抬头view
     */
    TextView trainNumberView;
    TextView arriveStationView, arriveTimeView, leaveStationView, leaveTimeView;
    TextView leaveDateView, startDateView, arriveDateView;
    TextView durationView;
    /**
     * 座位view的容器
     */
    private LinearLayout seatsLayout;
    /**
     * 日期格式器
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Labels such as "3月5日" for the leave and arrival dates; they stay null if leaveDate fails to
     * parse.
     */
    String startDateText, endDateText;

    TrainNumber trainNumber; // 车次信息
    /**
     * Arrival date derived in initContentView and passed to the order screen as a serializable
     * extra.
     */
    Calendar arriveDateCalendar;
    private LinearLayout stopsLayout; // 经停站列表容器
    /**
     * Set by renderStops once rows are drawn, so later loadStops and processResult calls skip
     * drawing; nothing in this class resets it.
     */
    private boolean stopsLoaded = false;

    private LinearLayout stopsContainer;
    ScrollView scrollView;
    /**
     * 1 means collapsed and 2 means expanded; onClick toggles it.
     */
    private int stopsExpanded = 1;
    private RelativeLayout stopsInfoLayout;
    private ImageView stopsArrowImage;
    ImageView closeButton;

    @Override
    protected final void initContentView() {
        setContentView(R.layout.train_choose_seat);
        Bundle ext = getIntent().getExtras();
        // leavedate is parsed below as yyyy-MM-dd.
        leaveDate = ext.getString("leavedate");
        bookStatus = ext.getInt("bookStatus");
        TrainNumber rawTrain = (TrainNumber) ext.get("TrainNumber");
        try {
            // 逐个字段复制车次信息
            trainNumber = new TrainNumber();

            trainNumber.number = rawTrain.number;
            trainNumber.durationV = rawTrain.durationV;
            // The duration text is rebuilt from durationV rather than copied.
            trainNumber.duration = StringUtils.formatDuration(trainNumber.durationV);
            trainNumber.lowestPrice = rawTrain.lowestPrice;

            trainNumber.fromName = rawTrain.fromName;
            trainNumber.fromIsFirst = rawTrain.fromIsFirst;
            trainNumber.fromTime = rawTrain.fromTime;
            trainNumber.fromTimeV = rawTrain.fromTimeV;

            trainNumber.toName = rawTrain.toName;
            trainNumber.toIsLast = rawTrain.toIsLast;
            trainNumber.toTime = rawTrain.toTime;
            trainNumber.toTimeV = rawTrain.toTimeV;

            trainNumber.canBook = rawTrain.canBook;
            trainNumber.bookMsg = rawTrain.bookMsg;

            trainNumber.ypCode = rawTrain.ypCode;
            trainNumber.ypMsg = rawTrain.ypMsg;

            List<TrainSeat> seatList = rawTrain.seatList;
            for (int i = 0; i < seatList.size(); i++) {
                TrainSeat rawSeat = seatList.get(i);
                TrainSeat seat = new TrainSeat();

                seat.name = rawSeat.name;
                seat.code = rawSeat.code;
                seat.price = rawSeat.price;
                seat.lowPrice = rawSeat.lowPrice;

                seat.ypMsg = rawSeat.ypMsg;
                seat.ypCode = rawSeat.ypCode;
                seat.ypName = rawSeat.ypName;

                seat.availablePassengerTypes = rawSeat.availablePassengerTypes;

                // 成人票
                seat.passengerType = "1";
                if (seat.availablePassengerTypes != null) {
                    if (seat.availablePassengerTypes.contains("2")) {
                        seat.nameDetail += "/学生票";
                    }
                }

                // Runs before the default-seat choice below, so with bookStatus 1 every ypCode is
                // 0 and the first seat stays selected.
                if (bookStatus == 1) {
                    seat.ypCode = 0;
                }
                trainNumber.seatList.add(seat);

                // Default choice: the first seat, replaced by the first seat with a positive
                // ypCode. For ypCodes [0, 2, 1] the choice moves from index 0 to index 1 and stays
                // there, because index 1's code is already positive.
                if (selectedSeat == null) {
                    selectedSeat = seat;
                }

                if (selectedSeat.ypCode <= 0 && seat.ypCode > 0) {
                    selectedSeat = seat;
                }
            }

        } catch (JSONException e) {
        }

        // An empty seat list leaves selectedSeat null, so the screen shows a toast and closes
        // before any view is bound.
        if (selectedSeat == null) {
            Toast.makeText(this, "该车次没有座位可以选择", Toast.LENGTH_LONG).show();
            back();
            return;
        }

        try {
            // 始发站的时间
            Date leave = dateFormat.parse(leaveDate);

            // Works on a clone of the Beijing-time calendar, so setTime and add below leave the
            // returned instance unchanged.
            Calendar leaveCalendar = (Calendar) CalendarUtils.getBeijingCalendar().clone();
            leaveCalendar.setTime(leave);

            Calendar arriveCalendar = (Calendar) leaveCalendar.clone();

            // Whole days from midnight of the leave date to arrival, with times in minutes:
            // departure 22:30 (1350) plus a 150-minute trip gives 1500, and 1500 / 1440 = 1, so
            // arrival falls on the next day.
            int day = (trainNumber.fromTimeV + trainNumber.durationV) / (24 * 60);
            arriveCalendar.add(Calendar.DATE, day);

            // Calendar months are zero-based, hence the + 1.
            int month = leaveCalendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = leaveCalendar.get(Calendar.DATE);
            startDateText = month + "月" + dayOfMonth + "日";

            int month1 = arriveCalendar.get(Calendar.MONTH) + 1;
            int dayOfMonth1 = arriveCalendar.get(Calendar.DATE);
            endDateText = month1 + "月" + dayOfMonth1 + "日";

            arriveDateCalendar = arriveCalendar;
        } catch (ParseException e) {

        }

        trainNumberView = (TextView) findViewById(R.id.train_chooseseat_trainnumber);
        scrollView = (ScrollView) findViewById(R.id.train_choose_seat_scrollview);
        closeButton = (ImageView) findViewById(R.id.train_detail_pop_close);

        arriveStationView = (TextView) findViewById(R.id.train_chooseseat_arrivestationname);
        arriveTimeView = (TextView) findViewById(R.id.train_chooseseat_arrivetime);
        leaveStationView = (TextView) findViewById(R.id.train_chooseseat_leavestationname);
        leaveTimeView = (TextView) findViewById(R.id.train_chooseseat_leavetime);
        leaveDateView = (TextView) findViewById(R.id.train_chooseseat_leavedate);
        arriveDateView = (TextView) findViewById(R.id.train_chooseseat_arrivedate);
        startDateView = (TextView) findViewById(R.id.train_chooseseat_startdate);
        durationView = (TextView) findViewById(R.id.train_chooseseat_duration);
        seatsLayout = (LinearLayout) findViewById(R.id.train_chooseseat_seats);
        stopsLayout = (LinearLayout) findViewById(R.id.train_chooseseat_stops);
        stopsContainer = (LinearLayout) findViewById(R.id.train_chooseseat_stops_layout);
        stopsInfoLayout = (RelativeLayout) findViewById(R.id.train_chooseseat_stops_info);
        stopsArrowImage = (ImageView) findViewById(R.id.train_chooseseat_stops_layout_image);
        stopsContainer.setOnClickListener(this);
        // Clears the click listener on the stops scroll view, so taps on it are not passed to
        // onClick.
        findViewById(R.id.train_choose_stopssv).setOnClickListener(null);
        closeButton.setOnClickListener(this);
        trainNumberView.setText(trainNumber.number);

        arriveStationView.setText(trainNumber.toName);
        arriveTimeView.setText(trainNumber.toTime);
        leaveStationView.setText(trainNumber.fromName);
        leaveTimeView.setText(trainNumber.fromTime);
        durationView.setText(trainNumber.duration);
        leaveDateView.setText(startDateText);

        arriveDateView.setText(endDateText);
        startDateView.setText(startDateText);

        // Seat rows are built first; stop rows may arrive later from the network.
        addSeatViews();

        loadStops();
    }

    @Override
    public final void refresh() {
        loadStops();
    }

    /**
     * The cache key is "trainstops_" plus the train number. A non-empty cached string is parsed
     * and rendered, once only. An empty cache sends a new GetStationsRequest on every call: from
     * initContentView, refresh and each expand tap.
     */
    private void loadStops() {

        String trainstopsStr = PreferenceManager.getDefaultSharedPreferences(this).getString("trainstops_" + trainNumber.number, "");
        if (trainstopsStr != null && trainstopsStr.length() != 0) {
            if (!stopsLoaded) {
                try {
                    JSONArray trainstns = JSONArray.parseArray(trainstopsStr);
                    renderStops(trainstns);
                    stopsContainer.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                }
            }
        } else {
            GetStationsRequest getStopsRequest = new GetStationsRequest();
            getStopsRequest.trainNumber = trainNumber.number;
            // The reply is read as a StringResponse, which onRequestResult casts and parses as
            // JSON.
            getStopsRequest.setBeanClass(3, StringResponse.class);
            sendRequest(getStopsRequest, Husky.railway_getTrainStations, StringResponse.class);
        }
    }

    /**
     * Adds one row per seat, styled by ypCode. Codes 2, 1 and -1 keep the button enabled, with the
     * count in green, red or black. Code 0 disables it and greys the name and price. Code 5
     * disables it and shows the count in yellow. Any other code disables it with black text. Each
     * button gets a SeatClickListener built with this activity and its seat.
     */
    private void addSeatViews() {
        // 向座位容器中添加座位
        for (int i = 0; i < trainNumber.seatList.size(); i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.train_seat_item, null);
            TextView seatNameView = (TextView) convertView.findViewById(R.id.train_seatsitem_name_top);
            TextView seatNameDetailView = (TextView) convertView.findViewById(R.id.train_seatsitem_name_detail);
            TextView priceView = (TextView) convertView.findViewById(R.id.train_seatsitem_price);
            TextView bookView = (TextView) convertView.findViewById(R.id.train_seatsitem_ticket_book);
            TextView ticketNum = (TextView) convertView.findViewById(R.id.train_seatsitem_ticket_num);

            TrainSeat seat = trainNumber.seatList.get(i);
            seatNameView.setText(seat.name);
            seatNameDetailView.setText(seat.nameDetail);
            priceView.setText("￥" + seat.price);
            if (seat.ypCode == 2) {
                bookView.setEnabled(true);
                ticketNum.setText(seat.ypName);
                ticketNum.setTextColor(getResources().getColor(R.color.longcui_green));
                seatNameView.setTextColor(getResources().getColor(R.color.common_black));
                priceView.setTextColor(getResources().getColor(R.color.common_orange));
                bookView.setText("预订");
            } else if (seat.ypCode == 1) {
                bookView.setEnabled(true);
                ticketNum.setText(seat.ypName);
                ticketNum.setTextColor(getResources().getColor(R.color.red));
                seatNameView.setTextColor(getResources().getColor(R.color.common_black));
                priceView.setTextColor(getResources().getColor(R.color.common_orange));
                bookView.setText("预订");
            } else if (seat.ypCode == 0) {
                bookView.setEnabled(false);
                bookView.setText("预订");
                seatNameView.setTextColor(getResources().getColor(R.color.common_gray));
                priceView.setTextColor(getResources().getColor(R.color.common_gray));
                ticketNum.setText(seat.ypName);
                ticketNum.setTextColor(getResources().getColor(R.color.common_black));
            } else if (seat.ypCode == -1) {
                bookView.setEnabled(true);
                ticketNum.setText(seat.ypName);
                ticketNum.setTextColor(getResources().getColor(R.color.common_black));
                seatNameView.setTextColor(getResources().getColor(R.color.common_black));
                priceView.setTextColor(getResources().getColor(R.color.common_orange));
                bookView.setText("预订");
            } else if (seat.ypCode == 5) {
                bookView.setEnabled(false);
                ticketNum.setText(seat.ypName);
                ticketNum.setTextColor(getResources().getColor(R.color.common_yellow));
                seatNameView.setTextColor(getResources().getColor(R.color.common_black));
                priceView.setTextColor(getResources().getColor(R.color.common_orange));
                bookView.setText("预订");
            } else {
                bookView.setEnabled(false);
                ticketNum.setText(seat.ypName);
                ticketNum.setTextColor(getResources().getColor(R.color.common_black));
                seatNameView.setTextColor(getResources().getColor(R.color.common_black));
                priceView.setTextColor(getResources().getColor(R.color.common_orange));
                bookView.setText("预订");
            }
            bookView.setOnClickListener(new SeatClickListener(this, seat));
            seatsLayout.addView(convertView);
        }

    }

    /**
     * 处理点击事件
     * 
     * @param seat
     */
    protected final void selectSeat(TrainSeat seat) {
        selectedSeat = seat;// 更改所选的座位
        // 判断是否登录
        if (!User.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("comefrom", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 1234);
        } else {
            startOrderActivity(selectedSeat, RailwayOrderFillinActivity.class);
        }
    }

    /**
     * 跳转填写页方法
     * 
     * @param seat
     * @param newactivity
     */
    private void startOrderActivity(TrainSeat seat, Class<? extends BaseVolleyActivity> newactivity) {
        Intent intent = new Intent(RailwayChooseSeatActivity.this, newactivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromStationName", trainNumber.fromName);
        intent.putExtra("toStationname", trainNumber.toName);
        intent.putExtra("startDate", startDateText);
        intent.putExtra("endDate", endDateText);
        intent.putExtra("leavedate", leaveDate);
        intent.putExtra("trainNumber", trainNumber.number);
        // The string is built here, before the loop below appends 成人票 to the same seat objects'
        // names, so this extra carries the suffix exactly once.
        intent.putExtra("seatName", seat.name + "成人票");
        intent.putExtra("seatChosen", seat.code);
        intent.putExtra("seatPrice", seat.price);
        intent.putExtra("seatLeft", seat.ypMsg);
        intent.putExtra("fromTime", trainNumber.fromTime);
        intent.putExtra("toTime", trainNumber.toTime);
        intent.putExtra("duration", trainNumber.duration);
        Bundle bundle = new Bundle();

        List<TrainSeat> seats = trainNumber.seatList;
        // 去除无票的座位
        Iterator<TrainSeat> iter = seats.iterator();
        while (iter.hasNext()) {
            TrainSeat trainSeat = iter.next();
            if (trainSeat.ypCode == 0) {
                iter.remove();
            }
        }

        List<TrainSeat> list = seats;
        int tag = list.size();
        List<TrainSeat> seatsnew = new ArrayList<TrainSeat>();
        for (int i = 0; i < tag; i++) {
            TrainSeat train = list.get(i);

            if (train.availablePassengerTypes != null) {
                if (train.availablePassengerTypes.contains("2")) {
                    TrainSeat trainSeatStudent;
                    try {
                        trainSeatStudent = new TrainSeat();
                        // The clone is taken before train.name gets the adult suffix, so the
                        // student copy's name ends only in 学生票.
                        trainSeatStudent = (TrainSeat) train.clone();

                        train.name = train.name + "成人票";
                        // 成人票
                        seatsnew.add(train);

                        trainSeatStudent.passengerType = "2";
                        trainSeatStudent.name = trainSeatStudent.name + "学生票";
                        seatsnew.add(trainSeatStudent);

                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                } else {

                    train.name = train.name + "成人票";
                    seatsnew.add(train);
                }
            } else {

                train.name = train.name + "成人票";
                seatsnew.add(train);
            }
        }
        trainNumber.seatList = seatsnew;

        // The rebuilt seat list travels inside the serialized trainNumber.
        bundle.putSerializable("train", trainNumber);
        bundle.putSerializable("arriveDateCalendar", arriveDateCalendar);
        intent.putExtras(bundle);
        startActivity(intent);
        back();
    }

    @Override
    public final void onRequestResult(NetCall<IResponse> netCall, boolean isCache, IResponse response) {
        // Assumes the reply is a StringResponse whose content is JSON; it is handled before the
        // base class sees the response.
        processResult(JSON.parse(((StringResponse) response).getRespContent()));
        super.onRequestResult(netCall, isCache, response);
    }

    /**
     * Expects a JSONObject. A non-empty "stations" array is rendered if not done yet, cached under
     * the same key loadStops reads, and its container shown. A missing or empty array hides both
     * the stop header and the container.
     */
    private void processResult(Object result) {

        JSONObject s = (JSONObject) result;

        try {

            JSONArray trainnstns = s.getJSONArray("stations");
            if (trainnstns != null && trainnstns.size() > 0) {

                if (!stopsLoaded) {
                    renderStops(trainnstns);
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = preferences.edit();
                // The key must match the one read in loadStops, or the cache is never hit.
                editor.putString("trainstops_" + trainNumber.number, trainnstns.toString());
                editor.commit();
                stopsContainer.setVisibility(View.VISIBLE);
            } else {

                stopsInfoLayout.setVisibility(View.GONE);
                stopsContainer.setVisibility(View.GONE);

            }

        } catch (JSONException e) {
        }

    }

    /**
     * One parsed stop row; the empty defaults are overwritten from the JSON in renderStops.
     */
    private final class StopInfo {
        public String departTime = "";
        public String arrivalTime = "";
        public String mileage = "";
        public String stationName;
    }

    /**
     * Adds one row per stop, with the wait computed as departure minus arrival. Rows from the
     * boarding station (fromName) through the alighting station (toName) are dark and counted in
     * passedStopCount; the others are grey. Example: stops A to E riding from B to D gives A grey,
     * B, C and D dark, and E grey, adding 3 to the count.
     */
    private void renderStops(JSONArray trainnstns) throws JSONException {

        boolean setStart = false;
        boolean setEnd = false;
        boolean pastEnd = false;

        for (int i = 0; i < trainnstns.size(); i++) {
            JSONObject jo = trainnstns.getJSONObject(i);
            StopInfo si = new StopInfo();
            si.stationName = jo.getString("stationName");
            si.arrivalTime = jo.getString("arrivalTime");
            si.departTime = jo.getString("departTime");
            si.mileage = jo.getString("mileage");

            // compute wait

            int arr = parseTimeMinutes(si.arrivalTime);
            int dep = parseTimeMinutes(si.departTime);
            int wait = 0;
            // If either time has no colon, the wait stays 0.
            if (arr == -1 || dep == -1) {
            } else {
                wait = dep - arr;
            }
            // A negative wait means the stop spans midnight: arriving 23:58 (1438) and departing
            // 00:05 (5) gives -1433, plus 1440 is 7 minutes.
            if (wait < 0) {
                wait = 1440 + wait;
            }

            View convertView = LayoutInflater.from(this).inflate(R.layout.train_stop_item, null);
            TextView stopNameView = (TextView) convertView.findViewById(R.id.train_stopitem_name);
            TextView stopArrTimeView = (TextView) convertView.findViewById(R.id.train_stopitem_time);
            TextView stopWaitTimeView = (TextView) convertView.findViewById(R.id.train_stopitem_stay);
            TextView stopMileageView = (TextView) convertView.findViewById(R.id.train_stopitem_distance);

            stopNameView.setText((i + 1) + "." + si.stationName);
            stopArrTimeView.setText(si.arrivalTime + "/" + si.departTime);

            stopWaitTimeView.setText(StringUtils.formatDuration(wait));

            stopMileageView.setText(si.mileage);

            if (si.stationName.equals(trainNumber.fromName)) {
                setStart = true;
            }
            // Checked before the toName match, so the alighting row itself stays dark and only the
            // rows after it turn grey.
            if (setEnd) {
                pastEnd = true;
            }
            if (si.stationName.equals(trainNumber.toName)) {
                setEnd = true;
            }

            // 乘车区间内的站点（含起止站）用深色显示
            String color1 = "#000000";
            if (setStart && !pastEnd) {
                stopNameView.setText(Html.fromHtml(String.format("<font color='" + color1 + "'>%s</font>", (i + 1) + "." + si.stationName)));
                stopArrTimeView.setText(Html.fromHtml(String.format("<font color='" + color1 + "'>%s</font>", si.arrivalTime + "/" + si.departTime)));
                stopWaitTimeView.setText(Html.fromHtml(String.format("<font color='" + color1 + "'>%s</font>", StringUtils.formatDuration(wait))));
                stopMileageView.setText(Html.fromHtml(String.format("<font color='" + color1 + "'>%s</font>", si.mileage)));
                passedStopCount++;
            } else {
                stopNameView.setText(Html.fromHtml(String.format("<font color='" + "#909090" + "'>%s</font>", (i + 1) + "." + si.stationName)));
                stopArrTimeView.setText(Html.fromHtml(String.format("<font color='" + "#909090" + "'>%s</font>", si.arrivalTime + "/" + si.departTime)));
                stopWaitTimeView.setText(Html.fromHtml(String.format("<font color='" + "#909090" + "'>%s</font>", StringUtils.formatDuration(wait))));
                stopMileageView.setText(Html.fromHtml(String.format("<font color='" + "#909090" + "'>%s</font>", si.mileage)));
            }
            stopsLayout.addView(convertView);
        }

        stopsLoaded = true;
    }

    /**
     * Turns "HH:MM" into minutes after midnight, so "08:15" gives 495, and returns -1 for text
     * without a colon. Non-numeric parts throw NumberFormatException.
     */
    private static int parseTimeMinutes(String time) {
        if (!time.contains(":")) {
            return -1;
        } else {
            String[] sp = time.split("[:]");

            int d0 = Integer.parseInt(sp[0]) * 60;

            int d1 = Integer.parseInt(sp[1]);

            return d0 + d1;
        }

    }

    @Override
    public final boolean checkJSONResponse(Object result, Object... errors) {

        boolean isOk = true;
        JSONObject rtnObj = (JSONObject) result;

        if (null == rtnObj || rtnObj.getBooleanValue("jsonHelperError")) {
            isOk = false;
        } else {
            boolean isError = rtnObj.getBooleanValue("IsError");
            if (isError) {
                isOk = false;
            }
        }

        return isOk;
    }

    @Override
    public final void onTaskResult(BaseAsyncTask task, Object extra) {
        int type = task.getType();
        int id = task.getId();
        // Other tasks are ignored.
        if (type != 0 || id != 105) {
            return;
        }
        if (checkJSONResponse(extra, new Object[] {
        this, task
        })) {
            processResult(extra);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            // After a successful login, the order page opens only for a bookable seat, with a
            // positive ypCode or -1. Any other seat shows its ypName instead.
            if (requestCode == 1234) {
                if (selectedSeat.ypCode > 0 || selectedSeat.ypCode == -1) {
                    // 是否登录过
                    if (User.getInstance().isLogin()) {
                        startOrderActivity(selectedSeat, RailwayOrderFillinActivity.class);
                    }
                } else if (selectedSeat == null) {
                    return;
                } else {
                    Toast.makeText(this, selectedSeat.ypName, Toast.LENGTH_LONG).show();
                }

            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
        case R.id.train_chooseseat_stops_layout:
            if (stopsExpanded == 1) {
                stopsInfoLayout.setVisibility(View.VISIBLE);
                stopsArrowImage.setSelected(true);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                loadStops();
                stopsExpanded = 2;
            } else {
                stopsInfoLayout.setVisibility(View.GONE);
                stopsArrowImage.setSelected(false);
                stopsExpanded = 1;
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
            break;
        case R.id.train_choose_stopssv:
            stopsContainer.setVisibility(View.GONE);
            break;
        case R.id.train_detail_pop_close:
            back();
            break;
        default:
            break;
        }
        super.onClick(v);
    }

    /***
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through back() and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            leaveDate = (String) savedInstanceState.get("leavedate");
            // Unboxes the Integer that onSaveInstanceState stored under the same key.
            bookStatus = (Integer) savedInstanceState.get("bookStatus");
            savedJson = (String) savedInstanceState.get("json");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Substitutes a fresh bundle so the puts below never act on null.
        if (outState == null) {
            outState = new Bundle();
        }

        outState.putSerializable("leavedate", leaveDate);
        outState.putSerializable("bookStatus", bookStatus);
        outState.putSerializable("json", savedJson);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes close the screen.
        back();
        return true;
    }
}
