/*
 * Backs a news detail screen: it pages comments, posts comments or replies, likes an item, reads
 * comment and like counts and fetches share data, all through one NewsDetailModel. Each method
 * forwards its arguments to the model unchanged and delivers the result to the INewsDetailView on
 * the main thread, registering the Disposable with addSubscription first. Only getCommentList
 * touches the loading dialog; the other requests run without one, report failures through
 * handleException and leave onComplete empty.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.NewsDetailModel;
import com.garmefen.maker.view.INewsDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsDetailPresenter extends BasePresenter<INewsDetailView,NewsDetailModel> {
    @Override
    protected NewsDetailModel initModel() {
        return new NewsDetailModel();
    }
    /**
     * get article comment list
     */
    public void getCommentList(boolean isShowLoading,String interfaceName, String type, String newsId,
                               String videoId, String ncId, String pageNo, final boolean isPullDownRefresh) {
        // The dialog is shown on the calling thread before subscribing, not in onSubscribe; with
        // isShowLoading false it is skipped, but both terminal callbacks still call
        // dismissLoadingDialog.
        if(isShowLoading){
            getView().showLoadingDialog();
        }
        mModel.getCommentList(interfaceName,type,newsId,videoId,ncId,pageNo)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<List<CommentInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       addSubscription(d);
                    }

                    @Override
                    public void onNext(List<CommentInfo> infoList) {
                        // isPullDownRefresh picks the target: true passes the page to updateData
                        // and false to appendList, so one request serves both a refresh and a
                        // further page.
                        if(isPullDownRefresh){
                            getView().updateData(infoList);
                        }else {
                            getView().appendList(infoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not run after onError, so the dialog is dismissed first
                        // on every error path.
                        getView().dismissLoadingDialog();
                        // A NoMoreDataException is not treated as a failure: on a pull-down
                        // refresh the view is told via onDataEmpty, otherwise via setNoMoreData,
                        // and only other exceptions reach handleException.
                        if(e instanceof NoMoreDataException){
                            if(isPullDownRefresh){
                                getView().onDataEmpty();
                            }else {
                                getView().setNoMoreData();
                            }
                        }else {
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
     * comment this article or reply
     * @param interfaceName
     * @param newsId
     * @param content
     * @param isNickName
     * @param nc_id
     */
    public void pushComment(String interfaceName,String newsId,String video_id,String replyId, String content,boolean isNickName,String nc_id) {
        // All seven arguments, including replyId and nc_id, are passed to the model as given; the
        // LikeCommentNumInfo it emits goes to commentSuccess. No dialog is shown, so onComplete
        // has nothing to do.
        mModel.pushComment(interfaceName,newsId,video_id,replyId,content,isNickName,nc_id)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<LikeCommentNumInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(LikeCommentNumInfo commentInfoList) {
                        getView().commentSuccess(commentInfoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed comment is only reported through handleException and nothing is
                        // retried.
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * like or cancel like this article
     * @param type
     * @param likeId
     */
    public void like(String interfaceName, String type, String likeId) {
        // type and likeId must be non-empty; otherwise a toast is shown and no request is sent.
        if (TextUtils.isEmpty(likeId) || TextUtils.isEmpty(type)) {
            getView().showToast("参数必须全部不能为空");
            return;
        }
        // interfaceName is passed through as given, so the same call serves every like endpoint.
        mModel.like(interfaceName,type,likeId)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<LikeCommentNumInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(LikeCommentNumInfo likeCommentNumInfo) {
                        // The model's LikeCommentNumInfo is handed to likeSuccess as is; the same
                        // result type is used by pushComment and getCommentAndLikeNum.
                        getView().likeSuccess(likeCommentNumInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * get the comment number and like number of one article
     * @param articleId
     */
    public void getCommentAndLikeNum(String articleId) {
        // articleId is the only input; the counts the model emits are passed to
        // setCommentAndLikeNum, and failures go to handleException.
        mModel.getCommentAndLikeNum(articleId)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<LikeCommentNumInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(LikeCommentNumInfo likeCommentNumInfo) {
                        getView().setCommentAndLikeNum(likeCommentNumInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * id is passed to the model unchanged along with the type.
     */
    public void getShareData(String type,String id){
        // The ShareInfo is handed to the view method that shares this method's name, getShareData;
        // no dialog is involved.
        mModel.getShareData(type,id)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        getView().getShareData(shareInfo);

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
