/*
 * Builds a horizontal form row: a fixed-size title TextView on the left and a borderless,
 * single-line EditText that fills the rest of the width. The title text, the hint and the input
 * type come from the standard android text, hint and inputType attributes in XML. Callers read or
 * change the input through getEditText.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单输入项：左侧标题（android:text）+ 右侧输入框（android:hint、android:inputType）
 */
public class EditItemView extends LinearLayout {
    /**
     * TypedArray indexes follow this array's order: 0 is the title, 1 is the hint and 2 is the
     * input type.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};
    private EditText editText;

    public EditItemView(Context context) {
        this(context, null);
    }

    public EditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setHint(a.getText(1));
        // Falls back to plain text input when no inputType is given in XML.
        editText.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        // The TypedArray is recycled after its last read, so it must not be used after this line.
        a.recycle();
        editText.setSingleLine(true);
        // Removing the background drops the default underline, so the field blends into the row.
        editText.setBackgroundDrawable(null);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 lets the field take all the space the title leaves, and END
        // gravity right-aligns the typed text.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }
}
