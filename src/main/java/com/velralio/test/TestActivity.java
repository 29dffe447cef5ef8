/*
 * Sends test requests and logs their lifecycle on screen. initViews builds several request objects
 * and sends one credit-card request through NetCallFactory, with this activity as the listener.
 * Each overridden network callback appends a line to resultView, made of the request id, the API
 * name and a fixed label, and then hands the call to the base class. appendLog, ScrollToBottomTask
 * and ActivityLocationListener share resultView, scrollView and handler, which is why those fields
 * are public. A location button registers one reused listener with the LocationManager singleton,
 * and onDestroy removes it again; a widget button opens a demo screen.
 */
package com.velralio.test;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.elong.train.R;
import com.velralio.base.BaseNetActivity;
import com.velralio.base.IResponse;
import com.velralio.business.location.LocationManager;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.NetCallFactory;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.test.bean.AddCreditCardReq;
import com.velralio.test.bean.AddHotelCommentReq;
import com.velralio.test.bean.AdvInfosReq;
import com.velralio.test.bean.CreditCardReq;
import com.velralio.test.bean.CreditCardTypeReq;
import com.velralio.test.bean.HotelReportErrorReq;
import com.velralio.test.testui.WidgetMainDemo;
import com.velralio.utils.inject.InjectView;

public class TestActivity extends BaseNetActivity<IResponse> {
    /**
     * Log view that each appendLog call and each location result write into.
     */
    @InjectView(viewId = R.id.test_tv) public TextView resultView;
    @InjectView(viewId = R.id.test_scrollview) public ScrollView scrollView;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, which is normally the main thread; ScrollToBottomTask runs there.
     */
    public Handler handler = new Handler();
    /** Made at the first location click and removed from the location manager at destroy. */
    private ActivityLocationListener locationListener;

    /**
     * Rebuilds the whole text each time. It copies the current contents, then adds a newline, the
     * request id, a tab, the name of the call's Husky, a tab and the label, and sets the result
     * back. The scroll is posted rather than run at once, so it happens after this call returns
     * and the new text can be laid out first.
     */
    private void appendLog(NetCall<IResponse> call, String desc) {
        StringBuffer buffer = new StringBuffer(resultView.getText());
        buffer.append('\n').append(call.getRequestId()).append("\t").append(call.getOption().getHusky().getName())
                .append("\t").append(desc);
        resultView.setText(buffer);
        handler.post(new ScrollToBottomTask(this));
    }

    @Override public final void setupLayout() {
        setContentView(R.layout.activity_test);
    }

    /**
     * Each callback logs first and then delegates to the base class, so the line is written before
     * any base handling runs. The labels are fixed strings, and they are the only thing that tells
     * the callbacks apart in the log.
     */
    @Override public final void onRequestStart(NetCall<IResponse> call) {
        appendLog(call, "onTaskReady");
        super.onRequestStart(call);
    }

    @Override public final void onSuccess(NetCall<IResponse> call, IResponse response) {
        appendLog(call, "onPreLoadCache");
        super.onSuccess(call, response);
    }

    @Override public final void onError(NetCall<IResponse> call, NetFrameworkError error) {
        appendLog(call, "onTaskError:\n\t" + error.getMessage());
        super.onError(call, error);
    }

    @Override public final void onStringResult(NetCall<IResponse> call, String json) {
        appendLog(call, "onNetworkFinish");
        super.onStringResult(call, json);
    }

    @Override public final void onParsedResult(NetCall<IResponse> call, boolean fromCache, IResponse response) {
        appendLog(call, "onTaskPost");
        super.onParsedResult(call, fromCache, response);
    }

    /**
     * titleView comes from the base class, so it is checked for null before the title is set.
     */
    @Override public final void initViews() {
        if (titleView != null) {
            titleView.setText("按音量减小键测试打点");
        }
        AdvInfosReq advReq = new AdvInfosReq();

        advReq.phoneType = Build.MODEL;
        StringBuilder sb = new StringBuilder();
        // dimension becomes the default display's width and height in pixels joined by "*", for
        // example "1080*1920".
        sb.append(getWindowManager().getDefaultDisplay().getWidth()).append("*")
                .append(getWindowManager().getDefaultDisplay().getHeight());
        advReq.dimension = sb.toString();
        advReq.setDialogTag(RequestOption.DIALOG_SHOW);

        RequestOption option = new RequestOption();

        HotelReportErrorReq reportReq = new HotelReportErrorReq();

        reportReq.CorrectHotelName = "纠正酒店名";
        reportReq.CorrectHotelAddress = "纠正地址";
        reportReq.CorrectHotelPhone = "纠正酒店电话";
        reportReq.MobileNo = "提交手机";
        reportReq.UserName = "提交人";
        reportReq.HotelId = "22407022";

        AddHotelCommentReq commentReq = new AddHotelCommentReq();
        // "123" + 456 is string concatenation and yields "123456"; the other string fields get the
        // same value.
        commentReq.Author = "123" + 456;
        commentReq.CardNo = "123" + 456;
        commentReq.Content = "123" + 456;
        commentReq.HotelId = 123456;
        commentReq.Score = 1.2f;
        commentReq.Title = "123" + 456;
        commentReq.TripPurpose = 0;

        AddCreditCardReq addCardReq = new AddCreditCardReq();

        CreditCardReq credit = new CreditCardReq();
        CreditCardTypeReq cardTypeReq = new CreditCardTypeReq();

        // CreditCard must be assigned first, because the next line dereferences
        // addCardReq.CreditCard.
        addCardReq.CreditCard = credit;
        addCardReq.CreditCard.CreditCardType = cardTypeReq;

        // The Husky selects which API the request targets; its getName is what appendLog prints
        // for this call.
        addCardReq.setHusky(Husky.dotnet_ModifyCreditCard);
        // The result of process() is handed to NetCallFactory with this activity as listener, so
        // the callbacks overridden here log each stage of the call.
        NetCallFactory.newCall(addCardReq.process(), this);
    }

    @Override public final void onRequestFinish(NetCall<IResponse> call) {
        appendLog(call, "onTaskDoing");
        super.onRequestFinish(call);
    }

    @Override public final void onRequestCancel(NetCall<IResponse> call) {
        appendLog(call, "onTaskCancel");
        super.onRequestCancel(call);
    }

    @Override public final void onRetry(NetCall<IResponse> call) {
        appendLog(call, "onTaskTimeoutMessage");
        super.onRetry(call);
    }

    @Override public final void onTimeout(NetCall<IResponse> call) {
        appendLog(call, "onWriteCache");
        super.onTimeout(call);
    }

    /**
     * Returning true consumes volume-down, so the system does not change the volume for it; every
     * other key goes to the base class.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before super.onDestroy. The LocationManager singleton is
        // obtained with the application context and may outlive this activity, and through the
        // listener it would keep holding the activity and its views.
        if (locationListener != null) {
            LocationManager.getInstance(getApplicationContext()).removeListener(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_location:
            	// One listener is made on the first click and reused on later clicks, so the
            	// instance removed in onDestroy is the one that was registered.
            	if (locationListener == null) {
            		locationListener = new ActivityLocationListener(this);
            	}
            	// A return of -1 from requestLocation shows a short toast; any other return value
            	// shows nothing here.
            	if (LocationManager.getInstance(getApplicationContext()).requestLocation(locationListener) == -1) {
            		Toast.makeText(TestActivity.this, "缓存定位信息", Toast.LENGTH_SHORT).show();
            	}
                break;
            case R.id.test_widget:
                startActivity(new Intent(TestActivity.this, WidgetMainDemo.class));
                // overridePendingTransition has to follow startActivity directly to apply these
                // enter and exit animations to that launch.
                overridePendingTransition(R.anim.push_left_in, R.anim.fadeout);
                break;
        }
        // Reached for every clicked view, including ids not handled above, so the base class still
        // sees each click.
        super.onClick(view);
    }
}
