// Stand-in for the Alipay SDK's PayTask: not the real SDK. The served SDK cannot answer under
// Robolectric (it refuses calls within 3 s of clock start, then waits on Alipay's web cashier), so no
// payment is made here: pay() answers as Alipay does when the user leaves the cashier, cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
