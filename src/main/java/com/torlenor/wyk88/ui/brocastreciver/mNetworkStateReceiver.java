/*
 * On every broadcast it receives, the receiver logs a change message and checks connectivity
 * through ConnectionDetetor using the application context. It shows a toast only when no
 * connection is found, and logs the check's result either way.
 */
package com.torlenor.wyk88.ui.brocastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.utils.ConnectionDetetor;
import com.torlenor.wyk88.utils.ToastUtil;

public class mNetworkStateReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ContentValues", "网络状态改变");
		MyApplication.getInstance();
		boolean isConnected = ConnectionDetetor.isConnecting(MyApplication.getContext());
		if (!isConnected) {
			ToastUtil.show(MyApplication.getContext(), "您的网络连接已中断");
		}
		// The boolean is turned into "true" or "false" and logged under the same tag as the change
		// message.
		Log.e("ContentValues", isConnected + "");
	}
}
