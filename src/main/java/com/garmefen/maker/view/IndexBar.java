/*
 * Draws 27 index labels spread evenly down the view. While a finger is down, it maps the touch
 * height to one label and scrolls the attached list to the first item with that letter. getLetter
 * gives each name its index letter, and setmSourceDatas sorts the list by that letter in place.
 * scrollToLetter relies on that sorted order, so the list given to setmSourceDatas must be the
 * same list the adapter shows. The layout manager and the hint TextView are optional. Without a
 * layout manager or data, touches only highlight the bar and update the hint.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.entity.AreaInfo;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 右侧 A-Z 索引条：按住字母时显示提示并把列表滚到该字母的第一项。
 * 字母取名称首字的拼音首字母（汉字按 GB2312 一级字库的拼音顺序换算），其余归入 "#"。
 */
public class IndexBar extends View {
    /**
     * 26 letters followed by "#", so each label's slot is one twenty-seventh of the padded height.
     */
    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    //GB2312 一级汉字中各拼音首字母的起始编码，最后一个为一级字库的结束
    private static final int[] GB_CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    /**
     * 23 letters, paired by position with the first 23 GB_CODES entries; the 24th entry is used
     * only as the exclusive upper bound.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private TextView mPressedShowTextView;
    /**
     * When true, the hint view is moved vertically to follow the finger.
     */
    private boolean needChangeHintTvLocation;
    private List<AreaInfo> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 名称的索引字母：英文字母取其大写，汉字取拼音首字母，其他为 "#"
     */
    public static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        // ASCII is handled directly. Lowercase is folded to uppercase, and digits or symbols go to
        // "#".
        if (c < 128) {
            c = Character.toUpperCase(c);
            return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
        try {
            // A character GB2312 can't encode as two bytes skips the lookup and falls through to
            // "#".
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                // Java bytes are signed, so & 0xff keeps a byte of 0x80 or above from
                // sign-extending. The first byte becomes the high 8 bits and the second the low 8
                // bits.
                int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
                // Codes outside [first start, last bound) skip the letter search and return "#".
                if (code >= GB_CODES[0] && code < GB_CODES[GB_CODES.length - 1]) {
                    // Searching downward from the highest start finds the largest start code not
                    // above code. That gives GB_LETTERS.charAt(i) for any code in [GB_CODES[i],
                    // GB_CODES[i+1]).
                    for (int i = GB_LETTERS.length() - 1; i >= 0; i--) {
                        if (code >= GB_CODES[i]) {
                            return String.valueOf(GB_LETTERS.charAt(i));
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return "#";
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedChangeHintTvLocation(boolean need) {
        needChangeHintTvLocation = need;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 按索引字母排序数据（同一字母内保持原顺序，"#" 排最后）
     */
    public IndexBar setmSourceDatas(List<AreaInfo> datas) {
        // The caller's list is kept by reference and sorted in place, so an adapter holding the
        // same list sees the new order.
        mSourceDatas = datas;
        // Collections.sort is stable, so returning 0 for equal letters keeps items with the same
        // letter in their original order. "#" compares greater than any letter, which puts those
        // items last.
        Collections.sort(datas, new Comparator<AreaInfo>() {
            @Override
            public int compare(AreaInfo o1, AreaInfo o2) {
                String l1 = getLetter(o1.getArea_name()), l2 = getLetter(o2.getArea_name());
                if (l1.equals(l2)) {
                    return 0;
                }
                if ("#".equals(l1)) {
                    return 1;
                }
                return "#".equals(l2) ? -1 : l1.compareTo(l2);
            }
        });
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label's vertical centre is halfway down its slot. Subtracting the average of ascent
        // and descent centres the glyphs. Example: with itemHeight 20, ascent -11 and descent 3,
        // the baseline is top + 20i + 10 + 4.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < INDEX.length; i++) {
            float baseline = getPaddingTop() + itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(INDEX[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses the same slot height as onDraw, so a touch maps to the label drawn under
                // it.
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX.length;
                // Example: a height of 540 with no padding gives slots of 20; a touch at y=45
                // gives 2, which is "C". The clamp keeps touches above or below the bar on "A" or
                // "#".
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(INDEX.length - 1, index));
                // A translucent background marks the bar as pressed until ACTION_UP or
                // ACTION_CANCEL clears it.
                setBackgroundColor(0x22000000);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setText(INDEX[index]);
                    mPressedShowTextView.setVisibility(VISIBLE);
                    if (needChangeHintTvLocation) {
                        // Centres the hint on the finger, using this bar's top in its parent plus
                        // the touch y.
                        mPressedShowTextView.setY(getTop() + event.getY() - mPressedShowTextView.getHeight() / 2f);
                    }
                }
                scrollToLetter(INDEX[index]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToLetter(String letter) {
        if (mSourceDatas == null || mLayoutManager == null) {
            return;
        }
        // The first match is the start of that letter's block in the sorted list. A letter with no
        // items leaves the scroll position unchanged.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(getLetter(mSourceDatas.get(i).getArea_name()))) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
