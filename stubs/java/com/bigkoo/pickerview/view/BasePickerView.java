// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选择框：顶部一行“取消 / 确定”，下面是子类给出的选择器。弹窗只建一次，再次 show 时保留上次的选择。
 */
public abstract class BasePickerView {
    protected final Context context;
    private final int cancelColor, submitColor;
    private Dialog dialog;

    protected BasePickerView(Context context, int cancelColor, int submitColor) {
        this.context = context;
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
    }

    /** 选择器的内容视图 */
    protected abstract View createContent();

    /** 点击“确定”时回调监听 */
    protected abstract void onSubmit(View v);

    public void show() {
        if (dialog == null) {
            // Built on the first show and drawn as a Dialog pinned to the bottom, with no slide-in
            // animation; the library builds its views in build() and by default adds them over the
            // activity's content view, using a dialog only when set up to.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setBackgroundColor(0xFFF5F5F5);
            TextView cancel = button("取消", cancelColor);
            TextView submit = button("确定", submitColor);
            View space = new View(context);
            bar.addView(cancel);
            bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
            bar.addView(submit);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(createContent(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmit(v);
                    dialog.dismiss();
                }
            });
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad + pad, pad, pad + pad, pad);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        return tv;
    }
}
