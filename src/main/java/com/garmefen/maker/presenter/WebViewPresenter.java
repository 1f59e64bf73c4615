/*
 * Presenter for a web view screen that loads a list of URL entries from its model and hands the
 * first one to the view. The request runs on the RxJava IO scheduler while every callback runs on
 * the Android main thread, where the loading dialog is shown on subscribe, hidden on completion,
 * and errors are passed to the view.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.URLInfo;
import com.garmefen.maker.model.WebViewModel;
import com.garmefen.maker.view.IWebView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WebViewPresenter extends BasePresenter<IWebView, WebViewModel>{
    @Override
    protected WebViewModel initModel() {
        return new WebViewModel();
    }

    public void get7zMallURL() {

        mModel.get7zMallURL()
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Observer<List<URLInfo>>() {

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
                   // Registering the disposable with the base presenter comes before any view work
                   // in this callback.
                   addSubscription(d);
                   getView().showLoadingDialog();
               }

               @Override
               public void onNext(List<URLInfo> list) {
                   URLInfo urlInfo;
                   // Entries after index zero are dropped; the view receives a single URLInfo.
                   urlInfo = list.get(0);

                   getView().bindData(urlInfo);
               }
           });

    }
}
