/*
 * Lists the user's education entries and deletes one by id through EduBackgroundModel, reporting
 * to IEducationListView. Both requests show a loading dialog at subscribe, run on the IO scheduler
 * and call back on the main thread, with the Disposable handed to addSubscription. A
 * NoMoreDataException from the list request is shown as the empty state rather than as an error.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.EduBackgroundModel;
import com.garmefen.maker.view.IEducationListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EducationBgListPresenter extends BasePresenter<IEducationListView, EduBackgroundModel> {

    @Override
    protected EduBackgroundModel initModel() {
        return new EduBackgroundModel();
    }

    /**
     * Loads the whole list in one request, without a page number.
     */
    public void getEducationList() {
        mModel.getEducationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<EducationBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<EducationBean> value) {
                        getView().bindEducationList(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed in onError too, since onComplete is not called after an error.
                        getView().dismissLoadingDialog();
                        // NoMoreDataException only triggers onDataEmpty; unlike the other list
                        // screens, no empty list is bound first.
                        if (e instanceof NoMoreDataException) {
                            getView().onDataEmpty();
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

    public void deleteEducation(final String eduId) {
        // Null or empty ids are refused with a toast before any dialog opens or request is made.
        if (TextUtils.isEmpty(eduId)) {
            getView().showToast("id can not be null");
            return;
        }
        mModel.deleteEducation(eduId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String o) {
                        // eduId is final so the anonymous Observer can capture it, and it tells
                        // the view which entry to remove.
                        getView().deleteSuccess(eduId);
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
