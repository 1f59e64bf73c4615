/*
 * Loads a paged list of simulated records and a single record's detail, both from the
 * PrivacySettingModel created in initModel. Requests run on the io scheduler, report on the main
 * thread, and register their Disposable through addSubscription. The list path turns
 * NoMoreDataException into an empty list for bindDataList, so the end of paging looks like an
 * empty page rather than a failure. Only the detail request shows a loading dialog.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SimulateRecordInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.PrivacySettingModel;
import com.garmefen.maker.view.ISimulationRecordView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SimulateRecordPresenter extends BasePresenter<ISimulationRecordView, PrivacySettingModel>{

    @Override
    protected PrivacySettingModel initModel() {
        return new PrivacySettingModel();
    }

    /**
     * pageNo arrives as a string and is passed through unchanged, so the caller owns the page
     * count.
     */
    public void getSimulateRecordList(String pageNo) {
        mModel.getSimulateRecordList(pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SimulateRecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<SimulateRecordInfo> info) {
                        getView().bindDataList(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // An exhausted list becomes a new empty ArrayList, so the view's normal
                        // binding path handles it. Any other error goes to handleException
                        // instead.
                        if (e instanceof NoMoreDataException) {
                            getView().bindDataList(new ArrayList<SimulateRecordInfo>());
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
     * The single SimulateRecordInfo is bound with bindData, which is separate from the list's
     * bindDataList.
     */
    public void getSimulateRecordDetail(String id) {
        mModel.getSimulateRecordDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SimulateRecordInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(SimulateRecordInfo info) {
                        getView().bindData(info);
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
