/*
 * Drives the settings screen's account actions: sending a register id on logout, checking
 * account-cancellation status, cancelling a student account with a code, and requesting a
 * verification code. Each method subscribes to a model stream on the io scheduler, delivers
 * results on the main thread and first registers the Disposable through addSubscription. The first
 * three show a loading dialog on subscribe and dismiss it on either terminal event, while the
 * verification-code request shows none. Success callbacks fire from onNext, which RxJava delivers
 * before onComplete, so the dialog is still visible when they run.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.AccountCancelInfo;
import com.garmefen.maker.model.SettingModel;
import com.garmefen.maker.view.ISettingView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<ISettingView, SettingModel> {

    @Override
    protected SettingModel initModel() {
        return new SettingModel();
    }

    /**
     * The registerId goes to the model's bindJPushRegisterId. logoutSuccess fires once for each
     * value the stream emits, so if the stream completes with no value, the view sees only the
     * dialog dismissed.
     */
    public void logout(String registerId) {
        mModel.bindJPushRegisterId(registerId)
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
                        getView().logoutSuccess();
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

    public void checkCancel() {
        mModel.checkCancel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountCancelInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(AccountCancelInfo s) {
                        getView().checkCancelSuccess(s);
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
     * The code string goes to the model unchanged. studentCancelSuccess takes no argument, so the
     * emitted value is discarded.
     */
    public void studentCancel(String code) {
        mModel.studentCancel(code)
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
                        getView().studentCancelSuccess();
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
     * The phone and type strings are passed through unchanged. getCodeSuccess receives nothing
     * from the response, and failures go straight to handleException.
     */
    public void getVerificationCodeNoImg(String phone, String type) {
        mModel.getVericationCodeNoImg(phone, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {
                        getView().getCodeSuccess();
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
