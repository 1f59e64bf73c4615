/*
 * Loads pages of delivered-resume records and deletes single records through
 * DeliveringResumesModel, reporting to DeliveringResumesView. The page number is read from the
 * view when a load starts, and isPullDown decides whether a page replaces the list or is appended
 * to it. Both requests run on the IO scheduler and call back on the main thread, with each
 * Disposable passed to addSubscription.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.DeliveringResumesModel;
import com.garmefen.maker.view.DeliveringResumesView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeliveringResumesPresenter extends BasePresenter<DeliveringResumesView, DeliveringResumesModel> {

    @Override
    protected DeliveringResumesModel initModel() {
        return new DeliveringResumesModel();
    }

    /**
     * 获取列表
     */
    public void getDeliveringResumesList(final String type, final boolean isPullDown) {
        // getPageNo is read once, before subscribing, so the view must already hold the page it
        // wants. Elements are typed only as List<?> and passed to the view unchecked.
        mModel.getDeliveringResumesList(type, getView().getPageNo()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Needed here because in RxJava onComplete does not follow onError.
                        getView().dismissLoadingDialog();
                        if (e instanceof NoMoreDataException) {
                            // With no data on a pull-down, the whole list is empty, so it is
                            // cleared and the empty state shown. On a load-more it only means the
                            // last page was already loaded, so the existing items stay and
                            // setNoMoreData is signalled.
                            if (isPullDown) {
                                getView().updateData(new ArrayList<>());
                                getView().onDataEmpty();
                            } else {
                                getView().setNoMoreData();
                            }
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<?> list) {
                        // A pull-down refresh replaces the list with this page, while a load-more
                        // appends it after the items already shown.
                        if (isPullDown) {
                            getView().updateData(list);
                        } else {
                            getView().appendList(list);
                        }
                    }
                });
    }

    public void deleteRecord(String id) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither reaches the
        // model and no dialog is opened.
        if (TextUtils.isEmpty(id)) {
            getView().showToast("id can not be null");
            return;
        }
        mModel.deleteRecord(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        // The id taken from the argument, not anything in the server reply, tells
                        // the view which row to remove.
                        getView().deleteSuccess(id);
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
