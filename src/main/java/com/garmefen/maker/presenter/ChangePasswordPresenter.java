/*
 * Handles password changes and the initial-password check for the change-password screen. Each
 * runs as a ChangePasswordModel request on an io thread, with results delivered on the main
 * thread. Both requests show the view's loading dialog on subscribe and register their Disposable
 * with addSubscription.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.PassWordBean;
import com.garmefen.maker.model.ChangePasswordModel;
import com.garmefen.maker.view.IChangePasswordView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordPresenter extends BasePresenter<IChangePasswordView, ChangePasswordModel> {

    @Override
    protected ChangePasswordModel initModel() {
        return new ChangePasswordModel();
    }

    /**
     * Reads the old and new passwords from the view at call time, so the view must already hold
     * the user's input. Success is signalled only when the request completes, and any emitted
     * String is ignored.
     */
    public void ChangePassword(){

        mModel.doChangepassword(getView().getOldPassword(),getView().getNewPassword())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                        // Called after the dialog is dismissed, so the success handler runs with
                        // the dialog already closed.
                        getView().onChangePasswordSuccess();
                    }
                });

    }


    /**
     * 检测学生是否用初始密码登录
     */
    public void checkInitialPass() {
        mModel.checkInitialPass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PassWordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(PassWordBean bean) {
                        // The PassWordBean is passed to the view unchanged, and the view decides
                        // what to do with it.
                        getView().checkInitialPassSuccess(bean);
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
