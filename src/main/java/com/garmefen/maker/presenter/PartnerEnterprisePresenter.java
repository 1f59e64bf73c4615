/*
 * Loads partner companies and the industry list for a view, each request running on the RxJava io
 * scheduler and delivering its callbacks on the Android main thread. Both requests register their
 * Disposable through the inherited addSubscription and pass results to the view through getView().
 * A NoMoreDataException is turned into an empty list bound to the view, so running out of data
 * looks like an empty page rather than an error, while any other error goes to handleException.
 * The company request only dismisses a loading dialog; the industry request shows and hides a
 * loading image anchored to a given view.
 */
package com.garmefen.maker.presenter;

import android.view.View;

import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.CompanyListModel;
import com.garmefen.maker.view.IPartnerEnterpriseView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PartnerEnterprisePresenter extends BasePresenter<IPartnerEnterpriseView, CompanyListModel> {

    @Override
    protected CompanyListModel initModel() {
        return new CompanyListModel();
    }

    /**
     * All five filters are passed to the model as strings unchanged; the page number is not
     * checked or parsed here.
     */
    public void getCompanyList(String type, String pageNo, String companySize, String companyCategoryId, String companyKeyWords) {
        mModel.getCompanyList(type, pageNo, companySize, companyCategoryId, companyKeyWords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CompanyInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull List<CompanyInfo> companyList) {
                        getView().bindData(companyList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The loading dialog is closed on error as well as on completion, so it
                        // goes away however the stream ends.
                        getView().dismissLoadingDialog();

                        if (e instanceof NoMoreDataException) {
                            getView().bindData(new ArrayList<>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    public void getIndustryList(View parent) {
        mModel.getIndustryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IndustryInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        // The loading image is anchored to parent at offsets 0, 0 as soon as the
                        // subscription starts, before any data arrives.
                        getView().showLoadingImage(parent, 0, 0);
                    }

                    @Override
                    public void onNext(@NonNull List<IndustryInfo> industryInfos) {
                        getView().bindIndustry(industryInfos);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().dismissLoadingImage();

                        if (e instanceof NoMoreDataException) {
                            getView().bindIndustry(new ArrayList<>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingImage();
                    }
                });
    }
}
