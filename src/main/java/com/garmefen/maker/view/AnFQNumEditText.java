package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的多行输入框：setEtHint(..).setEtMinHeight(..).setLength(..).setType(..).setLineColor(..).show()
 */
public class AnFQNumEditText extends LinearLayout {
    //类型："Singular" 显示剩余字数，"Percentage" 显示 已输入/最大字数
    private static final String SINGULAR = "Singular";
    private static final String PERCENTAGE = "Percentage";

    private EditText etView;
    private View vLine;
    private TextView tvNum;
    private String type = PERCENTAGE;
    private int maxNum = 100;

    public AnFQNumEditText(Context context) {
        this(context, null);
    }

    public AnFQNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etView = new EditText(context);
        etView.setGravity(Gravity.TOP | Gravity.START);
        etView.setBackgroundDrawable(null);
        etView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(etView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vLine = new View(context);
        addView(vLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tvNum = new TextView(context);
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvNum.setTextColor(Color.parseColor("#999999"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        addView(tvNum, lp);
        etView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNum();
            }
        });
    }

    public AnFQNumEditText setEtHint(String hint) {
        etView.setHint(hint);
        return this;
    }

    public AnFQNumEditText setEtMinHeight(int px) {
        etView.setMinHeight(px);
        return this;
    }

    public AnFQNumEditText setLength(int num) {
        maxNum = num;
        return this;
    }

    public AnFQNumEditText setType(String type) {
        this.type = type;
        return this;
    }

    public AnFQNumEditText setLineColor(String color) {
        vLine.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * 应用最大字数限制并显示计数
     */
    public void show() {
        etView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        updateNum();
    }

    private void updateNum() {
        int len = etView.length();
        tvNum.setText(SINGULAR.equals(type) ? String.valueOf(maxNum - len) : len + "/" + maxNum);
    }

    /**
     * 监听输入内容的变化
     */
    public void getContentstate(TextWatcher watcher) {
        etView.addTextChangedListener(watcher);
    }

    public String getContent() {
        return etView.getText().toString();
    }

    public EditText getEditText() {
        return etView;
    }

    public void setText(String text) {
        etView.setText(text);
    }
}
