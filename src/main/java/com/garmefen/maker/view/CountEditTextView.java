/*
 * Builds a vertical box holding an EditText that fills the spare height and a small right-aligned
 * counter showing the current length over the limit num. Attributes read once at construction set
 * the limit, hint, colour, size, whether input is capped and whether editing is enabled. A text
 * watcher on the EditText enforces the cap by truncating and showing a toast, records whether the
 * text exceeds num, and refreshes the counter after every change.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmefen.maker.R;
import com.garmefen.maker.utils.DensityUtil;

public class CountEditTextView extends LinearLayout{
    private EditText et;
    private TextView tv;
    private int num;//输入文字的最大长度
    private String hint;//EditText 默认显示的文字
    private int textColor;//EditText 显示文字的颜色
    private int textSize;
    private boolean isEditText;//EditText 可不可以编辑
    private boolean isAstrictInput;//是否限制输入
    private Toast toast;
    private boolean isBeyondInput;
    public CountEditTextView(Context context) {
        this(context, null);
    }


    public CountEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attribute indices within R.styleable.CountEditTextView
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CountEditTextView, defStyleAttr, 0);
        // Indices are positions within R.styleable.CountEditTextView; num defaults to 0, so
        // without that attribute and with capping on, every typed character is cut off.
        num=typedArray.getInteger(4,0);
        hint=typedArray.getString(2);
        textColor=typedArray.getColor(1,getResources().getColor(R.color.item_tv_color_01));
        textSize=typedArray.getInt(5,14);
        isAstrictInput=typedArray.getBoolean(0,true);
        isEditText=typedArray.getBoolean(3,true);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the EditText take all the height left over after the
        // counter.
        LinearLayout.LayoutParams etLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        etLayoutParams.weight=1;
        et=new EditText(context);
        et.setHint(hint);
        et.setTextColor(textColor);
        et.setTextSize(textSize);
        et.setGravity(Gravity.TOP);
        et.setBackgroundDrawable(null);
        et.setLayoutParams(etLayoutParams);
        addView(et);
        LinearLayout.LayoutParams tvLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.topMargin=DensityUtil.px2dp(context,7);
        tvLayoutParams.gravity=Gravity.RIGHT;
        tv=new TextView(context);
        // The counter starts at 0 because no text is set yet; it is refreshed only from the
        // watcher, so a later setNum call does not show here until the text next changes.
        tv.setText("0/"+num);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv.setTextColor(getResources().getColor(R.color.item_tv_color_02));
        tv.setLayoutParams(tvLayoutParams);
        addView(tv);

        // One toast is kept and shown again, so repeated overflows reuse the same instance rather
        // than creating a new one each time.
        toast=Toast.makeText(context,"超出最大输入值",Toast.LENGTH_LONG);
        et.setEnabled(isEditText);
        initViewListentr();
    }

    private void initViewListentr() {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(isAstrictInput) {
                    // Example: with num 10, a paste that makes 13 characters keeps the first 10
                    // and puts the cursor at the end; setText fires this watcher again, which then
                    // sees 10 and passes.
                    if (s.length() > num) {
                        toast.show();
                        et.setText(s.subSequence(0, num));
                        et.setSelection(num);
                    }
                }
                // When capping is off the text may exceed num, and this flag is what
                // isBeyondInputNum reports.
                if (et.length()>num){
                    isBeyondInput=true;
                }else{
                    isBeyondInput=false;
                }
                tv.setText(et.getText().toString().length()+"/"+num);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**可不可以输入超过 num 个字符
     * @param isAstrictInput true 不可以超过 请设置 num 集,false 可以超过 不用设置 num
     */
    public void setIsAstrictInput(boolean isAstrictInput) {
        this.isAstrictInput = isAstrictInput;
    }

    /**
     * Changes the limit only for later edits; the counter text keeps the old limit until the text
     * changes.
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * 是否超出输入框的输入范围
     * @return true 超出 false 没超出
     */
    public boolean isBeyondInputNum() {
        return isBeyondInput;
    }

    /**
     * 获取输入的内容
     */
    public String getEditText() {
        return et.getText().toString();
    }

    /**
     * 设置 EditText 显示的内容
     */
    public void setEditText(String text) {
        et.setText(text);
    }

    /**
     * 设置 EditText 默认显示的文字
     */
    public void setEditHintText(String text) {
        et.setHint(text);
    }

    /**
     * 是否有编辑文字的权限
     */
    public boolean isEditText() {
        return isEditText;
    }

    /**
     * 设置是否有编辑文字的权限
     */
    public void setEditText(boolean editText) {
        // Keeps the flag and the EditText's enabled state in step, so isEditText reports what the
        // view actually allows.
        isEditText = editText;
        et.setEnabled(isEditText);
    }
}
