/*
 * Drives the basic-info profile screen. Each public method sends one BasicInfoModel request on an
 * io thread, observes on the Android main thread and reports back to the IBasicInfoView. Every
 * request passes its Disposable to the inherited addSubscription and shows the loading dialog on
 * subscribe. uploadPic chains into saveInfo and saves the returned picture URL under the
 * "student_avatar" key, so an avatar change is two requests in a row. The save methods differ in
 * when they notify the view: saveJobStatus and saveJobExperience wait for onComplete, while
 * saveEducation and saveInfo report from onNext.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.view.IBasicInfoView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BasicInfoPresenter extends BasePresenter<IBasicInfoView, BasicInfoModel> {

    public void uploadPic(String path){
        mModel.uploadPic(path, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadPicInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the Disposable to the inherited addSubscription, as every request
                        // in these presenters does, before the loading dialog is shown.
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(UploadPicInfo value) {
                        // Each emitted upload result starts a second request that stores the
                        // picture URL as the student_avatar field. That request shows its own
                        // loading dialog, and its success arrives at the view through
                        // saveInfoSuccess with this key.
                        saveInfo("student_avatar",value.getPicUrl());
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
     * Loads the student's profile and hands each emitted StudentInfo to setStudentInfo. The dialog
     * is dismissed only when the stream completes.
     */
    public void getStudentInfo(){
        mModel.getStudentInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(StudentInfo value) {
                        getView().setStudentInfo(value);

                    }
                });

    }

    /**
     * selectJobStatusPosi is the request argument and also, after success, the value given to
     * setJobState, so the view gets back the same string it sent. The model's emitted String is
     * ignored.
     */
    public void saveJobStatus(final String selectJobStatusPosi) {
        mModel.saveJobStatus(selectJobStatusPosi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                        // This runs in onComplete rather than onNext, so the view is updated even
                        // if the model completes without emitting.
                        getView().setJobState(selectJobStatusPosi);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(String value) {

                    }
                });

    }

    /**
     * 保存工作经验
     * @param tagInfo
     */
    public void saveJobExperience(final TagInfo tagInfo){
        // A null tag, or one with an empty tag_id, returns silently: no request, no dialog and no
        // toast.
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getTag_id())){
            return;
        }
        mModel.saveJobExperience(tagInfo.getTag_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                        // The whole TagInfo is handed back to the view, though only its tag_id was
                        // sent to the model.
                        getView().setJobExperience(tagInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(String value) {
                    }
                });
    }


    public void saveEducation(final TagInfo tagInfo) {
        // This is the same guard as in saveJobExperience: a null tag or an empty tag_id returns
        // without a request.
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getTag_id())){
            return;
        }
        mModel.saveEducation(tagInfo.getTag_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(String value) {
                        // Unlike saveJobExperience, success is reported from onNext. It fires once
                        // per emitted value, and not at all if the model completes without one.
                        getView().setEducationSuccess(tagInfo);
                    }
                });
    }


    /**
     * Saves a single field and is called both from the view and from uploadPic. The key names the
     * field, for example "student_avatar", and value is its new content.
     */
    public void saveInfo(final String key, final String value) {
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
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(BaseResultStatus status) {
                        // The emitted BaseResultStatus is not inspected; the view gets back the
                        // same key and value that were sent.
                        getView().saveInfoSuccess(key, value);

                    }
                });
    }


    /**
     * Returns a new BasicInfoModel on each call.
     */
    @Override
    protected BasicInfoModel initModel() {
        return new BasicInfoModel();
    }
}
