/*
 * Wraps a CodeVerifyView in a titleless dialog with a transparent window background, so the view's
 * white rounded panel is what shows.
 */
package com.garmefen.maker.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 承载 CodeVerifyView 的验证码对话框
 */
public class CodeVerifyDialog extends Dialog {
    private final CodeVerifyView codeVerifyView;

    public CodeVerifyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        codeVerifyView = new CodeVerifyView(context);
        setContentView(codeVerifyView);
        // Touches outside the panel do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Exposes the view so callers can set its listener and phone number and start the countdown.
     */
    public CodeVerifyView getCodeVerifyView() {
        return codeVerifyView;
    }

    public boolean isShow() {
        return isShowing();
    }
}
