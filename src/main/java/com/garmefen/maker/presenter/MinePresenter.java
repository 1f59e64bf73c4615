/*
 * Loads the current student's profile. getStudentInfo runs the BasicInfoModel request on the io
 * scheduler and, on the main thread, passes the StudentInfo to setStudentInfo or any error to
 * handleException. No loading dialog is involved, and completion does nothing.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.view.IMineView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MinePresenter extends BasePresenter<IMineView,BasicInfoModel> {
    @Override
    protected BasicInfoModel initModel() {
        return new BasicInfoModel();
    }
    /**
     * 学生信息
     */
    public void getStudentInfo(){
        // The method takes no arguments, so the model decides which student's data is returned.
        mModel.getStudentInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(StudentInfo studentInfo) {
                        getView().setStudentInfo(studentInfo);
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
}
