/*
 * Presenter for adding and editing project experience entries, each call pairing a model request
 * with the same RxJava pattern. Work runs on the IO scheduler and callbacks return on the Android
 * main thread, where subscribing registers the disposable and shows the loading dialog, completion
 * hides it and errors go to the view. Adding reads its inputs from the view itself, while
 * modifying takes them as arguments.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.model.WorkProjectModel;
import com.garmefen.maker.view.IWorkProjectView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WorkProjectPresenter extends BasePresenter<IWorkProjectView, WorkProjectModel>{

    public void doaddwordproject(){
        // Values are read from the view at call time, in the order start time, end time, name,
        // description, and passed to the model in that order.
        mModel.addWorkProject(getView().getStarttime(),getView().getEndtime(),getView().getProjectname(),getView().getProjectdescribe())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProjectBean>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(ProjectBean projectBean) {
                        // The ProjectBean emitted by the model is handed to the view as the result
                        // of a successful add.
                        getView().addSuccesssubmit(projectBean);
                    }
                });

    }

    public void modifyProjectExperience(String projectId, String projectName, String startTime, String endTime, String desc){

        // Argument order here differs from the add call: id, name, start time, end time, then
        // description.
        mModel.modifyProjectExperience(projectId,projectName,startTime,endTime,desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        // The emitted string is not used; the view is only told that the change
                        // succeeded.
                        getView().modifySuccess();
                    }
                });
    }

    @Override
    protected WorkProjectModel initModel() {
        return new WorkProjectModel();
    }
}
