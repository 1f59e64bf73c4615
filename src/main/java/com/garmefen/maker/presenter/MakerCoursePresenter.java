/*
 * Loads the maker course information for one screen. getMakerCourseInfo runs the model request on
 * the io scheduler, then on the main thread binds the single MakerCourseInfo result to the view or
 * passes any error to handleException. No loading dialog is shown or dismissed here.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.MakerCourseInfo;
import com.garmefen.maker.model.MakerCourseModel;
import com.garmefen.maker.view.IMakerCourseView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MakerCoursePresenter extends BasePresenter<IMakerCourseView,MakerCourseModel> {
    @Override
    protected MakerCourseModel initModel() {
        return new MakerCourseModel();
    }

    public void getMakerCourseInfo(){
        // The request takes no arguments. Each call starts a new subscription, which is registered
        // through addSubscription.
        mModel.getMakerCourseInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MakerCourseInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                      addSubscription(d);
                    }

                    @Override
                    public void onNext(MakerCourseInfo makerCourseInfo) {
                        getView().bindData(makerCourseInfo);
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
}
