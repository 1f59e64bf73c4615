/*
 * Sends the self-assessment text that the view supplies to the model and reports the outcome back
 * to the view. The request runs on RxJava's io scheduler, and every callback is delivered on the
 * Android main thread, so the view is touched only from that thread. A loading dialog is shown
 * when the subscription starts and is dismissed on either terminal event.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.SelfAssessmentModel;
import com.garmefen.maker.view.ISelfAssessmentView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SelfAssessmentPresenter extends BasePresenter<ISelfAssessmentView, SelfAssessmentModel> {
    @Override
    protected SelfAssessmentModel initModel() {
        return new SelfAssessmentModel();
    }

    public void submitSelfAssessment() {
        // The view is read when this method is called, so the value sent is whatever the view
        // holds at that moment.
        mModel.submitSelfAssessment(getView().getSelfassessment())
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

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                        getView().onsucesssubmit();
                    }
                });
    }
}
