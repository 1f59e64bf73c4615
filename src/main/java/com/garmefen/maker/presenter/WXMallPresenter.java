/*
 * Presenter that asks its model for a list of URL entries, running the request on the RxJava IO
 * scheduler and delivering callbacks on the Android main thread. Subscribing shows the view's
 * loading dialog, the first entry is bound to the view, completion hides the dialog and errors go
 * to the view's exception handler.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.URLInfo;
import com.garmefen.maker.model.WXMallModel;
import com.garmefen.maker.view.IWXMallView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WXMallPresenter extends BasePresenter<IWXMallView, WXMallModel>{
    @Override
    protected WXMallModel initModel() {
        return new WXMallModel();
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
                   // The disposable goes to the base presenter before the dialog appears, so the
                   // subscription is registered as soon as it starts.
                   addSubscription(d);
                   getView().showLoadingDialog();
               }

               @Override
               public void onNext(List<URLInfo> list) {
                   URLInfo urlInfo;
                   // Only the first entry reaches the view; any further entries in the list are
                   // ignored.
                   urlInfo = list.get(0);

                   getView().bindData(urlInfo);
               }
           });

    }
}
