/*
 * Reads and updates privacy settings for a view, running each model call on the io scheduler and
 * delivering results on the main thread. Both requests show the loading dialog when the
 * subscription starts and dismiss it in onComplete. getPrivacyInfo binds the whole settings
 * object, while setPrivacyInfo reports success or failure together with the key and value it sent.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.model.PrivacySettingModel;
import com.garmefen.maker.view.IPrivacySettingView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PrivacySettingPresenter extends BasePresenter<IPrivacySettingView, PrivacySettingModel> {

    @Override
    protected PrivacySettingModel initModel() {
        return new PrivacySettingModel();
    }

    public void getPrivacyInfo() {
        mModel.getPrivacyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PrivacySettingInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        // Shown in onSubscribe, which runs before any result, so the dialog is up
                        // for the whole request; onError here only calls handleException.
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull PrivacySettingInfo privacySettingInfo) {
                        getView().bindPrivacyInfo(privacySettingInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * Saves the privacy field named by key with its value and open flag; the view is told the
     * outcome together with the key and value that were sent.
     */
    public void setPrivacyInfo(String key, String value, String isOpen) {
        mModel.setPrivacyInfo(key, value, isOpen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // The returned string is ignored; success is signalled with true and the
                        // same key and value that were passed in, captured by the anonymous
                        // observer.
                        getView().setPrivacyInfoStatus(true, key, value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error is reported first, then the status call with false, so the
                        // view learns which key and value failed to save.
                        getView().handleException(e);
                        getView().setPrivacyInfoStatus(false, key, value);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
