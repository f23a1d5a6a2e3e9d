/*
 * Answers any broadcast this receiver is registered for by starting Umeng's UmengIntentService
 * with a fresh explicit intent, which carries none of the received intent's data.
 */
package com.torlenor.wyk88.ui.brocastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengIntentService;

public class BoardcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent_service = new Intent(context, UmengIntentService.class);
        context.startService(intent_service);
    }
}
