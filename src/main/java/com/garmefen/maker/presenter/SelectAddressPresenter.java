/*
 * Loads the area list for an address picker: getAllAreaInfo asks the AddressModel for the "all"
 * list, shows a loading dialog while the request runs on the IO scheduler, and binds the returned
 * list to ISelectAddressView on the main thread.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.model.AddressModel;
import com.garmefen.maker.view.ISelectAddressView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectAddressPresenter extends BasePresenter<ISelectAddressView, AddressModel> {

    @Override
    protected AddressModel initModel() {
        return new AddressModel();
    }

    /**
     * 获取所有的地址
     */
    public void getAllAreaInfo() {
        // The fixed argument "all" is the only selector passed, and the view receives the whole
        // list in a single bindData call.
        mModel.getAddressList("all")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AreaInfo>>() {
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
                    public void onNext(List<AreaInfo> value) {
                        ((ISelectAddressView) getView()).bindData(value);
                    }

                    @Override
                    public void onComplete() {
                        // The dialog closes only here on the success path; onError passes the
                        // exception to handleException and does nothing else.
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
