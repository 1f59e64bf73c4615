/*
 * Base fragment for screens driven by a presenter and implementing the shared view interface. Once
 * the fragment is attached, the subclass's initPresenter result is bound to it. Visibility changes
 * from setUserVisibleHint drive the subclass through loadData and the two visibility callbacks.
 * Shared UI is also provided: toasts, ok and ok/cancel dialogs, a loading dialog, and error and
 * loading overlays laid over a target view, which is wrapped in a FrameLayout when its parent is
 * not one. Each overlay and dialog is created once and reused, so every show call has a matching
 * dismiss or remove call.
 */
package com.garmefen.maker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.utils.ToastUtils;
import com.garmefen.maker.view.IBaseInterfacesView;

/**
 * BaseFragment
 */
public abstract class BaseFragment<V, T extends BasePresenter<V, ?>> extends Fragment implements IBaseInterfacesView {

    /**
     * Null when initPresenter returns null; every lifecycle method here checks for that before
     * using it.
     */
    protected T presenter;
    /**
     * Set in onAttach and null before then; the overlay builders and openActivity depend on it.
     */
    protected Context mContext;
    /**
     * Kept so that the next show call can close the previous dialog of the same kind before
     * replacing it.
     */
    private Dialog okAlertDialog;
    /**
     * Same role as okAlertDialog, but for the two-button dialog.
     */
    private Dialog okCancelAlertDialog;
    /**
     * 当前Fragment是否处于可见状态标志
     */
    protected boolean isVisible;
    /**
     * 是否已被初始化
     */
    protected boolean isPrepared;
    /**
     * 公用元素
     */
    private Toast toast;

    /**
     * Loading dialog, created on the first showLoadingDialog call and reused by later calls.
     */
    private Dialog dialog;
    // 加载动画效果
    private Animation animationFadeOut;
    // 加载画面
    private View viewLoading;
    // 错误画面
    private View errorView;

    /**
     * A new instance is made on each attach.
     */
    protected Gson gson;
    /**
     * Obtained from getInstance using the attaching context.
     */
    protected SharedFileUtils sharedFileUtils;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Context, Gson and SharedFileUtils are all set before initPresenter runs, so a subclass's
        // factory may use them.
        mContext = context;
        gson = new Gson();
        sharedFileUtils = SharedFileUtils.getInstance(context);

        // The presenter is attached here and detached in onDetach; onDestroyView only disposes
        // pending work, so a recreated view still receives results.
        presenter = initPresenter();
        if (presenter != null) {
            // Unchecked cast: nothing here verifies that the fragment really is a V, so a subclass
            // that doesn't implement V only fails where the presenter uses it.
            presenter.attach((V) BaseFragment.this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Disposed so pending work cannot report back to a view that is gone.
            presenter.dispose();
        }
        // Cleared so that a view rebuilt later counts as not yet prepared.
        isPrepared = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.dettach();
        }
    }

    /**
     * 初始化presenter
     *
     * @return
     */
    protected abstract T initPresenter();

    /**
     * 获取更新资料
     */
    protected abstract void loadData();

    /**
     * 当Fragment被关闭时调用
     */
    protected abstract void onFragmentInVisible();

    /**
     * 当Fragment被显示时调用
     */
    protected abstract void onFragmentVisible();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint that super has just stored, so this equals isVisibleToUser. Every
        // true hint reloads data before onFragmentVisible, so repeated true hints reload
        // repeatedly.
        if (getUserVisibleHint()) {
            //表示当前的fragment是可见的
            isVisible = true;
            //更新资料
            loadData();
            //Fragment显示
            onFragmentVisible();
        } else {
            isVisible = false;
            // This class only ever clears isPrepared, here and in onDestroyView.
            isPrepared = false;
            //Fragment关闭
            onFragmentInVisible();
        }
    }

    @Override
    public void showToast(String msg) {
        // Uses the host activity rather than mContext.
        ToastUtils.showShort(getActivity(), msg);
    }

    /**
     * 弹出只带确定按钮的AlertDialog
     *
     * @param canceledOnTouchOutside 是否可以通过按外部取消
     * @param title                  标题
     * @param msg                    内容
     * @param okText                 确定文字
     * @param okListener             确定按钮的监听器
     */
    @Override
    public void showOkAlertDialog(boolean canceledOnTouchOutside, String title, String msg, String okText,
                                  View.OnClickListener okListener) {
        // The previous ok dialog is closed first, so at most one tracked by this field stays on
        // screen.
        dismissOkAlertDialog();
        okAlertDialog = CustomeDialog.showOkAlertDialog(canceledOnTouchOutside, title, msg, okText, okListener);
    }

    /**
     * 关闭只带确定按钮的AlertDialog
     */
    @Override
    public void dismissOkAlertDialog() {
        // The guard makes a repeated call, or a call before any show, do nothing.
        if (okAlertDialog != null && okAlertDialog.isShowing()) {
            okAlertDialog.dismiss();
        }
    }

    /**
     * 弹出带确定、取消按钮的AlertDialog
     *
     * @param canceledOnTouchOutside 是否可以通过按外部取消
     * @param title                  标题
     * @param msg                    内容
     * @param okText                 确定文字
     * @param cancelText             取消文字
     * @param okListener             确定按钮的监听器
     * @param cancelListener         取消按钮的监听器
     */
    @Override
    public void showOkCancelAlertDialog(boolean canceledOnTouchOutside, String title, String msg
            , String okText, String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Same replace-then-show order as showOkAlertDialog.
        dismissOkCancelAlertDialog();
        okCancelAlertDialog = CustomeDialog.showOkCancelAlertDialog(canceledOnTouchOutside
                , title, msg, okText, cancelText, okListener, cancelListener);
    }

    /**
     * 关闭带确定、取消按钮的AlertDialog
     */
    @Override
    public void dismissOkCancelAlertDialog() {
        if (okCancelAlertDialog != null && okCancelAlertDialog.isShowing()) {
            okCancelAlertDialog.dismiss();
        }
    }

    /**
     * 显示错误画面
     * ps:需要使用removeErrorPage()释放资源
     *
     * @param targetView 需要替代该view的错误画面
     * @param textId     画面文字资源ID
     * @param imgId      画面图片资源ID
     * @param listener   画面监听器
     */
    @Override
    public void showErrorPage(View targetView, int textId, int imgId, View.OnClickListener listener) {
        // targetView must already have a ViewGroup parent. Its index and layout params are
        // captured before any change, so a wrapper can take its exact slot.
        ViewGroup parentView = (ViewGroup) targetView.getParent();
        int index = parentView.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // Inflated once with no root and reused by later calls; inflating with a null root drops
        // the layout's root params.
        if (errorView == null) {
            errorView = getLayoutInflater().inflate(R.layout.error_layout, null);
        }
        // A zero ID keeps the current text, so text or an image set by an earlier call carries
        // over.
        if (textId != 0) {
            ((TextView) errorView.findViewById(R.id.tvError)).setText(getResources().getString(textId));
        }
        // 设置显示图片
        if (imgId != 0) {
            ((ImageView) errorView.findViewById(R.id.imgError)).setImageResource(imgId);
        }
        // 显示在界面上，确保能显示出来
        if (errorView.getParent() != null) {
            // A view can have only one parent, and addView throws otherwise, so the reused error
            // view is first detached from its last host.
            ViewGroup errorParent = (ViewGroup) errorView.getParent();
            errorParent.removeView(errorView);
        }
        // A FrameLayout parent simply stacks the error view above its children; any other parent
        // has the target wrapped first.
        if (parentView instanceof FrameLayout) {
            // Added last, so it is drawn on top. Having no params of its own, it gets
            // FrameLayout's defaults, which fill the parent.
            parentView.addView(errorView);
        } else {
            FrameLayout loadingLayout = new FrameLayout(mContext);
            // 替换框架
            parentView.removeView(targetView);
            // The target and the error view both fill the wrapper, so the error view covers the
            // target exactly.
            loadingLayout.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingLayout.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The wrapper takes the target's old index and params, so the surrounding layout
            // doesn't shift. On a later call the target's parent is the wrapper FrameLayout, so it
            // isn't wrapped twice.
            parentView.addView(loadingLayout, index, params);
        }
        // Replaces the listener set by any earlier call.
        errorView.setOnClickListener(listener);
    }

    /**
     * 去除错误画面
     */
    @Override
    public void removeErrorPage() {
        // Only the error view is detached; any FrameLayout wrapper created by showErrorPage stays
        // around the target.
        if (errorView == null) {
            return;
        }
        if (errorView.getParent() == null) {
            return;
        }
        ViewGroup errorParent = (ViewGroup) errorView.getParent();
        errorParent.removeView(errorView);
    }

    /**
     * 显示加载动画
     * ps:需要使用dismissLoadingImage()释放资源
     *
     * @param targetView    需要替代该view的LoadingImage框
     * @param roundImgId    圆形显示图片资源ID
     * @param bgcId         loading背景颜色ID
     */
    @Override
    public void showLoadingImage(View targetView, int roundImgId, int bgcId) {
        ViewGroup parentView = (ViewGroup) targetView.getParent();
        int index = parentView.indexOfChild(targetView);
        // Cast to MarginLayoutParams, so the target's params must be of that type or a
        // ClassCastException is thrown.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        if (viewLoading == null) {
            viewLoading = getLayoutInflater().inflate(R.layout.loading_layout, null);
            // A null listener still marks the overlay clickable, so touches on it don't reach the
            // views underneath.
            viewLoading.setOnClickListener(null);
        }
        ImageView imgLoading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        if (roundImgId != 0) {
            imgLoading.setImageResource(roundImgId);
        }
        if (bgcId != 0) {
            viewLoading.findViewById(R.id.loadingPage).setBackgroundColor(ContextCompat.getColor(mContext, bgcId));
        }
        // Loaded once and shared with dismissLoadingImage, which can only reach it after a show
        // has set viewLoading.
        if (animationFadeOut == null) {
            animationFadeOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        }
        // 显示在界面上，确保能显示出来
        if (viewLoading.getParent() != null) {
            // When a show comes while an earlier overlay is still present or fading, the fade
            // listener is cleared before the animations are stopped. This keeps an earlier
            // dismiss's end callback from removing the overlay that is about to be added again.
            animationFadeOut.setAnimationListener(null);
            viewLoading.clearAnimation();
            imgLoading.clearAnimation();
            ViewGroup loadingParent = (ViewGroup) viewLoading.getParent();
            loadingParent.removeView(viewLoading);
        }
        if (parentView instanceof FrameLayout) {
            parentView.addView(viewLoading);
        } else {
            FrameLayout loadingLayout = new FrameLayout(mContext);
            // 替换框架
            parentView.removeView(targetView);
            loadingLayout.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added without explicit params, so FrameLayout's defaults apply.
            loadingLayout.addView(viewLoading);
            // Same slot-preserving swap as in showErrorPage, using the captured margin params.
            parentView.addView(loadingLayout, index, params);
        }
        // The spinner animation is reloaded on each call and runs only on the image;
        // dismissLoadingImage clears it after removal.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        imgLoading.startAnimation(operatingAnim);
    }


    /**
     * 解除动画效果
     */
    @Override
    public void dismissLoadingImage() {
        if (viewLoading == null) {
            return;
        }
        // Both values are captured as finals for the callbacks. The parent is read now, so removal
        // targets the container holding the overlay at dismiss time.
        final ImageView imgLoading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        final ViewGroup parentView = (ViewGroup) viewLoading.getParent();
        // Returns when the overlay was never shown or has already been removed.
        if (parentView == null) {
            return;
        }
        // The listener is set right after the start; removal happens only when the fade ends.
        viewLoading.startAnimation(animationFadeOut);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onAnimationEnd can be delivered while the parent is drawing, so removal is
                // posted to run after that pass instead of changing its children mid-draw.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(viewLoading);
                        imgLoading.clearAnimation();
                    }
                });
            }
        });
    }

    /**
     * Activity跳转（不带启动标记的跳转）
     *
     * @param clazz  跳转的Class
     * @param bundle 携带内容,没有时传null
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        // startActivity here is the fragment's own, which needs the fragment to be attached to a
        // host; a null bundle simply adds no extras.
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载的dialog
     */
    @Override
    public void showLoadingDialog() {
        // Created with the host activity on first use; later calls only re-show it when hidden, so
        // repeated calls don't stack dialogs.
        if (dialog == null) {
            dialog = CustomeDialog.createLoadingDialog(getActivity(), getString(R.string.dialog_loading));
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 解除加载的dialog
     */
    @Override
    public void dismissLoadingDialog() {
        // The guard makes extra dismiss calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ===================================================
    // 异常共通处理
    // ===================================================

    @Override
    public void handleException(Throwable e) {
        // The loading dialog is always closed first. HttpException messages are not toasted here,
        // while any other error shows its message, which may be null.
        dismissLoadingDialog();
        if (!(e instanceof HttpException)) {
            showToast(e.getMessage());
        }
    }
}
