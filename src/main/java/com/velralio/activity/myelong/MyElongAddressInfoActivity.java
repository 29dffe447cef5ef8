/*
 * Lists the user's saved addresses and lets the user add, edit or delete them. onCreate sets up
 * the list request (card number, page size 10, first page) and binds the Name and AddressContent
 * fields to the row views. After each load, refreshViewState sets the header button, the list and
 * the empty view. The header button toggles editMode, which shows a delete button on each row and
 * blocks row clicks. Adding and editing go through MyelongAddressAddActivity with request codes 0
 * and 1, and onActivityResult writes the returned values back into items.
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
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.ListFrameworkActivity;
import com.dp.android.elong.AppConfig;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.DeleteAddressInfoReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyElongAddressInfoActivity extends ListFrameworkActivity {
    private final String TAG = MyElongAddressInfoActivity.class.getSimpleName();
    /**
     * True while rows show delete buttons and ignore clicks; refreshViewState turns it off again
     * when the list is empty.
     */
    private boolean editMode;
    int totalCount;

    /**
     * Updates the header button, the list and the empty view according to the loaded data.
     */
    private void refreshViewState() {
        boolean hasData = (items != null && !items.isEmpty());
        int rightText = -1;

        if (!hasData) {
            // no data: hide the edit button
            rightText = -1;
        } else {
            // The label names the action of the next tap: finish while editing, edit otherwise.
            if (editMode) {
                rightText = R.string.finish;
            } else {
                rightText = R.string.edit;
            }
        }
        setHeadOkButton(rightText);
        // The list and the empty view are never shown together.
        listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        findViewById(R.id.myelong_address_noresults).setVisibility(
                hasData ? View.GONE : View.VISIBLE);

        // leave edit mode when the list is empty
        if (!hasData) {
            editMode = false;
        }
    }

    @Override
    protected final boolean isListItemEnabled() {
        // Blocks row clicks while editing, so a tap near the delete button does not also open the
        // edit screen.
        return !editMode;
    }

    @Override
    public final void onBindItem(View view, int position) {
        View deleteBtn = view.findViewById(R.id.myelong_addressinfo_delete);
        // Visibility is set both ways on every bind because a row view can be reused for another
        // position.
        deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if (editMode) {
            // A new listener is made on each bind, so the position it holds matches the row it is
            // now showing.
            deleteBtn.setOnClickListener(new DeleteAddressClickListener(this, position));
        }
    }

    public final void deleteAddress(int position) {
        HashMap<String, Object> addr = items.get(position);
        DeleteAddressInfoReq req = new DeleteAddressInfoReq();
        req.AddressId = addr.get("Id");

        // Registers StringResponse as the response type, which the instanceof check in
        // onRequestResult depends on.
        req.setBeanClass(3, StringResponse.class);
        // the tag identifies the entry to remove once the request succeeds
        req.setTag(addr);
        req.setDialogTag(RequestOption.DIALOG_SHOW);
        sendRequest(req, Husky.myelong_deleteAddress);
    }

    @Override
    public final void onRequestResult(NetCall call, boolean fromCache,
            IResponse responseContent) {
        super.onRequestResult(call, fromCache, responseContent);

        // Only delete responses are handled here; everything else is left to the base class.
        if (call.getOption().getHusky() == Husky.myelong_deleteAddress
                && (responseContent instanceof StringResponse)) {
            JSONObject js = JSON.parseObject(((StringResponse) responseContent)
                    .getRespContent());
            // A false result from handleResponse counts as success. The row is removed by its map
            // from the request tag, not by position, so the right entry goes even if rows moved
            // after the tap.
            if (!handleResponse(call, js)) {
                Object obj = call.getOption().getTag();
                items.remove(obj);
                refreshViewState();
                // The view state is refreshed before the adapter is notified, so deleting the last
                // row shows the empty view and hides the header button.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onTaskResult(BaseAsyncTask task, Object rs) {

        int type = task.getType();
        int code = task.getId();

        // For task type 0 with id 0, the task param is removed from items in the same way as a
        // delete response. The cast below expects rs to be a JSONObject.
        if (type == 0 && checkJSONResponse(rs)) {
            switch (code) {
            case 0:
                if (checkJSONResponse((JSONObject) rs)) {
                    Object obj = task.getParam();
                    items.remove(obj);
                    refreshViewState();
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }

        super.onTaskResult(task, rs);
    }

    @Override
    public final void handleData(Object result) {
        // refreshViewState runs after the base class so it sees items as that call leaves them.
        super.handleData(result);
        refreshViewState();
    }

    @Override
    protected final AdapterView createListView() {
        return (ListView) findViewById(R.id.address_info);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.myelong_address_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from onItemClick (edit) and code 0 from the add button (add).
        if (requestCode == 1) {
            // an existing address was edited
            if (data != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();

                // The returned idx picks the row; it falls back to 0 if missing. The row map is
                // changed in place, so the row count stays the same and only the adapter needs
                // notifying.
                map = items.get(data
                        .getIntExtra("idx", 0));

                map.put("Name", data.getStringExtra("Name"));

                map.put("AddressContent",
                        data.getStringExtra("AddressContent"));
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 0) {
            // a new address was added
            if (data != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Name", data.getStringExtra("Name"));
                map.put("AddressContent",
                        data.getStringExtra("AddressContent"));
                // The Id is stored as a long, and 0 is used when the result has none.
                map.put("Id", data.getLongExtra("Id", 0));
                ensureAdapter();
                items.add(map);
                refreshViewState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent mIntent;
        switch (v.getId()) {
        case R.id.ok_button:
            mIntent = new Intent(this, MyelongAddressAddActivity.class);
            // type 0 marks an add; onItemClick sends type 1 for an edit.
            mIntent.putExtra("type", 0);

            mIntent.putExtra("totalCount", totalCount + 1);
            mIntent.putExtra("addressList", items);
            startActivityForResult(mIntent, 0);
            break;
        case R.id.common_head_ok:
            // Notifying the adapter rebinds the rows, so onBindItem shows or hides the delete
            // buttons. The null check covers a tap that comes before any adapter exists.
            editMode = !editMode;
            int str = editMode ? R.string.finish : R.string.edit;
            setHeadOkButton(str);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoLoad = true;
        setHeader(R.string.address_info);
        // The header button starts hidden; refreshViewState sets it once data has loaded.
        setHeadOkButton(-1);
        ((TextView) findViewById(R.id.common_head_ok))
                .setOnClickListener(this);
        TextView ok_button = (TextView) findViewById(R.id.ok_button);
        ok_button.setText(R.string.add);
        ok_button.setOnClickListener(this);

        ArrayList<String> args = new ArrayList<String>();
        args.add("CardNo");
        args.add("PageSize");
        args.add("PageIndex");
        JSONObject params = JsonRequestHeaders.getPostParams();
        try {
            params.put("CardNo", User.getInstance().getCardNo());
            params.put("PageSize", 10);
            // Asks for the first page with ten addresses per page.
            params.put("PageIndex", 0);
        } catch (JSONException e) {
            ExceptionReporter.reportException(e);
        }
        setRequestParams("addressList", AppConfig.myElongUrl, params);
        listKey = "Addresses";
        // Name and AddressContent go to the name and address views, in that order.
        setColumns(R.layout.myelong_addressinfo_item, new String[] { "Name",
                "AddressContent" }, new int[] { R.id.addressinfo_name,
                R.id.addressinfo_address });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        HashMap<String, Object> mHashMap = items.get(position);
        Intent mIntent = new Intent(this, MyelongAddressAddActivity.class);
        mIntent.putExtra("type", 1);
        mIntent.putExtra("Name", mHashMap.get("Name").toString());
        mIntent.putExtra("Address", mHashMap.get("AddressContent").toString());
        // The Id is passed as a string, and the address is sent under the key Address, not
        // AddressContent.
        mIntent.putExtra("Id", mHashMap.get("Id").toString());
        // idx is returned in the result so that onActivityResult can find the row to update.
        mIntent.putExtra("idx", position);
        mIntent.putExtra("addressList", items);
        startActivityForResult(mIntent, 1);

    }

    @Override
    public void onTaskCancelled(BaseAsyncTask task) {
        int type = task.getType();
        int code = task.getId();

        if (type == 0) {
            switch (code) {
            // Cancelling task type 0 with id 100 leaves the screen.
            case 100:
                back();
                break;
            }
        }
    }

}
