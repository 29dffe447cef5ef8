/*
 * Shows a confirmation sheet for refunding one railway ticket and sends the refund request.
 * onCreate fills the train, passenger and seat text from the orderInfo and tickets extras. It
 * lists the refund policies from the refundInfo extra, and closes at once when refundInfo is
 * empty. initContentView reads orderId and ticketKey, which the confirm tap sends as a
 * railway_refundMoney request. The reply, whether it comes through onRequestResult or through
 * onTaskResult with id 3, goes to showRefundResult, which shows a toast and closes the screen on
 * success.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.RailwayOrderDetailsPassenger;
import com.velralio.entity.RailwayOrderDetailsSeat;
import com.velralio.entity.RailwayOrderDetailsTicket;
import com.velralio.entity.railway.request.MyTrainRefundMoneyRequest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;

public class MyElongRailwayOrderRefundInfoActivity extends BaseVolleyActivity<IResponse>
{
    private String orderId; //订单号
    
    /**
     * Key of the single ticket to refund. It is read from the intent together with orderId and
     * sent unchanged in the refund request.
     */
    private String ticketKey;
    
    /**
     * Passenger and seat of the ticket, taken from the serializable tickets extra and used only
     * for display.
     */
    private RailwayOrderDetailsTicket tickets;
    
    private String orderInfo;
    
    private String refundInfo;
    
    /**
     * The error text is errorCode, then " :", then errorMessage, so E1 and fail give "E1 :fail",
     * and a missing field appears as null in the text. A false or absent isError counts as
     * success, which toasts and calls back().
     */
    private void showRefundResult(JSONObject data)
    {
        boolean isError = data.getBooleanValue("isError");
        String errorMessage = data.getString("errorCode") + " :"
        		+ data.getString("errorMessage");
        if(isError) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "退票成功!", Toast.LENGTH_SHORT).show();
            back();
        }
    }
    
    
    /**
     * Parses the string reply as JSON and hands it to showRefundResult only when checkJSONResponse
     * accepts it and the call was sent as railway_refundMoney. Other Husky values pass through,
     * and super.onRequestResult runs only for a non-null result.
     */
    @Override
    public final void onRequestResult(NetCall<IResponse> call, boolean isCache, IResponse result)
    {
        if(result != null) {
            JSONObject data = JSONObject.parseObject(((StringResponse)result).getRespContent());
            if (checkJSONResponse(data)) {
                RequestOption option = call.getOption();
                switch(option.getHusky()) {
                case railway_refundMoney:
                    showRefundResult(data);
                    break;
                    default:
                        break;
                }
            }
            super.onRequestResult(call, isCache, result);
        }
    }
    
    @Override
    public final void onTaskResult(BaseAsyncTask task, Object bean)
    {
        int taskType = task.getType();
        int taskId = task.getId();
        
        if(checkJSONResponse(bean) && taskType == 0 || taskType == 5) {
            JSONObject data = null;
            switch(taskId) {
                // Id 3 is the bean id set on the refund request in onClick.
                case 3:
                    showRefundResult((JSONObject)bean);
                    break;
                // Task id 4 reads the capitalised keys IsError and ErrorMessage, not the lowercase
                // isError used by showRefundResult. fastjson key lookups are case-sensitive, so
                // each reply must use its own casing.
                case 4:
                    
                    data = (JSONObject)bean;
                    // 是否为错误信息
                    if (data.getBooleanValue("IsError")) {
                        
                        AppUtils.showMessage(this, "",
                            data.getString("ErrorMessage"));
                    }
                    else {
                        
                        // On success it shows the cancel_order_succeed dialog and gives this
                        // activity to a RefundInfoConfirmListener.
                        AppUtils.showResDialog(this, R.string.cancel_order_succeed,
                            new RefundInfoConfirmListener(this));
                    }
                    break;
                default:
                    break;
            }
        }
        super.onTaskResult(task, bean);
    }
    
    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.myelong_train_ticket_refund_info);
        
        // Both buttons are handled by onClick below.
        findViewById(R.id.train_ticket_refund_confirm).setOnClickListener(this);
        findViewById(R.id.railway_ticket_refund_info_pop_close).setOnClickListener(this);
        
        ((TextView)findViewById(R.id.bottom_popup_title)).setText(R.string.ticketrefund_confirm);
        
        // These two values go into the refund request in onClick with no checks, so the caller
        // must supply both extras.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        ticketKey = intent.getStringExtra("ticketKey");
        
    }
    
    @Override
    public void onClick(View v)
    {
        // Taps made while the window is locked are dropped before any request is built.
        if (isWindowLocked())
            return;
        
        switch (v.getId())
        {
            case R.id.train_ticket_refund_confirm:
                
                MyTrainRefundMoneyRequest refundMoneyErv=new MyTrainRefundMoneyRequest();
                refundMoneyErv.orderId=orderId;
                refundMoneyErv.ticketKey=ticketKey;
                refundMoneyErv.wrapperId="ika000000";
                refundMoneyErv.setDialogTag(RequestOption.DIALOG_SHOW);
                // Id 3 with StringResponse matches the case 3 branch in onTaskResult and the
                // StringResponse cast in onRequestResult.
                refundMoneyErv.setBeanClass(3, StringResponse.class);
                sendRequest(refundMoneyErv, Husky.railway_refundMoney);
                // Returns instead of breaking, so super.onClick does not run for the confirm
                // button, while the close button falls through to it.
                return;
            case R.id.railway_ticket_refund_info_pop_close:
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
        Intent intent = getIntent();
        orderInfo = intent.getStringExtra("orderInfo");
        refundInfo = intent.getStringExtra("refundInfo");
        tickets = (RailwayOrderDetailsTicket)intent.getSerializableExtra("tickets");
        
        // orderInfo is JSON text from the caller, and the two header lines are filled only when
        // the parsed object is not empty.
        JSONObject orderInfoObject = JSONObject.parseObject(orderInfo);
        
        if (!AppUtils.isEmpty(orderInfoObject))
        {
            
            // For example, trainNo G1 with stations A and B goes into field_train_num in that
            // order. The date line uses departDate, departTime and arriveTime.
            String trainNo = orderInfoObject.getString("trainNo");
            String fromStation = orderInfoObject.getString("fromStation");
            String toStation = orderInfoObject.getString("toStation");
            String trainTime = orderInfoObject.getString("departDate");
            String fromTime = orderInfoObject.getString("departTime");
            String toTime = orderInfoObject.getString("arriveTime");
            ((TextView)findViewById(R.id.train_num)).setText(String.format(
                getString(R.string.field_train_num), trainNo,
                fromStation, toStation));
            ((TextView)findViewById(R.id.train_time)).setText(String.format(
                getString(R.string.field_train_datetime), trainTime,
                fromTime, toTime));
        }
        
        if (tickets != null)
        {
            RailwayOrderDetailsPassenger p = tickets.getPassenger();
            String name = p.getName();
            String type = p.getCertType();
            String noType = p.getCertNo();
            
            // The seat text joins seat number and seat type with no separator, so 12A and Hard
            // give "12AHard". The passenger line is name/certType, and the certificate number gets
            // its own line.
            RailwayOrderDetailsSeat r = tickets.getSeat();
            String seatType = r.getSeatType();
            String num = r.getSeatNo();
            
            ((TextView)findViewById(R.id.train_sites_type)).setText(num
            .concat(seatType));
            ((TextView)findViewById(R.id.train_passenger_name_certtype))
            .setText(name.concat("/").concat(type));
            ((TextView)findViewById(R.id.train_passenger_name_certno)).setText(noType);
        }
        // With no refund policies there is nothing to confirm, so an empty refundInfo closes the
        // screen.
        JSONObject refundInfoObject = JSONObject.parseObject(refundInfo);
        
        if (AppUtils.isEmpty(refundInfoObject))
        {
            back();
        } else
        {
            TextView refundInfoText = (TextView)findViewById(R.id.train_order_refund_info);
            if (!AppUtils.isEmpty(refundInfoObject))
            {
                JSONArray array = refundInfoObject.getJSONArray("result");
                StringBuffer sb = new StringBuffer();
                // Each element of the result array adds its policy text plus a newline, so
                // policies A and B give "A\nB\n" with a trailing newline.
                for (int i = 0, len = array.size(); i < len; i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    sb.append(object.getString("policy"));
                    sb.append("\n");
                }
                refundInfoText.setText(sb.toString());
            }
        }
        
    }
}
