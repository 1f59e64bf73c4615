/*
 * Loads two paged lists, e-books and video courses, from SpecialModel. Both requests run on the io
 * scheduler, deliver on the main thread, register their Disposable and show no loading dialog.
 * Each turns NoMoreDataException into an empty result passed through its normal bind method, so
 * the view handles the end of paging the same way as an empty page.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.SpecialModel;
import com.garmefen.maker.view.ISpecialView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpecialPresenter extends BasePresenter<ISpecialView, SpecialModel> {
    @Override
    protected SpecialModel initModel() {
        return new SpecialModel();
    }

    public void getEbookList(String vc_id, int page) {
        // String concatenation converts the int page to its decimal text, so page 2 is sent as
        // "2".
        mModel.getEbookList(vc_id, "" + page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EbookItemInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(EbookItemInfo ebookItemInfo) {
                        getView().bindEbookData(ebookItemInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // The e-book response is a single EbookItemInfo that wraps a list, so the
                        // empty case builds a new EbookItemInfo and sets its list to an empty
                        // ArrayList. Other fields keep whatever the no-argument constructor gives.
                        if (e instanceof NoMoreDataException) {
                            EbookItemInfo ebook = new EbookItemInfo();
                            ebook.setList(new ArrayList<>());
                            getView().bindEbookData(ebook);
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

    /**
     * Unlike getEbookList, fee and pageNo stay ints and go to the model without conversion. The
     * result is a bare list of VideoCourseInfo.
     */
    public void getVideoSpecialList(int fee, String vcId, int pageNo) {
        mModel.getVidaoSpecialList(fee, vcId, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoCourseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<VideoCourseInfo> videoSpecials) {
                        getView().bindSpecialList(videoSpecials);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // An empty ArrayList is bound through bindSpecialList when the model
                        // reports no more data.
                        if (e instanceof NoMoreDataException) {
                            getView().bindSpecialList(new ArrayList<VideoCourseInfo>());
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
