/*
 * Loads course section details for a video and records that the user starts learning it, passing
 * results to IVideoDetailView. Both requests run on the io scheduler, report on the Android main
 * thread and register their Disposable with addSubscription. Only learnNow shows a loading dialog,
 * which its onComplete closes.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.CourseSectionInfo;
import com.garmefen.maker.model.VideoDetailModel;
import com.garmefen.maker.view.IVideoDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoDetailPresenter extends BasePresenter<IVideoDetailView,VideoDetailModel> {
    @Override
    protected VideoDetailModel initModel() {
        // Returns the VideoDetailModel named by the presenter's type argument.
        return new VideoDetailModel();
    }
    /***
     * 获取课程详情
     * @param videoId
     */
    public void getSectionInfoList(String videoId) {
        // Fetches the section info without a dialog and binds each emitted CourseSectionInfo to
        // the view; errors go to handleException.
        mModel.getSectionInfoList(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseSectionInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);


                    }

                    @Override
                    public void onNext(CourseSectionInfo courseSectionInfo) {
                        getView().bindInfo(courseSectionInfo);


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 立即学习
     * @param videoId
     */
    public void learnNow(String videoId) {
        // Shows the dialog from subscription until completion. The reply string is not used;
        // learnSuccess alone tells the view the request succeeded.
        mModel.learnNow(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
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
                        addSubscription(d);
                        getView().showLoadingDialog();

                    }

                    @Override
                    public void onNext(String s) {
                        getView().learnSuccess();

                    }
                });
    }
}
