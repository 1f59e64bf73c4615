/*
 * Drives the forgotten-password flow: fetching an image captcha, requesting a verification code
 * along with the captcha id and text, and resetting the password with that code. Code and reset
 * requests go through ForgetPswModel, while the captcha comes from a separate RegisterModel kept
 * in a field. Each request runs on the IO scheduler, calls back on the Android main thread and
 * reports to IForgetPswView.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.model.ForgetPswModel;
import com.garmefen.maker.model.RegisterModel;
import com.garmefen.maker.view.IForgetPswView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgetgetPswPresenter extends BasePresenter<IForgetPswView,ForgetPswModel>{
    /**
     * Assigned only in initModel, so getImgCode depends on initModel having run first.
     */
    private RegisterModel registerModel;

    @Override
    protected ForgetPswModel initModel() {
        // Built alongside the main model because the captcha request lives on RegisterModel rather
        // than ForgetPswModel.
        registerModel= new RegisterModel();
        return new ForgetPswModel();
    }

    /**
     * 获取验证码
     * @param phone
     * @param imgCodeId
     * @param imgCodeStr
     */
    public void getVerificationCode(String phone,String imgCodeId,String imgCodeStr){
        mModel.getVericationCode(phone,imgCodeId,imgCodeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String aBoolean) {
                        // The returned string is ignored; any emitted value counts as the code
                        // having been sent.
                        getView().getCodeStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        // getCodeStatus is called only from onNext and onError, so a stream that
                        // completes without a value reports nothing.
                        getView().getCodeStatus(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示验证码dialog
     * @param phone
     */
    public void getImgCode(String phone){
        registerModel.getImgCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgCodeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(ImgCodeInfo codeInfo) {
                        // Each captcha received opens the dialog with it. Errors go only to
                        // handleException, so no dialog appears on failure.
                        getView().showImgCodeDialog(codeInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 重置密码
     * @param mobile
     * @param code
     * @param password
     */
    public void resetPassword(String mobile,String code,String password){
        mModel.resetpassword(mobile,code,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    // The reset result value is not used; success is decided in onComplete.
                    @Override
                    public void onNext(String data) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                        // Success is signalled only when the request completes with no error, and
                        // only after the dialog is dismissed.
                        getView().successResetpsw();
                    }
                });
    }
}
