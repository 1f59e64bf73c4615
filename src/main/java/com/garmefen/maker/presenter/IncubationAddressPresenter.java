/*
 * Fetches one page of incubation addresses for a school and hands it to the view's list. The
 * request runs on the io scheduler with results delivered on the Android main thread, and running
 * out of data is reported as an empty list rather than an error.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.SchoolListModel;
import com.garmefen.maker.view.IIncubationAddressView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that loads one page of incubation addresses for a school into a list.
 */
public class IncubationAddressPresenter extends BasePresenter<IIncubationAddressView, SchoolListModel> {

    @Override
    protected SchoolListModel initModel() {
        return new SchoolListModel();
    }

    public void getIncubationAddressList(String school_id, String pageNo) {
        // school_id and pageNo are passed to the model as given; no loading dialog is opened here,
        // though both onError and onComplete call dismissLoadingDialog.
        mModel.getIncubationAddressList(school_id, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IncubationInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<IncubationInfo> incubationInfoList) {
                        getView().setRecyclerViewData(incubationInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // A NoMoreDataException sends a new empty ArrayList to
                        // setRecyclerViewData, so the view receives an ordinary empty result; any
                        // other error goes to handleException.
                        if (e instanceof NoMoreDataException) {
                            getView().setRecyclerViewData(new ArrayList<>());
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
}
