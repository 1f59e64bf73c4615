/*
 * Loads pages of intentional-person entries for a piid and either replaces or extends the view's
 * list, depending on whether the call came from a pull-down refresh. The request runs on the io
 * scheduler with results on the Android main thread, and running out of data is reported to the
 * view separately from real errors.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.IntenionalPersonInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.IntentionalPersonModel;
import com.garmefen.maker.view.IntentionalPersonView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IntentionalPersonPresenter extends BasePresenter<IntentionalPersonView, IntentionalPersonModel> {
    @Override
    protected IntentionalPersonModel initModel() {
        return new IntentionalPersonModel();
    }

    public void getIntentionalPerson(boolean isPullDownRefresh, String piid, Integer page) {
        // page goes through String.valueOf, so page 3 is sent as "3" and a null Integer as the
        // string "null".
        mModel.getIntentionalPersona(piid, String.valueOf(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IntenionalPersonInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<IntenionalPersonInfo> result) {
                        // isPullDownRefresh is captured from the call: true replaces the list
                        // through updateData, false adds the page to the end through appendList.
                        if(isPullDownRefresh){
                            getView().updateData(result);
                        }else{
                            getView().appendList(result);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        if (e instanceof NoMoreDataException) {
                            //显示没有数据了
                            if(isPullDownRefresh){
                                getView().onDataEmpty();
                            }else{
                                getView().setNoMoreData();
                            }
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
