package com.garmefen.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 聊天输入栏的发送按钮
 */
public class StateButton extends Button {

    public StateButton(Context context) {
        super(context);
    }

    /**
     * Adds nothing to Button. The two constructors allow creation from code and from an XML
     * layout.
     */
    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
