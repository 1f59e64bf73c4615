// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * 至多三列的条件选择。setPicker 为联动：第二列取 options2Items.get(第一列)，第三列取 options3Items.get(第一列).get(第二列)；
 * setNPicker 为三列互不相关。空的列不显示，回调中其下标为 0。各项显示其 toString()。
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private boolean linked;
    private List<T> items1;
    private List items2, items3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean[] cyclic,
                             int cancelColor, int submitColor) {
        super(context, cancelColor, submitColor);
        this.listener = listener;
        this.cyclic = cyclic;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        set(true, options1Items, options2Items, options3Items);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        set(false, options1Items, options2Items, options3Items);
    }

    private void set(boolean linked, List<T> o1, List o2, List o3) {
        this.linked = linked;
        items1 = o1;
        items2 = o2;
        items3 = o3;
        if (wheels[0] != null) fill(0);
    }

    @Override
    protected View createContent() {
        LinearLayout root = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (linked && column < 2) fill(column + 1);
                }
            });
            wheels[i] = wheel;
            root.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(0);
        return root;
    }

    /** 填充第 column 列及其后各列 */
    private void fill(int column) {
        for (int i = column; i < 3; i++) {
            List list = columnItems(i);
            NumberPicker wheel = wheels[i];
            if (list == null || list.isEmpty()) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] texts = new String[list.size()];
            // Always shows String.valueOf of each item; the library's wheel shows
            // getPickerViewText() for items that implement IPickerViewData and toString() for the
            // rest.
            for (int k = 0; k < texts.length; k++) texts[k] = String.valueOf(list.get(k));
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(0);
            wheel.setWrapSelectorWheel(cyclic[i]);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    private List columnItems(int column) {
        if (column == 0) return items1;
        if (!linked) return column == 1 ? items2 : items3;
        List parent = column == 1 ? items2 : items3;
        if (parent == null) return null;
        int index = wheels[0].getValue();
        if (column == 2 && index < parent.size()) {
            parent = (List) parent.get(index);
            index = wheels[1].getValue();
        }
        return parent != null && index < parent.size() ? (List) parent.get(index) : null;
    }

    @Override
    protected void onSubmit(View v) {
        int[] picked = new int[3];
        for (int i = 0; i < 3; i++) {
            if (wheels[i].getVisibility() == View.VISIBLE) picked[i] = wheels[i].getValue();
        }
        listener.onOptionsSelect(picked[0], picked[1], picked[2], v);
    }
}
