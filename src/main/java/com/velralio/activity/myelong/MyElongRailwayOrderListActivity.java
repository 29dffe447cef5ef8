/*
 * Lists the user's train orders fetched from the network and lets the user filter them into all,
 * finished and in-progress tabs. requestOrders sends a request keyed by card number when the user
 * is logged in, or by device id otherwise. onRequestResult validates the JSON through
 * checkJSONResponse and turns each order into an OrderItem. It then splits the orders into
 * finished (status 2 or 5) and in-progress lists, putting status 0 and -1 first. Three ListViews,
 * each with its own lazily created OrderAdapter, are shown one at a time by highlightFilter, and
 * filterId remembers the chosen tab so each refresh redraws it. Orders are requested again in
 * onResume and after returning from the details screen.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.User;
import com.velralio.entity.railway.request.GetOrderListRequest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;

import java.util.ArrayList;

public class MyElongRailwayOrderListActivity extends BaseVolleyActivity<IResponse> {

	/**
	 * Set when a row opens the details screen; it blocks further row clicks until onResume clears
	 * it.
	 */
	private boolean isNavigating;
	private String trailingZeroPattern = "\\u002e[0]+$";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request and result codes and reloads the list without a dialog whenever a
        // started screen, such as order details, returns.
        requestOrders(true);
	}

	/**
	 * When isForceRequest is true the request dialog is hidden; when false it is shown. The
	 * response arrives in onRequestResult.
	 */
	private final void requestOrders(boolean isForceRequest) {
        GetOrderListRequest request = new GetOrderListRequest();
        User user = User.getInstance();
        // Without a User instance the login flow is started and no request is sent.
        if (null == user) {
            requestLogin();
            return;
        }
        if (!User.getInstance().isLogin()) {
        	// Guests are identified by device id, and logged-in users by their card number turned
        	// into a string.
        	request.uid = AppUtils.getDeviceId(this);
        	request.isLogin = false;
        } else {
            request.uid = user.getCardNo() + "";
            request.isLogin = true;
        }    
        request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
        if (isForceRequest) {
            request.setDialogTag(RequestOption.DIALOG_HIDE);
        } else {
            request.setDialogTag(RequestOption.DIALOG_SHOW);
        }
        request.setBeanClass(3, StringResponse.class);
        sendRequest(request, Husky.myelong_getOMSTrainOrderList);
    }
	
	@Override
	public final void onRequestResult(NetCall<IResponse> call, boolean isResultFormNet, IResponse response) {
        // Responses are dropped entirely while destroyed is true, which covers the time after
        // onDestroy, and after onSaveInstanceState until the next onResume.
        if (!destroyed && null != response) 
        {            
            // requestOrders registered the response as a StringResponse, so its content is raw
            // JSON text that is parsed here.
            String repsonstStr = ((StringResponse) response).getRespContent();
            JSONObject jsonobject = JSONObject.parseObject(repsonstStr);
            if (checkJSONResponse(jsonobject)) 
            {
                OrderResult result = new OrderResult();
                JSONObject jo = (JSONObject)jsonobject;
                result.isError = jo.getBooleanValue("IsError");
                result.errorMessage = jo.getString("ErrorMessage");
                // Both split lists are cleared before parsing, so an error or empty result leaves
                // no stale entries from the last load.
                finishItems = null;
                doingItems = null;

                if (!result.isError) 
                {
                    JSONArray array = jo.getJSONArray("orders");
                    // With no orders, result.orders stays null and showAllOrders below shows the
                    // empty-list tip.
                    if (null != array && array.size() > 0) 
                    {
                    	ArrayList<OrderItem> ordersDoing = new ArrayList<MyElongRailwayOrderListActivity.OrderItem>();
                    	//清空数据，防止重复添加进去
                    	finishItems = null;
                    	doingItems = null;
                        int count = array.size();                        
                        ArrayList<OrderItem> orders = new ArrayList<OrderItem>(count);
                        JSONObject jsonObject;
                        OrderItem item;
                        for (int idx = 0; idx < count; idx++) 
                        {
                            jsonObject = array.getJSONObject(idx);
                            if (null != jsonObject) 
                            {
                                item = new OrderItem();
                                item.departDate = jsonObject.getString("departDate");
                                item.departTime = jsonObject.getString("departTime");
                                item.arriveTime = jsonObject.getString("arriveTime");
                                item.seatType = jsonObject.getString("seatType");
                                item.orderStatusName = jsonObject.getString("orderStatusName");
                                item.orderStatusCode = jsonObject.getIntValue("orderStatusCode");
                                item.toStation = jsonObject.getString("toStation");
                                item.trainNo = jsonObject.getString("trainNo");
                                item.orderId = jsonObject.getString("orderId");
                                item.fromStation = jsonObject.getString("fromStation");
                                // Trailing zeros after the decimal point are stripped from the
                                // price; see trailingZeroPattern.
                                item.totalPrice = jsonObject.getString("totalPrice").replaceAll(trailingZeroPattern, "");
                                item.cancelable = jsonObject.getBooleanValue("cancelable");
                                item.gorderId = jsonObject.getString("gorderId");
                                item.seatTypeName = jsonObject.getString("seatTypeName");
                                item.ticketNum =  jsonObject.getIntValue("ticketNum");
                                item.isUnsubscribe = jsonObject.getString("isUnsubscribe");
                                item.closeReason = jsonObject.getString("closeReason");
                                item.insuranceNum = jsonObject.getIntValue("insuranceNum");
                                item.insuranceUnitPrice = jsonObject.getDoubleValue("insuranceUnitPrice");
                                item.insuranceCompanyName = jsonObject.getString("insuranceCompanyName");
                                item.insuranceCompanyTel = jsonObject.getString("insuranceCompanyTel");
                                orders.add(item);
                                // Every order goes into orders whatever its status. Example:
                                // statuses 2, 1, 0, 5, -1 give finishItems [2, 5], ordersDoing [0,
                                // -1] and doingItems [1]; after the loop doingItems becomes [0,
                                // -1, 1].
                                if(item.orderStatusCode == 2 || item.orderStatusCode == 5){
                            		if(null == finishItems){
                            			finishItems = new ArrayList<MyElongRailwayOrderListActivity.OrderItem>();
                            		}
                            		finishItems.add(item);
                            	}else {
                            		// doingItems is created for any non-finished order, including
                            		// one that goes into ordersDoing, so it is non-null whenever
                            		// ordersDoing has items.
                            		if(null == doingItems){
                            			doingItems = new ArrayList<MyElongRailwayOrderListActivity.OrderItem>();
                            		}
                            		if(item.orderStatusCode == 0 || item.orderStatusCode == -1){
                            			ordersDoing.add(item);
                            		}else {
                            			doingItems.add(item);
                            		}
                            	}
                            }
                        }
                        //进行中的订单里，状态为0或-1的排在前面
                        if(ordersDoing.size() > 0){
                        	if(doingItems.size() > 0){
                        		ordersDoing.addAll(doingItems);
                        	}
                        	// ordersDoing, now holding the 0 and -1 orders followed by the rest,
                        	// replaces doingItems.
                        	doingItems = ordersDoing;
                        }
                        

                        result.orders = orders;
                    }
                }
                
                // m_result is replaced even on an error result. showAllOrders resets the view to
                // the all tab, and selectFilter then restores the tab the user had chosen.
                m_result = result;
                showAllOrders();
                selectFilter(filterId);
            }
            // The base handler runs for every non-null response, whether or not validation passed.
            super.onRequestResult(call, isResultFormNet, response);
        }
    }
	
	/**
	 * Returns true when the response may be used, testing cases in order. A jsonHelperError flag
	 * fails, with an error message chosen by errorCode 0, 1 or 2 and nothing shown for other
	 * codes. An "ErrorCode" of "512" passes even when IsError is set. Otherwise IsError fails and
	 * is routed to login, silent, special or generic handling.
	 */
	@Override
	public final boolean checkJSONResponse(Object boby, Object... args) {
        boolean isValidation = true;
        JSONObject json = (JSONObject) boby;
        if (null != json) {
            if (json.getBooleanValue("jsonHelperError")) 
            {
                int errorCode = json.getInteger("errorCode");
                switch (errorCode) 
                {
                case 0:
                    AppUtils.showMessageRes(this, -1, R.string.network_error);
                    break;
                case 1:
                    AppUtils.showMessageRes(this, -1, R.string.server_error);
                    break;
                case 2:
                    AppUtils.showMessageRes(this, -1, R.string.unknown_error);
                    break;
                default:
                    break;
                }

                isValidation = false;
            } 
            else if ("512".equals(json.getString("ErrorCode"))) 
            {
                isValidation = true;
            } 
            else 
            {
                boolean isError = json.getBooleanValue("IsError");
                if (isError) 
                {
                    isValidation = false;
                }
                if (!isValidation) 
                {
                    // The first matching case wins, and a silent error shows nothing.
                    if (isLoginRequired(json)) 
                    {
                        requestLogin();
                    } 
                    else if (isSilentError(json)) 
                    {
                    } else if (isSpecialError(json)) {
                        handleSpecialError(json);
                    }
                    else 
                    {
                        String errorMessage = json.getString("ErrorMessage");
                        // A blank ErrorMessage falls back to the generic unknown-error text.
                        AppUtils.showMessage(this, null, AppUtils.isEmpty(errorMessage) ? getString(R.string.unknown_error) : errorMessage);
                    }
                }
            }
        } 
        else {
            AppUtils.showMessageRes(this, -1, R.string.network_error);
            isValidation = false;
        }
        return isValidation;
    }
	
	/**
	 * One list per filter tab; highlightFilter shows at most one of them at a time.
	 */
	private ListView allList;
	private ListView finishList;
	private ListView doingList;
	
	/**
	 * Each adapter is created on first use in selectFilter or showAllOrders and reused after that.
	 */
	private OrderAdapter allAdapter;
	private OrderAdapter finishAdapter;
	private OrderAdapter doingAdapter;
	
	/**
	 * Orders with status 2 or 5; null when there are none.
	 */
	private ArrayList<OrderItem> finishItems;
	/**
	 * In-progress orders with status 0 and -1 first; null when there are none.
	 */
	private ArrayList<OrderItem> doingItems;
	
	/**
	 * One parsed order; each field is filled from the JSON key of the same name.
	 */
	final class OrderItem {

        public String departDate;

        public String departTime;

        public String arriveTime;

        public String seatType;

        public String orderStatusName;

        /**
         * Statuses 2 and 5 mark finished orders. Among in-progress orders, 0 and -1 sort first and
         * get their own status colour; 2 also gets its own colour.
         */
        public int orderStatusCode;

        public String toStation;

        public String trainNo;

        public String orderId;

        public String fromStation;
        
        /**
         * Kept as text, with trailing decimal zeros removed.
         */
        public String totalPrice;
        
        public boolean cancelable;
        
        public String gorderId;
        
        public String seatTypeName;
        
        /**
         * 订票数量
         */
        public int ticketNum;
        
        public String isUnsubscribe;
        
        public String closeReason;
        
        public int insuranceNum;
        public double insuranceUnitPrice;
        public String insuranceCompanyName;
        public String insuranceCompanyTel;
    }
	
	/**
	 * Parsed response; orders is null on an error or when the server sent no orders.
	 */
	final class OrderResult {
		
        boolean isError;

        String errorMessage;

        ArrayList<OrderItem> orders;
    }
	

	@Override
	protected final void initViews() {
		setContentView(R.layout.myelong_train_order_list);
		setHeader(R.string.myelong_train_order_list_title);
		// Shows the call and refresh buttons; only refresh has a case in this class's onClick, and
		// the call button's clicks go to super.onClick.
		findViewById(R.id.common_head_call).setVisibility(View.VISIBLE);
		findViewById(R.id.common_head_refresh).setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView)findViewById(R.id.common_head_back);
		imageView.setImageResource(R.drawable.icon_elong_home_logo);
		imageView.setEnabled(false);
		findViewById(R.id.common_head_refresh).setOnClickListener(this);
		findViewById(R.id.common_head_call).setOnClickListener(this);
		allList = (ListView)findViewById(R.id.myelong_train_order_list);
		finishList = (ListView)findViewById(R.id.myelong_train_order_list_finish);
		doingList = (ListView)findViewById(R.id.myelong_train_order_list_doing);
		alterTip = (TextView)findViewById(R.id.myelong_train_order_alter);
		alterTip.setVisibility(View.GONE);
		
		allTab = (TextView)findViewById(R.id.train_order_filter_all_tv);
		finishTab = (TextView)findViewById(R.id.train_order_filter_finish_tv);
		doingTab = (TextView)findViewById(R.id.train_order_filter_doing_tv);
		
		
		// Starts on the all tab; selectFilter overwrites this, and every result re-applies it.
		filterId = R.id.train_order_filter_all;
		findViewById(R.id.train_order_filter_all).setOnClickListener(new FilterClickListener());
		findViewById(R.id.train_order_filter_finish).setOnClickListener(new FilterClickListener());
		findViewById(R.id.train_order_filter_doing).setOnClickListener(new FilterClickListener());
		
		allTab.setSelected(true);
		finishTab.setSelected(false);
		doingTab.setSelected(false);

		phoneNumber = "4000000000";
		// The first load shows the request dialog.
		requestOrders(false);
	}
	
	private TextView allTab;
	private TextView finishTab;
	private TextView doingTab;
	
	/**
	 * Id of the chosen filter container, normally one of the three train_order_filter ids.
	 */
	private int filterId;
	
	private final class FilterClickListener implements View.OnClickListener
	{

		@Override
		public final void onClick(View v) 
		{
			selectFilter(v.getId());
		}
		
	}
	
    /**
     * Stores the filter so onRequestResult can re-apply it, then shows that tab's list, or the
     * "没有订单" tip when the tab has no orders. An id outside the three filters is only stored.
     */
    private void selectFilter(int filterId) 
    {
    	this.filterId = filterId;
		switch(filterId){

			case R.id.train_order_filter_all:
				highlightFilter(R.id.train_order_filter_all);
				showAllOrders();
				break;
			case R.id.train_order_filter_finish:
				highlightFilter(R.id.train_order_filter_finish);
				if(null != finishItems && finishItems.size() > 0){
					alterTip.setVisibility(View.GONE);
					finishList.setVisibility(View.VISIBLE);
					// The adapter is attached once; later calls only swap its items.
					if(null == finishAdapter){
						finishAdapter = new OrderAdapter();
						finishList.setAdapter(finishAdapter);
					}
					finishAdapter.setItems(finishItems);
				}else {
					finishList.setVisibility(View.GONE);
					alterTip.setVisibility(View.VISIBLE);
					alterTip.setText("没有订单");
				}
				break;
			case R.id.train_order_filter_doing:
				highlightFilter(R.id.train_order_filter_doing);
				if(null != doingItems && doingItems.size() > 0){
					alterTip.setVisibility(View.GONE);
					doingList.setVisibility(View.VISIBLE);
					if(null == doingAdapter){
						doingAdapter = new OrderAdapter();
						doingList.setAdapter(doingAdapter);
					}
					doingAdapter.setItems(doingItems);
				}else {
					doingList.setVisibility(View.GONE);
					alterTip.setVisibility(View.VISIBLE);
					alterTip.setText("没有订单");
				}
				break;
		}
    }
	
	/**
	 * Clears the selected state of all three filter containers and hides all three lists. It then
	 * marks the given filter and shows only its list, and gives the tab labels the same selected
	 * state.
	 */
	private void highlightFilter(int filterId){
		int[] btns = new int[]{R.id.train_order_filter_all, R.id.train_order_filter_finish, R.id.train_order_filter_doing};
		for(int i =0; i < btns.length; i ++){
			findViewById(btns[i]).setSelected(false);
		}
		findViewById(filterId).setSelected(true);
		
		int[] lists = new int[]{R.id.myelong_train_order_list, R.id.myelong_train_order_list_finish, R.id.myelong_train_order_list_doing};
		for(int i = 0; i < lists.length; i ++){
			findViewById(lists[i]).setVisibility(View.GONE);
		}
		
		if(filterId == R.id.train_order_filter_all){
			findViewById(R.id.myelong_train_order_list).setVisibility(View.VISIBLE);
			allTab.setSelected(true);
			finishTab.setSelected(false);
			doingTab.setSelected(false);
		}else if(filterId == R.id.train_order_filter_doing){
			allTab.setSelected(false);
			finishTab.setSelected(false);
			doingTab.setSelected(true);
			findViewById(R.id.myelong_train_order_list_doing).setVisibility(View.VISIBLE);
		}else if(filterId == R.id.train_order_filter_finish){
			findViewById(R.id.myelong_train_order_list_finish).setVisibility(View.VISIBLE);
			allTab.setSelected(false);
			finishTab.setSelected(true);
			doingTab.setSelected(false);
		}
	}
	
	/**
	 * Selects the all tab and shows every order from m_result, or the empty tip when there is no
	 * result or no orders.
	 */
	private void showAllOrders(){
		highlightFilter(R.id.train_order_filter_all);
		if(null != m_result  && m_result.orders != null && m_result.orders.size() > 0){
			alterTip.setVisibility(View.GONE);
			allList.setVisibility(View.VISIBLE);
			if(null == allAdapter){
				allAdapter = new OrderAdapter();
				allList.setAdapter(allAdapter);
			}
			allAdapter.setItems(m_result.orders);
		}else {
			allList.setVisibility(View.GONE);
			alterTip.setVisibility(View.VISIBLE);
			alterTip.setText("没有订单");
		}
	}
	
	/**
	 * Shared empty-list tip, shown in place of whichever list has no orders.
	 */
	private TextView alterTip;
	
	/**
	 * Last parsed result; null until the first valid response.
	 */
	private OrderResult m_result;
	
	final class OrderAdapter extends BaseAdapter
	{
		ArrayList<OrderItem> items;
		
		/**
		 * Null or empty input is ignored, so the adapter keeps its previous items. The first list
		 * is kept by reference, and later lists are copied before clear(). If the argument were
		 * the very list already held, clearing it first would leave nothing to add back.
		 */
		final void setItems(ArrayList<OrderItem> items){
			if(null != items && items.size() > 0){
				if(null == this.items){
					this.items = items;
				}else {
					ArrayList<OrderItem> clone = (ArrayList<MyElongRailwayOrderListActivity.OrderItem>) items.clone();
					this.items.clear();
					this.items.addAll(clone);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public final int getCount() {
			// Reports zero rows until setItems first stores a list.
			return null == items ? 0 : items.size();
		}

		@Override
		public final Object getItem(int position) {
			
			return null;
		}

		@Override
		public final long getItemId(int position) {
			
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ItemViews views = null;
			View temp = convertView;
			// Rows are recycled. A fresh row is inflated and its TextViews are cached in an
			// ItemViews tag; a reused row reads them back from the tag.
			if(null == convertView){
				temp = LayoutInflater.from(parent.getContext()).inflate(R.layout.myelong_train_order_list_item,
						null);
				views = new ItemViews();
				views.endTime = (TextView) temp.findViewById(R.id.train_order_end_time);
				views.startTime = (TextView) temp.findViewById(R.id.train_order_start_time);
				views.seatType  = (TextView) temp.findViewById(R.id.train_order_seatType);
				views.price = (TextView) temp.findViewById(R.id.train_order_price);
				views.date = (TextView) temp.findViewById(R.id.train_order_date);
				views.name = (TextView) temp.findViewById(R.id.train_order_name);
				views.endStation = (TextView) temp.findViewById(R.id.train_order_end_station);
				views.startStation = (TextView) temp.findViewById(R.id.train_order_start_station);
				views.status = (TextView) temp.findViewById(R.id.train_order_status);
				temp.setTag(views);
			}else {
				views = (ItemViews)temp.getTag();
			}
			if (position >= 0 && position <= items.size() - 1) 
			{
	            OrderItem order = items.get(position);
	            views.name.setText(order.trainNo);
	            views.date.setText(order.departDate);
	            views.price.setText(order.totalPrice+"");
	            // seatTypeName is preferred, and seatType is used when it is empty.
	            views.seatType.setText(AppUtils.isEmpty(order.seatTypeName) ? order.seatType : order.seatTypeName);
	            views.startTime.setText(order.departTime);
	            views.endTime.setText(order.arriveTime);
	            views.startStation.setText(order.fromStation);
	            views.endStation.setText(order.toStation);
	            // The colour is reset to black first because a recycled row keeps the colour of
	            // the order it showed before; 0 and -1 then get one colour and 2 another.
	            views.status.setTextColor(Color.BLACK);
	            if(order.orderStatusCode == 0 || order.orderStatusCode == -1){
	            	views.status.setTextColor(0xFFFF6D0C);
	            }else if(order.orderStatusCode == 2){
	            	views.status.setTextColor(0xFF00A040);
	            }
	            views.status.setText(order.orderStatusName);
	        }
	        // A new listener is bound on every call, so a recycled row always opens the order at
	        // its current position.
	        temp.setOnClickListener(new OrderItemClickListener(position));
	        return temp;
		}

	    private final class OrderItemClickListener implements View.OnClickListener
	    {
	        private int position;
	
	        public OrderItemClickListener(int idx)
	        {
	            this.position = idx;
	        }
	
	        @Override
	        public final void onClick(View view) 
	        {
	            // The bounds check covers items having shrunk since the row was bound.
	            // isNavigating stops a double tap from opening two detail screens.
	            if (position >= 0 && position <= items.size() - 1 && !isNavigating) 
	            {
	                isNavigating = true;
	                OrderItem order = items.get(position);
	                Intent intent = new Intent();
	                intent.setClass(MyElongRailwayOrderListActivity.this, MyElongRailwayOrderDetailsActivity.class);
	                intent.putExtra("gorderId", order.gorderId);
	                intent.putExtra("orderId", order.orderId);
	                intent.putExtra("arriveTime", order.arriveTime);
	                intent.putExtra("toStationName", order.toStation);
	
	                // Started for a result so that onActivityResult reloads the list on return.
	                MyElongRailwayOrderListActivity.this.startActivityForResult(intent, 0);
	            }
	        }
	    }
		
		/**
		 * Holder for one row's text views, stored as the row's tag.
		 */
		final class ItemViews
		{
			private TextView name;
			private TextView date;
			private TextView price;
			private TextView seatType;
			private TextView startTime;
			private TextView endTime;
			private TextView startStation;
			private TextView endStation;
			private TextView status;
		}
	}
	

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the window is locked.
		if(isWindowLocked()){
			return;
		}
		super.onClick(v);
		switch(v.getId()){
			// Refresh reloads the list with the request dialog shown.
			case R.id.common_head_refresh:
				requestOrders(false);
				break;
		}
	}
	
	/**
	 * True after onDestroy or onSaveInstanceState, and reset to false by onResume; onRequestResult
	 * drops responses while it is true.
	 */
	private boolean destroyed;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			// Back presses return false without reaching super.onKeyDown, so the base class's back
			// handling does not run from here.
			case KeyEvent.KEYCODE_BACK:
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onResume(){
        super.onResume();
        // The all list stays hidden until the new response runs showAllOrders and selectFilter
        // again.
        allList.setVisibility(View.GONE);
        requestOrders(false);
        
        destroyed = false;
        // Re-enables row clicks after returning from a details screen.
        isNavigating = false;
    }
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the activity so that responses arriving after its state is saved are not applied
		// to the views.
		destroyed = true;
	}
}
