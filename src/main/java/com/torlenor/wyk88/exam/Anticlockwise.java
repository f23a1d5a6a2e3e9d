/*
 * Counts down a number of seconds on a Chronometer widget and shows the time left as hh:mm:ss.
 * initTime or reStart set the seconds. setListener installs the tick handler that lowers them by
 * one on each tick. Start and stop come from Chronometer, through onResume, onPause and reStart.
 * When the count reaches zero the timer stops and the completion listener is called once.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.torlenor.wyk88.utils.MyLog;

import java.text.SimpleDateFormat;

/**
 * @description 计时器
 */
public class Anticlockwise extends Chronometer {

	private OnTimeCompleteListener mListener;
	private SimpleDateFormat mTimeFormat;
	/**
	 * Seconds still to show; each tick lowers it, and a restart resets it from mTime.
	 */
	private int mNextTime;
	/**
	 * Full duration last given in seconds, reused when reStart gets -1.
	 */
	private int mTime;

	/**
	 * Splits seconds into two-digit parts, e.g. 3725 gives 1 hour, 125 seconds left, 2 minutes and
	 * 5 seconds, so "01:02:05"; hours above 99 print with all their digits.
	 */
	public static String FormatMiss(int miss) {
		String h;
		String m;
		String s;
		int hour;
		hour = miss / 3600;
		if (hour > 9) {
			h = hour + "";
		} else {
			h = "0" + hour;
		}
		miss = miss % 3600;
		hour = miss / 60;
		if (hour > 9) {
			m = hour + "";
		} else {
			m = "0" + hour;
		}
		miss = miss % 60;
		hour = miss;
		if (hour > 9) {
			s = hour + "";
		} else {
			s = "0" + hour;
		}
		return h + ":" + m + ":" + s;
	}

	/**
	 * Must be called for the countdown to run, since only this handler lowers mNextTime and
	 * redraws the text.
	 */
	public void setListener() {
		setOnChronometerTickListener(listener);
	}

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTimeFormat = new SimpleDateFormat("HH:mm:ss");
	}

	public Anticlockwise(Context context) {
		super(context);
	}

	/**
	 * 重新开始
	 * 
	 * @param time_s
	 *            秒，-1 表示使用上次的时长
	 */
	public void reStart(int time_s) {
		if (time_s == -1) {
			mNextTime = mTime;
		} else {
			mNextTime = time_s;
			mTime = time_s;
		}
		// The text keeps its old value until the first tick redraws it.
		start();
	}

	/**
	 * 重新开始
	 */
	public void reStart() {
		reStart(-1);
	}

	public void onResume() {
		start();
	}

	public void onPause() {
		stop();
	}

	/**
	 * 设置格式化时间格式
	 * 
	 * @param pattern
	 */
	public void setTimeFormat(String pattern) {
		mTimeFormat = new SimpleDateFormat(pattern);
	}

	/**
	 * 设置完成监听器
	 * 
	 * @param listener
	 */
	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	/**
	 * 初始化时长
	 * 
	 * @param time_s
	 *            时长 秒
	 */
	public void initTime(int time_s) {
		mNextTime = time_s;
		mTime = time_s;
		MyLog.error(getClass(), "mTime:" + mTime);
		updateTimeText();
	}

	/**
	 * 更新显示的时间
	 */
	private void updateTimeText() {
		this.setText(FormatMiss(mNextTime));
	}

	/**
	 * 将字符传喂说也转换为long值
	 */
	public long convertStrTimeToLong(String strTime) {
		MyLog.error(getClass(), "mTime strTime：" + strTime);
		String timeArry[] = strTime.split(":");
		long times = 0;
		if (timeArry.length == 3) {
			times = (Integer.parseInt(timeArry[0]) * 1000 * 60 * 60 + Integer
					.parseInt(timeArry[1]) * 1000 * 60)
					+ Integer.parseInt(timeArry[2]) * 1000;
		} else if (timeArry.length == 2) {
			times = (Integer.parseInt(timeArry[0]) * 1000 * 60)
					+ Integer.parseInt(timeArry[1]) * 1000;
		}
		// Subtracting gives a base time whose elapsed time equals the string, e.g. "01:02:05" is
		// 3725000 ms before now; a string with another number of parts gives times 0, so the
		// result is now itself.
		return SystemClock.elapsedRealtime() - times;
	}

	/**
	 * 计时器计时完成监听
	 */
	public interface OnTimeCompleteListener {
		abstract void onTimeComplete();
	}

	OnChronometerTickListener listener = new OnChronometerTickListener() {

		@Override
		public void onChronometerTick(Chronometer chronometer) {
			// At exactly zero the timer stops and the listener fires; a negative count is clamped
			// to 0 without firing, and either way the text shows 00:00:00.
			if (mNextTime <= 0) {
				if (mNextTime == 0) {
					stop();
					if (mListener != null) {
						mListener.onTimeComplete();
					}
				}
				mNextTime = 0;
				updateTimeText();
				return;
			}
			mNextTime--;
			updateTimeText();
		}
	};
}
