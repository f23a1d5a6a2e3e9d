/*
 * Routes in-app broadcasts to listeners registered under an integer message type. The single
 * instance registers its receiver once, when it is constructed. sendMessageBroadcast stamps an
 * intent with the shared action, the type extra and this package. The receiver then looks the type
 * up in the map and calls that listener's ObServerResult. destory unregisters the receiver and
 * drops the instance, so a later getInstance registers a new one.
 */
package com.torlenor.wyk88.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.torlenor.wyk88.common.ObServerListener;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.Utils;

import java.util.HashMap;

/***
 * ObServer管理-统一调度
 */
public class ObServerManager {
	private static ObServerManager instance;
	private Context mContext = null;
	
	/*** 定义存放messageObserver的Map */
	private HashMap<Integer,ObServerListener> messageListenerMap = new HashMap<Integer,ObServerListener>();

	private ObServerManager(Context context) {
		mContext = context;
		registerMessageBoradcastReceiver();
	}

	/**
	 * The context from the first call is kept for the life of the instance; contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized ObServerManager getInstance(Context context) {
		if (null == instance) {
			instance = new ObServerManager(context);
		}
		return instance;
	}

	/**
	 * Each type holds one listener, so putting a second listener for the same type replaces the
	 * first.
	 */
	public void put(int msgTypes, ObServerListener listener) {
		messageListenerMap.put(msgTypes, listener);
	}

	public void remove(int msgTypes) {
		messageListenerMap.remove(msgTypes);
	}

	/**
	 * 注册广播
	 */
	private synchronized void registerMessageBoradcastReceiver() {
		IntentFilter msg = new IntentFilter();
		msg.addAction("messageType_msg");
		// From API 33 on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps away from this
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(messageReceiver, msg, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(messageReceiver, msg);
		}
	}
	
	/**
	 * 注册监听
	 * @param msgTypes
	 * @param listener
	 */
	public void setMessageListener(int msgTypes, ObServerListener listener){
		messageListenerMap.put(msgTypes, listener);
	}

	/**
	 * 定义广播监听对象
	 */
	public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyLog.debug(getClass(),"onReceive");
			String action = intent.getAction();
			if(action.equals("messageType_msg")){
				// An intent without the extra reads as type 0, which is dispatched only if a
				// listener was put under 0.
				int msgTypes = intent.getIntExtra("messageTypeKey", 0);
				ObServerListener mon = messageListenerMap.get(msgTypes);
				if(mon !=null ){
					mon.ObServerResult(msgTypes, intent);
				}
			}
		}
	};
	
	/**
	 * 发送广播
	 * @param msgTypes
	 * @param intent
	 */
	public void sendMessageBroadcast( int msgTypes,Intent intent) {
		if(Utils.isNull(intent)){
			intent = new Intent();
		}
		intent.setAction("messageType_msg");
		intent.putExtra("messageTypeKey", msgTypes);
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * 销毁广播和监听器
	 */
	public void destory(){
		messageListenerMap.clear();
		if (!Utils.isNull(messageReceiver)) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
			synchronized (ObServerManager.class) {
				// The instance is cleared only if this manager is still the current one, so the
				// next getInstance builds a new manager and registers again.
				if (instance == this) {
					instance = null;
				}
			}
		}
	}
	
	public void clearMap(){
		messageListenerMap.clear();
	}
}
