/*
 * Drives an identity-verification screen by turning view requests into model calls and model
 * results into view callbacks. Each public method subscribes to one model Observable on the io
 * scheduler and observes on the Android main thread, so every view callback runs on the UI thread.
 * Each subscription hands its Disposable to addSubscription first. Every method except the
 * school-match lookup then shows a loading dialog that onComplete dismisses. Failures go to the
 * view's handleException, except that a NoMoreDataException from the school-match lookup becomes
 * an empty list for the picker.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.view.IIdentityVerifyView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdentityVerifyPresenter extends BasePresenter<IIdentityVerifyView, BasicInfoModel> {

    @Override
    protected BasicInfoModel initModel() {
        return new BasicInfoModel();
    }

    public void getStudentInfo() {
        // Takes no arguments and passes each StudentInfo the model emits to bindStudentInfo; the
        // dialog opened on subscribe is closed in onComplete.
        mModel.getStudentInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is registered before the view is touched, so the request
                        // is handed to addSubscription even if showing the dialog fails.
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(StudentInfo studentInfo) {
                        getView().bindStudentInfo(studentInfo);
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

    public void checkModel(Map<String, String> param) {
        // The param map goes to the model unchanged, and the PatternInfo it emits goes straight to
        // checkModelResult for the view to act on.
        mModel.checkModel(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PatternInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(PatternInfo patternInfo) {
                        getView().checkModelResult(patternInfo);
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

    public void submitVerify(Map<String, String> param) {
        // The String emitted on success is not read; only the fact that onNext fired is reported,
        // through submitVerifySuccess.
        mModel.submitVerify(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String str) {
                        getView().submitVerifySuccess();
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

    public void getStudentSchoolMatchInfoList(String campus_id, String province_id, String city_id, String district_id) {
        // Always passes an empty string as the fifth model argument, whereas
        // InitiateSignInPresenter forwards a caller-supplied keyword in that position; the other
        // four ids are forwarded as given.
        mModel.getStudentSchoolMatchInfoList(campus_id, province_id, city_id, district_id, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the Disposable is registered here; this lookup shows no loading
                        // dialog, which is why onComplete is left empty.
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<?> list) {
                        getView().showStudentSchoolInfoPick(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A NoMoreDataException is treated as an empty result rather than an
                        // error, so the view still gets showStudentSchoolInfoPick, with a new
                        // empty ArrayList; any other error goes to handleException.
                        if (e instanceof NoMoreDataException) {
                            getView().showStudentSchoolInfoPick(new ArrayList<>());
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void uploadPic(String picPath) {
        // The picture path is sent with a fixed true flag, and the UploadPicInfo the model emits
        // is passed to uploadPicSuccess.
        mModel.uploadPic(picPath, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadPicInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(UploadPicInfo info) {
                        getView().uploadPicSuccess(info);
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

    public void saveInfo(String key, String value) {
        // key and value are captured by the anonymous Observer so saveInfoSuccess can report which
        // field was saved; the BaseResultStatus itself is not inspected.
        mModel.saveInfo(key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResultStatus baseResultStatus) {
                        getView().saveInfoSuccess(key, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before handleException because RxJava never
                        // calls onComplete after onError, so this is the only place it would close
                        // on failure.
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });

    }
}
