/*
 * Drives a train-ticket search screen: the user picks departure and arrival cities and a date,
 * sets two filters, and submits to open a result list with those values. City and date pickers are
 * launched through the parent activity with request codes 1001 to 1003, and their results come
 * back in onActivityResult. Two network replies share onRequestResult: a content request sent
 * while building the view fills an emergency banner, and a bonus eligibility check sent from
 * onStart totals red-packet amounts for a tip. Recent routes are kept as up to three "leave -
 * arrive" strings in default shared preferences, while cities and filters persist through
 * TrainPreferences.
 */
package com.velralio.activity.railway;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.others.CitySelectActivity;
import com.velralio.activity.others.DatesPickerActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.base.IResponse;
import com.velralio.bean.CheckEligibleForBonusReq;
import com.velralio.bean.ContentResourceReq;
import com.velralio.bean.ContentResourceResp;
import com.velralio.bean.ResourceContent;
import com.velralio.entity.ActiveBonusRecord;
import com.velralio.entity.FlightDatePickerParam;
import com.velralio.entity.HongbaoEntity;
import com.velralio.entity.Info;
import com.velralio.entity.Page;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.train.prefs.TrainPreferences;
import com.velralio.utils.DateUtil;
import com.velralio.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * The type parameter IResponse means onRequestResult receives every reply as IResponse and casts
 * it according to the call's Husky value.
 */
public class RailwaySearchActicvity extends BaseVolleyActivity<IResponse> {

    /**
     * The tip view and its text; updateHongbaoTip toggles the view and writes the amount into the
     * text.
     */
    private View hongbaoTipsView;
    private TextView hongbaoTipsText;

    /**
     * These totals are first taken from the launching intent in initData, then replaced by totals
     * computed from the eligibility response.
     */
    private double activatedBonusAmount;
    private double soonExpireBonusAmount;

    /** 搜索页广告图 **/
    private Page searchAdPage;

    /**
     * Set up in loadSearchAd; clicks on it reach onClick's R.id.adv case.
     */
    private ImageView adImageView;

    private DisplayImageOptions adDisplayOptions;

    /**
     * Starts as tomorrow; it is replaced by the date picker's result, or reset in onResume once it
     * falls before today.
     */
    private Calendar leaveDate;
    private TextView leaveDayText;
    TextView leaveCityText;
    TextView arriveCityText;
    private TextView leaveMonthText;
    private TextView leaveWeekdayText;
    
    /**
     * Fallback cities used when TrainPreferences has no saved city. After a picker returns, these
     * hold the raw picked name while the text views show the cleaned one.
     */
    private String leaveCityName = "北京";
    private String arriveCityName = "上海";
    
    /**
     * Opened in a web view when the red-packet tip is tapped.
     */
    private String hongbaoHelpUrl = "http://help.example/Content/html/TrainHelper/hongbao.html";

    protected ImageLoader imageLoader = ImageLoader
            .getInstance();
    
    private TextView emergencyTipsText;
    private LinearLayout emergencyTipsLayout;
    /**
     * Filled from the first entry of the content-resource response.
     */
    private String emergencyTipsUrl = "";
    private String emergencyTipsContent = "";

    /**
     * There are three row ids, and row i shows searchHistory.get(i), so the list must hold no more
     * than three entries when it is shown.
     */
    private int[] historyItemIds = new int[] { R.id.train_search_history1,
            R.id.train_search_history2, R.id.train_search_history3 };
    /**
     * The most recent route is first; each entry has the form "leave - arrive".
     */
    private LinkedList<String> searchHistory = new LinkedList<String>();

    /**
     * The request code (1002 for leave, 1003 for arrive) tells onActivityResult which field to
     * fill. city_type 2 and the title resource are passed unchanged.
     */
    private void openCitySelect(int title, int requestCode) {
        Intent intent = new Intent(this, CitySelectActivity.class);
        intent.putExtra("city_type", 2);
        intent.putExtra("title", title);
        getParent().startActivityForResult(intent, requestCode);
    }

    /**
     * Cuts a picked name at the first 包含 marker and removes every "(" from what is kept; for
     * example, "X(包含Y)" splits to "X(" and becomes "X". Names without the marker come back
     * unchanged.
     */
    private static String cleanCityName(String cityName) {
        if (!StringUtils.isEmpty(cityName) && cityName.contains(("包含")))
            cityName = cityName.split("包含")[0].replace("(", "");
        return cityName;
    }

    /**
     * Splits a stored route on "-" and trims both parts, so "A - B" fills the fields with "A" and
     * "B". It does nothing when the history is empty.
     */
    private void selectSearchHistory(int index) {
        if (searchHistory != null && searchHistory.size() > 0) {
            leaveCityText.setText(searchHistory.get(index).split("-")[0].trim());
            arriveCityText.setText(searchHistory.get(index).split("-")[1]
                    .trim());
        }
    }

    /**
     * This shows or hides the train red-packet tip. It is shown only when the
     * activated amount is positive. A positive expiring amount takes precedence over the activated
     * one in the text.
     */
    private void updateHongbaoTip(){
		if(activatedBonusAmount>0){
            hongbaoTipsView.setVisibility(View.VISIBLE);
            if(soonExpireBonusAmount>0){
            	// Whole amounts print without decimals: 5.0 casts to 5, the two match, and the tip
            	// shows ￥5. For 5.5 the cast gives 5, which differs, so the tip shows ￥5.5.
            	int value = (int)soonExpireBonusAmount;
            	if(value == soonExpireBonusAmount){
            		hongbaoTipsText.setText("您有￥"+value+"火车专享红包即将过期");
            	}else{
                    hongbaoTipsText.setText("您有￥"+soonExpireBonusAmount+"火车专享红包即将过期");
            	}
            	
              }else{
            	int value = (int)activatedBonusAmount;
            	if(value == activatedBonusAmount){
            		hongbaoTipsText.setText("您有￥"+value+"火车专享红包");
            	}else{
                    hongbaoTipsText.setText("您有￥"+activatedBonusAmount+"火车专享红包");
            	}
            }
		  }else{
              hongbaoTipsView.setVisibility(View.GONE);
          }
    }
    
    /**
     * Card number of the last user whose eligibility was requested; -1 means no user, so any
     * logged-in card triggers a fresh check.
     */
    private long lastCardNo = -1;
    
    /**
     * This refreshes the red-packet state. It sends the eligibility request only
     * when the logged-in card number differs from the last one checked, so returning to the screen
     * as the same user sends nothing. The tip stays hidden until the response arrives.
     */
    final void checkBonusEligibility(){
        if(User.getInstance().isLogin()){
            if(User.getInstance().getCardNo()!=lastCardNo){
            	lastCardNo = User.getInstance().getCardNo();
            	hongbaoTipsView.setVisibility(View.GONE);
            	CheckEligibleForBonusReq checkEligibleForBonusReq = new CheckEligibleForBonusReq(User.getInstance()
                        .getCardNo(), 2);
            	sendRequest(checkEligibleForBonusReq,
                        Husky.myelong_checkEligibleForBonus, HongbaoEntity.class);
            }
        }else{
        	// Resetting to -1 on logout means the next login, even by the same card, checks again.
        	lastCardNo = -1;
        	hongbaoTipsView.setVisibility(View.GONE);
        }
    }

    private void loadSearchAd() {
        adImageView = (ImageView) findViewById(R.id.adv);
        adImageView.setOnClickListener(this);
        // The default drawable shows while loading and on failure, resetViewBeforeLoading clears
        // the previous image first, and the image is cached on disk.
        adDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_ad_default)
                .showImageOnFail(R.drawable.home_ad_default)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).resetViewBeforeLoading(true).build();

        // Reads a cached list of Page objects from a file; when this yields null, no page is
        // chosen and no image is requested.
        List<Page> ads = (List<Page>) AppUtils.readObjectFile("/data/data/com.dp.android.elong/cache//searchAndCash");
        if (ads != null) {
            for (Page p : ads) {
                // Only the first page keyed HotelSearch is used; later matches are ignored.
                if (p.getKey().equals("HotelSearch")) {
                    searchAdPage = p;
                    break;
                }
            }
        }
        // Only the first Info of the page is shown, the same one that a click opens.
        if (searchAdPage != null)
            imageLoader.displayImage(((Info) searchAdPage.getInfos().get(0)).getPicUrl(),
                    adImageView, adDisplayOptions);
    }

    /**
     * Rebuilds the list from the comma-joined preference string, keeping the stored order.
     */
    private void loadSearchHistory() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        String history = preferences.getString("historySearch", "");
        // Java's split drops trailing empty pieces, so the stored trailing comma adds nothing. An
        // empty string yields one empty piece, which the isEmpty check then skips.
        int historyCount = history.split(",").length;
        for (int index = 0; index < historyCount; index++) {
            if (!AppUtils.isEmpty(history.split(",")[index]))
                searchHistory.add(history.split(",")[index]);
        }
    }

    /**
     * Moves the current route to the front of the list, keeps at most three entries, and writes
     * the list back to preferences.
     */
    private void saveSearchHistory() {
        StringBuffer historyStringBuffer = new StringBuffer();
        String newHistoryItem;
        String arrive = arriveCityText.getText().toString().trim();
        String leave = leaveCityText.getText().toString().trim();

        // Empty cities, or a route from a city to itself, are never recorded.
        if (AppUtils.isEmpty(arrive) || AppUtils.isEmpty(leave)
                || arrive.equals(leave))
            return;
        else
            newHistoryItem = leave + " - "
                    + arrive;

        // Removes the first existing entry that contains the new route, so the route is not listed
        // twice. The loop stops after one removal, so the index shift caused by remove never
        // matters.
        for (int index = 0, searchHistoryLength = searchHistory.size(); index < searchHistoryLength; index++) {
            if (searchHistory.get(index).contains(newHistoryItem)) {
                searchHistory.remove(index);
                break;
            }
        }
        // Example: [A, B, C] plus D becomes [D, A, B, C], and dropping the last gives [D, A, B].
        // If the new route was B instead, removal leaves [A, C] and the result is [B, A, C].
        if (searchHistory.size() < 3) {
            searchHistory.addFirst(newHistoryItem);
        } else {
            searchHistory.addFirst(newHistoryItem);
            searchHistory.removeLast();
        }
        // Each entry is followed by a comma, so three routes are stored as "D,A,B,", which
        // loadSearchHistory reads back in the same order.
        for (int index2 = 0, searchHistoryLength = searchHistory.size(); index2 < searchHistoryLength; index2++) {
            historyStringBuffer.append(searchHistory.get(index2)).append(",");
        }
        SharedPreferences perferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = perferences.edit();
        editor.putString("historySearch", historyStringBuffer.toString());
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Does nothing when the list is empty; otherwise it reveals the history block and one row per
     * entry.
     */
    private void showSearchHistory() {
        if (searchHistory != null && searchHistory.size() > 0) {
            findViewById(R.id.train_search_history).setVisibility(View.VISIBLE);
            for (int pos = 0; pos < searchHistory.size(); pos++) {
                findViewById(historyItemIds[pos]).setVisibility(View.VISIBLE);
                ((TextView) findViewById(historyItemIds[pos]))
                        .setText(searchHistory.get(pos));
            }
        }
    }

    /**
     * Saves both filter checkboxes before the screen is left for a picker; onResume reads them
     * back, so the user's ticks survive the round trip.
     */
    private void saveFilterSettings() {
        boolean checked = ((CheckBox) findViewById(R.id.train_search_filter1))
                .isChecked();
        TrainPreferences.getInstance().setGao(RailwaySearchActicvity.this,
                checked);
        boolean checked2 = ((CheckBox) findViewById(R.id.train_search_filter2))
                .isChecked();
        TrainPreferences.getInstance().setHasTicket(
                RailwaySearchActicvity.this, checked2);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // These values are what updateHongbaoTip shows until an eligibility response replaces
        // them. A missing extra gives 0, which hides the tip.
        activatedBonusAmount = intent.getDoubleExtra("activatedBonusAmt", 0);
        soonExpireBonusAmount = intent.getDoubleExtra("soonExpireAmountFee", 0);
    }


    @Override
    public final void onRequestResult(NetCall<IResponse> call,
                                      boolean hasCache, IResponse response) {
        // Branches on the Husky value of the finished call; every call, handled or not, reaches
        // the base handler at the end.
        if (call.getOption().getHusky() == Husky.myelong_checkEligibleForBonus) {
            HongbaoEntity hongbao = (HongbaoEntity) response;
            // A null body leaves the previous totals and the tip untouched.
            if(hongbao ==null){
                return;
            }
            List<ActiveBonusRecord> activeBonusRecords = hongbao.getActiveBonusRecords();
            // 可用红包金额按整数累计
            int activatedBonusAmount = 0;
            double soonExpireBonusAmount = 0;
            if(activeBonusRecords!=null&&activeBonusRecords.size()>0){
                for(int index=0,len=activeBonusRecords.size();index<len;index++){
                    ActiveBonusRecord bonusRecord = activeBonusRecords.get(index);
                    String reCode = bonusRecord.getRechargeType();
                    // Only records of the common or the train recharge type are summed. For
                    // example, amounts of 10 and 5 of those types plus 2 of another type give a
                    // total of 15.
                    if(ActiveBonusRecord.RECHARGETYPE_COMMON.equals(reCode) || ActiveBonusRecord.RECHARGETYPE_TRAIN.equals(reCode)){//只显示火车专享红包
                        activatedBonusAmount += bonusRecord.getAmountFee();
                        soonExpireBonusAmount += bonusRecord.getSoonExpireAmountFee();
                    }
                }
            }
            // These locals shadow the fields of the same name, so the explicit this. is what
            // stores the new totals for updateHongbaoTip.
            this.activatedBonusAmount = activatedBonusAmount;
            this.soonExpireBonusAmount = soonExpireBonusAmount;
            // Runs after both fields are set, so the tip reads the new pair together.
            updateHongbaoTip();
        }else if(call.getOption().getHusky() == Husky.mtools_contentResource){
        	ContentResourceResp contentResp = (ContentResourceResp)response;
        	
        	if(contentResp.contentList!=null&&contentResp.contentList.size()>0){
        		
        		// Only the first content entry is used.
        		ResourceContent resourceContent = contentResp.contentList.get(0);
        		
        		emergencyTipsContent = resourceContent.content;
        		emergencyTipsUrl = resourceContent.jumpLink;
        		
	    		// Empty content hides the banner; non-empty content shows it with a fixed prefix.
	    		if(StringUtils.isNotEmpty(emergencyTipsContent)){
	    			emergencyTipsLayout.setVisibility(View.VISIBLE);
	    			String contentText = "紧急提示:"+emergencyTipsContent;
	    			emergencyTipsText.setText(contentText);
	    	        // Without a URL, no click listener is attached here.
	    	        if(!TextUtils.isEmpty(emergencyTipsUrl)){
	    				emergencyTipsLayout.setOnClickListener(this);
	    	        }
	    		}else{
	    			emergencyTipsLayout.setVisibility(View.GONE);
	    		}
        	}
        }
        super.onRequestResult(call, hasCache, response);
    }

    @Override
    protected final void initContentView() {
    	// Binds the views and wires clicks to onClick, sets tomorrow as the default date, restores
    	// the saved cities, and sends the content request before loading the ad, the tip and the
    	// history.
    	setContentView(R.layout.train_search);
        setHeader(R.string.train_search_tile);
        emergencyTipsText = (TextView)findViewById(R.id.railway_search_emergency_tips_tv);
        emergencyTipsLayout = (LinearLayout)findViewById(R.id.railway_search_emergency_tips);
        leaveDayText = (TextView) findViewById(R.id.train_search_leave_day);
        leaveWeekdayText = (TextView) findViewById(R.id.train_search_leave_weekday);
        leaveMonthText = (TextView) findViewById(R.id.train_search_leave_month);
        leaveCityText = (TextView) findViewById(R.id.train_search_leavecity);
        arriveCityText = (TextView) findViewById(R.id.train_search_arrivecity);
        
        hongbaoTipsView = findViewById(R.id.railwaysearch_hongbao_tips);
        hongbaoTipsText = (TextView) findViewById(R.id.railway_search_hongbao_tips_content_left);
        
        findViewById(R.id.common_head_call).setVisibility(View.VISIBLE);
        ImageView backImageView = (ImageView) findViewById(R.id.common_head_back);
        backImageView.setImageResource(R.drawable.icon_elong_home_logo);
        // The header's back slot shows a logo and is disabled, so it does not respond to clicks.
        backImageView.setEnabled(false);

        findViewById(R.id.train_ssearch_leavecity_trigger).setOnClickListener(
                this);
        findViewById(R.id.train_ssearch_arrivecity_trigger)
                .setOnClickListener(this);
        findViewById(R.id.train_ssearch_leavedate_trigger).setOnClickListener(
                this);
        findViewById(R.id.train_search_city_switch).setOnClickListener(this);
        findViewById(R.id.train_search_submit).setOnClickListener(this);
        findViewById(R.id.train_search_history1).setOnClickListener(this);
        findViewById(R.id.train_search_history2).setOnClickListener(this);
        findViewById(R.id.train_search_history3).setOnClickListener(this);
        
        hongbaoTipsView.setOnClickListener(this);
        
        leaveDate = DateUtil.getNow();
        phoneNumber = "4000000000";
        // The default date is now plus one calendar day; Calendar rolls it over month and year
        // ends.
        leaveDate.add(Calendar.DATE, 1);
        leaveWeekdayText
                .setText("(" + DateUtil.getWeekdayLabel(leaveDate) + ")");
        leaveDayText.setText(String.valueOf(leaveDate.get(Calendar.DATE))
                + "日");
        // Calendar.MONTH counts from 0, so the +1 turns January's 0 into 1 for display.
        leaveMonthText.setText(String.valueOf((leaveDate.get(Calendar.MONTH) + 1))
				+ "月");

        String leaveCity = TrainPreferences.getInstance().getLeaveCity(this);
        String arriveCity = TrainPreferences.getInstance()
                .getArriveCity(this);
        // A null preference keeps the field defaults.
        if (leaveCity != null)
            leaveCityName = leaveCity;
        if (arriveCity != null)
            arriveCityName = arriveCity;

        leaveCityText.setText(leaveCityName);
        arriveCityText.setText(arriveCityName);
        
		// These fields identify the screen and slot whose content is wanted; the reply is handled
		// in onRequestResult's content branch.
		ContentResourceReq contentResourceReq = new ContentResourceReq();
		contentResourceReq.wrapperId = "oms0000000";
		contentResourceReq.productLine = "Android";
		contentResourceReq.channel = "Railway";
		contentResourceReq.page = "RailwaySearch";
		contentResourceReq.positionId = "bottom";
		sendRequest(contentResourceReq, Husky.mtools_contentResource,
				ContentResourceResp.class);

        loadSearchAd();
        // Shows the tip from the intent amounts; this works because the tip view references are
        // assigned above.
        updateHongbaoTip();
        // Load must come before show, because show reads the list that load fills.
        loadSearchHistory();
        showSearchHistory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data leaves every field as it was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
            case 1002:
                // The raw name is kept in the field, while the view shows the cleaned name.
                leaveCityName = data.getStringExtra("city_name");
                leaveCityText.setText(cleanCityName(leaveCityName));
                break;
            case 1003:
                arriveCityName = data.getStringExtra("city_name");
                arriveCityText.setText(cleanCityName(arriveCityName));
                break;
            case 1001:
                // The picked Calendar replaces leaveDate, and the three date views are redrawn the
                // same way as in initContentView.
                leaveDate = (Calendar) data
                        .getSerializableExtra("pickedDate");
                leaveDayText.setText(String.valueOf(leaveDate.get(Calendar.DATE))
                        + "日");
                leaveMonthText.setText(String.valueOf((leaveDate.get(Calendar.MONTH) + 1))
						+ "月");
                String weekday = DateUtil.getWeekdayLabel(leaveDate);
                leaveWeekdayText.setText("(" + weekday + ")");
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked. Cases that end in return skip
        // super.onClick; cases that end in break, and unknown ids, reach it.
        if (isWindowLocked())
            return;

        switch (v.getId()) {
        case R.id.train_ssearch_leavecity_trigger:
            // Filters are saved before leaving the screen so that onResume restores them.
            saveFilterSettings();
            openCitySelect(R.string.depart_station_list, 1002);
            return;
        case R.id.train_ssearch_arrivecity_trigger:
            saveFilterSettings();
            openCitySelect(R.string.arrive_station_list, 1003);
            return;
        case R.id.train_search_city_switch:
            // Both texts are read before either animation starts, so each listener receives the
            // other field's original text along with the animation that brings its own field back.
            CharSequence leaveCity = leaveCityText.getText();
            CharSequence arriveCity = arriveCityText.getText();
            Animation hideLeave = AnimationUtils.loadAnimation(this,
                    R.anim.slide_right_out);
            Animation appearLeave = AnimationUtils.loadAnimation(this,
                    R.anim.slide_left_in);
            hideLeave.setAnimationListener(new LeaveCityTextAnimationListener(this,
                    arriveCity, appearLeave));

            Animation hideArrive = AnimationUtils.loadAnimation(this,
                    R.anim.slide_left_out);
            Animation appearArrive = AnimationUtils.loadAnimation(this,
                    R.anim.slide_right_in);
            hideArrive.setAnimationListener(new ArriveCityTextAnimationListener(this,
                    leaveCity, appearArrive));

            leaveCityText.startAnimation(hideLeave);
            arriveCityText.startAnimation(hideArrive);
            return;
        case R.id.train_ssearch_leavedate_trigger:
            saveFilterSettings();

            Bundle b = new Bundle();
            FlightDatePickerParam param = new FlightDatePickerParam();
            param.title = "出发日期";
            // The picker receives today as its start date, a range value of 179, and the current
            // leaveDate as the selection.
            param.selectedDay = leaveDate;
            param.startDate = DateUtil.getNow();
            param.dateRange = 179;
            param.selectedFrom = 3; // 火车票：3
            b.putSerializable("FlightDatepickerParam", param);
            Intent intent = new Intent();
            intent.putExtras(b);
            intent.setClass(this, DatesPickerActivity.class);
            getParent().startActivityForResult(intent, 1001);

            return;
        case R.id.train_search_submit:
            // Identical cities show a warning, and no search starts.
            if (arriveCityText.getText().equals(leaveCityText.getText())) {
                AppUtils.showMessage(this, null,
                        this.getString(R.string.train_search_city_same_warning));
            } else {
                // The cities and filter state are saved before the list is launched, so they are
                // restored the next time the screen is built or resumed.
                TrainPreferences.getInstance().setLeaveCity(this,
                        String.valueOf(leaveCityText.getText()));
                TrainPreferences.getInstance().setArriveCity(this,
                        String.valueOf(arriveCityText.getText()));

                boolean checked1 = ((CheckBox) findViewById(R.id.train_search_filter1))
                        .isChecked();
                TrainPreferences.getInstance().setGao(RailwaySearchActicvity.this,
                        checked1);
                boolean checked2 = ((CheckBox) findViewById(R.id.train_search_filter2))
                        .isChecked();
                TrainPreferences.getInstance().setHasTicket(
                        RailwaySearchActicvity.this, checked2);

                Intent train_list_intent = new Intent(this,
                        RailwaySearchListActivity.class);
                train_list_intent.putExtra("leave", leaveCityText.getText());
                train_list_intent
                        .putExtra("arrive", arriveCityText.getText());
                // The date is sent as text formatted by DateUtil, while the filters are sent as
                // booleans.
                train_list_intent.putExtra("date",
                        DateUtil.formatDate(leaveDate));
                train_list_intent.putExtra("onlyGDC", checked1);
                train_list_intent.putExtra("onlyHasT", checked2);

                getParent().startActivityForResult(train_list_intent, 1004);
            }
            // This runs in both branches, but saveSearchHistory ignores a pair with equal cities,
            // so only real searches are recorded.
            saveSearchHistory();
            showSearchHistory();
            return;
        case R.id.train_search_history1:
            // Each row's position matches its index in searchHistory.
            selectSearchHistory(0);
            break;
        case R.id.train_search_history2:
            selectSearchHistory(1);
            break;
        case R.id.train_search_history3:
            selectSearchHistory(2);
            break;
        case R.id.adv:
            // Does nothing when no cached ad page was found.
            if (searchAdPage != null) {
                Info adInfo = (Info) searchAdPage.getInfos().get(0);
                AppUtils.handleAdClick(this, adInfo, adInfo.getJumpLink());
            }
            break;
        case R.id.railwaysearch_hongbao_tips:
            Intent hongbaoHelpIntent = new Intent(this, WebViewActivity.class);
            hongbaoHelpIntent.putExtra("url", hongbaoHelpUrl);
            hongbaoHelpIntent.putExtra("title", "使用说明");
            startActivity(hongbaoHelpIntent);
            break;
        case R.id.railway_search_emergency_tips:
        	// Opens the URL taken from the content response.
        	Intent emergencyIntent = new Intent(this, WebViewActivity.class);
        	emergencyIntent.putExtra("url", emergencyTipsUrl);
        	emergencyIntent.putExtra("title", "紧急提示");
        	startActivity(emergencyIntent);
        	break;
        }
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled without calling super, so this activity's default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null date, or one that compareCalendarDates places before now, is reset to tomorrow; a
        // date of today or later is kept.
        if (leaveDate == null
                || DateUtil.compareCalendarDates(leaveDate, DateUtil.getNow()) < 0) {
            leaveDate = DateUtil.getNow();
            leaveDate.add(Calendar.DATE, 1);
            leaveWeekdayText.setText("("
                    + DateUtil.getWeekdayLabel(leaveDate) + ")");
            leaveDayText.setText(String.valueOf(leaveDate.get(Calendar.DATE))
                    + "日");
            leaveMonthText.setText(String.valueOf((leaveDate.get(Calendar.MONTH) + 1))
					+ "月");
        }

        // The checkboxes are refreshed from TrainPreferences on every resume.
        CheckBox filterOne = (CheckBox) findViewById(R.id.train_search_filter1);
        filterOne.setChecked(TrainPreferences.getInstance().isGao(this));
        CheckBox filterTwo = (CheckBox) findViewById(R.id.train_search_filter2);
        filterTwo.setChecked(TrainPreferences.getInstance().hasTicket(this));
    }

    /**
     * Created once per activity instance, with this activity passed in.
     */
    BroadcastReceiver loginReceiver = new LoginCompleteReceiver(this);

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but the card-number check limits requests to cases where the login
        // has changed.
        checkBonusEligibility();
        IntentFilter filter = new IntentFilter();
        filter.addAction(User.ACTION_LOGIN_COMPLETE);
        // Registered here and removed in onStop, so the receiver listens only while the activity
        // is started.
        registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any exception from unregistering is caught and ignored, so onStop does not throw from
        // this step.
        try {
            if (loginReceiver != null)
                unregisterReceiver(loginReceiver);
        } catch (Exception e) {}
    }
}
