/*
 * Runs the account-deletion screen, which sends the user through an eligibility check, an SMS code
 * and a final confirmation. Each onResume asks the presenter for an eligibility result, and
 * checkCancelSuccess stores it in mAccountCancelInfo. The confirm button reads that result and
 * then either shows the presenter's failure message or requests an SMS code and opens the code
 * dialog. A passed code goes to a second confirmation dialog, which calls studentCancel. On
 * success the stored student data is cleared, HomePageActivity is marked to refresh, and the app
 * returns to it.
 */
package com.garmefen.maker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountCancelInfo;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.presenter.SettingPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.ISettingView;
import com.garmefen.maker.view.widget.CodeVerifyDialog;
import com.garmefen.maker.view.widget.CodeVerifyView;

/**
 * 注销账号
 *
 */
public class AccountCancelActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView, View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the context for every dialog, so dialogs must
     * not be built before onCreate.
     */
    private Context mContext;
    /**
     * Created lazily on the first confirm tap and reused afterwards, so its countdown state lasts
     * between taps.
     */
    private CodeVerifyDialog mCodeVerifyDialog;
    private Dialog mAgainSureDialog;
    private Dialog mAccountErrorDialog;
    /**
     * SMS code entered by the user, stored by onPassFinish and read later by the second
     * confirmation's OK handler.
     */
    private String code;
    /**
     * Stays null until checkCancelSuccess arrives after onResume; while it is null, the confirm
     * button just closes the screen.
     */
    private AccountCancelInfo mAccountCancelInfo;

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel);
        mContext = this;
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("注销账号");
        initBackClick(NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                if (mAccountCancelInfo == null) {
                    finish();
                } else {
                    // Only is_cancel == 1 allows the SMS flow; any other value shows the server
                    // message in a simple OK dialog.
                    if (mAccountCancelInfo.getIs_cancel() == 1) {
                        // A new SMS request goes out only when no countdown is running, so
                        // repeated taps during the 60-second wait do not send more codes.
                        if (mCodeVerifyDialog == null || !mCodeVerifyDialog.getCodeVerifyView().isVerificationing()) {
                            presenter.getVerificationCodeNoImg(getSharedFileUtils().getStudentMobile(), "sms");
                        }
                        showCodeVerify();
                    } else {
                        showAccountFailDialog(mAccountCancelInfo.getMsg());
                    }
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen refreshes the
        // eligibility result.
        presenter.checkCancel();
    }

    @Override
    public void logoutSuccess() {
        dismissLoadingDialog();
        sharedFileUtils.removeAllStudentInfo();
        // Only the first HomePageActivity found in the activity map gets isRefreshWeb set; the
        // loop stops there.
        for (String key : AppStackUtils.getInstance().getMapActivity().keySet()) {
            if (AppStackUtils.getInstance().getMapActivity().get(key) instanceof HomePageActivity) {
                HomePageActivity activity = (HomePageActivity) AppStackUtils.getInstance().getMapActivity().get(key);
                activity.isRefreshWeb = true;
                break;
            }
        }
        RxBus.getDefault().post(new EventHomeRefresh());
        Intent intent = new Intent(this, HomePageActivity.class);
        // With CLEAR_TOP, activities stacked above an existing HomePageActivity are closed, so the
        // user does not land back on screens that belonged to the deleted account.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void checkCancelSuccess(AccountCancelInfo info) {
        this.mAccountCancelInfo = info;
    }

    @Override
    public void getCodeSuccess() {
        showToast("验证码已发送");
    }

    @Override
    public void studentCancelSuccess() {
        sharedFileUtils.removeAllStudentInfo();
        for (String key : AppStackUtils.getInstance().getMapActivity().keySet()) {
            if (AppStackUtils.getInstance().getMapActivity().get(key) instanceof HomePageActivity) {
                HomePageActivity activity = (HomePageActivity) AppStackUtils.getInstance().getMapActivity().get(key);
                activity.isRefreshWeb = true;
                break;
            }
        }
        RxBus.getDefault().post(new EventHomeRefresh());
        Intent intent = new Intent(mContext, HomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showAccountFailDialog(String msg) {
        mAccountErrorDialog = CustomeDialog.showOkAlertDialogNew(mContext, true, "", msg, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAccountErrorDialog != null) {
                    if (mAccountErrorDialog.isShowing()) {
                        mAccountErrorDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * On the first call this builds the dialog, wires its callbacks and starts a 60-second
     * countdown. On later calls it shows the dialog only if it is hidden, and restarts the
     * countdown only if the old one has ended. For example, on the first tap the countdown starts
     * while the dialog is built, so the isVerificationing check before show does not restart it.
     */
    private void showCodeVerify() {
        if (mCodeVerifyDialog == null) {
            mCodeVerifyDialog = new CodeVerifyDialog(mContext);
            CodeVerifyView codeVerifyView = mCodeVerifyDialog.getCodeVerifyView();
            codeVerifyView.setPhone(getSharedFileUtils().getStudentMobile())
                    .setCodeVerrifyClickListener(new CodeVerifyView.OnCodeVerrifyClickListener() {
                        @Override
                        public void onPassFinish(String verify) {
                            // The code is only stored here; nothing is sent until the user also
                            // accepts the second confirmation.
                            code = verify;
                            mCodeVerifyDialog.dismiss();
                            showAgainSureDialog();
                        }

                        @Override
                        public void onClose() {
                            mCodeVerifyDialog.dismiss();
                        }

                        @Override
                        public void getCode() {
                            // A resend request from the dialog always sends a new SMS and restarts
                            // the 60-second countdown.
                            presenter.getVerificationCodeNoImg(getSharedFileUtils().getStudentMobile(), "sms");
                            codeVerifyView.startVerification(60);
                        }
                    });
            mCodeVerifyDialog.getCodeVerifyView().startVerification(60);
        }
        if (!mCodeVerifyDialog.isShow()) {
            if (!mCodeVerifyDialog.getCodeVerifyView().isVerificationing()) {
                mCodeVerifyDialog.getCodeVerifyView().startVerification(60);
            }
            mCodeVerifyDialog.show();
        }
    }


    private void showAgainSureDialog() {
        mAgainSureDialog = CustomeDialog.showAgainSureDialog(mContext, false, "", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion request uses the stored code; a reply arrives through
                // studentCancelSuccess.
                presenter.studentCancel(code);
                mAgainSureDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgainSureDialog.dismiss();
            }
        });
    }
}
