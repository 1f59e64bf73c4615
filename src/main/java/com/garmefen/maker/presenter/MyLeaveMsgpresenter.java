/*
 * Submits a leave-message comment for the item identified by ccId through a MyLeaveMsgModel, with
 * a loading dialog shown while the request runs. Any emitted String counts as success and triggers
 * submitSuccess; failures go to handleException.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.MyLeaveMsgModel;
import com.garmefen.maker.view.IMyLeaveMsgView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyLeaveMsgpresenter extends BasePresenter<IMyLeaveMsgView,MyLeaveMsgModel> {
    @Override
    protected MyLeaveMsgModel initModel() {
        return new MyLeaveMsgModel();
    }

    public void submitComment(String ccId){
        // The message text is read from the view once, before the request is built, so edits made
        // while the request runs are not included.
        mModel.submitComment(ccId,getView().getLeaveMsgContent())
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String baseResultStatus) {
                        getView().submitSuccess();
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
}
