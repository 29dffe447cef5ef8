/*
 * Shows the stop list of the train passed in the intent. Each stop becomes an inflated row with
 * its name, arrival and departure times, stay length and mileage, and the stops from the
 * passenger's departure station to their arrival station are shown in black while the rest are
 * grey. onCreate first looks for a JSON array cached in the default shared preferences under
 * "trainstops_" plus the train number. On a miss it sends a train detail request, and
 * onRequestResult draws the returned "stations" array and caches it. addStopViews needs
 * trainNumber and stopsContainer, which onCreate sets first.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.railway.TrainNumber;
import com.velralio.entity.railway.request.TrainDetailRequest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.StringUtils;

public class RailwaySeatsLayoutActivity extends BaseVolleyActivity<IResponse>
        implements OnClickListener {

    /**
     * Read from the intent extras; fromName and toName bound the highlighted range, and number
     * keys both the cache entry and the request.
     */
    private TrainNumber trainNumber;
    /**
     * Rows are only appended here and never removed, so each call of addStopViews adds a full set
     * of rows.
     */
    private LinearLayout stopsContainer;
    private String startDate;
    private TrainDetailRequest detailRequest;

    private final class StopInfo {
        public String stationName;
        public String departTime = "";
        public String arrivalTime = "";
        public String mileage = "";
    }

    /**
     * Appends one row per element of the array, in array order. For stops A,B,C,D with a trip from
     * B to C, A is grey, B and C are black and D is grey. passedEnd becomes true only on the row
     * after toName, so the arrival station itself stays black.
     */
    private void addStopViews(JSONArray stopsJarray) throws JSONException {
        boolean started = false;
        boolean ended = false;
        boolean passedEnd = false;

        for (int i = 0; i < stopsJarray.size(); i++) {
            JSONObject s = stopsJarray.getJSONObject(i);

            StopInfo info = new StopInfo();
            info.stationName = s.getString("stationName");
            info.arrivalTime = s.getString("arrivalTime");
            info.departTime = s.getString("departTime");
            info.mileage = s.getString("mileage");

            // A time without a colon gives -1, and then the stay stays 0.
            int arrivalMinutes = parseMinutes(info.arrivalTime);
            int departMinutes = parseMinutes(info.departTime);
            int stayMins = 0;
            if (arrivalMinutes != -1 && departMinutes != -1) {
                stayMins = departMinutes - arrivalMinutes;
            }

            // the stay crosses midnight
            if (stayMins < 0) {
                // Arriving 23:58 (1438) and leaving 00:04 (4) gives -1434, and adding 1440 gives a
                // stay of 6 minutes.
                stayMins += 24 * 60;
            }

            // Inflated without a parent; it is attached to stopsContainer by addView at the end of
            // the loop.
            View stopItem = LayoutInflater.from(this).inflate(
                    R.layout.train_stop_item, null);
            TextView stopnameView = (TextView) stopItem
                    .findViewById(R.id.train_stopitem_name);
            TextView stopTimeView = (TextView) stopItem
                    .findViewById(R.id.train_stopitem_time);
            TextView staytimeView = (TextView) stopItem
                    .findViewById(R.id.train_stopitem_stay);
            TextView distanceView = (TextView) stopItem
                    .findViewById(R.id.train_stopitem_distance);
            // These plain texts are replaced below by the coloured versions of the same strings.
            stopnameView.setText((i + 1) + "." + info.stationName);
            stopTimeView.setText(info.arrivalTime + "/" + info.departTime);
            staytimeView.setText(StringUtils.formatDuration(stayMins));
            distanceView.setText(info.mileage);

            if (info.stationName.equals(trainNumber.fromName)) {
                started = true;
            }

            // This must run before the toName check so that passedEnd lags one stop behind ended.
            if (ended) {
                passedEnd = true;
            }

            if (info.stationName.equals(trainNumber.toName)) {
                ended = true;
            }

            // stops from the departure station up to the arrival station are shown in black
            if (started && !passedEnd) {
                stopnameView.setText(Html.fromHtml(String.format(
                        "<font color='#000000'>%s</font>", (i + 1) + "."
                                + info.stationName)));
                stopTimeView.setText(Html.fromHtml(String.format(
                        "<font color='#000000'>%s</font>", info.arrivalTime
                                + "/" + info.departTime)));
                staytimeView.setText(Html.fromHtml(String.format(
                        "<font color='#000000'>%s</font>",
                        StringUtils.formatDuration(stayMins))));
                distanceView.setText(Html.fromHtml(String.format(
                        "<font color='#000000'>%s</font>", info.mileage)));
            } else {
                // Stops before fromName, or after toName, are drawn grey.
                stopnameView.setText(Html.fromHtml(String.format(
                        "<font color='#909090'>%s</font>", (i + 1) + "."
                                + info.stationName)));
                stopTimeView.setText(Html.fromHtml(String.format(
                        "<font color='#909090'>%s</font>", info.arrivalTime
                                + "/" + info.departTime)));
                staytimeView.setText(Html.fromHtml(String.format(
                        "<font color='#909090'>%s</font>",
                        StringUtils.formatDuration(stayMins))));
                distanceView.setText(Html.fromHtml(String.format(
                        "<font color='#909090'>%s</font>", info.mileage)));
            }

            stopsContainer.addView(stopItem);
        }
    }

    /**
     * Converts "HH:mm" to minutes since midnight, so "08:15" gives 8*60+15 = 495. A string without
     * a colon gives -1, and a part that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int parseMinutes(String time) {
        if (!time.contains(":")) {
            return -1;
        } else {
            String[] parts = time.split("[:]");
            int hmins = Integer.parseInt(parts[0]) * 60;
            int mins = Integer.parseInt(parts[1]);
            return hmins + mins;
        }
    }

    /**
     * Only the railway_traindetail response is handled. If the JSON check fails, or the "stations"
     * array is missing or empty, nothing is drawn or cached.
     */
    @Override
    public final void onRequestResult(NetCall<IResponse> call, boolean isLocal,
            IResponse t) {
        super.onRequestResult(call, isLocal, t);
        if (t == null)
            System.out.println("t==null");
        else {
            NetCall<IResponse> ncall = call;
            RequestOption ro = ncall.getOption();
            switch (ro.getHusky()) {
                case railway_traindetail:
                    StringResponse stringResponse = (StringResponse) t;
                    JSONObject jobj = JSONObject.parseObject(stringResponse
                            .getRespContent());
                    if (!checkJSONResponse(jobj)) {
                        return;
                    }
                    try {
                        JSONArray stopsJarray = jobj.getJSONArray("stations");
                        if (stopsJarray != null && stopsJarray.size() > 0) {
                            addStopViews(stopsJarray);
                            SharedPreferences.Editor editor = PreferenceManager
                                    .getDefaultSharedPreferences(this).edit();
                            // Written only after the rows are drawn, so a later onCreate for the
                            // same train number draws the list from this cache without a request.
                            editor.putString(
                                    "trainstops_" + trainNumber.number,
                                    stopsJarray.toString());
                            // commit writes the value synchronously before this method returns.
                            editor.commit();
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        return;
                    }

                    break;
            }
        }
    }

    /**
     * Only tasks of type 0 with id 105 are handled; their data must be a JSONObject holding a
     * "stations" array.
     */
    @Override
    public final void onTaskResult(BaseAsyncTask p_task, Object p_data) {
        int taskType = p_task.getType();
        int taskId = p_task.getId();
        if (taskType == 0) {
            switch (taskId) {
                case 105:
                    if (checkJSONResponse(p_data, new Object[]{this, p_task})) {
                        addStopViews(((JSONObject) p_data).getJSONArray("stations"));
                    }
                    break;
            }
        }
    }

    @Override
    protected final void initContentView() {
        // Provides the layout that onCreate later searches with findViewById for the stop
        // container and the close button.
        setContentView(R.layout.train_seats_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The close button calls back(), and super.onClick still runs for every click
            // afterwards.
            case R.id.train_detail_pop_close:
                back();
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // If trainNumber is null, the body below is skipped and the list stays empty.
        this.trainNumber = ((TrainNumber) bundle.getSerializable("trainNumber"));
        this.startDate = bundle.getString("startDate");

        stopsContainer = (LinearLayout) findViewById(R.id.train_chooseseat_stops);
        findViewById(R.id.train_detail_pop_close).setOnClickListener(this);
        if (this.trainNumber != null) {
            // stops already loaded for this train are cached in the preferences
            String stopsJSONStr = PreferenceManager.getDefaultSharedPreferences(
                    this).getString("trainstops_" + trainNumber.number, "");
            // An empty string is the default for a missing key, so a train that has never been
            // loaded falls through to the network request.
            if (stopsJSONStr != null && stopsJSONStr.length() != 0) {
                try {
                    // If the cached string does not parse, the exception is caught, the list stays
                    // empty and no request is sent.
                    JSONArray stopsJarray = JSONArray.parseArray(stopsJSONStr);
                    addStopViews(stopsJarray);
                } catch (JSONException e) {
                }
            } else {
                this.detailRequest = new TrainDetailRequest();
                this.detailRequest = new TrainDetailRequest();
                this.detailRequest.startDate = this.startDate;
                this.detailRequest.trainNumber = this.trainNumber.number;
                // The response is delivered as a StringResponse, which matches the cast in
                // onRequestResult.
                this.detailRequest.setBeanClass(3,
                        StringResponse.class);
                // The answer comes back through onRequestResult under Husky.railway_traindetail.
                sendRequest(detailRequest, Husky.railway_traindetail);
                return;
            }
        }
    }
}
