package com.garmefen.maker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.garmefen.maker.view.CustomWebView;

/**
 * 软键盘：隐藏、监听弹出/收起、网页随键盘调整高度
 */
public class KeyBoardUtil {

    private final Activity activity;
    private final CustomWebView webView;
    private int usableHeightPrevious;

    private KeyBoardUtil(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static KeyBoardUtil getInstance(Context context, CustomWebView webView) {
        return new KeyBoardUtil((Activity) context, webView);
    }

    /**
     * 键盘弹出时把网页高度缩到键盘上方，收起时恢复铺满
     */
    public void init() {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int usableHeight = r.bottom;
                if (usableHeight == usableHeightPrevious) {
                    return;
                }
                usableHeightPrevious = usableHeight;
                int[] location = new int[2];
                webView.getLocationOnScreen(location);
                int rootHeight = content.getRootView().getHeight();
                ViewGroup.LayoutParams lp = webView.getLayoutParams();
                if (rootHeight - usableHeight > rootHeight / 4) {
                    lp.height = usableHeight - location[1];
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                webView.requestLayout();
            }
        });
    }

    public static void hideKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 通过可见区域高度的变化（超过200px）判断键盘弹出或收起
     */
    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int rootViewVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                int diff = rootViewVisibleHeight - visibleHeight;
                if (diff > 200) {
                    listener.keyBoardShow(diff);
                    rootViewVisibleHeight = visibleHeight;
                } else if (diff < -200) {
                    listener.keyBoardHide(-diff);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
