/*
 * Issues video-course requests: section info, related videos, like and comment counts, starting a
 * course, and playback position reporting. The first four wrap one send call each in an
 * Observable, so the request goes out on subscribe, and its result or HttpException reaches the
 * emitter from the callback. recordTime works differently: it sends at once, returns nothing, and
 * only logs the server reply or the failure message.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.garmefen.maker.entity.CourseSectionInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.VideoCourseInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class VideoDetailModel extends BaseModel {

    /**
     * 章节信息 任务信息
     */
    public Observable<CourseSectionInfo> getSectionInfoList(final String vce_id) {
        return Observable.create(new ObservableOnSubscribe<CourseSectionInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<CourseSectionInfo> e) throws Exception {
                // The section request always carries "referer" set to "client" and the version
                // field; login fields are added only when logged in.
                RequestParams params = new RequestParams();
                params.addBodyParameter("vce_id", vce_id);
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("referer", "client");
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }

                send("Curriculum.courseSection", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The result is one CourseSectionInfo object, so the bean parser is used.
                        parseToBaseResultBean(responseInfo.result, e, CourseSectionInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        e.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 获取相关推荐列表
     */
    public Observable<List<VideoCourseInfo>> getAboutVideoList(final String vce_id,
                                                               final String vc_id) {
        return Observable.create(new ObservableOnSubscribe<List<VideoCourseInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<VideoCourseInfo>> e) throws Exception {
                RequestParams params = new RequestParams();
                // The type value selects the related-video list on the shared "vedio.get"
                // endpoint; both ids are added without any checks.
                params.addBodyParameter("type", "about_vedio_list");
                params.addBodyParameter("vc_id", vc_id);
                params.addBodyParameter("vce_id", vce_id);
                send("vedio.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response is parsed as a list of VideoCourseInfo.
                        parseToBaseResultList(responseInfo.result, e, VideoCourseInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        e.onError(error);
                    }
                });
            }
        });
    }


    /**
     * 获取点赞评论数
     */
    public Observable<LikeCommentNumInfo> getCommentAndLikeNum(final String videoId) {
        return Observable.create(new ObservableOnSubscribe<LikeCommentNumInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<LikeCommentNumInfo> e) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("video_id", videoId);
                // The student id is added without a login check, unlike in getSectionInfoList.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("vedio.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The counts come back as one LikeCommentNumInfo object.
                        parseToBaseResultBean(responseInfo.result, e, LikeCommentNumInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        e.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 立即学习
     */
    public Observable<String> learnNow(final String vce_id) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("vce_id", vce_id);
                params.addBodyParameter("v", "3.0");
                // The id and token are read from storage with no login check.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                send("Curriculum.immediateLearning", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // No target class is given, so the stream emits String.
                        parseToBaseResult(responseInfo.result, e, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        e.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 记录视频播放的当前时间
     */
    public void recordTime(String vceId, String vId, String playStatus, String historicalTime) {
        // Nothing is returned to the caller, so a failed report is only logged and is not retried
        // here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("vce_id", vceId);
        params.addBodyParameter("v_id", vId);
        params.addBodyParameter("play_status", playStatus);
        params.addBodyParameter("v", "3.0");
        params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
        params.addBodyParameter("token", getSharedFileUtils().getString("token"));
        // historical_time is optional; a null or empty value is left out of the request.
        if (!TextUtils.isEmpty(historicalTime)) {
            params.addBodyParameter("historical_time", historicalTime);
        }
        send("Curriculum.playBack", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw reply is logged as is; nothing is parsed or stored.
                LogUtils.d(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.d(s);
            }
        });
    }
}
