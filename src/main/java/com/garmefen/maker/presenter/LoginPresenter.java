/*
 * Drives the login screen. Each public method starts one model request, runs it on the RxJava io
 * scheduler, delivers the outcome on the Android main thread, and turns it into calls on the
 * ILoginView. Login, forced password change, account check and logout use the LoginModel from
 * initModel. Image and text codes go through a separate RegisterModel, and the chat account lookup
 * goes through an IMModel. Both login methods branch on the student's initial status: an account
 * with status 1 is sent to forceModifyPassword first, and forceModifyPwd then ends that path with
 * loginSuccess.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.model.IMModel;
import com.garmefen.maker.model.LoginModel;
import com.garmefen.maker.model.RegisterModel;
import com.garmefen.maker.view.ILoginView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<ILoginView,LoginModel> {

    /**
     * Extra models are created with the presenter and kept for its lifetime. They serve the
     * chat-account and verification-code requests, while mModel serves the login-related ones.
     */
    private IMModel imModel=new IMModel();
    private RegisterModel registerModel=new RegisterModel();

    @Override
    protected LoginModel initModel() {
        // Creates the LoginModel this presenter works with, reached as mModel in the methods
        // below.
        return new LoginModel();
    }

    /**
     * 验证码登陆
     * @param mobile
     * @param password
     * @param schoolName
     * @param realName
     * @param bind_mobile
     * @param mb_v_code
     * @param registerIdJPush
     */
    public void doCodeLogin(String mobile,String password, String schoolName,String realName,String bind_mobile,String mb_v_code,String registerIdJPush){
        // All seven values go to the model exactly as passed. Nothing is checked here, so empty or
        // null fields reach the request unchanged.
        mModel.doCodeLogin(mobile,password,schoolName,realName,bind_mobile,mb_v_code,registerIdJPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is registered with the presenter, then the loading dialog
                        // opens. On failure onError closes the dialog; on success control passes
                        // to forceModifyPassword or loginSuccess.
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(StudentInfo studentInfo) {
                        // Trace: initial_status 1 calls forceModifyPassword with the bound mobile
                        // from getMobile_bind; any other value, such as 0, calls loginSuccess with
                        // the whole StudentInfo.
                        if(studentInfo.getInitial_status()==1){
                            getView().forceModifyPassword(studentInfo.getMobile_bind());
                        }else {
                            getView().loginSuccess(studentInfo);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed first, then the throwable goes to the view's
                        // handleException unchanged.
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    // Completion does nothing; all success handling for this login happens in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 短信登陆
     * @param vcode：验证码
     * @param mobile：手机号
     * @param registerIdJPush：极光注册id
     */
    public void doSMSLogin(String mobile,String vcode,String registerIdJPush){
        // Only the mobile, the code and the push registration id are sent. The result handling
        // below mirrors doCodeLogin, including the initial_status check.
        mModel.doSMSLogin(mobile,vcode,registerIdJPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                getView().showLoadingDialog();
            }

            @Override
            public void onNext(StudentInfo studentInfo) {
                // This is the same branch as in doCodeLogin. A status of 1 leads to
                // forceModifyPassword, and loginSuccess is then reached through forceModifyPwd.
                if(studentInfo.getInitial_status()==1){
                    getView().forceModifyPassword(studentInfo.getMobile_bind());
                }else {
                    getView().loginSuccess(studentInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().dismissLoadingDialog();
                getView().handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 强制修改密码
     * @param school_name 学校名称
     * @param initMobile 绑定的手机号
     * @param code 验证码
     * @param mobile 登录手机号
     * @param newPassword 新密码
     * @param registerIdJPush 极光注册id
     */
    public void forceModifyPwd(String school_name,String initMobile,String code,String mobile,String newPassword,String registerIdJPush){
        // Finishes the forced-change path: school name, bound mobile, code, login mobile, new
        // password and push id go to the model, and the returned StudentInfo is treated as a
        // completed login.
        mModel.forceModifyPwd(school_name,initMobile,code,mobile,newPassword,registerIdJPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<StudentInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                getView().showLoadingDialog();
            }

            @Override
            public void onNext(StudentInfo studentInfo) {
                // There is no initial_status check here, so every successful change ends in
                // loginSuccess.
                getView().loginSuccess(studentInfo);
            }

            @Override
            public void onError(Throwable e) {
                getView().dismissLoadingDialog();
                getView().handleException(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取图形验证码
     * @param mobile
     */
    public void getImgCode(String mobile){
        // Image codes come from registerModel rather than mModel, and no loading dialog is shown
        // for this request.
        registerModel.getImgCode(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgCodeInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onNext(ImgCodeInfo imgCodeInfo) {
                // The ImgCodeInfo is passed whole to the view for display.
                getView().showImgCodeDialog(imgCodeInfo);
            }

            @Override
            public void onError(Throwable e) {
                // Errors only reach handleException. No dialog was opened, so none is dismissed.
                getView().handleException(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile,String type,String imgId,String imgCode){
        // The scene string is fixed to "forgetPwd", and imgId and imgCode are passed through to the
        // model unchanged.
        registerModel.getVericationCode(mobile,type, "forgetPwd",imgId,imgCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The emitted string is ignored; getCodeStatus(true) only reports that the
                        // request succeeded.
                        getView().getCodeStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        // On failure the view gets the exception first, then getCodeStatus(false),
                        // so it can both show the error and reset its code state.
                        getView().getCodeStatus(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取校验码
     */
    public void getVerificationCodeNoImg(String mobile,String type){
        // Unlike getVerificationCode, this sends no image code and uses the fixed scene "login".
        registerModel.getVericationCodeNoImg(mobile,type,"login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The result is reported through getPopupCodeStatus rather than
                        // getCodeStatus, which keeps this no-image request apart from
                        // getVerificationCode in the view.
                        getView().getPopupCodeStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        getView().getPopupCodeStatus(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取环信账号
     */
    public void getHuanXinUserAccount(String studentId, String mobile){
        // Looks up the chat account with the fixed first argument "student" together with the
        // student id and mobile.
        imModel.getHuanXinUserAccount("student",studentId,mobile,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        // The AccountInfo goes straight to the view. The dialog stays open until
                        // onComplete.
                        getView().getHuanXinResult(accountInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // On failure the view receives null instead of an exception, so
                        // getHuanXinResult must accept a null AccountInfo. handleException is not
                        // called here.
                        getView().getHuanXinResult(null);
                    }

                    @Override
                    public void onComplete() {
                        // Unlike the login requests, this one closes the dialog on completion as
                        // well as on error.
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * 校验账号 获取注册状态等信息
     * @param loginType
     * @param mobileNum
     */
    public void checkAccount(final String loginType,String mobileNum){
        // Only mobileNum is sent. loginType is final because the anonymous Observer reads it, and
        // it is only echoed back to the view.
        mModel.checkAccount(mobileNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        // TextUtils.isEmpty is true for both null and "", so the dialog appears
                        // only when the caller gives no loginType.
                        if(TextUtils.isEmpty(loginType)) {
                            getView().showLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(BaseResultStatus baseResultLogin) {
                        // The caller's loginType is forwarded together with the register, general
                        // and first status from the response, and the view chooses the next step
                        // from these four values.
                        getView().checkAccount(loginType, baseResultLogin.getRegister_status(), baseResultLogin.getStatus(),baseResultLogin.getFirst_status());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // dismissLoadingDialog is called on error even when onSubscribe showed no
                        // dialog, that is, when loginType was non-empty.
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 登出
     */
    public void logout(String registerId,String studentId){
        // Logout is carried out by a call to bindJPushRegisterId with the registration id and
        // student id.
        mModel.bindJPushRegisterId(registerId, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onNext(String s) {
                // The returned string is ignored. logoutSuccess follows both a value and an error
                // (see onError).
                getView().logoutSuccess();
            }

            @Override
            public void onError(Throwable e) {
                getView().handleException(e);
                // The error is reported and logoutSuccess is still called, so a failed call does
                // not stop the view's logout.
                getView().logoutSuccess();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
