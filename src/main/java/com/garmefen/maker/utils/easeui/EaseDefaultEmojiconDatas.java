package com.garmefen.maker.utils.easeui;

import com.garmefen.maker.R;

/**
 * 默认表情表：图标 R.drawable.ee_N 对应文字代码 [ee_N]
 */
public class EaseDefaultEmojiconDatas {

    private static final int[] ICONS = {
            R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7,
            R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14,
            R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21,
            R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28
    };

    private static final EaseEmojicon[] DATA = createData();

    private static EaseEmojicon[] createData() {
        EaseEmojicon[] data = new EaseEmojicon[ICONS.length];
        for (int i = 0; i < ICONS.length; i++) {
            data[i] = new EaseEmojicon(ICONS[i], "[ee_" + (i + 1) + "]", EaseEmojicon.Type.NORMAL);
        }
        return data;
    }

    public static EaseEmojicon[] getData() {
        return DATA;
    }
}
