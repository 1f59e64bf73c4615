/*
 * Shows a dialog that asks for an image verification code. showImgCodeDialog inflates the layout,
 * attaches the caller's confirm, cancel and refresh listeners, and loads the code image through
 * ImageUtils. The dialog, the text field and the image view stay in fields, so later calls to
 * updateImgCode, getText, clearEditText and dismiss act on the most recently shown dialog. Before
 * the first show, those calls return "" or false, or do nothing.
 */
package com.garmefen.maker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmefen.maker.R;

public class ImageCodeUtils {
    private Context mContext;
    private Dialog mDialog;
    private EditText edEditor;
    private ImageView imgCode;
    public ImageCodeUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a new dialog and overwrites the fields; it does not dismiss an earlier one.
     * canTouch goes to setCancelable and decides whether Back closes the dialog.
     */
    public void showImgCodeDialog(boolean canTouch, String strImgUrl, View.OnClickListener onClickListener
            , View.OnClickListener onClickCancelListener, View.OnClickListener onUpdateCodeClickListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_img_code, null);
        View sureBtn = view.findViewById(R.id.sure_btn);
        View cancelBtn = view.findViewById(R.id.cancel_btn);
        edEditor = (EditText) view.findViewById(R.id.edEditor);
        imgCode = (ImageView) view.findViewById(R.id.imgCode);
        TextView tvUpdateCode = (TextView) view.findViewById(R.id.tvUpdateCode);

        sureBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickCancelListener);
        tvUpdateCode.setOnClickListener(onUpdateCodeClickListener);
        ImageUtils.loadImage(mContext, strImgUrl, imgCode);
        mDialog = new Dialog(mContext, R.style.Dialog);
        mDialog.getWindow().setContentView(view);
        mDialog.setCancelable(canTouch);
        mDialog.show();
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Display d = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        float realPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        // The width is the display width minus 30dp. For example, on a 1080px display with density
        // 3, 30dp is 90px, giving a width of 990px.
        p.width = (int) (d.getWidth() - realPx);
        mDialog.getWindow().setAttributes(p);
        // Clearing these flags lets the dialog window take focus and the soft keyboard, so the
        // user can type into edEditor.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The keyboard starts hidden, and the window resizes when the keyboard appears.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void dismissImgCodeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if(mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Reloads into the same image view, for example after the refresh listener fetches a new code.
     * It does nothing before the dialog has been shown.
     */
    public void updateImgCode(String strImgUrl) {
        if(imgCode != null) {
            ImageUtils.loadImage(mContext, strImgUrl, imgCode);
        }
    }
    /**
     * 获取图片验证码
     */
    public String getText() {
        if(edEditor == null) {
            return "";
        }
        return edEditor.getText().toString().trim();
    }

    public void clearEditText() {
        if(edEditor == null) {
            return;
        }
        edEditor.getText().clear();
    }
}
