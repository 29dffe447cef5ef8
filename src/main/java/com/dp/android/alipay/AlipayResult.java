package com.dp.android.alipay;

import android.content.Context;

import com.android.elong.train.R;

/**
 * 支付宝返回的原始结果串：resultStatus={9000};memo={...};result={...}
 */
public final class AlipayResult {

    private static final String[] STATUS_CODES = { "9000", "4000", "4001", "4003", "4004", "4005", "4006", "4010",
            "6000", "6001", "6002" };
    private static final int[] STATUS_MESSAGES = { R.string.alipay_status_success, R.string.alipay_status_system_error,
            R.string.alipay_status_dataformate_error, R.string.alipay_status_account_invalid,
            R.string.alipay_status_account_unbind, R.string.alipay_status_account_binderror,
            R.string.alipay_status_pay_failure, R.string.alipay_status_rebind_account,
            R.string.alipay_status_system_updating, R.string.alipay_status_payment_interrupt,
            R.string.alipay_status_network_error };

    private String resultStatus = "";
    private String memo = "";

    public AlipayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int start = part.indexOf("={");
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, start).trim();
            String value = part.substring(start + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage(Context context) {
        for (int i = 0; i < STATUS_CODES.length; i++) {
            if (STATUS_CODES[i].equals(resultStatus)) {
                return context.getString(STATUS_MESSAGES[i]);
            }
        }
        return memo.length() > 0 ? memo : context.getString(R.string.alipay_status_pay_failure);
    }
}
