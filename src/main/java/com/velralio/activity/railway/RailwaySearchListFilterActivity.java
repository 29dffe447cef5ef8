/*
 * Lets the user narrow a train search list by train type, departure time band and arrival time
 * band, and returns the choices to the list screen. onCreate reads the current filter from the
 * launching Intent, turns it into per-row checked maps and ticks the matching rows of three lists.
 * Only one list is shown at a time, picked by its tab through switchTab. Confirm turns the checked
 * maps back into the same boolean arrays and sends them back as the result; cancel closes without
 * setting one.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.dp.android.util.CheckedStateUtil;

public class RailwaySearchListFilterActivity extends BaseActivity
{

    /**
     * Index of the chosen train-type row, 0 to 2 matching the trainTypes labels in onCreate. It
     * starts from the "trainType" extra and is the value returned on confirm. Like most fields
     * here it is package-visible, so listener classes in this package that receive this activity
     * can reach it.
     */
    int trainType;
    /**
     * Row index to checked flag for the single-choice type list. It is built once in onCreate so
     * that exactly one row is true when trainType is 0 to 2.
     */
    private SparseBooleanArray trainTypeChecked;
    /**
     * 0:0~24 1:0~6 2:6~12 3:12~18 4:18~24
     */
    SparseBooleanArray leaveTimeChecked;
    /**
     * 0:0~24 1:0~6 2:6~12 3:12~18 4:18~24
     */
    SparseBooleanArray arriveTimeChecked;
    /**
     * The three adapters show fixed labels only; checked state lives in the list views and the
     * sparse maps, not in the adapters.
     */
    private ArrayAdapter trainTypeAdapter;
    ArrayAdapter arriveTimeAdapter;
    ArrayAdapter leaveTimeAdapter;
    ListView trainTypeListView;
    ListView leaveTimeListView;
    ListView arriveTimeListView;
    /**
     * Arrays received from the caller for departure and arrival bands. On confirm the same arrays
     * are refilled from the sparse maps and sent back, so their length is set by the caller.
     */
    private boolean[] startTimeFlags;
    private boolean[] endTimeFlags;
    /**
     * Read from the "onlyHasT" extra and sent back under the same key on confirm; nothing else in
     * this class changes it.
     */
    private boolean onlyHasTrain;

    /**
     * Makes the tab with the given id the active one. Its tab view, image and text are marked
     * selected, the other two tabs are cleared, and only its list stays VISIBLE while the other
     * two become GONE. Any other id leaves the screen unchanged.
     */
    private void switchTab(int id)
    {
        switch (id)
        {
            case R.id.train_list_filter_traintype_tab:
                findViewById(R.id.train_list_filter_traintype_tab).setSelected(true);
                findViewById(R.id.train_filter_time_leave_tab).setSelected(false);
                findViewById(R.id.train_filter_time_arrive_tab).setSelected(false);
                findViewById(R.id.train_list_filter_traintype_tab_image).setSelected(true);
                findViewById(R.id.train_list_filter_traintype_tab_text).setSelected(true);
                findViewById(R.id.train_filter_time_leave_tab_image).setSelected(false);
                findViewById(R.id.train_filter_time_leave_tab_tab_text).setSelected(false);
                findViewById(R.id.train_filter_time_arrive_tab_image).setSelected(false);
                findViewById(R.id.train_filter_time_arrive_tab_text).setSelected(false);
                trainTypeListView.setVisibility(View.VISIBLE);
                leaveTimeListView.setVisibility(View.GONE);
                arriveTimeListView.setVisibility(View.GONE);
                break;
            case R.id.train_filter_time_leave_tab:
                findViewById(R.id.train_list_filter_traintype_tab).setSelected(false);
                findViewById(R.id.train_filter_time_leave_tab).setSelected(true);
                findViewById(R.id.train_filter_time_arrive_tab).setSelected(false);
                findViewById(R.id.train_list_filter_traintype_tab_image).setSelected(false);
                findViewById(R.id.train_list_filter_traintype_tab_text).setSelected(false);
                findViewById(R.id.train_filter_time_leave_tab_image).setSelected(true);
                findViewById(R.id.train_filter_time_leave_tab_tab_text).setSelected(true);
                findViewById(R.id.train_filter_time_arrive_tab_image).setSelected(false);
                findViewById(R.id.train_filter_time_arrive_tab_text).setSelected(false);
                trainTypeListView.setVisibility(View.GONE);
                leaveTimeListView.setVisibility(View.VISIBLE);
                arriveTimeListView.setVisibility(View.GONE);
                break;
            case R.id.train_filter_time_arrive_tab:
                findViewById(R.id.train_list_filter_traintype_tab).setSelected(false);
                findViewById(R.id.train_filter_time_leave_tab).setSelected(false);
                findViewById(R.id.train_filter_time_arrive_tab).setSelected(true);
                findViewById(R.id.train_list_filter_traintype_tab_image).setSelected(false);
                findViewById(R.id.train_list_filter_traintype_tab_text).setSelected(false);
                findViewById(R.id.train_filter_time_leave_tab_image).setSelected(false);
                findViewById(R.id.train_filter_time_leave_tab_tab_text).setSelected(false);
                findViewById(R.id.train_filter_time_arrive_tab_image).setSelected(true);
                findViewById(R.id.train_filter_time_arrive_tab_text).setSelected(true);
                trainTypeListView.setVisibility(View.GONE);
                leaveTimeListView.setVisibility(View.GONE);
                arriveTimeListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets the filter layout and its header title; views from this layout are looked up later in
     * onCreate, so it must be in place by then.
     */
    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.train_list_filter);
        setHeader(R.string.filter);
    }

    /**
     * Handles the cancel, confirm and three tab buttons registered at the end of onCreate; clicks
     * with other ids reach super and then do nothing here.
     */
    @Override
    public void onClick(View v)
    {
        // Returns before super.onClick while the window is locked, so the click is ignored
        // entirely.
        if (isWindowLocked())
            return;
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.bottom_popup_cancel_button:
                back();
                break;
            // Confirm builds a result Intent with the same extra keys the activity was started
            // with, so the list screen can read its filter back the same way it sent it.
            case R.id.bottom_popup_confirm:
                Intent intent = new Intent(RailwaySearchListFilterActivity.this, RailwaySearchListActivity.class);
                intent.putExtra("trainType", this.trainType);
                // The sparse maps are copied into the flag arrays before the arrays are put in the
                // Intent, so the result carries the selections made on this screen.
                CheckedStateUtil.toBooleanArray(arriveTimeChecked, this.endTimeFlags);
                CheckedStateUtil.toBooleanArray(leaveTimeChecked, this.startTimeFlags);
                intent.putExtra("startTimeCheck", this.startTimeFlags);
                intent.putExtra("endTimeCheck", this.endTimeFlags);
                intent.putExtra("onlyHasT", this.onlyHasTrain);
                // RESULT_OK is set only on this path; cancel calls back() with no result set.
                setResult(RESULT_OK, intent);
                back();
                break;
            case R.id.train_list_filter_traintype_tab:
                switchTab(R.id.train_list_filter_traintype_tab);
                break;
            case R.id.train_filter_time_leave_tab:
                switchTab(R.id.train_filter_time_leave_tab);
                break;
            case R.id.train_filter_time_arrive_tab:
                switchTab(R.id.train_filter_time_arrive_tab);
                break;
        }
    }

    /**
     * Lays out the screen in a fixed order: read the extras, build adapters and checked maps, then
     * wire each ListView. applyChecked needs both the adapter and the choice mode set first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives 0, the first row, which is the "no limit" type.
        trainType = intent.getIntExtra("trainType", 0);
        // getBooleanArrayExtra returns null if the caller did not send this key.
        startTimeFlags = intent.getBooleanArrayExtra("startTimeCheck");
        endTimeFlags = intent.getBooleanArrayExtra("endTimeCheck");
        onlyHasTrain = intent.getBooleanExtra("onlyHasT", false);
        // Row order fixes the meaning of each index. Type 0 is any train, 1 is high-speed and 2 is
        // ordinary; time bands follow the index table in the field comments.
        final String[] trainTypes = {"车次类型不限", "动车/高铁(G/D/C开头)", "普通(Z/K/T数字等开头)"};
        final String[] times = {"时间不限", "凌晨(0-6点)", "上午(6-12点)", "下午(12-18点)", "晚间(18-24点)"};
        trainTypeAdapter = new ArrayAdapter<String>(this, R.layout.train_filter_corp_item, R.id.train_filter_corp_name, trainTypes);
        // Both time lists use the same labels and the multi-select row layout, while the type list
        // uses the single-select row layout.
        arriveTimeAdapter = new ArrayAdapter<String>(this, R.layout.train_filter_corp_item_mul, R.id.train_filter_corp_name_mul,
                times);
        leaveTimeAdapter = new ArrayAdapter<String>(this, R.layout.train_filter_corp_item_mul, R.id.train_filter_corp_name_mul, times);
        trainTypeChecked = new SparseBooleanArray();
        // Marks only the row equal to trainType. For example, trainType 2 gives {0:false, 1:false,
        // 2:true}; a value outside 0 to 2 leaves every row false.
        for (int i = 0; i < 3; i++)
        {
            if (i == trainType)
                trainTypeChecked.append(i, true);
            else
                trainTypeChecked.append(i, false);
        }
        leaveTimeChecked = new SparseBooleanArray();
        // The incoming departure and arrival arrays are turned into sparse maps so they can be
        // applied to the list views and edited by row index.
        CheckedStateUtil.toSparseArray(startTimeFlags, leaveTimeChecked);
        arriveTimeChecked = new SparseBooleanArray();
        CheckedStateUtil.toSparseArray(endTimeFlags, arriveTimeChecked);
        // The type tab starts out selected to match its list, which is the one left visible on
        // first show.
        findViewById(R.id.train_list_filter_traintype_tab_image).setSelected(true);
        findViewById(R.id.train_list_filter_traintype_tab_text).setSelected(true);
        findViewById(R.id.train_list_filter_traintype_tab).setSelected(true);

        trainTypeListView = (ListView) findViewById(R.id.train_list_filter_traintype);
        // Single choice lets only one train type be ticked at a time, matching the single
        // trainType value sent back.
        trainTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        trainTypeListView.setAdapter(trainTypeAdapter);
        CheckedStateUtil.applyChecked(trainTypeListView, trainTypeChecked);

        leaveTimeListView = (ListView) findViewById(R.id.train_list_filter_leavetime);
        // Multiple choice lets several departure bands be ticked together; the arrival list below
        // is set up the same way.
        leaveTimeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        leaveTimeListView.setAdapter(leaveTimeAdapter);
        CheckedStateUtil.applyChecked(leaveTimeListView, leaveTimeChecked);

        arriveTimeListView = (ListView) findViewById(R.id.train_list_filter_arrivetime);
        arriveTimeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        arriveTimeListView.setAdapter(arriveTimeAdapter);
        CheckedStateUtil.applyChecked(arriveTimeListView, arriveTimeChecked);

        // Each listener receives this activity, so row clicks can update the activity's selection
        // state before confirm reads it.
        trainTypeListView.setOnItemClickListener(new TrainTypeClickListener(RailwaySearchListFilterActivity.this));
        leaveTimeListView.setOnItemClickListener(new LeaveTimeAllClickListener(RailwaySearchListFilterActivity.this));
        arriveTimeListView.setOnItemClickListener(new ArriveTimeAllClickListener(RailwaySearchListFilterActivity.this));

        // Registering this activity as the click handler sends these five buttons to onClick.
        findViewById(R.id.bottom_popup_cancel_button).setOnClickListener(this);
        findViewById(R.id.bottom_popup_confirm).setOnClickListener(this);
        findViewById(R.id.train_list_filter_traintype_tab).setOnClickListener(this);
        findViewById(R.id.train_filter_time_leave_tab).setOnClickListener(this);
        findViewById(R.id.train_filter_time_arrive_tab).setOnClickListener(this);
    }

}
