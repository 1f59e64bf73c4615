/*
 * Base activity for the app's MVP screens. onCreate builds the presenter from initPresenter,
 * registers the activity in the AppStackUtils map under its simple class name and attaches the
 * presenter; onDestroy disposes and detaches the presenter and drops the map entry. In between,
 * the class implements the view interface with shared toolbar setup, toast and dialog helpers, and
 * error and loading overlays that wrap a target view in a FrameLayout when needed. It also hides
 * the keyboard on taps outside any EditText, sends runtime permission results to one static
 * listener, and runs the app update flow from version check through download notifications to
 * launching the installer.
 */
package com.garmefen.maker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.UpdateInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.App;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.utils.ToastUtils;
import com.garmefen.maker.utils.UpdateManager;
import com.garmefen.maker.view.IBaseInterfacesView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 若新建页面需要使用<code>MVP模式</code>，则需要继承自{@link BaseActivity}
 */
public abstract class BaseActivity<V, T extends BasePresenter<V, ?>> extends AppCompatActivity implements IBaseInterfacesView {
    // 不显示图标的标识
    public static final int NO_ICON = R.id.NO_ICON;
    // 使用默认图标的标识
    public static final int NO_RES = R.id.NO_RES;


    // 上次点击的时间
    private long lastClickTime;
    // 全局弹窗
    private Dialog okAlertDialog;
    /**
     * Kept so showOkCancelAlertDialog can close the previous two-button dialog before replacing
     * it; only the latest one is tracked.
     */
    private Dialog okCancelAlertDialog;
    /**
     * Rebuilt on every showPickView call, so the field only keeps the latest picker.
     */
    private OptionsPickerView pickerView;

    // toolbar 标题
    protected TextView tvTitle;
    // toolbar
    protected Toolbar toolbar;
    // 右侧菜单
    protected ActionMenuView actionMenuView;

    /**
     * Inflated once per activity on the first showErrorPage, then moved between parents. The same
     * instance is reused for every error display.
     */
    private View errorView;
    // loading页面
    private View viewLoading;
    /**
     * Loaded on the first showLoadingImage and reused by dismissLoadingImage. Both this field and
     * viewLoading are set in that first call, so a non-null viewLoading means this is non-null
     * too.
     */
    private Animation animationFadeOut;

    // activity使用的P层，在MVP中，M层数据处理将由P层传递
    protected T presenter;
    // 全局的本地文件操作类
    protected SharedFileUtils sharedFileUtils;

    // Toast
    private Toast toast;
    // loading弹窗
    private Dialog dialog;

    // 处理通知相关
    private NotificationManager mNotifManager;
    /**
     * One builder shared by the download callbacks. onDownloadStart creates it once and progress
     * updates reuse it. The failure and completion paths replace it with a fresh builder, so
     * progress settings don't carry over.
     */
    private NotificationCompat.Builder notification;
    /**
     * The same id creates the channel on Android O and above and is passed to every builder, so
     * all update notifications post to that channel.
     */
    private String mChannelId = "wxMakerUpdate";

    // 权限监听接口
    private static OnPermissionListener mPermissionListener;

    /**
     * Subclasses must call this before using presenter or sharedFileUtils. If initPresenter
     * returns null, attach is skipped here, and dispose and dettach are skipped in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用ViewUtils.inject绑定注解控件
        ViewUtils.inject(this);
        // 初始化本地文件操作对象
        getSharedFileUtils();
        // 初始化presenter
        presenter = initPresenter();

        Log.d("WXMaker__activity", "onCreate: " + this.getClass().getSimpleName());
        // 将每个Activity放置在map中，方便随时finish对应的activity
        if (!AppStackUtils.getInstance().getMapActivity().containsKey(this.getClass().getSimpleName())) {
            // Keyed by simple class name, so a second live instance of the same class does not
            // replace the first entry.
            AppStackUtils.getInstance().getMapActivity().put(this.getClass().getSimpleName(), this);
        }
        // 绑定View
        if (presenter != null) {
            // The presenter gets its view here; onDestroy reverses this by calling dispose first
            // and then dettach.
            presenter.attach(this);
        }
        // 初始化通知管理器
        mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Called once from onCreate before attach. It may return null for screens without a presenter,
     * and every presenter use in this class checks for null.
     */
    protected abstract T initPresenter();

    /**
     * 控制按钮点击过快
     *
     * @param ms 过快的时间(ms)
     * @return 是否比较快
     */
    public boolean isFastClick(long ms) {
        // Example with ms = 500: a click at 1000 is accepted and stored. One at 1300 gives 300 <
        // 500, so it is reported as fast and lastClickTime stays 1000. One at 1600 gives 600 and
        // is accepted. Rejected clicks don't update the time, so the window is measured from the
        // last accepted click. lastClickTime starts at 0, so the first call returns false for any
        // ordinary ms.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < ms) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each resume reported for this activity
        // is matched by a pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 处理P层的生命周期
        if (presenter != null) {
            // 移除订阅关系
            presenter.dispose();
            // 解绑View
            presenter.dettach();
        }

        // 将每个Activity从map中清除对应的key
        if (AppStackUtils.getInstance().getMapActivity().containsKey(this.getClass().getSimpleName())) {
            // Removal goes by simple class name, so destroying any instance of this class clears
            // the entry.
            AppStackUtils.getInstance().getMapActivity().remove(this.getClass().getSimpleName());
        }
    }

    /**
     * 获取本地文件SharedPreferences对象
     *
     * @return SharedFileUtils对象
     */
    public SharedFileUtils getSharedFileUtils() {
        // Fetched lazily from SharedFileUtils.getInstance with this activity and cached. onCreate
        // calls it first, so subclasses can read the field directly afterwards.
        if (sharedFileUtils == null) {
            sharedFileUtils = SharedFileUtils.getInstance(this);
        }
        return sharedFileUtils;
    }


    // ----------------------------toolbar的统一处理-----------------------------
    protected void initTitle(String title) {
        // Must run before initBackClick, because setSupportActionBar here is what makes
        // getSupportActionBar return this toolbar. The toolbar's own title is cleared so only
        // tv_title shows the text. Any exception is printed and swallowed, and the screen is left
        // without toolbar setup.
        try {
            tvTitle = (TextView) findViewById(R.id.tv_title);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
            if (toolbar != null) {
                toolbar.setTitle("");
                setSupportActionBar(toolbar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initBackClick(@DrawableRes int resBackIcon, View.OnClickListener listener) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar skip all back-button setup.
        if (toolbar == null) {
            return;
        }
        // NO_ICON hides the navigation button entirely. NO_RES shows the default
        // R.drawable.back_btn. Any other value is used as the icon resource.
        if (resBackIcon == NO_ICON) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // 设置返回键的Icon
            if (resBackIcon != NO_RES) {
                toolbar.setNavigationIcon(resBackIcon);
            } else {
                toolbar.setNavigationIcon(R.drawable.back_btn);
            }

            // 为返回键设置点击背景效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Runs after setNavigationIcon, so the navigation button already exists as a
                // child. The selector background is also applied to any other ImageView or
                // ImageButton in the toolbar.
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    View v = toolbar.getChildAt(i);
                    if (v instanceof ImageView || v instanceof ImageButton) {
                        v.setBackgroundResource(R.drawable.selector_menu_bg);
                    }
                }
            }

            toolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * 设置toolbar右侧的菜单
     *
     * @param resImgLeft    左菜单icon
     * @param menuTextLeft  左菜单文字
     * @param clickLeft     左菜单点击事件
     * @param resImgRight   右菜单icon
     * @param menuTextRight 右菜单文字
     * @param clickRight    右菜单点击事件
     */
    protected void initMenuClick(@DrawableRes int resImgLeft,
                                 String menuTextLeft,
                                 View.OnClickListener clickLeft,
                                 @DrawableRes int resImgRight,
                                 String menuTextRight,
                                 View.OnClickListener clickRight) {
        actionMenuView = (ActionMenuView) findViewById(R.id.action_menu_view);
        // Layouts without R.id.action_menu_view get no menu. The field is then null, so later
        // updateToolbarMenu calls return early.
        if (actionMenuView == null) {
            return;
        }
        // 先清除旧的菜单，避免重复添加
        actionMenuView.getMenu().clear();

        // 设置左边的菜单
        if (resImgLeft != NO_ICON) {
            // The icon argument picks the mode. NO_ICON skips this item. NO_RES becomes
            // R.drawable.actionbar_menu. 0 makes a text-only item showing menuTextLeft. Any other
            // value shows that drawable and hides the text. For example, resImgLeft = 0 with
            // "Save" adds a text item labelled Save.
            if (resImgLeft == NO_RES) {
                resImgLeft = R.drawable.actionbar_menu;
            }

            // 用代码添加菜单项时，需要将自定义view设置为ActionView才能显示
            MenuItem menuItem = actionMenuView.getMenu().add(menuTextLeft);
            // Items are added in order, so the left item gets index 0 and the right item index 1.
            // If the left one is NO_ICON, the right item is index 0. updateToolbarMenu relies on
            // these indices.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // Each item inflates its own view, so the two items never share the tvMenu or imgMenu
            // widgets.
            View viewLeft = getLayoutInflater().inflate(R.layout.layout_toolbar_menu, null, false);
            TextView tvMenu = (TextView) viewLeft.findViewById(R.id.tvMenu);
            ImageView imgMenu = (ImageView) viewLeft.findViewById(R.id.imgMenu);

            if (resImgLeft != 0) {
                imgMenu.setImageResource(resImgLeft);
                tvMenu.setVisibility(View.GONE);
                imgMenu.setVisibility(View.VISIBLE);
            } else {
                tvMenu.setText(menuTextLeft);
                tvMenu.setVisibility(View.VISIBLE);
                imgMenu.setVisibility(View.GONE);
            }

            // The listener goes on the action view, because the custom view receives the taps, not
            // the MenuItem.
            viewLeft.setOnClickListener(clickLeft);
            menuItem.setActionView(viewLeft);
        }

        // 设置右边的菜单
        if (resImgRight != NO_ICON) {
            // Same mode rules as the left item: NO_ICON skips it, NO_RES falls back to the default
            // drawable, and 0 means text only.
            if (resImgRight == NO_RES) {
                resImgRight = R.drawable.actionbar_menu;
            }

            MenuItem menuItem = actionMenuView.getMenu().add(menuTextRight);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


            View viewRight = getLayoutInflater().inflate(R.layout.layout_toolbar_menu, null, false);
            TextView tvMenu = (TextView) viewRight.findViewById(R.id.tvMenu);
            ImageView imgMenu = (ImageView) viewRight.findViewById(R.id.imgMenu);

            if (resImgRight != 0) {
                imgMenu.setImageResource(resImgRight);
                tvMenu.setVisibility(View.GONE);
                imgMenu.setVisibility(View.VISIBLE);
            } else {
                tvMenu.setText(menuTextRight);
                tvMenu.setVisibility(View.VISIBLE);
                imgMenu.setVisibility(View.GONE);
            }

            viewRight.setOnClickListener(clickRight);
            menuItem.setActionView(viewRight);
        }
    }

    /**
     * 修改菜单栏内容的方法
     *
     * @param index 位置编号
     * @param resID 图片 0表示忽略icon参数
     * @param text  文字 为空表示忽略text参数
     */
    protected void updateToolbarMenu(int index, @DrawableRes int resID, String text) {
        if (actionMenuView == null) {
            return;
        }
        // index follows the add order from initMenuClick.
        MenuItem menuItem = actionMenuView.getMenu().getItem(index);
        if (menuItem == null) {
            return;
        }
        // 修改
        View menuView = menuItem.getActionView();
        // A zero resID or empty text leaves that part unchanged. Visibility is not toggled, so
        // setting an image on an item created as text-only keeps the image hidden, and the reverse
        // holds for text on an image item.
        if (resID != 0) {
            ImageView imgMenu = (ImageView) menuView.findViewById(R.id.imgMenu);
            imgMenu.setImageResource(resID);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView tvMenu = (TextView) menuView.findViewById(R.id.tvMenu);
            tvMenu.setText(text);
        }
    }

    /**
     * Toast统一处理
     *
     * @param msg 显示内容
     */
    @Override
    public void showToast(String msg) {
        // handleException and the update callbacks all report to the user through this method.
        ToastUtils.showShort(getBaseContext(), msg);
    }


    // ------------------------------弹窗方法统一处理---------------------------------------------
    /**
     * 显示单按钮弹窗
     *
     * @param cancelable    是否可取消
     * @param title         弹窗标题
     * @param msg           弹窗内容
     * @param positiveText  确定按钮文字
     * @param positiveClick 确定按钮事件
     */
    @Override
    public void showOkAlertDialog(boolean cancelable,
                                  String title,
                                  String msg,
                                  String positiveText,
                                  View.OnClickListener positiveClick) {
        // 如果之前有弹窗，先关闭
        dismissOkAlertDialog();
        // The previous dialog is closed first, so only one single-button dialog is tracked at a
        // time.
        okAlertDialog = CustomeDialog.showOkAlertDialog(cancelable, title, msg, positiveText, positiveClick);
    }

    /**
     * 关闭单按钮弹窗
     */
    @Override
    public void dismissOkAlertDialog() {
        // Does nothing when no dialog has been shown or it is already closed.
        if (okAlertDialog != null && okAlertDialog.isShowing()) {
            okAlertDialog.dismiss();
        }
    }

    /**
     * 显示双按钮弹窗
     *
     * @param cancelable    是否可取消
     * @param title         弹窗标题
     * @param msg           弹窗内容
     * @param positiveText  确定按钮文字
     * @param negativeText  取消按钮文字
     * @param positiveClick 确定按钮事件
     * @param negativeClick 取消按钮事件
     */
    @Override
    public void showOkCancelAlertDialog(boolean cancelable,
                                        String title,
                                        String msg,
                                        String positiveText,
                                        String negativeText,
                                        View.OnClickListener positiveClick,
                                        View.OnClickListener negativeClick) {
        // Closes the previous two-button dialog first. checkUpdate uses this pair when it prompts
        // for an upgrade and when either button is pressed.
        dismissOkCancelAlertDialog();
        okCancelAlertDialog = CustomeDialog.showOkCancelAlertDialog(cancelable, title, msg, positiveText, negativeText, positiveClick, negativeClick);
    }

    /**
     * 关闭双按钮弹窗
     */
    @Override
    public void dismissOkCancelAlertDialog() {
        if (okCancelAlertDialog != null && okCancelAlertDialog.isShowing()) {
            okCancelAlertDialog.dismiss();
        }
    }

    //-----------------------------------错误页面的统一处理----------------------------------------//

    /**
     * 显示错误页面
     *
     * @param view         需要被错误页面覆盖的布局
     * @param resIDMsg     显示文字
     * @param resIDDrawble 显示图片
     * @param clickListner 点击事件
     */
    @Override
    public void showErrorPage(View view, int resIDMsg, int resIDDrawble, View.OnClickListener clickListner) {
        // view must already have a parent, which supplies the original index and layout params
        // that the wrapper takes over.
        ViewGroup parent = (ViewGroup) view.getParent();
        // 获得view之前在它父布局的位置
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Reused across calls. A zero resIDMsg or resIDDrawble keeps whatever text or image the
        // previous call or the layout set.
        if (errorView == null) {
            errorView = getLayoutInflater().inflate(R.layout.error_layout, null);
        }
        // 根据不同的错误描述和图片显示信息
        if (resIDMsg != 0) {
            TextView message = (TextView) errorView.findViewById(R.id.tvError);
            message.setText(getResources().getString(resIDMsg));
        }
        if (resIDDrawble != 0) {
            ImageView imgError = (ImageView) errorView.findViewById(R.id.imgError);
            imgError.setImageResource(resIDDrawble);
        }

        // 先从旧的父布局中移除错误页面
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }

        // 如果父布局是FrameLayout，那么将errorview直接添加进去
        if (parent instanceof FrameLayout) {
            // errorView is added last, so it draws above the other children. On a second call for
            // the same view, its parent is the wrapper FrameLayout made the first time, so this
            // branch runs and no second wrapper is created.
            parent.addView(errorView);
        } else {
            // 用FrameLayout包裹原布局和错误页面
            FrameLayout frameLayout = new FrameLayout(getBaseContext());
            // The wrapper takes view's old index and original layout params, while view itself
            // fills the wrapper. The sibling order and sizing in the parent stay as before.
            parent.removeView(view);
            // 将view和errorView都添加至framelayout中
            frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 将该framelayout添加至原父布局中，且指定位置。
            parent.addView(frameLayout, index, layoutParams);
        }
        // The whole error page takes the click, so a tap anywhere on it calls clickListner.
        errorView.setOnClickListener(clickListner);
    }

    @Override
    public void removeErrorPage() {
        // Only detaches errorView. A wrapper FrameLayout created by showErrorPage stays in place
        // with the original view inside it.
        if (errorView == null ||
                errorView.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) errorView.getParent();
        parent.removeView(errorView);
    }

    /**
     * 显示loading页面
     *
     * @param view      需要被loading页面覆盖的布局
     * @param resIDBg   需要替换的loading图片，0则不替换
     * @param loadingBG loading页面的背景色，0则不替换
     */
    @Override
    public void showLoadingImage(View view, int resIDBg, int loadingBG) {
        // view must be attached to a parent, and its layout params must be MarginLayoutParams, or
        // the cast below throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        // 获得view之前在它父布局中的位置
        int index = parent.indexOfChild(view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (viewLoading == null) {
            viewLoading = getLayoutInflater().inflate(R.layout.loading_layout, null);
            // Setting even a null listener marks the view clickable, so the overlay consumes taps
            // instead of letting them reach the covered layout.
            viewLoading.setOnClickListener(null);
        }
        ImageView imgloading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        // 替换loading图片
        if (resIDBg != 0) {
            imgloading.setImageResource(resIDBg);
        }

        // 替换背景色
        if (loadingBG != 0) {
            View loadingPage = viewLoading.findViewById(R.id.loadingPage);
            // loadingBG is a color resource id resolved through ContextCompat.getColor, not a
            // color value.
            loadingPage.setBackgroundColor(ContextCompat.getColor(getBaseContext(), loadingBG));
        }

        if (animationFadeOut == null) {
            // 准备好动画效果
            animationFadeOut = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out);
        }

        // 防止以下错误发生，所以在addview之前先remove
        // specified child already has a parent. You must call removeView() on the child's parent first.
        if (viewLoading.getParent() != null) {
            // The overlay can still be attached, for example while a fade-out from
            // dismissLoadingImage is running. The fade-out listener is cleared and animations
            // stopped first, so that old listener cannot remove the overlay after it is shown
            // again.
            animationFadeOut.setAnimationListener(null);
            viewLoading.clearAnimation();
            imgloading.clearAnimation();
            ((ViewGroup) viewLoading.getParent()).removeView(viewLoading);
        }

        // 如果父布局是FrameLayout，那么将viewLoading直接添加进去
        if (parent instanceof FrameLayout) {
            // As with the error page, a repeat call finds view inside the earlier wrapper and adds
            // the overlay there without wrapping again.
            parent.addView(viewLoading);
        } else {
            // 将viewLoading和之前的布局一起放入FrameLayout中
            FrameLayout frameLayout = new FrameLayout(getBaseContext());
            // 将view从parent中移除
            parent.removeView(view);
            // 将view添加至framelayout中
            frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 将新的loading添加至FrameLayout中
            frameLayout.addView(viewLoading);
            // 将该framelayout添加至原父布局中，且指定位置。
            parent.addView(frameLayout, index, layoutParams);
        }
        // 开始从资源文件中加载动画文件
        Animation animationRotate = AnimationUtils.loadAnimation(getBaseContext(), R.anim.loading_animation);
        // A new rotation animation is loaded on each call. dismissLoadingImage clears it only
        // after the fade-out finishes.
        imgloading.startAnimation(animationRotate);
    }

    /**
     * 以淡出动画移除loading页面，动画结束后再删除view
     */
    @Override
    public void dismissLoadingImage() {
        // Does nothing if the overlay was never created or is not attached. When viewLoading
        // exists, animationFadeOut was loaded in the same showLoadingImage call, so it is non-null
        // below.
        if (viewLoading == null) {
            return;
        }
        final ImageView imgLoading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        final ViewGroup parentView = (ViewGroup) viewLoading.getParent();

        if (parentView == null) {
            return;
        }

        viewLoading.startAnimation(animationFadeOut);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Removal is posted rather than done inside onAnimationEnd, so the hierarchy is
                // not changed while the animation callback is delivered during drawing.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(viewLoading);
                        imgLoading.clearAnimation();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 请求运行时权限
    public static void requestRunTimePermission(String[] permissions, OnPermissionListener onPermissionListener) {
        // The listener is stored in a static field shared by all instances, so only the latest
        // request's listener receives results. A second request made before the first result
        // arrives replaces it.
        if (onPermissionListener == null) {
            throw new IllegalArgumentException("onPermissionListener == null");
        }
        mPermissionListener = onPermissionListener;
        // 检测SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 创建List集合，并加入未授予的权限
            List<String> permissionList = new ArrayList<>();
            // Permissions are checked and requested against the activity returned by
            // AppStackUtils.getContext, so the result goes to that activity's
            // onRequestPermissionsResult. When that activity is a BaseActivity, the handler below
            // reads mPermissionListener.
            Activity context = AppStackUtils.getInstance().getContext();
            for (int i = 0; i < permissions.length; i++) {
                // checkSelfPermission方法是用来判断当前Activity是否具备传入的权限，PERMISSION_GRANTED、PERMISSION_DENIED两种状态。
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // 权限不匹配集合增加
                    permissionList.add(permissions[i]);
                }
            }

            // Example: asked for READ and WRITE storage with READ already granted, only WRITE is
            // requested. If every permission is already granted, the listener is told at once
            // without a request. Below Android M, permissions are granted at install, so onGranted
            // is called directly.
            if (permissionList.isEmpty()) {
                mPermissionListener.onGranted();
            } else {
                // 申请权限
                // requestPermissions方法，参数一为Activity，参数二为String类型的权限名集合，参数三为一个唯一的请求码。
                ActivityCompat.requestPermissions(context, permissionList.toArray(new String[permissionList.size()]), 1006);
            }
        } else {
            mPermissionListener.onGranted();
        }
    }


    /**
     * 获取授权结果的方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 1006 matches the request code passed in requestRunTimePermission; other codes are
            // ignored here.
            case 1006:
                // requestCode即我们的请求码，再一次判断即可。grantResults数组中存放的是授权结果。
                List<String> deniedList = new ArrayList<>();
                List<String> exceptionList = new ArrayList<>();
                // 校验所有的权限
                for (int i = 0; i < grantResults.length; i++) {
                    // Example: two results, both denied, with the rationale check true for the
                    // first and false for the second. Both go into deniedList, and only the second
                    // goes into exceptionList. A single denial sends onDenied; onGranted is called
                    // only when every result is granted.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!shouldShowRequestPermissionRationale(permissions[i])) {
                                // 在系统权限点击拒绝并勾选了不在询问，再次申请将不会弹出权限是否允许的对话框，默认拒绝
                                exceptionList.add(permissions[i]);
                            }
                        }
                        // 添加所有没有获取授权的权限，
                        deniedList.add(permissions[i]);
                    }
                }
                if (!deniedList.isEmpty()) {
                    // 回调授权失败的方法
                    mPermissionListener.onDenied(deniedList, exceptionList);
                } else {
                    // 回调授权成功的方法
                    mPermissionListener.onGranted();
                }
                break;
        }
    }


    // ----------------------------------全局方法--------------------------------------
    // 界面跳转
    public void openActivity(Class<?> targetClass, Bundle bundle, boolean isFinish) {
        // The bundle is copied into the intent's extras only when it is non-null. With isFinish,
        // this activity finishes after starting the target.
        Intent intent = new Intent(BaseActivity.this, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);

        if (isFinish) {
            finish();
        }
    }

    // 是否在点击输入框以外的区域时自动隐藏键盘，默认处理，子页面可重写
    public boolean isDealKeyboard() {
        // Subclasses return false to leave the keyboard alone; dispatchTouchEvent checks this on
        // each ACTION_DOWN.
        return true;
    }

    // 显示底部的Picker
    public void showPickView(List options1Items,
                             List options2Items,
                             List options3Items,
                             boolean isLinked,
                             OnOptionsSelectListener listener) {
        // With a null listener, no picker is built or shown.
        if (listener == null) {
            return;
        }
        // 选项选择弹窗
        pickerView = new OptionsPickerBuilder(this, listener)
                .setCancelColor(ContextCompat.getColor(this, R.color.item_tv_color_03))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // 关闭三级的循环滚动
                .setCyclic(false, false, false)
                .build();

        // Linked mode uses setPicker, where the second and third lists are nested per first-level
        // item. Unlinked mode uses setNPicker with three independent lists.
        if (isLinked) {
            pickerView.setPicker(options1Items, options2Items, options3Items);
        } else {
            // 非联动的效果
            pickerView.setNPicker(options1Items, options2Items, options3Items);
        }
        pickerView.show();
    }


    /**
     * 创建loading提示框，
     */
    @Override
    public void showLoadingDialog() {
        // The dialog is created once and reused. After the first show, the isShowing check
        // prevents a second show call. Later calls re-show it only if it was dismissed.
        if (dialog == null) {
            dialog = CustomeDialog.createLoadingDialog(this, getString(R.string.dialog_loading));
            dialog.show();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 移除Dialog
     */
    @Override
    public void dismissLoadingDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 异常处理
     *
     * @param e
     */
    @Override
    public void handleException(Throwable e) {
        // An HttpException only closes the loading dialog, without a toast; any other throwable
        // shows its message.
        dismissLoadingDialog();
        if (!(e instanceof HttpException)) {
            showToast(e.getMessage());
        }
    }

    // 页面中所有的EditText
    private List<View> mEditTextViews;

    // 可能存在嵌套很多层的布局，这个地方使用递归方法
    private void getAllEdittext(View view) {
        // Adds to the shared list. dispatchTouchEvent calls it only once, on the first
        // ACTION_DOWN, so EditTexts added to the window later are not in the list.
        if (mEditTextViews == null) {
            mEditTextViews = new ArrayList<>();
        }

        if (view instanceof EditText) {
            mEditTextViews.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                this.getAllEdittext(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * 判断点击位置是否落在某个EditText上
     *
     * @param event
     * @return
     */
    private boolean isTouchView(MotionEvent event) {
        // With no EditText on the page, every touch counts as outside, so the keyboard is hidden
        // on any tap.
        if (mEditTextViews == null || mEditTextViews.size() == 0) {
            return false;
        }

        // Each EditText's on-screen top-left corner is compared with the event's x and y. The
        // bounds are strict, so a touch exactly on an edge counts as outside. Example: an EditText
        // at (100, 400) sized 300x80 matches x in (100, 400) and y in (400, 480).
        int[] tempLoc = new int[2];
        for (View mEditTextView : mEditTextViews) {
            mEditTextView.getLocationOnScreen(tempLoc);
            int left = tempLoc[0];
            int top = tempLoc[1];
            // 判断点击事件是不是在这个矩形范围区域内
            if (event.getX() > left && event.getX() < left + mEditTextView.getWidth() &&
                    event.getY() > top && event.getY() < top + mEditTextView.getHeight()) {
                return true;
            }
        }
        return false;

    }

    // 点击输入框以外的区域时隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. In every branch, the event still goes on to the normal
        // super dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isDealKeyboard()) {
                if (mEditTextViews == null) {
                    // Making the decor view focusable in touch mode gives focus a place to go when
                    // clearFocus runs below, instead of returning to an EditText.
                    getWindow().getDecorView().setFocusableInTouchMode(true);
                    getAllEdittext(getWindow().getDecorView());
                }
                if (!isTouchView(ev)) {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View currentFocus = getCurrentFocus();
                    // The keyboard is hidden using the focused view's window token, and focus is
                    // dropped only when that token exists.
                    if (currentFocus != null) {
                        IBinder windowToken = currentFocus.getWindowToken();
                        if (windowToken != null) {
                            inputManager.hideSoftInputFromWindow(windowToken, 0);
                            currentFocus.clearFocus();
                        }
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 检查版本
    private UpdateManager updateManager;
    private ProgressDialog mDialogUpdateProgress;

    /**
     * The UpdateManager and its callback are built once with the base context and then reused;
     * each call starts a new check.
     */
    protected void checkUpdate() {
        if (updateManager == null) {
            updateManager = new UpdateManager(getBaseContext(), new UpdateManager.UpdateCallback() {
                @Override
                public void onCheckUpdateStart() {
                    showLoadingDialog();
                }

                @Override
                public void onCheckUpdateCancelled() {
                    dismissLoadingDialog();
                }

                @Override
                public void onCheckUpdateCompleted(final UpdateInfo result) {
                    dismissLoadingDialog();

                    // Nothing is shown when the result or its version code is missing.
                    // version_code must parse as an integer, or parseInt throws. Example: with 11
                    // installed, server "12" prompts the upgrade, while server "11" or "10" shows
                    // the already-latest toast.
                    if (result == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result.getVersion_code())) {
                        return;
                    }
                    int nCurrentVersion = App.getVersionCode(BaseActivity.this.getBaseContext());
                    int nServerVersion = Integer.parseInt(result.getVersion_code());
                    if (nServerVersion <= nCurrentVersion) {
                        // 已经是最新的版本了
                        showNoUpdateMsg();
                        return;
                    }
                    // 开始提示
                    showOkCancelAlertDialog(false, "升级到" + result.getVersion() + "版本？",
                            result.getDescribe(), "好的", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissOkCancelAlertDialog();

                                    // Storage permissions are requested first, and the download
                                    // starts only from onGranted.
                                    String[] permission = {
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    requestRunTimePermission(permission, new OnPermissionListener() {
                                        @Override
                                        public void onGranted() {
                                            // 开始下载
                                            updateManager.download();

                                            // With force_update "1", a non-cancelable progress
                                            // dialog with a maximum of 100 is shown. It stays
                                            // until completion or error, and
                                            // onDownloadProgressChanged updates it.
                                            if (result.getForce_update().equals("1")) {
                                                if (mDialogUpdateProgress == null) {
                                                    mDialogUpdateProgress = new ProgressDialog(BaseActivity.this);
                                                    mDialogUpdateProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                    mDialogUpdateProgress.setCancelable(false);
                                                    mDialogUpdateProgress.setCanceledOnTouchOutside(false);
                                                    mDialogUpdateProgress.setIcon(R.mipmap.ic_launcher);
                                                    mDialogUpdateProgress.setTitle(getString(R.string.update_title));
                                                    mDialogUpdateProgress.setMax(100);
                                                }

                                                mDialogUpdateProgress.show();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedList, List<String> exceptionList) {

                                            // A non-empty exceptionList means at least one
                                            // permission can no longer be prompted, so the user is
                                            // told to enable it manually.
                                            if (!exceptionList.isEmpty()) {
                                                showToast("请手动打开存储权限后再执行操作哦~");
                                            } else {
                                                showToast(getString(R.string.tip_permission_denied));
                                            }
                                        }
                                    });

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissOkCancelAlertDialog();

                                    // Declining a forced update finishes every activity in
                                    // AppStackUtils; an optional update just closes the dialog.
                                    if (result.getForce_update().equals("1")) {
                                        AppStackUtils.getInstance().finishStackAllActivity();
                                    }
                                }
                            });
                }

                @Override
                public void onDownloadStart() {
                    showToast("正在启动下载，请稍后...");


                    // Channels are required from Android O. Creating one again with the same id
                    // does not add a second channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(mChannelId,
                                "版本更新", NotificationManager.IMPORTANCE_DEFAULT);
                        // 开启指示灯
                        notificationChannel.enableLights(true);
                        // 指示灯颜色
                        notificationChannel.setLightColor(Color.RED);
                        // 是否在桌面图标上显示角标
                        notificationChannel.setShowBadge(true);
                        notificationChannel.setDescription("版本更新需要显示通知栏进度条");
                        mNotifManager.createNotificationChannel(notificationChannel);
                    }

                    // setOnlyAlertOnce stops the alert from repeating each time a progress update
                    // re-posts id 2000.
                    if (notification == null) {
                        notification = new NotificationCompat.Builder(BaseActivity.this, mChannelId);
                        notification.setOnlyAlertOnce(true);
                    }
                }


                @Override
                public void onDownloadCancelled() {
                    // 取消下载通知
                    mNotifManager.cancel(2000);
                }

                @Override
                public void onError(int errorCode, final Object extra, final String errorMsg) {
                    dismissLoadingDialog();
                    switch (errorCode) {
                        // Error codes come from UpdateManager. For 10002, extra is cast to
                        // HttpException, so that code must carry one.
                        case 10001:
                            showToast(getString(R.string.error_gson_parse));
                            break;
                        case 10002:
                            HttpException exception = (HttpException) extra;
                            if (exception.getExceptionCode() == 404) {
                                showToast("接口地址不存在");
                            } else if (exception.getExceptionCode() == 500) {
                                showToast("服务处理异常");
                            } else {
                                showToast("网络不给力，请重新尝试");
                                LogUtils.e(exception.getExceptionCode() + ":" + errorMsg);
                            }
                            // HTTP错误同样按下载失败处理
                        case 10003:
                            // Reached for 10003 and, through the fall-through, for 10002, so HTTP
                            // errors show two toasts and post the failure notification.
                            showToast("文件下载失败，无法进行更新");

                            // 显示通知文件下载失败
                            notification = new NotificationCompat.Builder(BaseActivity.this, mChannelId);
                            notification.setOnlyAlertOnce(true);
                            notification.setSmallIcon(R.mipmap.ic_launcher);
                            notification.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                            notification.setContentTitle(getString(R.string.update_title));
                            notification.setContentText(getString(R.string.downloadFailure));
                            // 点击之后自动移除通知
                            notification.setAutoCancel(true);
                            notification.setOngoing(false);
                            notification.setTicker(getString(R.string.downloadFailure));
                            mNotifManager.notify(2000, notification.build());
                            break;
                        default:
                            // Exceptions go through handleException, which shows no toast for
                            // HttpException; anything else shows errorMsg.
                            if (extra instanceof Exception) {
                                handleException((Throwable) extra);
                            } else {
                                showToast(errorMsg);
                            }
                            break;
                    }
                    // 强制更新时下载出错，关闭进度弹窗并退出所有页面
                    if (mDialogUpdateProgress != null && mDialogUpdateProgress.isShowing()) {
                        mDialogUpdateProgress.dismiss();
                        AppStackUtils.getInstance().finishStackAllActivity();
                    }
                }

                @Override
                public void onDownloadProgressChanged(long total, long current, boolean isUploading) {

                    // Multiplying by 100 before dividing keeps integer precision. For example,
                    // total 2,000,000 and current 500,000 give 50,000,000 / 2,000,000 = 25. The
                    // product stays a long, so large files don't overflow it.
                    long p = current * 100;
                    p = p / total;

                    // 显示通知文件下载进度条
                    if (notification == null) {
                        notification = new NotificationCompat.Builder(BaseActivity.this, mChannelId);
                        notification.setOnlyAlertOnce(true);
                    }

                    // All fields are set again on each update. setOngoing(true) keeps the
                    // notification from being swiped away during the download.
                    notification.setSmallIcon(R.mipmap.ic_launcher);
                    notification.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                    notification.setContentTitle(getString(R.string.update_title));
                    notification.setContentText(getString(R.string.notif_down_file));
                    notification.setAutoCancel(false);
                    notification.setOngoing(true);
                    notification.setTicker(getString(R.string.notif_down_file));

                    notification.setProgress(100, (int) p, false);

                    if (mDialogUpdateProgress != null && mDialogUpdateProgress.isShowing()) {
                        mDialogUpdateProgress.setProgress((int) p);
                    }

                    // Re-posting under id 2000 updates the existing notification instead of adding
                    // new ones.
                    mNotifManager.notify(2000, notification.build());
                }

                @Override
                public void onDownloadCompleted(UpdateInfo info, final File file) {
                    showToast("下载完成");
                    LogUtils.d("下载完成");

                    // A new builder clears the progress-phase settings, and a progress of 100 out
                    // of 100 shows a full bar.
                    notification = new NotificationCompat.Builder(BaseActivity.this, mChannelId);
                    notification.setOnlyAlertOnce(true);

                    notification.setSmallIcon(R.mipmap.ic_launcher);
                    notification.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                    notification.setContentTitle(getString(R.string.downloadSuccess));
                    notification.setContentText("点击进行安装");
                    notification.setTicker(getString(R.string.downloadSuccess));
                    notification.setAutoCancel(true);
                    notification.setOngoing(true);
                    notification.setProgress(100, 100, false);


                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //判读版本是否在7.0以上
                        Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "com.garmefen.maker", file);
                        //需要开启临时权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //设置intent的data和Type属性
                        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");

                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }


                    // This PendingIntent opens the installer when the notification is tapped.
                    PendingIntent pendingIntent = PendingIntent.getActivity(BaseActivity.this, 0, intent, 0);
                    notification.setContentIntent(pendingIntent);
                    // notifyID不变，之后都是更新当前通知，而不是新添加通知
                    mNotifManager.notify(2000, notification.build());

                    if (mDialogUpdateProgress != null && mDialogUpdateProgress.isShowing()) {
                        mDialogUpdateProgress.dismiss();
                    }

                    try {
                        // Sending the content intent right away starts the install without waiting
                        // for a tap, and the notification stays so the user can install later.
                        notification.build().contentIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Runs on every call, reusing the callback built the first time.
        updateManager.checkUpdate();
    }

    public void showNoUpdateMsg() {
        // Called from onCheckUpdateCompleted when the server version is not newer than the
        // installed one.
        showToast("已经是最新版本了");
    }
}
