/*
 * Loads the education screen's content (recommended video courses by page, ebooks by page, the
 * video menu and the banner) through EducationMediaModel and pushes each result into
 * IEducationMediaView. Every request follows the same path. The model's observable runs on the
 * RxJava IO scheduler, its callbacks come back on the Android main thread, the disposable is
 * handed to addSubscription, and each emitted item goes to a bind method on the view. A
 * NoMoreDataException is not shown as an error; the view is given empty data instead, so the end
 * of a list is reached quietly. Other errors go to handleException.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.EduBannerListInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.EducationMediaModel;
import com.garmefen.maker.view.IEducationMediaView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EducationMediaPresenter extends BasePresenter<IEducationMediaView,EducationMediaModel> {
    @Override
    protected EducationMediaModel initModel() {
        return new EducationMediaModel();
    }

    /**
     * 获取视频列表
     */
    public void getRecommendVedioList(int page){

        // The page number is sent as text, so page 3 goes out as "3". The caller tracks which page
        // comes next; nothing here stores it.
        mModel.getRecommendVedioList(page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoCourseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<VideoCourseInfo> videoCourseInfos) {
                        getView().bindData(videoCourseInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete are alternative terminal events, so the loading
                        // dialog is dismissed on both paths.
                        getView().dismissLoadingDialog();
                        if(e instanceof NoMoreDataException){
                            // An empty list tells the view there is nothing further to show,
                            // rather than raising an error.
                            getView().bindData(new ArrayList<>());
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

    /**
     * 获取电子书列表
     */
    public void getEbookList(int page){

        // Paged like the video list, but the model emits one EbookItemInfo object instead of a
        // bare list.
        mModel.getEbookList(page+"")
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
                        // Runs for every error, including NoMoreDataException, and before the
                        // empty-data bind below, so the view receives the message first.
                        getView().bindEbookDataError(e.getMessage());
                        if(e instanceof NoMoreDataException){
                            // A fresh EbookItemInfo with an empty list lets the view handle the
                            // end of the ebooks through the same bindEbookData path as a normal
                            // page.
                            EbookItemInfo ebookItemInfo = new EbookItemInfo();
                            ebookItemInfo.setList(new ArrayList<>());
                            getView().bindEbookData(ebookItemInfo);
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

    /**
     * 获取目录列表
     */
    public void getVedioMenuList(){

        // Unlike the two paged lists, this request takes no page argument and neither shows nor
        // dismisses a loading dialog.
        mModel.getVedioMenuList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoMenuInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<VideoMenuInfo> videoMenuInfos) {
                        getView().bindMenuData(videoMenuInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // End of data yields an empty menu rather than an error.
                        if(e instanceof NoMoreDataException){
                            getView().bindMenuData(new ArrayList<>());
                        }else{
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取广告数据
     */
    public void getEduBannerList(){
        // Banner loading also leaves the loading dialog alone. Completion needs no action because
        // the banner was already bound in onNext.
        mModel.getEduBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EduBannerListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(EduBannerListInfo eduBannerListInfo) {
                        getView().bindEduBanner(eduBannerListInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For no more data, the view receives no banner info, so it hides the
                        // banner.
                        if(e instanceof NoMoreDataException){
                            getView().bindEduBanner(null);
                        }else{
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
