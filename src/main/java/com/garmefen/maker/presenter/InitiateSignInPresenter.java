/*
 * Sends the details of a class sign-in to the model and looks up school match lists for the view's
 * pickers. Both calls subscribe on the io scheduler, observe on the Android main thread, register
 * their Disposable through addSubscription and show a loading dialog, which onComplete closes.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.view.IInitiateSignInView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class InitiateSignInPresenter extends BasePresenter<IInitiateSignInView, BasicInfoModel> {

    @Override
    protected BasicInfoModel initModel() {
        return new BasicInfoModel();
    }

    public void signIn(String course_name, String class_id, String classroom, String grade_id, String begin_class_time, String end_class_time) {
        // The six strings go to the model in the order they arrive, with no checks or conversion
        // here; the SignInInfo the model emits is passed to initiateSignInSucceed.
        mModel.initateSignIn(course_name, class_id, classroom, grade_id, begin_class_time, end_class_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(SignInInfo signInInfo) {
                        getView().initiateSignInSucceed(signInInfo);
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

    public void getStudentSchoolMatchInfoList(String schoolId, String type, String departmentId, String majorId, String keyword) {

        // All five arguments, keyword included, are forwarded as given, and whatever list the
        // model emits goes unchanged to showStudentSchoolInfoPick. NoMoreDataException is not
        // singled out here, so it reaches handleException like any other error.
        mModel.getStudentSchoolMatchInfoList(schoolId, type, departmentId, majorId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<?> mStudentSchoolInfoList) {
                        getView().showStudentSchoolInfoPick(mStudentSchoolInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before the error is handled because RxJava does not
                        // call onComplete after onError.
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
