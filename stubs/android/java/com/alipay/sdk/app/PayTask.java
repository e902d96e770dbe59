/* Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, a billing-service stand-in: there is no
   Alipay app or payment gateway here (the served SDK would call Alipay's servers), so payV2 hands the
   order to nobody and answers at once that it was not paid (resultStatus 6001, as when the user leaves
   the cashier without paying). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread with the signed order string; the answer is always "not paid". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "no Alipay payment here: not paid");
        return result;
    }
}
