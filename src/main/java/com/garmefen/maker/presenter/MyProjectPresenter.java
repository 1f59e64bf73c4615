/*
 * Lists startup projects page by page and deletes a project by id through a MyProjectModel,
 * reporting to an IMyProjectView. A NoMoreDataException from the list request is not shown as an
 * error; the view binds an empty list instead. Deletion is refused locally with a toast when the
 * id is empty, and on success the view is told which id was removed.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.StartupProjectInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.MyProjectModel;
import com.garmefen.maker.view.IMyProjectView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyProjectPresenter extends BasePresenter<IMyProjectView,MyProjectModel> {
    @Override
    protected MyProjectModel initModel() {
        return new MyProjectModel();
    }

    /**
     * pageNo is forwarded unchanged; this request shows no loading dialog, but both terminal
     * callbacks still call dismissLoadingDialog.
     */
    public void getMyProjectList(String pageNo){
        mModel.getMyProjectlist(pageNo)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<List<StartupProjectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<StartupProjectInfo> startupProjectInfoList) {
                        getView().bindData(startupProjectInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // A NoMoreDataException is turned into bindData with an empty ArrayList,
                        // so the view sees zero items rather than an error; any other exception
                        // goes to handleException.
                        if(e instanceof NoMoreDataException){
                            getView().bindData(new ArrayList<StartupProjectInfo>());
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

    public void deleteProject(String id){
        // TextUtils.isEmpty covers both null and "", so neither reaches the model.
        if(TextUtils.isEmpty(id)){
            getView().showToast("id can not be null");
            return;
        }
        mModel.deleteProject(id)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String statusInfo) {
                        // The String result is ignored; deleteSuccess gets the id captured from
                        // the call.
                        getView().deleteSuccess(id);
                    }

                    @Override
                    public void onError(Throwable e) {

                       // The dialog is dismissed here because onComplete does not follow onError.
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
