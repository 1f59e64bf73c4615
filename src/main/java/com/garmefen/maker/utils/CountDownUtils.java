/*
 * Countdown for a verification-code button: setTextView must be called before begin, which
 * disables the view and starts the timer; each tick shows the seconds left, and onFinish shows
 * retry text and re-enables the view.
 */
package com.garmefen.maker.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数
 */
public class CountDownUtils extends CountDownTimer {

    private TextView textView;

    public CountDownUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void begin() {
        textView.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 999 rounds up, so 59001 ms left shows "60s" and 58999 ms shows "59s".
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
