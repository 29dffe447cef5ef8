/*
 * Shows the logged-in user's account records in one list, filtered as all, income or expenses,
 * with tab indexes 0, 1 and 2. Picking a filter from the popup under the title sets currentTab and
 * calls showCurrentTab. That method either shows the records cached in tabState or sends a records
 * request whose type is that index. The reply arrives in onRequestResult, or in onTaskResult for
 * task id 3, where parseRecords stores it in the requesting tab's tabState slot; the handler then
 * marks that tab loaded and, if it is on screen, shows the list or the footer notice. When no user
 * is logged in at creation, the login screen starts with request code 5 and the first request
 * waits for its result.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.widget.TabView;
import com.velralio.activity.others.LoginActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.IncomeAndExpensesRecordReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.ui.AccountFilterPopupWindow;

import java.util.ArrayList;

/**
 * Implements TabView.OnTabSelectedListener only to track loadPending; the on-screen filter change
 * goes through the title popup in onClick instead.
 */
public class MyElongAccountDetailActivity extends BaseVolleyActivity<IResponse> implements TabView.OnTabSelectedListener
{
    /**
     * 历史记录数据适配器
     * 
     *
     */
    final class HistoryAdapter extends BaseAdapter
    {
        /**
         * Null until the first non-empty list is set; getCount treats null as zero rows.
         */
        ArrayList<RecordItem> items;

        /**
         * 设置数据，并更新UI
         */
        final void setItems(ArrayList<RecordItem> items)
        {
            // A null or empty list is ignored, so the rows shown before remain and no refresh is
            // sent; callers show an empty tab by hiding the list instead.
            if (items != null && items.size() > 0)
            {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public final int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position)
        {
            // Returns null rather than the record; getView reads row data straight from items.
            return null;
        }

        @Override
        public final long getItemId(int position)
        {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // A new row is inflated, and its four text views cached in a ViewHolder tag, only when
            // no recycled view is passed in.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myelong_account_detail_item,
                        null);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_date);
                holder.money = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_money);
                holder.name = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_name);
                holder.orderNumber = (TextView) convertView.findViewById(R.id.myelong_cash_detail_item_order_number);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            RecordItem item = items.get(position);
            holder.date.setText(item.operateTime);
            String money = "";
            // Type 1 is income, shown with a plus sign in incomeColors, and type 2 is expense,
            // shown with a minus sign in expensesColors; e.g. amount 12.5 with type 2 shows -12.5,
            // and 100 with type 1 shows +100.0. Any other type shows an empty amount and keeps
            // whatever text color the recycled row had.
            switch (item.type)
            {
                case 1:
                    money = "+" + item.amount;
                    holder.money.setTextColor(incomeColors);
                    break;
                case 2:
                    money = "-" + item.amount;
                    holder.money.setTextColor(expensesColors);
                    break;
                default:
                    break;
            }
            holder.money.setText(money);
            holder.name.setText(item.record);
            // An order number that is empty or reads 0 after trimming counts as none, and the
            // campaign name, or nothing, is shown instead. E.g. orderNo " 0 " with no compaignName
            // gives an empty line, while orderNo 12345 gives the order-number label followed by
            // 12345.
            if(AppUtils.isEmpty(item.orderNo) || item.orderNo.trim().equals("0"))
            {
            	if(AppUtils.isEmpty(item.compaignName))
            		holder.orderNumber.setText("");
            	else
            		holder.orderNumber.setText(item.compaignName);
            }
            else
            {
            	holder.orderNumber.setText("订单号：" + item.orderNo);
            }
            return convertView;
        }

        /**
         * Holds a row's four text views on the row's tag, so findViewById runs once per inflated
         * row.
         */
        final class ViewHolder
        {
            private TextView name;

            private TextView date;

            private TextView money;

            private TextView orderNumber;
        }
    }

    /**
     * One record as parsed by parseRecords; getView displays amount, type, record, operateTime,
     * orderNo and compaignName.
     */
    final class RecordItem
    {

        // 订单号
        public String orderNo;

        /**
         * Shown in the order-number line when the record has no real order number.
         */
        public String compaignName;

        // 金额
        public double amount;

        // 收支类型(1 收入，2 支出)
        public int type;

        public int category;

        public int incomeType;

        public int businessType;

        public int sourceType;

        public int realOperateType;

        /**
         * Text shown as the row's name.
         */
        public String record;

        // 操作时间
        public String operateTime;

    }

    /**
     * 获取我的流水记录
     * @param type
     */
    private final void requestRecords(int type)
    {
        // The request carries the user's card number, a fixed 0 and the tab index as the record
        // type, with StringResponse as its bean class; onRequestResult parses that response's raw
        // content as JSON. It asks for a shown dialog and the foreground queue.
        IncomeAndExpensesRecordReq request = new IncomeAndExpensesRecordReq(User.getInstance().getCardNo(), 0, type);
        request.setBeanClass(3, StringResponse.class);
        request.setDialogTag(RequestOption.DIALOG_SHOW);
        request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
        sendRequest(request, Husky.myelong_getIncomeAndExpensesRecord);
    }

    private final void parseRecords(Object object)
    {
        // When IsError is true nothing is stored, yet the callers still mark the tab loaded, so it
        // shows whatever its slot held or the footer notice. Through fastjson's getIntValue and
        // getDoubleValue, missing numeric fields read as 0.
        boolean isError = ((JSONObject) object).getBooleanValue("IsError");
        if (!isError)
        {
            JSONArray jsRecords = ((JSONObject) object).getJSONArray("allAccountRecords");
            if (jsRecords != null && jsRecords.size() > 0)
            {
                int size = jsRecords.size();

                JSONObject jsRecord = null;
                RecordItem item = null;
                // Sized to the array, though null entries are skipped, so the list can end up
                // shorter.
                ArrayList<RecordItem> items = new ArrayList<MyElongAccountDetailActivity.RecordItem>(size);
                for (int i = 0; i < size; i++)
                {
                    jsRecord = jsRecords.getJSONObject(i);
                    if (jsRecord != null)
                    {
                        item = new RecordItem();
                        item.amount = jsRecord.getDoubleValue("amount");
                        item.businessType = jsRecord.getIntValue("businessType");
                        item.category = jsRecord.getIntValue("category");
                        item.compaignName = jsRecord.getString("compaignName");
                        item.incomeType = jsRecord.getIntValue("incomeType");
                        item.operateTime = jsRecord.getString("operateTime");
                        item.orderNo = jsRecord.getString("orderNo");
                        item.realOperateType = jsRecord.getIntValue("realOperateType");
                        item.record = jsRecord.getString("record");
                        item.sourceType = jsRecord.getIntValue("sourceType");
                        item.type = jsRecord.getIntValue("type");
                        items.add(item);
                    }
                }

                // Records land in the slot of the tab that made the request. A missing or empty
                // array leaves that slot as it was.
                switch (requestingTab)
                {
                    case 0:
                        tabState.allRecords = items;
                        break;
                    case 1:
                        tabState.incomeRecords = items;
                        break;
                    case 2:
                        tabState.expensesRecords = items;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Selected tab, 0 all, 1 income, 2 expenses; it picks the title, the tabState slot and the
     * request type.
     */
    int currentTab = 0;

    /**
     * Filter popup whose three options are wired to onClick in initContentView.
     */
    AccountFilterPopupWindow filterPopup;

    /**
     * Set by the first onTabSelected(1); further index-1 calls return early while it stays true.
     */
    private boolean loadPending;

    /**
     * Tab whose records request made the response being read.
     */
    private int requestingTab = -1;

    /**
     * 当activity被销毁或保存状态时，将此项置成true，不再更新界面数据
     */
    private boolean paused;

    /***
     * 底部提醒
     */
    private View footerAlter;

    /**
     * 历史加载适配器
     */
    HistoryAdapter historyAdapter;

    /**
     * 历史记录列表
     */
    ListView historyList;

    /**
     * 各tab的数据与加载状态
     */
    TabState tabState = new TabState();

    /**
     * Loaded once in initContentView and read by getView for every income or expense amount.
     */
    ColorStateList incomeColors;
    ColorStateList expensesColors;

    /**
     * 切换到当前tab：已加载则显示数据，否则请求数据
     */
    private void showCurrentTab()
    {
        // Example: tab 1 already loaded with no records hides the list and shows the footer
        // without a new request, while tab 2 not yet loaded calls requestRecords(2) and leaves the
        // list as it is until the reply. The title text is updated in every case.
        ArrayList<RecordItem> records = null;
        boolean loaded = false;
        switch (currentTab)
        {
            case 0:
                loaded = tabState.allLoaded;
                records = tabState.allRecords;
                ((TextView) findViewById(R.id.common_head_title))
                        .setText(R.string.personal_center_my_cash_detail_all_mingxi);
                break;
            case 1:
                loaded = tabState.incomeLoaded;
                records = tabState.incomeRecords;
                ((TextView) findViewById(R.id.common_head_title))
                        .setText(R.string.personal_center_my_cash_detail_income_mingxi);
                break;
            case 2:
                loaded = tabState.expensesLoaded;
                records = tabState.expensesRecords;
                ((TextView) findViewById(R.id.common_head_title))
                        .setText(R.string.personal_center_my_cash_detail_expenses_mingxi);
                break;
            default:
                break;
        }
        if (loaded)
        {
            if (records != null && records.size() > 0)
            {
                // The list and the footer notice are always shown one at a time.
                historyList.setVisibility(View.VISIBLE);
                footerAlter.setVisibility(View.GONE);
                // Items are set before the adapter is attached; this path puts back the shared
                // historyAdapter that the response handlers replace.
                historyAdapter.setItems(records);
                historyList.setAdapter(historyAdapter);
                restoreScrollPosition();
            }
            else
            {
                historyList.setVisibility(View.GONE);
                footerAlter.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            requestRecords(currentTab);
        }
    }

    /**
     * 恢复当前tab的列表滚动位置
     */
    private void restoreScrollPosition()
    {
        // The tab's saved list state is applied when present; otherwise the list scrolls back to
        // its first row, so a tab does not open at another tab's offset.
        switch (currentTab)
        {
            case 0:
                if (tabState.allScrollState != null)
                    historyList.onRestoreInstanceState(tabState.allScrollState);
                else
                    historyList.smoothScrollToPosition(0, 0);
                break;
            case 1:
                if (tabState.incomeScrollState != null)
                    historyList.onRestoreInstanceState(tabState.incomeScrollState);
                else
                    historyList.smoothScrollToPosition(0, 0);
                break;
            case 2:
                if (tabState.expensesScrollState != null)
                    historyList.onRestoreInstanceState(tabState.expensesScrollState);
                else
                    historyList.smoothScrollToPosition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTaskResult(BaseAsyncTask task, Object result)
    {

        // Results are dropped once onDestroy or onSaveInstanceState has set paused, until onResume
        // clears it; a null result is also ignored.
        if (paused || result == null)
            return;
        if (checkJSONResponse(result))
        {
            switch (task.getId())
            {
                case 3:
                    // This path credits the result to the tab selected when it arrives, while
                    // onRequestResult reads the tab from the request itself.
                    requestingTab = currentTab;
                    parseRecords(result);
                    ArrayList<RecordItem> records = null;
                    switch (currentTab)
                    {
                        case 0:
                            // The tab is marked loaded even if parseRecords stored nothing, so
                            // showCurrentTab will not request it again.
                            tabState.allLoaded = true;
                            records = tabState.allRecords;
                            break;
                        case 1:
                            tabState.incomeLoaded = true;
                            records = tabState.incomeRecords;
                            break;
                        case 2:
                            tabState.expensesLoaded = true;
                            records = tabState.expensesRecords;
                            break;
                        default:
                            break;
                    }
                    if (records != null && records.size() > 0)
                    {
                        historyList.setVisibility(View.VISIBLE);
                        footerAlter.setVisibility(View.GONE);
                        // A fresh adapter replaces historyAdapter on the list. It stays that way
                        // until showCurrentTab installs historyAdapter again.
                        HistoryAdapter adapter = new HistoryAdapter();
                        adapter.setItems(records);
                        historyList.setAdapter(adapter);
                        restoreScrollPosition();
                    }
                    else
                    {
                        historyList.setVisibility(View.GONE);
                        footerAlter.setVisibility(View.VISIBLE);
                    }
                    break;
               
                default:
                    break;
            }
        }
    }

    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.myelong_account_detail);

        // 隐藏标题右侧控件
        findViewById(R.id.common_head_ok).setVisibility(View.GONE);

        // The title starts as the all-records label, matching currentTab's initial 0.
        setHeader(R.string.personal_center_my_cash_detail_all_mingxi);
        TextView title_textView = (TextView) findViewById(R.id.common_head_title);
        title_textView.setBackgroundResource(R.drawable.common_header_bg_sel);

        Drawable drawable = getResources().getDrawable(R.drawable.group_city_down_arrow);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with unset bounds the arrow would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        title_textView.setCompoundDrawables(null, null, drawable, null);//设置到右边；
        ((TextView) findViewById(R.id.common_head_title)).setOnClickListener(this);

        incomeColors = getResources().getColorStateList(R.color.myelong_list_item_income);
        expensesColors = getResources().getColorStateList(R.color.myelong_list_item_expenses);

        filterPopup = new AccountFilterPopupWindow(this);
        // 筛选弹窗选项
        filterPopup.getContentView().findViewById(R.id.tv_all_account).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.tv_income_account).setOnClickListener(this);
        filterPopup.getContentView().findViewById(R.id.tv_expenses_account).setOnClickListener(this);

        historyList = (ListView) findViewById(R.id.myelong_cash_detail_history_list);
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
        // The scroll listener is given the activity itself.
        historyList.setOnScrollListener(new AccountDetailScrollListener(this));
        footerAlter = findViewById(R.id.myelong_cash_detail_footer_alter);
        // Stays hidden until a loaded tab turns out to have no records.
        footerAlter.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Code 5 matches the login launch in onCreate; if the user returns still logged out,
        // nothing is requested and the list stays empty.
        if (requestCode == 5)
        {
            // 登录用户信息
            if (User.getInstance().isLogin())
            {
                requestRecords(currentTab);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // While the window is locked the click is dropped before super.onClick runs.
        if (isWindowLocked())
        {
            return;
        }
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_all_account:
                // currentTab is set before showCurrentTab, which reads it for the title, the cache
                // slot and the request type.
                currentTab = 0;
                showCurrentTab();
                filterPopup.hideFilter();
                break;
            case R.id.tv_income_account:
                currentTab = 1;
                showCurrentTab();
                filterPopup.hideFilter();
                break;
            case R.id.tv_expenses_account:
                currentTab = 2;
                showCurrentTab();
                filterPopup.hideFilter();
                break;
            case R.id.common_head_title:
                // A popup rebuilt here gets no option listeners, unlike the one built in
                // initContentView.
                if (null == filterPopup)
                {
                    filterPopup = new AccountFilterPopupWindow(this);
                }

                TextView titleBar = (TextView) findViewById(R.id.common_head_title);
                filterPopup.showBelow(titleBar);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Not logged in: the first request is deferred to onActivityResult with code 5.
        if (!User.getInstance().isLogin())
        {
            // 登录用户信息
            Intent intent = new Intent(MyElongAccountDetailActivity.this, LoginActivity.class);
           
            startActivityForResult(intent, 5);
        }
        else
        {
            requestRecords(currentTab);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stops onTaskResult from touching views after destruction.
        paused = true;
    }

    @Override
    protected void onPause()
    {
        // The popup window is dismissed so it is not left showing over a paused activity.
        if (filterPopup != null)
        {
            filterPopup.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enables onTaskResult updates after a pause set by onSaveInstanceState.
        paused = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // After state is saved, onTaskResult no longer updates the list.
        paused = true;
    }

    @Override
    public final void onTabSelected(int index)
    {
        // Index 0 does nothing; only index 1 changes loadPending.
        switch (index)
        {
            case 0:
                break;
            case 1:
                if (loadPending)
                {
                    return;
                }
                loadPending = true;
                break;
            default:
                break;
        }
    }
    

    @Override
    public final void onRequestResult(NetCall netCall, boolean isMemory, IResponse response)
    { 
        super.onRequestResult(netCall, isMemory, response);
         JSONObject object = null;
        // object stays null when the response is not a StringResponse; when handleResponse returns
        // true this method stops there.
        if (response instanceof StringResponse){
            object = JSONObject.parseObject(((StringResponse)response).getRespContent());
            if (handleResponse(netCall,object)){
                return;
            }
        }
        switch (netCall.getOption().getHusky())
        {
            
            case myelong_getIncomeAndExpensesRecord:
                // The tab comes from the request's own type, so a late reply lands in the right
                // slot. E.g. if tab 0's request is still out when the user picks tab 1, tab 0's
                // reply fills allRecords and sets allLoaded without changing the screen.
                requestingTab = ((IncomeAndExpensesRecordReq) netCall.getOption()).incomeAndExpensesType;
                parseRecords(object);
                ArrayList<RecordItem> records = null;
                // The requesting tab is marked loaded even when nothing was stored, so choosing it
                // later shows its slot or the footer instead of asking again.
                switch (requestingTab)
                {
                    case 0:
                        tabState.allLoaded = true;
                        records = tabState.allRecords;
                        break;
                    case 1:
                        tabState.incomeLoaded = true;
                        records = tabState.incomeRecords;
                        break;
                    case 2:
                        tabState.expensesLoaded = true;
                        records = tabState.expensesRecords;
                        break;
                    default:
                        break;
                }
                if (requestingTab != currentTab)
                {
                    // The selected tab sent its own request when it was chosen.
                }
                else if (records != null && records.size() > 0)
                {
                    historyList.setVisibility(View.VISIBLE);
                    footerAlter.setVisibility(View.GONE);
                    // As in onTaskResult, a fresh adapter replaces historyAdapter on the list
                    // until showCurrentTab installs it again.
                    HistoryAdapter adapter = new HistoryAdapter();
                    adapter.setItems(records);
                    historyList.setAdapter(adapter);
                    restoreScrollPosition();
                }
                else
                {
                    historyList.setVisibility(View.GONE);
                    footerAlter.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
                
        }
       
    }
    

    /**
     * Three parallel field sets, one per tab: all (0), income (1), expenses (2). A loaded flag
     * with null records means the tab was answered but had nothing stored.
     */
    final class TabState
    {
        boolean allLoaded = false;
        boolean incomeLoaded = false;
        boolean expensesLoaded = false;

        /**
         * Read by restoreScrollPosition; null makes that tab open at its first row.
         */
        Parcelable allScrollState;
        Parcelable incomeScrollState;
        Parcelable expensesScrollState;

        ArrayList<RecordItem> allRecords;
        ArrayList<RecordItem> incomeRecords;
        ArrayList<RecordItem> expensesRecords;
    }


}
