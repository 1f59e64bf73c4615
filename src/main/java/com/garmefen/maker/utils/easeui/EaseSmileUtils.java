package com.garmefen.maker.utils.easeui;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * 把文字中的表情代码显示为表情图片
 */
public class EaseSmileUtils {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        String str = spannable.toString();
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            String code = emojicon.getEmojiText();
            int start = str.indexOf(code);
            while (start >= 0) {
                int end = start + code.length();
                if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
                    spannable.setSpan(new ImageSpan(context, emojicon.getIcon()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = str.indexOf(code, end);
            }
        }
        return spannable;
    }
}
