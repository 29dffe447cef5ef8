/*
 * Shows the stored push messages for the current user, lets the user delete them in an edit mode,
 * or opens a message by routing its URL string to a screen. Messages come from a serialized list
 * in a cache file; loadMessages filters, sorts and binds them, and runs on every start and resume.
 * Deleting and opening a message both reread the whole file, change only the matching entries and
 * write it all back, so the file stays in step with the screen. A message that needs login
 * remembers its URL in selectedUrl and is handled again when the login screen returns.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.velralio.activity.myelong.MyElongCashHomeActivity;
import com.velralio.activity.myelong.MyElongPersonEventActivity;
import com.velralio.activity.myelong.MyElongPersonalCenterActivity;
import com.velralio.activity.railway.RailwaySearchActicvity;
import com.velralio.adapter.MessageBoxAdapter;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.MessageBoxItem;
import com.velralio.entity.MessageListComparator;
import com.velralio.entity.User;
import com.velralio.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息盒子
 */
public class MessageBoxActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Messages on screen in sorted order; list click positions index into it. Each loadMessages
     * replaces it.
     */
    ArrayList<MessageBoxItem> messageList;

    /**
     * Created only when a load finds at least one message, so it stays null after an empty first
     * load; the edit toggle checks for this.
     */
    MessageBoxAdapter adapter;

    TextView noResultsView;

    /**
     * URL of the last tapped message, kept so onActivityResult can handle it again after login;
     * also saved in instance state.
     */
    private String selectedUrl;

    /**
     * True while taps ask to delete instead of opening. The header button toggles it and every
     * load resets it to false.
     */
    private boolean editing;

    boolean isEditing() {
        return editing;
    }

    private ListView listView;

    private LinearLayout loginTab;

    private LinearLayout feedbackTab;

    private LinearLayout huodongTab;

    /**
     * Removes the message at the given position from the list and from the stored push messages.
     */
    @SuppressWarnings("unchecked")
    void deleteMessage(int position) {
        MessageBoxItem item = messageList.get(position);
        // The file holds messages for every account, so only entries equal to the removed item are
        // dropped and the rest are written back.
        List<Object> savedList = (List<Object>) AppUtils
                .readObjectFile("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver");
        if (savedList != null && !savedList.isEmpty()) {
            // Walking backwards keeps the unchecked indices valid as entries are removed; every
            // duplicate equal to the item goes, e.g. matches at 2 and 0 in a list of 3 are both
            // removed.
            for (int index = savedList.size() - 1; index >= 0; index--) {
                if (item.equals((MessageBoxItem) savedList.get(index))) {
                    savedList.remove(index);
                }
            }
            // Written only when the file had entries; with a null or empty file only the on-screen
            // list changes.
            AppUtils.saveObject("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver", savedList);
        }
        messageList.remove(position);
        adapter.notifyDataSetChanged();
        // With nothing left the header button gets -1, as an empty load does; otherwise it keeps
        // the finish label because edit mode is still on.
        if (messageList.size() == 0) {
            noResultsView.setVisibility(View.VISIBLE);
            setHeadOkButton(-1);
        } else {
            setHeadOkButton(R.string.finish);
        }
    }

    /**
     * Order matters: "gotourl" and http(s) URLs are matched before the colon is stripped, so their
     * payload after the colon survives.
     */
    private void handleUrl(String urlStr) {
        Intent intent;
        if (TextUtils.isEmpty(urlStr)) {
            Log.e("GeTuiPushReceiver", "Message URL is null!");
        } else if ("gotohome".equals(urlStr)) {
            ; // no action
        } else if (urlStr.startsWith("gotourl")) {
            // Skips eight characters, the seven of "gotourl" plus one separator, so "gotourl:abc"
            // opens with "abc".
            String myurl = urlStr.substring(8);
            intent = new Intent(this, MyElongPersonEventActivity.class);
            intent.putExtra("pushurl", myurl);
            startActivity(intent);
        } else if (urlStr.startsWith("http:") || urlStr.startsWith("https:")) {
            intent = new Intent(this, MyElongPersonEventActivity.class);
            intent.putExtra("pushurl", urlStr);
            startActivity(intent);
        } else {
            // Only the name before the first colon is compared, so "gotorailway:xyz" matches
            // "gotorailway" and the rest is dropped.
            if (urlStr.indexOf(":") >= 0) {
                urlStr = urlStr.substring(0, urlStr.indexOf(":"));
            }
            if ("gotoflight".equals(urlStr)) {
                ; // no action
            } else if ("gotorailway".equals(urlStr)) {
                Intent i = new Intent(this, RailwaySearchActicvity.class);
                startActivity(i);
            } else if ("gotogroupondetail".equals(urlStr) || "gotogroupon".equals(urlStr)) {
                ; // no action
            } else if ("gotohoteldetail".equals(urlStr) || "gotohotel".equals(urlStr) || "gotolmhotel".equals(urlStr)
                    || "gotopoigroupon".equals(urlStr) || "gotopoihotel".equals(urlStr)) {
                ; // no action
            } else {
                // Any name not matched above needs a logged-in user; login starts with request
                // code 0, and onActivityResult reruns selectedUrl, the full original string, since
                // the reassignment of urlStr here is local.
                if (!User.getInstance().isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("comefrom", 4);
                    startActivityForResult(intent, 0);
                } else if ("gotocashaccount".equals(urlStr)) {
                    intent = new Intent(MessageBoxActivity.this, MyElongCashHomeActivity.class);
                    startActivity(intent);
                } else if ("gotohotelorderlist".equals(urlStr) || "gotohotelcomment".equals(urlStr)
                        || "gotohotelfeedback".equals(urlStr)) {
                    ; // no action
                } else if ("gotohotelorderdetail".equals(urlStr)) {
                    ; // no action
                }
            }
        }
    }

    private void loadMessages() {
        @SuppressWarnings("unchecked")
        ArrayList<MessageBoxItem> msgList = (ArrayList<MessageBoxItem>) AppUtils
                .readObjectFile("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver");
        ArrayList<MessageBoxItem> needAddmsgList = new ArrayList<MessageBoxItem>();
        if (msgList != null) {
            // Reading from the end reverses the file order, but the sort below sets the final
            // order anyway.
            for (int index = msgList.size() - 1; index >= 0; index--) {
                MessageBoxItem msg = msgList.get(index);
                // Keeps public messages and those whose card number matches the current user;
                // others stay in the file but are not shown.
                if (msg.isPublicMessage() || msg.getElongCardNo() == User.getInstance().getCardNo()) {
                    needAddmsgList.add(msg);
                }
            }
        }
        messageList = needAddmsgList;
        if (messageList == null) {
            messageList = new ArrayList<MessageBoxItem>();
        }

        // Sorted before binding, so click positions refer to the sorted order.
        Collections.sort(messageList, new MessageListComparator());
        editing = false;

        if (messageList.size() > 0) {
            noResultsView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A fresh adapter on each load binds it to the new list object.
            adapter = new MessageBoxAdapter(this, messageList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setHeadOkButton(R.string.edit);
        } else {
            listView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
            // An empty list hides the list view and gives the header button -1 instead of a label.
            setHeadOkButton(-1);
        }
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.myelong_messagebox_list);

        findViewById(R.id.common_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_message_bottom_bar).setVisibility(
                View.GONE);
        setHeader(R.string.msgboxlist);
        noResultsView = (TextView) findViewById(R.id.messagebox_noresults);

        listView = (ListView) findViewById(R.id.messagebox_list);
        listView.setOnItemClickListener(this);

        ((ImageView) findViewById(R.id.msg_tab_iv)).setSelected(true);
        loginTab = (LinearLayout) findViewById(R.id.login_tab);
        feedbackTab = (LinearLayout) findViewById(R.id.feedback_tab);
        huodongTab = (LinearLayout) findViewById(R.id.huodong_tab);
        // The three tabs share onClick, which tells them apart by view id.
        feedbackTab.setOnClickListener(this);
        huodongTab.setOnClickListener(this);
        loginTab.setOnClickListener(this);
        // Default label; loadMessages replaces it with -1 when there are no messages.
        setHeadOkButton(R.string.edit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries data is handled; a login closed without returning data leaves
        // the message unopened.
        if (data != null)
            switch (requestCode) {
                // Matches the request code used in handleUrl; the URL is handled only if login
                // succeeded.
                case 0: // pushMSg need login
                    if (User.getInstance().isLogin()) {
                        handleUrl(selectedUrl);
                    }
                    break;

                default:
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while the window is locked.
        if (isWindowLocked())
            return;
        switch (v.getId()) {
            case R.id.common_head_ok: {
                try {
                    // Flips edit mode and pushes it into the adapter; with no adapter, only the
                    // label changes.
                    editing = !editing;
                    setHeadOkButton(editing ? R.string.finish : R.string.edit);
                    if (adapter != null) {
                        adapter.deleteMode = editing;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                }
            }
                break;
            case R.id.login_tab:

                // Each tab opens its screen marked as a tab and finishes this one, so tabs replace
                // each other instead of stacking.
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(this, MyElongPersonalCenterActivity.class);
                    intent.putExtra("isTab", true);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("isTab", true);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.feedback_tab:
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.putExtra("isTab", true);
                startActivity(intent);
                finish();
                break;

            case R.id.huodong_tab:
                Intent evtIntent = new Intent(this, MyElongPersonEventActivity.class);
                evtIntent.putExtra("isTab", true);
                startActivity(evtIntent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventReportTools.sendPageOpenEvent("messagePage", "home");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (isWindowLocked())
            return;
        // In edit mode the tap opens a delete confirmation whose listener is bound to this
        // position.
        if (editing) {
            AppUtils.showConfirmDialog(this, getString(R.string.delete_warning),
                    new MessageBoxClickListener(this, position), new Object[0]);
        } else {

            MessageBoxItem item = messageList.get(position);
            // A message without a URL does nothing, and is not marked read.
            if (item.geturlstr() == null)
                return;
            selectedUrl = item.geturlstr();
            @SuppressWarnings("unchecked")
            List<Object> savedList = (List<Object>) AppUtils
                    .readObjectFile("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver");
            if (savedList != null) {
                for (Object saved : savedList) {
                    // Marks every stored copy equal to the tapped item as read, so the change
                    // persists beyond this screen.
                    if (item.equals((MessageBoxItem) saved)) {
                        ((MessageBoxItem) saved).setNewMessage(false);
                    }
                }
            }
            // Also marks the on-screen item, which may be a separate object from those in the
            // file.
            item.setNewMessage(false);
            // This writes back the full stored set, with the tapped message marked as read, so
            // messages for other accounts are kept.
            if (savedList != null) {
                AppUtils.saveObject("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver", savedList);
            }
            // Runs after the read state is saved, so the flag is written even if handling leaves
            // this screen.
            handleUrl(selectedUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored list is replaced by the reload in onResume, which runs after this;
            // selectedUrl survives for onActivityResult after the activity is recreated.
            selectedUrl = (String) savedInstanceState.getSerializable("SelectMessageURL");
            messageList = (ArrayList<MessageBoxItem>) savedInstanceState.getSerializable("Messagelist");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from login or another screen; with the
        // call in onStart, a fresh start loads twice.
        loadMessages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Both values go in as serializable objects, read back under the same keys in
        // onRestoreInstanceState.
        outState.putSerializable("SelectMessageURL", selectedUrl);
        outState.putSerializable("Messagelist", messageList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadMessages();
    }
}
