/*
 * Drives the comment, like and share requests of a detail screen over the inherited send call;
 * each method returns an Observable that sends its request only when subscribed. pushComment, like
 * and getCommentList take the endpoint name from the caller, so one method can serve news and
 * video targets; news_id and video_id are added only when non-empty. pushComment, like and
 * getCommentAndLikeNum all parse into LikeCommentNumInfo. HTTP failures are forwarded to onError,
 * and successful bodies go with the emitter to inherited parse helpers.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.ShareInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailModel extends BaseModel {
    /**
     * 提交评论
     */
    public Observable<LikeCommentNumInfo> pushComment(final String interfaceName, final String newsId,final String video_id,final String replyId,final String content,final boolean isNickName,final String nc_id){
        return Observable.create(new ObservableOnSubscribe<LikeCommentNumInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LikeCommentNumInfo> emitter) throws Exception {
                // The caller supplies newsId, video_id or both; an empty one is left out, so the
                // target depends on which id is given.
                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(newsId))
                params.addBodyParameter("news_id", newsId);
                if(!TextUtils.isEmpty(video_id))
                params.addBodyParameter("video_id", video_id);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                // reply is always sent, even when replyId is null or empty, unlike the optional
                // ids around it.
                params.addBodyParameter("reply", replyId);
                params.addBodyParameter("content", content);
                // The flag maps inversely to the value: true sends comment_type 0 and false sends
                // 1.
                if (isNickName) {
                    params.addBodyParameter("comment_type", "0");
                } else {
                    params.addBodyParameter("comment_type", "1");
                }
                if(!TextUtils.isEmpty(nc_id))
                params.addBodyParameter("nc_id", nc_id);
                send(interfaceName, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result,emitter,LikeCommentNumInfo.class,null);

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * 点赞
     * @param interfaceName 接口名
     * @param type 点赞类型
     * @param likeId 点赞对象ID
     */
    public Observable<LikeCommentNumInfo> like(final String interfaceName, final String type, final String likeId){
        return Observable.create(new ObservableOnSubscribe<LikeCommentNumInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LikeCommentNumInfo> emitter) throws Exception {
                // likeId travels under the field name topic_id; type and the endpoint both come
                // from the caller, so the same call can target different kinds of item.
                RequestParams params = new RequestParams();
                params.addBodyParameter("type",type);
                params.addBodyParameter("topic_id",likeId);
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                send(interfaceName, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result,emitter,LikeCommentNumInfo.class,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    //获取点赞和评论数
    public Observable<LikeCommentNumInfo> getCommentAndLikeNum(final String newsId){
        return Observable.create(new ObservableOnSubscribe<LikeCommentNumInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LikeCommentNumInfo> emitter) throws Exception {
                // Unlike pushComment and like, the endpoint here is fixed and only news_id is
                // accepted, so this reads counts for news items alone.
                RequestParams params = new RequestParams();
                params.addBodyParameter("news_id",newsId);
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                send("news.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result,emitter,LikeCommentNumInfo.class,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * 获取评论列表
     * @param interfaceName 接口名
     * @param type 列表类型
     * @param ncId 仅在 type 为 detail 时传入
     */
    public Observable<List<CommentInfo>> getCommentList(final String interfaceName, final String type,final String newsId,final String videoId,final String ncId,final String pageNo){
        return Observable.create(new ObservableOnSubscribe<List<CommentInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CommentInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                if(!TextUtils.isEmpty(newsId))
                params.addBodyParameter("news_id",newsId);
                if(!TextUtils.isEmpty(videoId))
                params.addBodyParameter("video_id",videoId);
                params.addBodyParameter("type",type);
                // type must not be null, because equals is called on it. nc_id is added only when
                // type is exactly detail, and then even if ncId is empty; for any other type, ncId
                // is ignored.
                if (type.equals("detail")) {
                    params.addBodyParameter("nc_id", ncId);
                }
                // Paging matches the other lists here: page_no from the caller and page_size fixed
                // at 10.
                params.addBodyParameter("page_no",pageNo);
                params.addBodyParameter("page_size","10");
                send(interfaceName, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is parsed as a list of CommentInfo, so the chosen endpoint must
                        // return that element shape.
                        parseToBaseResultList(responseInfo.result,emitter,CommentInfo.class,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }


    /**
     * Asks index.share for share content of one item, named by type and id; no student id or token
     * is sent, and the body is parsed into a single ShareInfo.
     */
    public Observable<ShareInfo> getShareData(final String type, final String id){
        return Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShareInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type",type);
                params.addBodyParameter("id",id);

                send("index.share", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, ShareInfo.class, null);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        emitter.onError(error);
                    }
                });

            }

        });
    }

}
