/*
 * Submits a job-application preference (nature, city, job, trade, wage) through ApplyJobModel. The
 * request runs on the io scheduler, and ApplyJobView is notified on the main thread.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.ApplyJobModel;
import com.garmefen.maker.view.ApplyJobView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApplyJobPresenter extends BasePresenter<ApplyJobView, ApplyJobModel> {

    public void submitApplyJob(String nature, String city, String job, String trade, String wage) {
        mModel.submitApplyJob(nature, city, job, trade, wage).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(String s) {
                        // The string result is ignored; the view is only told that the submission
                        // succeeded.
                        getView().successSubmit();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called once before the request is sent, so the loading dialog is visible
                        // for the whole request.
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }
                });
    }

    /**
     * Returns a new ApplyJobModel, the model type this class is declared with.
     */
    @Override
    protected ApplyJobModel initModel() {
        return new ApplyJobModel();
    }
}
