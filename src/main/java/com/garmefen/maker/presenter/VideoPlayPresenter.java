/*
 * Serves the video player screen: it loads section tabs and like and comment counts, and handles
 * liking, commenting, collecting, sharing and recording play time for a video. Section, count and
 * time requests go through VideoDetailModel. Likes, comments and share data go through
 * NewsDetailModel with fixed first arguments, and collection state goes through CollectionModel
 * with the type "video". Each observed request runs on the io scheduler, reports on the Android
 * main thread and registers its Disposable with addSubscription. Only getShareData shows and
 * closes a loading dialog.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.CourseSectionInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.model.CollectionModel;
import com.garmefen.maker.model.NewsDetailModel;
import com.garmefen.maker.model.VideoDetailModel;
import com.garmefen.maker.view.IVideoPlayView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoPlayPresenter extends BasePresenter<IVideoPlayView,VideoDetailModel> {
    /**
     * Handles the like, comment and share requests; it is created when the presenter is
     * constructed.
     */
    private NewsDetailModel newsDetailModel = new NewsDetailModel();
    /**
     * Used by getIsCollect and addToCollect, both with the type "video".
     */
    private CollectionModel collectionModel = new CollectionModel();

    @Override
    protected VideoDetailModel initModel() {
        return new VideoDetailModel();
    }

    /***
     * 获取相关类别数据
     * @param videoId
     */
    public void getSectionInfoList(String videoId) {
        // Same request as VideoDetailPresenter.getSectionInfoList, but here the result feeds
        // bindSectionTab.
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
                        getView().bindSectionTab(courseSectionInfo);


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 获取评论和点赞数
     * @param videoId
     */
    public void getCommentAndLikeNum(String videoId) {
        // Fetches the like and comment counts for videoId without a dialog, so a failure shows
        // only through handleException.
        mModel.getCommentAndLikeNum(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeCommentNumInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(LikeCommentNumInfo likeCommentNumInfo) {
                        getView().setCommentAndLikeNum(likeCommentNumInfo);


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void like(String type, String likeId) {
        // The fixed first argument "vedio.like" is kept exactly as spelled. type and likeId pass
        // through unchanged, and the LikeCommentNumInfo in the reply goes whole to likeSuccess.
        newsDetailModel.like("vedio.like", type, likeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeCommentNumInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(LikeCommentNumInfo likeCommentNumInfo) {
                        getView().likeSuccess(likeCommentNumInfo);


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**发送评论
     * @param videoId
     * @param replyId
     * @param content
     */
    public void pushComment(String videoId, String replyId, String content, boolean isNickName, String nc_id) {
        // "vedio.push_comment" selects the video comment action, and the second argument is passed
        // as an empty string. replyId and nc_id describe the reply target when the comment is a
        // reply.
        newsDetailModel.pushComment("vedio.push_comment", "", videoId, replyId, content, isNickName, nc_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeCommentNumInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(LikeCommentNumInfo commentNumInfo) {
                        // The reply has the same LikeCommentNumInfo type as the like call and is
                        // passed whole to commentSuccess.
                        getView().commentSuccess(commentNumInfo);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 查询收藏状态
     * @param id
     */
    public void getIsCollect(String id) {
        // Passes "video" where StartupDetailPresenter passes "project" to the same CollectionModel
        // call. The Integer is forwarded unchanged to judgeIsCollect.
        collectionModel.getIsCollect("video",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        getView().judgeIsCollect(integer);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 收藏
     * @param id
     */
    public void addToCollect(String id) {
        // Adds the collection entry with the same "video" type; only the is_collection flag of the
        // reply reaches collectSuccess.
        collectionModel.addToCollection("video",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onError(Throwable e) {
                       getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(BaseResultStatus baseResultStatus) {
                        getView().collectSuccess(baseResultStatus.getIs_collection());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void getShareData(String type, String id) {
        // type is passed first and id second. This is the one request here that raises a dialog in
        // onSubscribe and closes it on both completion and error.
        newsDetailModel.getShareData(type,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        getView().showLoadingDialog();
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        getView().getShareData(shareInfo);
                    }
                });
    }

    public void recordTime(String vceId, String vId, String playStatus, String historicalTime) {
        // Passes the four strings straight to the model. No Observer is attached here and nothing
        // is reported to the view.
        mModel.recordTime(vceId, vId, playStatus, historicalTime);
    }
}
