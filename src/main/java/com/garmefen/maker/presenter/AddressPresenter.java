/*
 * Loads one level of the area list through AddressModel on the io scheduler and hands the result
 * to the view's RecyclerView setter on the main thread.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.model.AddressModel;
import com.garmefen.maker.view.AddressView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddressPresenter extends BasePresenter<AddressView, AddressModel> {

    /**
     * type picks the level of the area tree to load; each call fetches one level.
     */
    public void getAddressList(String type) {
        mModel.getAddressList(type).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<List<AreaInfo>>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onNext(List<AreaInfo> list) {
                        // The whole list arrives as one value, so the view gets one list for each
                        // call of getAddressList.
                        getView().setAddressListRecyclerViewData(list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is registered before the dialog shows, so it is tracked
                        // from the moment the request starts.
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }
                });
    }

    /**
     * Supplies a new AddressModel, the model type this class is declared with.
     */
    @Override
    protected AddressModel initModel() {
        return new AddressModel();
    }
}
