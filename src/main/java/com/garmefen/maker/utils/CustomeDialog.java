/*
 * Builds the app's dialogs in code, with no layout files. Most public methods assemble an alert
 * through buildAlert, which stacks a title, a message or custom body, a divider and one or two
 * weighted buttons; newDialog applies an untitled transparent window and the cancel rules, and
 * show displays it. The loading, picture-source and share-poster dialogs are returned unshown for
 * the caller to show. Alert buttons pass through dismissOr, so a null listener closes the dialog
 * and a supplied one leaves closing to the caller.
 */
package com.garmefen.maker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.ShareGoodsInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 应用内各种弹框（代码构建，不依赖布局文件）。
 * 按钮的监听为null时点击即关闭弹框；传了监听则由调用方自行关闭。
 */
public class CustomeDialog {

    /**
     * 加载中弹框（不显示，由调用方show）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        // The dark translucent rounded panel is the layout's own background; newDialog makes the
        // window background transparent so only this panel shows.
        layout.setBackground(roundRect(context, Color.parseColor("#CC000000")));
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setPadding(0, dp(context, 10), 0, 0);
        layout.addView(tvMsg);
        Dialog dialog = newDialog(context, layout, false);
        // newDialog was given false, which also turned off cancelling on an outside touch; setting
        // cancelable afterwards re-enables only the Back key, so outside taps leave the loading
        // dialog up.
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 单按钮提示框（在当前最上层页面弹出）
     */
    public static Dialog showOkAlertDialog(boolean cancelable, String title, String msg, String positiveText,
                                           View.OnClickListener positiveClick) {
        // Delegates using the context obtained from AppStackUtils instead of one supplied by the
        // caller.
        return showOkAlertDialogNew(AppStackUtils.getInstance().getContext(), cancelable, title, msg, positiveText, positiveClick);
    }

    /**
     * 单按钮提示框
     */
    public static Dialog showOkAlertDialogNew(Context context, boolean cancelable, String title, String msg,
                                              String positiveText, View.OnClickListener positiveClick) {
        // A null left text gives a single right-hand button, and a null positiveClick makes that
        // button only dismiss.
        return show(buildAlert(context, cancelable, title, msg, null, null, null, positiveText, positiveClick));
    }

    /**
     * 确定、取消双按钮提示框（在当前最上层页面弹出），取消在左
     */
    public static Dialog showOkCancelAlertDialog(boolean cancelable, String title, String msg, String positiveText,
                                                 String negativeText, View.OnClickListener positiveClick,
                                                 View.OnClickListener negativeClick) {
        // Negative text and click fill the left slot and the positive ones the right.
        return show(buildAlert(AppStackUtils.getInstance().getContext(), cancelable, title, msg, null,
                negativeText, negativeClick, positiveText, positiveClick));
    }

    /**
     * 不可恢复操作的再次确认框
     */
    public static Dialog showAgainSureDialog(Context context, boolean cancelable, String title, String sureText,
                                             String cancelText, View.OnClickListener sureClick,
                                             View.OnClickListener cancelClick) {
        // The fixed warning becomes the message; sure is the right button and cancel the left.
        return show(buildAlert(context, cancelable, title, "此操作不可恢复，请再次确认是否继续？", null,
                cancelText, cancelClick, sureText, sureClick));
    }

    /**
     * 身份认证提示：已认证时只有“前往创课网店”(firstClick)；未认证时为“开通创课网店”(firstClick)与“去认证”(secondClick)
     */
    public static Dialog showAuthenticateDialog(Context context, boolean cancelable, boolean isAuthenticated,
                                                View.OnClickListener firstClick, View.OnClickListener secondClick) {
        // Authenticated users see a single right button bound to firstClick.
        if (isAuthenticated) {
            return show(buildAlert(context, cancelable, "温馨提示", "您已完成身份认证，可以开通创课网店啦", null,
                    null, null, "前往创课网店", firstClick));
        }
        // Here firstClick moves to the left button and secondClick drives the right one, so the
        // same listener sits on different sides depending on isAuthenticated.
        return show(buildAlert(context, cancelable, "温馨提示", "您还未完成身份认证，认证后可享受更多服务", null,
                "开通创课网店", firstClick, "去认证", secondClick));
    }

    /**
     * 通用双按钮弹框
     */
    public static Dialog showCommonDialog(Context context, String title, String msg, boolean cancelable,
                                          String leftText, View.OnClickListener leftClick,
                                          String rightText, View.OnClickListener rightClick) {
        // Either listener may be null to mean dismiss only.
        return show(buildAlert(context, cancelable, title, msg, null, leftText, leftClick, rightText, rightClick));
    }

    /**
     * 隐私政策弹框：网页展示协议内容，“不同意”在左、“同意”在右
     */
    public static Dialog showPrivacyDialog(Context context, String url, boolean cancelable,
                                           View.OnClickListener disagreeClick, View.OnClickListener agreeClick) {
        WebView webView = new WebView(context);
        // The WebView gets a fixed 300dp height and is passed in as the body with a null message,
        // so the dialog shows a title, the page, a divider and the two buttons.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 300)));
        webView.loadUrl(url);
        return show(buildAlert(context, cancelable, "用户协议与隐私政策", null, webView,
                "不同意", disagreeClick, "同意", agreeClick));
    }

    /**
     * 首页弹窗通知：点击图片回调，点击下方×关闭（在当前最上层页面弹出）
     */
    public static Dialog showMaskNoticeDialog(String imgUrl, boolean cancelable, View.OnClickListener imgClick) {
        Context context = AppStackUtils.getInstance().getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The dialog is created before the close view so that the final reference can be captured
        // by the close listener below.
        final Dialog dialog = newDialog(context, layout, cancelable);

        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // The image is handled only by imgClick, which is not wrapped with a dismiss, so the
        // caller closes the dialog if needed.
        imageView.setOnClickListener(imgClick);
        // Glide loads the picture asynchronously; adjustViewBounds with full width and
        // wrap-content height lets the view take the picture's aspect ratio once it arrives.
        Glide.with(context).load(imgUrl).into(imageView);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tvClose = new TextView(context);
        tvClose.setText("×");
        tvClose.setTextSize(30);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setPadding(dp(context, 20), dp(context, 10), dp(context, 20), 0);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(tvClose);
        return show(dialog);
    }

    /**
     * 底部选择头像来源：拍照（请求码1001，输出到PathManager.getThumbImageFile）或相册（请求码1002）。
     * 不显示，由调用方show
     *
     * @param x                 弹框窗口的横向偏移
     * @param y                 弹框窗口的纵向偏移
     * @param onDismissListener 弹框关闭时回调，可为null
     */
    public static Dialog createSelectPicDialog(final Activity activity, int x, int y,
                                               DialogInterface.OnDismissListener onDismissListener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        final Dialog dialog = newDialog(activity, layout, true);
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        // Bottom gravity with full width makes a sheet along the screen bottom; x and y are
        // offsets applied relative to that gravity.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);

        layout.addView(item(activity, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File file = PathManager.getThumbImageFile(activity);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, "com.garmefen.maker", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The grant flags let the camera app write the capture into that Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // With EXTRA_OUTPUT set, the photo is written to the thumb file, so the handler
                // for request 1001 reads that file rather than the returned Intent data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, 1001);
            }
        }));
        layout.addView(item(activity, "从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The picked image comes back as a Uri in the result Intent under request code
                // 1002.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 1002);
            }
        }));
        // Passing null makes the cancel row only dismiss the sheet.
        layout.addView(item(activity, "取消", dismissOr(dialog, null)));
        return dialog;
    }

    /**
     * 店铺分享图：标题、店铺二维码、分享语。点击左右按钮时先把分享图保存为图片文件，再把文件路径回调出去。
     * 不显示，由调用方show
     */
    public static Dialog showShareStoreImgDialog(final Context context, ShareGoodsInfo shareInfo, boolean cancelable,
                                                 final DialogOnClickListener listener,
                                                 DialogInterface.OnDismissListener onDismissListener) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Dialog dialog = newDialog(context, layout, cancelable);
        dialog.setOnDismissListener(onDismissListener);

        // The poster is a separate white inner panel so that only the title, QR code and share
        // text are captured into the image, not the buttons.
        final LinearLayout poster = new LinearLayout(context);
        poster.setOrientation(LinearLayout.VERTICAL);
        poster.setGravity(Gravity.CENTER_HORIZONTAL);
        poster.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 16);
        poster.setPadding(padding, padding, padding, padding);
        poster.addView(text(context, shareInfo.getShareTitle(), 17, Color.parseColor("#333333")));
        ImageView imgCode = new ImageView(context);
        Glide.with(context).load(shareInfo.getStoreCodeUrl()).into(imgCode);
        poster.addView(imgCode, new LinearLayout.LayoutParams(dp(context, 200), dp(context, 200)));
        poster.addView(text(context, shareInfo.getShareText(), 14, Color.parseColor("#666666")));
        layout.addView(poster);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is rendered at click time because the poster has a real width and
                // height only once it has been laid out on screen.
                String path = savePoster(context, poster);
                // Only the left button carries the "left" tag; the untagged right button falls to
                // the else branch.
                if ("left".equals(v.getTag())) {
                    // The callback receives the dialog's root layout, not the Dialog, together
                    // with the saved file path.
                    listener.onLeftListener(layout, path);
                } else {
                    listener.onRightListener(layout, path);
                }
            }
        };
        LinearLayout buttons = new LinearLayout(context);
        buttons.setBackgroundColor(Color.WHITE);
        TextView left = button(context, "分享给微信好友", Color.parseColor("#666666"), click);
        left.setTag("left");
        buttons.addView(left);
        buttons.addView(button(context, "分享到朋友圈", context.getResources().getColor(R.color.colorPrimary), click));
        layout.addView(buttons);
        // The dialog is returned without being shown.
        return dialog;
    }

    /**
     * 分享图弹框的左右按钮回调
     */
    public interface DialogOnClickListener {
        /**
         * Called for the left share button with the dialog's root layout and the saved poster
         * path.
         */
        void onLeftListener(View dialog, String path);

        /**
         * Called for the right share button with the same arguments.
         */
        void onRightListener(View dialog, String path);
    }

    private static String savePoster(Context context, View poster) {
        // The bitmap takes the poster's current pixel size, and the view draws itself into it
        // through a Canvas.
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        // A fixed file name is used, so each save overwrites the previous poster in the cache
        // directory.
        File file = new File(PathManager.getDiskCacheDir(context), "share_store_img.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 标题（为空时不显示）、内容或自定义内容视图、一到两个按钮（左按钮文字为null时只有右按钮）
     */
    private static Dialog buildAlert(Context context, boolean cancelable, String title, String msg, View body,
                                     String leftText, View.OnClickListener leftClick,
                                     String rightText, View.OnClickListener rightClick) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(roundRect(context, Color.WHITE));
        Dialog dialog = newDialog(context, layout, cancelable);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is set to four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.getWindow().setAttributes(lp);

        int padding = dp(context, 20);
        // TextUtils.isEmpty treats null and "" alike, so either one omits the title or message
        // view.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(context, title, 17, Color.parseColor("#333333"));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(padding, padding, padding, 0);
            layout.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = text(context, msg, 15, Color.parseColor("#666666"));
            tvMsg.setPadding(padding, padding, padding, padding);
            layout.addView(tvMsg);
        }
        if (body != null) {
            layout.addView(body);
        }
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // A one-pixel grey view separates the content from the buttons.
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        // Only a null left text drops the left button; the right button is always added.
        if (leftText != null) {
            buttons.addView(button(context, leftText, Color.parseColor("#666666"), dismissOr(dialog, leftClick)));
        }
        // Each button has zero width and weight 1, so two buttons split the row equally and a
        // single one fills it.
        buttons.addView(button(context, rightText, context.getResources().getColor(R.color.colorPrimary),
                dismissOr(dialog, rightClick)));
        layout.addView(buttons);
        return dialog;
    }

    /**
     * A supplied listener is returned as is, with no dismiss added around it.
     */
    private static View.OnClickListener dismissOr(final Dialog dialog, View.OnClickListener listener) {
        if (listener != null) {
            return listener;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
    }

    private static Dialog newDialog(Context context, View content, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // The transparent window background lets the content's own rounded or coloured background
        // define the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        // One flag drives both Back-key cancelling and outside-touch cancelling.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    private static Dialog show(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * Builds a centred TextView with its size in sp and the given colour; titles, messages,
     * buttons and rows all start from it.
     */
    private static TextView text(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static TextView button(Context context, String text, int color, View.OnClickListener click) {
        TextView tv = text(context, text, 16, color);
        int padding = dp(context, 12);
        tv.setPadding(0, padding, 0, padding);
        tv.setOnClickListener(click);
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /**
     * Full-width rows for the bottom sheet, with 15dp vertical padding and dark text.
     */
    private static TextView item(Context context, String text, View.OnClickListener click) {
        TextView tv = text(context, text, 16, Color.parseColor("#333333"));
        int padding = dp(context, 15);
        tv.setPadding(0, padding, 0, padding);
        tv.setOnClickListener(click);
        return tv;
    }

    private static GradientDrawable roundRect(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Corners use an 8dp radius converted to pixels.
        drawable.setCornerRadius(dp(context, 8));
        return drawable;
    }

    private static int dp(Context context, float dp) {
        // Conversion is delegated to DensityUtil, so rounding follows that helper.
        return DensityUtil.dp2px(context, dp);
    }
}
