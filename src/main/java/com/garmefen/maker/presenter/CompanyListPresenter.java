/*
 * Loads three lists for the company list screen: companies by keyword, industries and jobs. Each
 * runs through CompanyListModel on an io thread, with results on the main thread. Each request
 * shows the loading dialog on subscribe, registers its Disposable and hands the whole list to a
 * matching setter on ICompanyListView. The three requests share no presenter state, so they can be
 * called in any order.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.JobListInfo;
import com.garmefen.maker.model.CompanyListModel;
import com.garmefen.maker.view.ICompanyListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CompanyListPresenter extends BasePresenter<ICompanyListView, CompanyListModel> {
    @Override
    protected CompanyListModel initModel() {
        return new CompanyListModel();
    }

    public void getCompanyList(String keyword){
        // Only the keyword is sent; the four remaining arguments are passed as empty strings.
        mModel.getCompanyList(keyword,"","","","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CompanyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    // Each emitted list goes to the view whole, with no empty check, so an empty
                    // list is passed on like any other.
                    @Override
                    public void onNext(List<CompanyInfo> value) {
                        ((ICompanyListView)getView()).setCompanyListRecyclerViewData(value);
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

    /**
     * Takes no arguments and requests the industry list in one call. The result goes to
     * setIndustryListRecyclerViewData.
     */
    public void getIndustryList(){
        mModel.getIndustryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IndustryInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<IndustryInfo> value) {
                        ((ICompanyListView)getView()).setIndustryListRecyclerViewData(value);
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

    /**
     * Takes no arguments and requests the job list in one call. The result goes to
     * setJobListRecyclerViewData.
     */
    public void getJobList(){
        mModel.getJobList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<JobListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<JobListInfo> value) {
                        ((ICompanyListView)getView()).setJobListRecyclerViewData(value);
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
