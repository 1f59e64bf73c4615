/*
 * Loads and deletes a user's saved items by type through CollectionModel, reading the page number
 * and the current type from the view. getMatchInfomation turns each result page into either a
 * replace or an append on the view's list, depending on the isPullDown flag. deleteInfomation
 * removes one item by id and reports the same id back to the view.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.model.CollectionModel;
import com.garmefen.maker.view.ICollectionView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectionPresenter extends BasePresenter<ICollectionView, CollectionModel>{

    /**
     * An empty type stops with a toast before any request. The page number is not a parameter; it
     * comes from getView().getPageNo().
     */
    public void getMatchInfomation(String type, final boolean isPullDown){
        if(TextUtils.isEmpty(type)){
            getView().showToast("type can not be null");
            return;
        }
        mModel.getMatchInfomation(type, getView().getPageNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<?> value) {
                        // There are four outcomes. A pull-down with data replaces the list, and a
                        // non-pull-down load with data appends. An empty pull-down sets the empty
                        // list and calls onDataEmpty, and an empty non-pull-down load calls
                        // setNoMoreData.
                        if(!value.isEmpty()){
                            if(isPullDown){
                                getView().updateData(value);
                            }else{
                                getView().appendList(value);
                            }
                        }else{
                            if(isPullDown){
                                getView().updateData(value);
                                getView().onDataEmpty();
                            }else{
                                getView().setNoMoreData();
                            }
                        }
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

    public void deleteInfomation(final String id){
        if(TextUtils.isEmpty(id)){
            getView().showToast("id can not be null");
            return;
        }
        // The type comes from the view rather than from a parameter, so the delete uses whichever
        // type the view currently reports.
        mModel.deleteInfomation(getView().getCurrentType(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String value) {
                        // Uses the id captured by the method rather than the reply, so the view
                        // gets back exactly the id it asked to delete.
                        getView().deleteSuccess(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }


    @Override
    protected CollectionModel initModel() {
        return new CollectionModel();
    }
}
