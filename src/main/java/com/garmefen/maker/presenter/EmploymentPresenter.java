/*
 * Fetches area lists and matched job listings through EmploymentModel and hands them to
 * IEmploymentView. Each request runs on the IO scheduler and delivers its results on the Android
 * main thread. Area requests end by dismissing the loading dialog. Job-list requests end by
 * calling onRefreshComplete, and a NoMoreDataException on the job list becomes an empty list
 * instead of an error.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.EmploymentModel;
import com.garmefen.maker.view.IEmploymentView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EmploymentPresenter extends BasePresenter<IEmploymentView,EmploymentModel> {
    @Override
    protected EmploymentModel initModel() {
        return new EmploymentModel();
    }

    /**
     * type is final because the observer captures it and passes it back with the result, letting
     * the view tell which request each list answers.
     */
    public void getAreaInfo(final String type, String parentId, String areaId){
        mModel.getAreaInfo(type,parentId,areaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AreaInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<AreaInfo> areaInfo) {
                        getView().bindAreaData(areaInfo,type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every area error goes to handleException; there is no special case for
                        // NoMoreDataException here.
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
     *匹配个人岗位列表
     */
    public void getMatchJobList(boolean needLoading,String type, String district, String experience, String education,String wage,String nature,String company_job_status,String companyId,String pageNo, final String isSimulateStatus){
        // The dialog is shown only when needLoading is true, before the request is subscribed.
        if (needLoading){
            getView().showLoadingDialog();
        }

        mModel.getMatchJobList(type,district,experience,education,wage,nature,company_job_status,companyId,pageNo,isSimulateStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<JobInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<JobInfo> jobInfos) {
                        // Each emitted list goes straight to bindData. Paging arguments such as
                        // pageNo are passed to the model unchanged.
                        getView().bindData(jobInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh indicator is ended on both terminal paths: on error here and
                        // on completion below.
                        getView().onRefreshComplete();
                        if(e instanceof NoMoreDataException){
                            // An empty list marks the end of paging for the view.
                            getView().bindData(new ArrayList<>());
                        }else{
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().onRefreshComplete();
                    }
                });
    }
}
