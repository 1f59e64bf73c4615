/*
 * Loads a student record and the user's identity, and saves single fields or a new identity, all
 * through one BasicInfoModel supplied by initModel. Each public method takes an observable from
 * that model, subscribes with an anonymous Observer and passes the outcome to the IMoreInfoView:
 * data goes to a bind or success callback, failures to handleException. In every case the
 * Disposable is handed to addSubscription in onSubscribe, before any item arrives. No method
 * depends on another's result, so they can be called independently.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.view.IMoreInfoView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * mModel and getView are not declared in this class; they come from BasePresenter, and initModel
 * provides the BasicInfoModel instance used below.
 */
public class MoreInfoPresenter extends BasePresenter<IMoreInfoView,BasicInfoModel> {
    @Override
    protected BasicInfoModel initModel() {
        return new BasicInfoModel();
    }

    /**
     * Shows the loading dialog as soon as the subscription starts, passes the single StudentInfo
     * to bindData and hides the dialog when the stream completes; errors are only forwarded to
     * handleException.
     */
    public void getStudentInfo(){
        mModel.getStudentInfo()
                .subscribeOn(Schedulers.io())//运行在IO线程去读取数据
                .observeOn(AndroidSchedulers.mainThread())//运行在主线程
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
                    public void onNext(StudentInfo completeInfo) {
                        getView().bindData(completeInfo);
                    }
                });
    }

    /**
     * params names the field being saved and value holds its new content. The returned
     * BaseResultStatus is not inspected: any emitted item counts as success, and saveInfoSuccess
     * echoes the original params and value rather than data from the response.
     */
    public void saveInfo(String params, String value){
        mModel.saveInfo(params,value)
                .subscribeOn(Schedulers.io())//运行在IO线程去读取数据
                .observeOn(AndroidSchedulers.mainThread())//运行在主线程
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
                        // RxJava never calls onComplete after onError, so the dialog has to be
                        // dismissed on this path as well.
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(BaseResultStatus status) {
                        getView().saveInfoSuccess(params,value);
                    }
                });

    }

    /**
     * Shows no loading dialog of its own, yet calls dismissLoadingDialog on both terminal events;
     * the UserIdentityInfo goes straight to getUserIdentityInfoSuccess.
     */
    public void getUserIdentity(){
        mModel.getUserIdentity()
                .subscribeOn(Schedulers.io())//运行在IO线程去读取数据
                .observeOn(AndroidSchedulers.mainThread())//运行在主线程
                .subscribe(new Observer<UserIdentityInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(UserIdentityInfo userIdentityInfo) {
                        getView().getUserIdentityInfoSuccess(userIdentityInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * The three identity fields are sent to the model as given, and the String it emits is passed
     * unchanged to setUserIdentityInfoSuccess; like getUserIdentity, it shows no dialog but
     * dismisses one when the request ends either way.
     */
    public void setUserIdentity(String identity_type, String student_cadres_type , String student_position){
        mModel.setUserIdentity(identity_type,student_cadres_type,student_position)
                .subscribeOn(Schedulers.io())//运行在IO线程去读取数据
                .observeOn(AndroidSchedulers.mainThread())//运行在主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {
                        getView().setUserIdentityInfoSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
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
