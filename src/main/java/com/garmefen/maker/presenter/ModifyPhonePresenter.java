/*
 * Runs the change-mobile flow. checkLoginPwd checks the current password, getImgCode and
 * getVerificationCode fetch an image code and a text code, and modifyPhone submits the password,
 * new mobile and code. Password and mobile requests go to BasicInfoModel, and code requests go to
 * a RegisterModel. Each runs on the io scheduler with view callbacks on the main thread. The
 * RegisterModel is assigned inside initModel, so the two code requests rely on initModel having
 * run first.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.RegisterModel;
import com.garmefen.maker.view.IModifyPhoneView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ModifyPhonePresenter extends BasePresenter<IModifyPhoneView,BasicInfoModel> {
    @Override
    protected BasicInfoModel initModel() {
        // registerModel is set here, next to the main model, rather than where it is declared.
        // getImgCode and getVerificationCode need this assignment to have happened.
        registerModel=new RegisterModel();
        return new BasicInfoModel();
    }

    /**
     * 校验登陆密码
     */
    public void checkLoginPwd(String password){
        // The password is sent as given. Any emitted string counts as a successful check.
        mModel.checkLoginPwd(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        // The string value is not used; checkLoginPwdSuccess only signals success.
                        getView().checkLoginPwdSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * 修改手机号
     * @param password
     * @param newMobile
     * @param vcode
     */
    public void modifyPhone(String password,String newMobile,String vcode){
        // All three values pass to the model unchanged, and nothing is validated here.
        mModel.modifyPhone(password,newMobile,vcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        // Success is reported without the returned string.
                        getView().modifyPhoneSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }





    /**
     * This field is declared here but assigned only in initModel. It serves the two code requests
     * below.
     */
    private RegisterModel registerModel;
    /**
     * 获取图形验证码
     * @param mobile
     */
    public void getImgCode(String mobile){
        // This is the same image-code request as the login screen's getImgCode, again without a
        // loading dialog.
        registerModel.getImgCode(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgCodeInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onNext(ImgCodeInfo imgCodeInfo) {
                // The whole ImgCodeInfo goes to the view for display.
                getView().showImgCodeDialog(imgCodeInfo);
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
     * 获取校验码
     */
    public void getVerificationCode(String mobile,String type,String imgId,String imgCode){
        // Uses the same fixed "forgetPwd" scene as the login screen's getVerificationCode, and
        // passes imgId and imgCode through unchanged.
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
                        // The emitted string is ignored; true only reports success.
                        getView().getCodeStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        // On failure the exception is reported first, then getCodeStatus(false).
                        getView().getCodeStatus(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
