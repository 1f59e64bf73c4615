/*
 * Fetches an e-book's chapter list, the paragraphs of a chapter and a single following paragraph,
 * and clears a chapter, all through EbookDetailModel, handing results to IEbookDetailView. Each
 * request runs on the IO scheduler, calls back on the main thread and registers its Disposable via
 * addSubscription. The paragraph-list load shows the loading dialog only when the caller asks;
 * every other request shows it at subscribe. All four dismiss it in onComplete.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.EbookChapterListInfo;
import com.garmefen.maker.entity.EbookParagraphInfo;
import com.garmefen.maker.model.EbookDetailModel;
import com.garmefen.maker.view.IEbookDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EbookDetailPresenter extends BasePresenter<IEbookDetailView, EbookDetailModel> {

    @Override
    protected EbookDetailModel initModel() {
        return new EbookDetailModel();
    }

    /**
     * 获取电子书目录
     */
    public void getEbookChapterList(String ebook_id) {
        // The chapter list arrives as one EbookChapterListInfo and is passed unchanged to
        // getChapterListSuccess.
        mModel.getEbookChapterList(ebook_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EbookChapterListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(EbookChapterListInfo o) {
                        getView().getChapterListSuccess(o);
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

    /**
     * 获取电子书文章列表
     */
    public void getEbookReadParagraphList(final boolean isRefresh, final boolean isShowLoading, String ebook_id, String chapter_id) {
        // isRefresh plays no part in the request; it is carried through to getEbookParagraphList
        // so the view can tell a refresh from another load.
        mModel.getEbookReadParagraphList(ebook_id, chapter_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EbookParagraphInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        // isShowLoading lets quiet reloads skip the dialog, but onComplete calls
                        // dismissLoadingDialog either way, so the view's dismiss has to cope with
                        // no dialog being shown.
                        if (isShowLoading) {
                            getView().showLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(EbookParagraphInfo o) {
                        getView().getEbookParagraphList(isRefresh, o);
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

    /**
     * 获取电子书下一章节
     */
    public void getEbookNextParagraph(String paragraph_id, String ebook_id) {
        // Sends paragraph_id and ebook_id and receives one EbookParagraphInfo.ListBean, which goes
        // straight to getEbookNextParagraphSuccess.
        mModel.getEbookNextParagraph(paragraph_id, ebook_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EbookParagraphInfo.ListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(EbookParagraphInfo.ListBean o) {
                        getView().getEbookNextParagraphSuccess(o);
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

    /**
     * 章节清除
     */
    public void ebookClear(String ebook_id, String chapter_id) {
        // The ListBean returned by the clear request is discarded. The view learns of success only
        // through the dialog being dismissed in onComplete, and of failure through
        // handleException.
        mModel.ebookClear(ebook_id, chapter_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EbookParagraphInfo.ListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(EbookParagraphInfo.ListBean o) {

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
}
