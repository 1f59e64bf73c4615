/*
 * Loads a paged list of sign-in records and one record's details, re-signs a student, and performs
 * a named sign action. Each does this by subscribing to a model stream on the io scheduler and
 * handling callbacks on the main thread. Every subscription's Disposable goes to addSubscription
 * before anything else. The list load treats NoMoreDataException as an empty page rather than an
 * error, so real and empty results both reach the view through bindDataList. The list load and the
 * sign action run without a loading dialog, while the detail and re-sign calls show one from
 * subscribe until a terminal event.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.SignInListModel;
import com.garmefen.maker.view.ISignInListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignInListPresenter extends BasePresenter<ISignInListView, SignInListModel> {
    @Override
    protected SignInListModel initModel() {
        return new SignInListModel();
    }

    /**
     * pageNo is a string passed straight to the model. The presenter keeps no page counter, so the
     * caller decides which page to request next.
     */
    public void getSignInfoList(String pageNo) {
        mModel.getSignInfoList(pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SignInInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<SignInInfo> classListStudent) {
                        getView().bindDataList(classListStudent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // Running past the last page arrives as NoMoreDataException, and binding a
                        // fresh empty ArrayList lets the view stop paging without an error
                        // message. For example, requesting page "4" of a three-page list ends in
                        // an empty bind; any other error goes to handleException.
                        if (e instanceof NoMoreDataException) {
                            getView().bindDataList(new ArrayList<SignInInfo>());
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * The whole SignInInfo returned for the id is handed to bindStudentInfoList in one call.
     */
    public void getSignInfoDetail(String signInfoId) {
        mModel.getSignInfoDetail(signInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(SignInInfo signInInfo) {
                        getView().bindStudentInfoList(signInInfo);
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
     * position is never sent to the model. It is final so the anonymous Observer can capture it
     * and pass it to reSignSuccess, telling the view which list row the returned SignInInfo
     * belongs to.
     */
    public void reSign(final int position, String studentId, String signInfoId) {
        mModel.reSign(studentId, signInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(SignInInfo signInInfo) {
                        getView().reSignSuccess(signInInfo, position);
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
     * The interfaceName value is echoed to both the success and failure callbacks so the view can
     * tell which action finished. No dialog is shown or dismissed.
     */
    public void signAction(String signInfoId, final String interfaceName) {
        mModel.signAction(signInfoId, interfaceName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {
                        getView().signActionSuccess(interfaceName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // handleException runs before signActionFailure, so the error has already
                        // been reported when the view learns which action failed.
                        getView().handleException(e);
                        getView().signActionFailure(interfaceName);
                    }

                    // Nothing happens on completion, because no dialog was opened and success is
                    // reported from onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
