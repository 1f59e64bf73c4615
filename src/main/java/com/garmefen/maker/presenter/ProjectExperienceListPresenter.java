/*
 * Lists and deletes project experience entries for a view, running each model call on the io
 * scheduler and delivering results on the main thread. getProjectExperienceList binds the fetched
 * list and treats a NoMoreDataException as an empty state rather than an error. deleteExperience
 * checks the id first and, after a successful call, hands the same id back to the view so it can
 * drop that entry.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.WorkProjectModel;
import com.garmefen.maker.view.IProjectExperienceListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProjectExperienceListPresenter extends BasePresenter<IProjectExperienceListView, WorkProjectModel> {

    @Override
    protected WorkProjectModel initModel() {
        return new WorkProjectModel();
    }

    public void getProjectExperienceList() {
        mModel.getProjectExperienceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ProjectBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull List<ProjectBean> projectBeans) {
                        getView().bindProjectExperienceList(projectBeans);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().dismissLoadingDialog();
                        // A NoMoreDataException means there is nothing to show, so the view's
                        // empty state is used instead of an error message.
                        if (e instanceof NoMoreDataException) {
                            getView().onDataEmpty();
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

    public void deleteExperience(final String id) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one stops here
        // with a toast and no request or dialog.
        if (TextUtils.isEmpty(id)) {
            getView().showToast("id can not be null");
            return;
        }

        mModel.deleteProjectExperience(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // id is final so the anonymous observer can capture it; the returned
                        // string is ignored and the id identifies which entry was deleted.
                        getView().deleteSuccess(id);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
