/*
 * Builds an SMS verification-code panel in code: a close button, a title, a masked phone line, a
 * digit field and a resend link. Every user action goes to one OnCodeVerrifyClickListener. Close
 * taps call onClose, the resend link calls getCode only while no countdown runs, and the field
 * calls onPassFinish when its text reaches six characters. startVerification runs a CountDownTimer
 * that shows the remaining seconds and clears verificationing when it ends.
 */
package com.garmefen.maker.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 短信验证码输入面板：显示发送到的手机号，输满 6 位回调 onPassFinish；
 * startVerification(秒) 开始倒计时，倒计时结束后可点击重新获取。
 */
public class CodeVerifyView extends LinearLayout {
    public static final int CODE_LENGTH = 6;

    private TextView tvPhone, tvCountDown;
    private EditText etCode;
    private CountDownTimer timer;
    /**
     * True from startVerification until the timer finishes; resend taps are ignored while it is
     * set.
     */
    private boolean verificationing;
    private OnCodeVerrifyClickListener listener;

    public CodeVerifyView(Context context) {
        this(context, null);
    }

    public CodeVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Density is truncated to an int, so at density 2.75 every dp size below uses 2px per dp.
        int dp = (int) getResources().getDisplayMetrics().density;
        setPadding(20 * dp, 10 * dp, 20 * dp, 20 * dp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        // This white rounded background is what appears on the dialog's transparent window.
        setBackgroundDrawable(bg);

        TextView tvClose = newText(context, "×", 22, "#999999");
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        LayoutParams lpClose = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpClose.gravity = Gravity.END;
        addView(tvClose, lpClose);
        addView(newText(context, "请输入验证码", 18, "#333333"));
        tvPhone = newText(context, "", 13, "#999999");
        tvPhone.setPadding(0, 8 * dp, 0, 16 * dp);
        addView(tvPhone);

        etCode = new EditText(context);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter blocks a seventh digit, so the field holds at most CODE_LENGTH
        // characters.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        etCode.setGravity(Gravity.CENTER);
        etCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        etCode.setHint("6位验证码");
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters, so deleting and retyping
                // a digit reports the code again.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onPassFinish(s.toString());
                }
            }
        });
        addView(etCode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvCountDown = newText(context, "重新获取验证码", 13, "#178FF2");
        tvCountDown.setPadding(0, 12 * dp, 0, 0);
        tvCountDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verificationing && listener != null) {
                    listener.getCode();
                }
            }
        });
        addView(tvCountDown);
    }

    private static TextView newText(Context context, String text, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * 显示发送到的手机号，中间四位打码
     */
    public CodeVerifyView setPhone(String mobile) {
        // Only an 11-character number is masked, keeping the first three and last four characters:
        // 12345678901 shows as 123****8901. Any other length is shown unchanged.
        String shown = mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        tvPhone.setText("验证码已发送至 " + shown);
        return this;
    }

    public void setCodeVerrifyClickListener(OnCodeVerrifyClickListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时，倒计时中不能重新获取
     */
    public void startVerification(int seconds) {
        // Any running timer is cancelled first, so two countdowns never write to the label at
        // once.
        if (timer != null) {
            timer.cancel();
        }
        verificationing = true;
        // The label is set before the timer starts, so the full count shows right away.
        tvCountDown.setText(seconds + "s后重新获取");
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001ms left shows 60s, and 1ms left shows 1s.
                tvCountDown.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                verificationing = false;
                tvCountDown.setText("重新获取验证码");
            }
        }.start();
    }

    public boolean isVerificationing() {
        return verificationing;
    }

    /**
     * The caller implements this: getCode is the resend request, and onPassFinish receives the
     * six-digit string.
     */
    public interface OnCodeVerrifyClickListener {
        void getCode();

        void onClose();

        void onPassFinish(String verify);
    }
}
