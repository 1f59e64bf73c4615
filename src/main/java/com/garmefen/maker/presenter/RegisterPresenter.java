/*
 * Drives the registration screen: each public method starts one server request through a model,
 * runs it on the RxJava IO scheduler and delivers the outcome to IRegisterView on the Android main
 * thread. Besides the RegisterModel from initModel, it holds a BasicInfoModel for school match
 * lists and an IMModel for the messaging account lookup. Every Observer hands its Disposable to
 * addSubscription as soon as it subscribes. Several methods show a loading dialog at subscription
 * time, and which callback closes it differs from method to method.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.IMModel;
import com.garmefen.maker.model.RegisterModel;
import com.garmefen.maker.view.IRegisterView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView, RegisterModel> {
    /**
     * Created together with the presenter and used only by getStudentSchoolMatchInfoList.
     */
    private BasicInfoModel basicInfoModel = new BasicInfoModel();
    /**
     * Created together with the presenter and used only by getHuanXinUserAccount.
     */
    private IMModel imModel = new IMModel();

    /**
     * Supplies the RegisterModel type this presenter is parameterised with, returning a new
     * instance on every call.
     */
    @Override
    protected RegisterModel initModel() {
        return new RegisterModel();
    }

    /**
     * 获取注册验证码
     */
    public void getVerificationCode(String userPhone, String type, String imgId, String imgCode) {
        // The literal "register" selects the registration flavour of the SMS code; the image id and
        // code are passed through so the server can check the picture code first.
        mModel.getVericationCode(userPhone, type, "register", imgId, imgCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // On failure the exception is reported first and then getCodeStatus(false) is
                    // called, so the view learns the outcome through getCodeStatus on both paths.
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        ((IRegisterView) getView()).getCodeStatus(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The same addSubscription call appears in every Observer in this file.
                        addSubscription(d);
                    }

                    // The returned string is ignored; any emitted value counts as success.
                    @Override
                    public void onNext(String value) {
                        ((IRegisterView) getView()).getCodeStatus(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取图片验证码
     *
     * @param userPhone
     */
    public void getImgCode(String userPhone) {
        // Fetches a picture code for the phone number and shows it in a dialog; a failure reaches
        // only handleException, with no other view callback.
        mModel.getImgCode(userPhone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgCodeInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(ImgCodeInfo value) {
                        ((IRegisterView) getView()).showImgCodeDialog(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 注册接口
     */
    public void doRegister(Map<String, String> param, String identity) {
        // Registers with the full parameter map, and identity is passed to the model unchanged.
        mModel.doRegister(param, identity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
                    // Only this error path closes the loading dialog; onNext and onComplete leave
                    // it open, so it is still showing when registerSuccess runs.
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        // The dialog appears at subscription time, before the request itself runs.
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(StudentInfo value) {
                        ((IRegisterView) getView()).registerSuccess(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 快速注册接口
     */
    public void quickRegister(Map<String, String> param, String identity) {
        // Same flow as doRegister, but through the model's quickRegister; success also ends in
        // registerSuccess.
        mModel.quickRegister(param, identity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(StudentInfo value) {
                        ((IRegisterView) getView()).registerSuccess(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取环信账号
     */
    public void getHuanXinUserAccount(String studentId, String mobile) {
        // Both studentId and mobile must be non-empty; otherwise no request is made and the view
        // gets no callback at all.
        if (!TextUtils.isEmpty(studentId) && !TextUtils.isEmpty(mobile)) {
            // The account type is fixed to "student", and the last two arguments are empty
            // strings.
            imModel.getHuanXinUserAccount("student", studentId, mobile, "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AccountInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            // On failure the dialog closes first, then the view receives null
                            // through getHuanXinResult to mark the failure, and only then is the
                            // exception reported.
                            getView().dismissLoadingDialog();
                            ((IRegisterView) getView()).getHuanXinResult(null);
                            getView().handleException(e);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscription(d);
                            getView().showLoadingDialog();
                        }

                        @Override
                        public void onNext(AccountInfo value) {
                            ((IRegisterView) getView()).getHuanXinResult(value);
                        }

                        // On success the dialog closes here, after onNext has already delivered
                        // the account.
                        @Override
                        public void onComplete() {
                            getView().dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 检验注册步骤是否完整
     */
    public void checkStep(String identityType, String studentNo, String schoolId, String name) {
        // Asks the server whether the first registration step (identity type, student number,
        // school and name) is complete; the view decides what to do with the status.
        mModel.checkStep(identityType, studentNo, schoolId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(BaseResultStatus value) {
                        ((IRegisterView) getView()).checkStepResult(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取学生所在的专业方向的list
     */
    public void getStudentSchoolMatchInfoList(String schoolId, String type, String departmentId, String majorId) {
        // Goes through basicInfoModel rather than mModel and passes an empty string as the last
        // argument, where SchoolListPresenter passes a search keyword.
        basicInfoModel.getStudentSchoolMatchInfoList(schoolId, type, departmentId, majorId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onError(Throwable e) {
                        // NoMoreDataException counts as an empty result: the picker gets an empty
                        // list instead of an error message.
                        if (e instanceof NoMoreDataException) {
                            getView().showStudentSchoolInfoPick(new ArrayList<>());
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<?> value) {
                        ((IRegisterView) getView()).showStudentSchoolInfoPick(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取身份类型的提示
     */
    public void getIdentityTips() {
        // Loads the identity-type tips under a loading dialog.
        mModel.getIdentityTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserIdentityInfo.IdentityTipsInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<UserIdentityInfo.IdentityTipsInfo> value) {
                        ((IRegisterView) getView()).showIdentityTips(value);
                        // The dialog closes in onNext right after the tips are bound, because
                        // onComplete does nothing.
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
