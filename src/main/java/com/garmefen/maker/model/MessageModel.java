/*
 * Wraps the message endpoints as Observables that post on subscription, parse the reply with the
 * BaseModel helpers and pass HTTP failures to onError. Each request carries the student id read
 * from shared storage at subscription time. All calls except the resume operation send it as
 * user_id with the fixed user_type 1. message.system_msg serves both the paged list and a single
 * detail, chosen by the type field, while the unread count, the resume decision and mark-all-read
 * each use their own endpoint. No method here writes to shared storage.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.MessageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class MessageModel extends BaseModel {


    /**
     * 获取消息列表
     */
    public Observable<List<MessageInfo>> getMessageList(String pageNo) {

        return Observable.create(new ObservableOnSubscribe<List<MessageInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<MessageInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // List mode asks for ten messages per page with platform APP; pageNo is forwarded
                // as given.
                params.addBodyParameter("type", "list");
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("user_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("platform", "APP");

                send("message.system_msg", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The reply is parsed as a list of MessageInfo, whereas the detail and
                        // count calls parse a single MessageInfo.
                        parseToBaseResultList(responseInfo.result, emitter, MessageInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // The failure message string is dropped; only the HttpException reaches
                        // the subscriber.
                        emitter.onError(e);
                    }
                });
            }
        });
    }


    /**
     * 获取消息详情
     */
    public Observable<MessageInfo> getMessageDetail(String msgId, String msgType) {

        return Observable.create(new ObservableOnSubscribe<MessageInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<MessageInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // Detail mode uses the same endpoint as the list. s_id and msg_type are passed
                // through unchanged from the caller to pick the message.
                params.addBodyParameter("type", "detail");
                params.addBodyParameter("user_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("s_id", msgId);
                params.addBodyParameter("msg_type", msgType);
                params.addBodyParameter("platform", "APP");

                send("message.system_msg", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultBean(responseInfo.result, emitter, MessageInfo.class, null);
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
     * 获取消息数量
     */
    public Observable<MessageInfo> getMessageNum() {

        return Observable.create(new ObservableOnSubscribe<MessageInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<MessageInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // Only the user id and user type are sent, and the count comes back inside a
                // MessageInfo rather than as a plain number.
                params.addBodyParameter("user_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("user_type", "1");

                send("message.new_msg_num", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultBean(responseInfo.result, emitter, MessageInfo.class, null);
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
     * 操作是否允许查看简历
     */
    public Observable<BaseResultStatus> operateRequestResumeStatus(String msgId, String isAllow) {

        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {

            @Override
            public void subscribe(final ObservableEmitter<BaseResultStatus> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // This endpoint identifies the user as student_id instead of user_id and
                // user_type. isAllow is forwarded as the caller's string without any check.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("is_allow", isAllow);
                params.addBodyParameter("s_id", msgId);

                send("resume.resumeViewOperation", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultBean(responseInfo.result, emitter, BaseResultStatus.class, null);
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
     * 全部设为已读
     */
    public Observable<String> setAllRead() {

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("user_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("user_type", "1");

                send("message.setAllRead", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // parseToBaseResult gets no target class and no extra callback here, so
                        // what the String Observable emits is decided entirely by
                        // parseToBaseResult.
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
    }

}
