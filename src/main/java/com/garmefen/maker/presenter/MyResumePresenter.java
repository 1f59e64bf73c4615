/*
 * Loads a MyResumeInfo through a MyResumeModel and passes it to the IMyResumeView's bindData, with
 * a loading dialog shown from the start of the subscription until the request ends. Errors are
 * forwarded to handleException after the dialog is hidden.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.MyResumeInfo;
import com.garmefen.maker.model.MyResumeModel;
import com.garmefen.maker.view.IMyResumeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyResumePresenter extends BasePresenter<IMyResumeView,MyResumeModel> {
    @Override
    protected MyResumeModel initModel() {
        return new MyResumeModel();
    }

    public void getMyResumeMsg(){
        mModel.getMyResume()
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<MyResumeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        // The dialog appears as soon as the subscription starts, before the model
                        // has produced anything.
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(MyResumeInfo myResumeInfo) {
                        getView().bindData(myResumeInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the dialog must be
                        // hidden on this path too.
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
