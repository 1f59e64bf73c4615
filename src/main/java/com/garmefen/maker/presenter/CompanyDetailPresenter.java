/*
 * Feeds a company detail screen from three models: CompanyListModel as mModel for the company's
 * details, CollectionModel for its collected state and EmploymentModel for its job list. The
 * company id comes from getView().getCompanyId() at each call. Only the detail request shows a
 * loading dialog; the collect calls end in judgeIsCollect, and the job list ends in
 * refreshComplete. The job list treats NoMoreDataException as an empty or exhausted list rather
 * than as an error.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.CollectionModel;
import com.garmefen.maker.model.CompanyListModel;
import com.garmefen.maker.model.EmploymentModel;
import com.garmefen.maker.view.ICompanyDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CompanyDetailPresenter extends BasePresenter<ICompanyDetailView, CompanyListModel> {

    /**
     * Both extra models are created in the constructor, so they exist before any request method
     * runs.
     */
    private EmploymentModel employmentModel;
    private CollectionModel collectionModel;

    public CompanyDetailPresenter() {
        collectionModel = new CollectionModel();
        employmentModel = new EmploymentModel();
    }

    public void getCompanyDetail(){
        mModel.getCompanyDetail(getView().getCompanyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CompanyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(CompanyInfo value) {
                        getView().bindInfo(value);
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

    public void getIsCollect(){
        // The "company" argument tells the collection model what kind of item the id refers to.
        // The emitted Integer goes straight to judgeIsCollect.
        collectionModel.getIsCollect("company", getView().getCompanyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer value) {
                        getView().judgeIsCollect(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void addToCollect(){
        collectionModel.addToCollection("company", getView().getCompanyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(BaseResultStatus value) {
                        // The view is updated from the is_collection flag in the reply rather than
                        // being set to collected directly.
                        getView().judgeIsCollect(value.getIs_collection());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The caller supplies pageNo here, whereas CollectionPresenter reads the page number from the
     * view.
     */
    public void getCompanyJobList(String pageNo, final boolean isPullDown){
        // Positional arguments: fixed "company_list" and "on_job" values, the company id and the
        // page number; the other slots are empty strings.
        employmentModel.getMatchJobList("company_list",
                "",
                "",
                "",
                "",
                "",
                "on_job",
                getView().getCompanyId(),
                pageNo,
                "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<JobInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<JobInfo> value) {
                            // There is no empty check here. Any emitted list is passed on as is,
                            // and the end of data is handled in onError through
                            // NoMoreDataException.
                            if(isPullDown){
                                getView().updateData(value);
                            }else{
                                getView().appendList(value);
                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // refreshComplete is called on every error before the branch, as
                        // onComplete does on success, so the view's refresh state ends either way.
                        getView().refreshComplete();
                        // NoMoreDataException is treated as the end of data. On a pull-down the
                        // view shows its empty state, and otherwise it is told there is no more
                        // data. Any other error goes to handleException.
                        if(e instanceof NoMoreDataException){
                            if(isPullDown){
                                getView().onDataEmpty();
                            }else{
                                getView().setNoMoreData();
                            }
                        }else{
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().refreshComplete();
                    }
                });
    }

    @Override
    protected CompanyListModel initModel() {
        return new CompanyListModel();
    }
}
