package com.garmefen.chat.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示聊天文字的 TextView。表情以文字（Unicode 表情字符）随正文显示。
 */
public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param handler 列表共用的 Handler（列表滚动时会清空其中的消息）
     * @param text    消息文字
     * @param isGif   是否播放动态表情
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        // Emoji are Unicode characters inside the text, so the text is set as is, with no spans or
        // animation.
        setText(text);
    }
}
