/*
 * Loads and deletes the user's work-experience entries through ExperienceListModel and reports the
 * results to IExperienceListView. Both requests run on the IO scheduler and deliver callbacks on
 * the Android main thread. Each shows the loading dialog as soon as it is subscribed and dismisses
 * it when it ends. An empty result, signalled by NoMoreDataException, is routed to onDataEmpty
 * instead of being treated as an error.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.ExperienceListModel;
import com.garmefen.maker.view.IExperienceListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ExperienceListPresenter extends BasePresenter<IExperienceListView,ExperienceListModel> {
    @Override
    protected ExperienceListModel initModel() {
        return new ExperienceListModel();
    }

    /**
     * 获取工作经历列表
     */
    public void getExperienceList(){

        mModel.getExperienceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WorkBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        // Showing the dialog in onSubscribe ties it to the moment the request
                        // starts; onError and onComplete each dismiss it.
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<WorkBean> experienceList) {
                        getView().bindExperienceList(experienceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        if(e instanceof NoMoreDataException){
                            // NoMoreDataException means the list is empty, so the view shows its
                            // empty state instead of an error.
                            getView().onDataEmpty();
                        }else{
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    public void deleteExperience(final String id){

        // TextUtils.isEmpty is true for both null and "", so either value returns early with a
        // toast and no request is made.
        if(TextUtils.isEmpty(id)){
            getView().showToast("id can not be null");
            return;
        }
        mModel.deleteExperience(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String experienceList) {
                        // The server's string is ignored. Success is reported with the id captured
                        // from the argument, which is why id is final.
                        getView().deleteSuccess(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the exception is handled before the dialog is dismissed, the
                        // reverse of the order in getExperienceList.
                        getView().handleException(e);
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
