/*
 * Sends two video-interview requests through EmploymentModel, a status update and a shut-down
 * notice, both through the same private subscribe helper. Each request runs on the io scheduler
 * and delivers on the main thread, and its subscription is registered with the base class so that
 * dispose() can cancel it.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.EmploymentModel;
import com.garmefen.maker.view.IVideoChatView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频面试：上报通话状态、挂断通知。结果不回传界面
 */
public class VideoChatPresenter extends BasePresenter<IVideoChatView, EmploymentModel> {

    @Override
    protected EmploymentModel initModel() {
        return new EmploymentModel();
    }

    /**
     * 更新视频面试状态
     */
    public void handleStatus(String streamKey, String status) {
        // Each call starts a new request, so calling twice sends the update twice.
        subscribe(mModel.handleStatus(streamKey, status));
    }

    /**
     * 关闭视频
     */
    public void shutDownVideoChatRequest(String companyId) {
        subscribe(mModel.shutDownVideoChatRequest(companyId));
    }

    private void subscribe(Observable<String> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here lets BasePresenter.dispose cancel a
                        // request that is still in flight.
                        addSubscription(d);
                    }

                    // Emitted values are discarded.
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; neither the caller nor the view receives any
                        // signal of failure.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
