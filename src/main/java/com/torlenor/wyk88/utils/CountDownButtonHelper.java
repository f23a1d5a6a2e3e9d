/*
 * Turns a TextView into a countdown button. start disables it and runs a CountDownTimer that
 * rewrites the text on each tick, and onFinish restores the original text and enables it again.
 */
package com.torlenor.wyk88.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：倒计时期间按钮不可点，显示剩余秒数，结束后恢复原文字
 */
public class CountDownButtonHelper {

    private final TextView button;
    private final CountDownTimer timer;

    /**
     * max and interval are in seconds and are converted to milliseconds here.
     */
    public CountDownButtonHelper(final TextView button, final String defaultText, int max, int interval) {
        this.button = button;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,001 ms left shows 60 rather than 59.
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultText);
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
