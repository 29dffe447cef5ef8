/*
 * Asks the user for a check code before a ticket refund and, once the code is accepted, opens the
 * refund confirmation screen. onCreate fetches a check-code image, and the refresh button fetches
 * a new one. The confirm button sends orderId, ticketKey and the typed code as a
 * MyTrainRefundInfoRequest. Replies from both onRequestResult and onTaskResult go through
 * showResult: id 1 shows the image, and id 2 forwards the refund info to
 * MyElongRailwayOrderRefundInfoActivity together with this screen's orderInfo and tickets extras,
 * then closes this screen.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.railway.request.MyTrainGetRefundCheckCodeRequest;
import com.velralio.entity.railway.request.MyTrainRefundInfoRequest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;

public class MyElongRailwayOrderRefundVerifyActivity extends BaseVolleyActivity<IResponse>
{
    
    private String orderId; //订单号
    
    /**
     * Not used for the check-code image. It is needed only for the confirm request and for the
     * forwarded intent.
     */
    private String ticketKey;
    
    /**
     * Payload of the last check-code image received, replaced on every refresh.
     */
    private String checkCodeStream; //验证码
    
    /**
     * This fetches a new check-code image; it runs on create and on every
     * refresh tap.
     */
    private void requestCheckCode(){
        MyTrainGetRefundCheckCodeRequest erv=new MyTrainGetRefundCheckCodeRequest();
        erv.orderId=orderId;
        erv.wrapperId="ika000000";
        erv.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
        erv.setDialogTag(RequestOption.DIALOG_SHOW);
        // Only orderId is sent for the image, so orderId must already be read from the intent when
        // this runs.
        erv.setBeanClass(3, StringResponse.class);
        sendRequest(erv, Husky.railway_refundInfo);
    }
    
    @Override
    public final void onTaskResult(BaseAsyncTask task, Object bean)
    {
        // The task's own type and id are passed on, so task ids 1 and 2 reach the same branches as
        // the network replies.
        showResult(task.getType(), task.getId(), bean);
        super.onTaskResult(task, bean);
    }
    
    /**
     * Both requests go out as railway_refundInfo; the confirm request is the one carrying the typed
     * code, so its reply opens the info page and any other reply is the check-code image.
     */
    @Override
    public final void onRequestResult(NetCall<IResponse> call, boolean isCache, IResponse result)
    {
        if (result != null)
        {
            showResult(0, call.getOption() instanceof MyTrainRefundInfoRequest ? 2 : 1,
                JSONObject.parseObject(((StringResponse)result).getRespContent()));
        }
        super.onRequestResult(call, isCache, result);
    }
    
    /**
     * Dispatches a parsed reply by id: 1 is the image payload, 2 is the refund info, and any other
     * id is ignored.
     */
    private void showResult(int taskType, int taskId, Object bean)
    {
        if (checkJSONResponse(bean) && taskType == 0 || taskType == 5)
        {
            switch (taskId)
            {
                case 1:
                    // 成功
                    checkCodeStream = ((JSONObject)bean).getString("checkCodeStream");
                    ImageView ivVerifyCode = (ImageView)findViewById(R.id.train_order_verify_code);
                    
                    // AppUtils.decodeBitmap turns the checkCodeStream string into a Bitmap, which
                    // replaces the previous image.
                    Bitmap bitmap = AppUtils.decodeBitmap(checkCodeStream);
                    ivVerifyCode.setImageBitmap(bitmap);
                    break;
                case 2:
                    // 进行退票
                    JSONObject refundInfoObject = (JSONObject)bean;
                    
                    // These are exactly the extras the info screen reads: orderId and ticketKey
                    // for its refund request, orderInfo and tickets copied unchanged from this
                    // intent for display, and refundInfo as JSON text for the policy list.
                    Intent intent = new Intent(this,
                        MyElongRailwayOrderRefundInfoActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("ticketKey", ticketKey);
                    
                    String refundInfo = refundInfoObject.toJSONString();
                    String orderInfo = getIntent()
                        .getStringExtra("orderInfo");
                    Serializable tickets = getIntent()
                        .getSerializableExtra("tickets");
                    intent.putExtra("orderInfo", orderInfo);
                    intent.putExtra("tickets", tickets);
                    intent.putExtra("refundInfo", refundInfo);
                    startActivity(intent);
                    // Calls back() after starting the info screen, the same call the close button
                    // makes.
                    back();
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.myelong_train_ticket_refund_verify);
        
        findViewById(R.id.train_ticket_refund_confirm).setOnClickListener(
            this);
        findViewById(R.id.train_order_verify_code_refresh).setOnClickListener(
            this);
        findViewById(R.id.railway_ticket_refund_verify_pop_close)
            .setOnClickListener(this);
        
        ((TextView)findViewById(R.id.bottom_popup_title)).setText(
            getString(R.string.ticketrefund_request));
        
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        ticketKey = intent.getStringExtra("ticketKey");
        
    }
    
    @Override
    public void onClick(View v)
    {
        if (isWindowLocked())
            return;
        
        switch (v.getId())
        {
            case R.id.train_ticket_refund_confirm:
                // The typed code is trimmed, so " ab12 " is sent as "ab12", and an empty field is
                // sent as an empty string.
                String verifyCode = ((TextView) findViewById(R.id.train_order_verify_code_input)).getText().toString().trim();
                
                MyTrainRefundInfoRequest erv=new MyTrainRefundInfoRequest();
                erv.orderId=orderId;
                erv.ticketKey=ticketKey;
                erv.verifyCode=verifyCode;
                erv.orderId=orderId;
                erv.wrapperId="ika000000";
                erv.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
                erv.setDialogTag(RequestOption.DIALOG_SHOW);
                erv.setBeanClass(3, StringResponse.class);
                sendRequest(erv, Husky.railway_refundInfo);
                // Confirm and refresh return early and skip super.onClick; only the close button
                // reaches it.
                return;
                
            case R.id.train_order_verify_code_refresh:
                requestCheckCode();
                return;
                
            case R.id.railway_ticket_refund_verify_pop_close:
                back();
                break;
                
            default:
                break;
        }
        super.onClick(v);
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The first image is fetched as soon as the screen is created, and because the request
        // reads orderId, that field must be set by then.
        requestCheckCode();
    }
    
}
