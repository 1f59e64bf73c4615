/*
 * Requests a simulated account of a given type from a PrivacySettingModel and hands the result to
 * the view, showing a loading dialog from subscribe onward. The request runs on the io scheduler
 * and its callbacks run on the main thread.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SimulateAccountInfo;
import com.garmefen.maker.model.PrivacySettingModel;
import com.garmefen.maker.view.ISimulatieRecruitView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SimulateRecruitPresenter extends BasePresenter<ISimulatieRecruitView, PrivacySettingModel> {
    @Override
    protected PrivacySettingModel initModel() {
        return new PrivacySettingModel();
    }

    /**
     * type is final so the anonymous Observer can capture it. It is sent to the model and also
     * echoed to bindSimulateInfo, so the view knows which kind of account each result is for.
     */
    public void doSimulateAccount(final String type) {
        mModel.doSimulateAccount(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SimulateAccountInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(SimulateAccountInfo simulateAccountInfo) {
                        getView().bindSimulateInfo(type, simulateAccountInfo);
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
