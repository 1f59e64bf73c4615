// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 年月日选择，范围由 start / end 限定（null 表示不限）。
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar start, end;
    private DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end,
                          int cancelColor, int submitColor) {
        super(context, cancelColor, submitColor);
        this.listener = listener;
        this.start = start;
        this.end = end;
    }

    @Override
    protected View createContent() {
        // 不带样式时 DatePicker 为滚轮模式
        picker = new DatePicker(context, null, 0);
        picker.setCalendarViewShown(false);
        if (start != null) picker.setMinDate(start.getTimeInMillis());
        if (end != null) picker.setMaxDate(end.getTimeInMillis());
        return picker;
    }

    @Override
    protected void onSubmit(View v) {
        picker.clearFocus();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(c.getTime(), v);
    }
}
