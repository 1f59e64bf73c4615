/*
 * Builds the project, contest, sharing, voting and like requests as RxJava Observables. Each
 * method wraps one send call in Observable.create, so no request goes out until something
 * subscribes, and each new subscription sends its own request. On success, the raw response string
 * and the emitter go to the shared parse helpers parseToBaseResultList, parseToBaseResultBean or
 * parseToBaseResult, which decide what to emit. On a transport failure, the HttpException is
 * passed straight to emitter.onError. Student id, mobile and token come from shared login storage,
 * and several methods add them only when a user is logged in.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.NewProjectInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.ShareInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 我要创业
 */
public class StartupModel extends BaseModel {

    /**
     * 最新动态列表
     */
    public Observable<List<CompetitionListInfo>> getCompetitionList(final String pageNo) {
        // Runs on subscribe: it builds the form for the "contest.game" list and sends it. The
        // emitter captured here is completed later from the callback, not from this method.
        return Observable.create(new ObservableOnSubscribe<List<CompetitionListInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CompetitionListInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");
                // A logged-out user gets the list without "student_id"; the field is left out of
                // the request entirely.
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("page_no", pageNo);
                // Page size is fixed at 10 items. pageNo is passed through as given, so the caller
                // chooses the page numbering.
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("v", "3.0");
                send("contest.game", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, CompetitionListInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The HttpException ends the stream with an error; the msg text is not
                        // forwarded.
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 我要创业项目列表
     *
     * @param page   页数
     * @param screen 筛选条件
     */
    public Observable<List<ProjectListInfo>> getStartupProjectList(final int page,
                                                                   final String screen) {
        // Requests the "project.get" list; unlike the contest list, no page size or version field
        // is sent.
        return Observable.create(new ObservableOnSubscribe<List<ProjectListInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ProjectListInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");
                // The screen filter is sent only when it is non-null and non-empty, so a null or
                // empty value asks for the unfiltered list.
                if (!TextUtils.isEmpty(screen)) {
                    params.addBodyParameter("screen", screen);
                }
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                // The int page becomes text by concatenation; for example, page 2 is sent as "2".
                params.addBodyParameter("page_no", page + "");
                send("project.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parsed as a list of ProjectListInfo and emitted through the captured
                        // emitter.
                        parseToBaseResultList(responseInfo.result, emitter, ProjectListInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 创业项目详情
     */
    public Observable<NewProjectInfo> getStartupProjectDetail(final String projectId, final String caId) {
        return Observable.create(new ObservableOnSubscribe<NewProjectInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<NewProjectInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // The detail response is a single object, so parseToBaseResultBean is used instead
                // of the list helper.
                params.addBodyParameter("project_id", projectId);
                // A logged-in user sends "mobile" along with "student_id", where the sharing and
                // voting methods pair the id with "token" instead.
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                }
                // "ca_id" is optional and is dropped when null or empty.
                if (!TextUtils.isEmpty(caId)) {
                    params.addBodyParameter("ca_id", caId);
                }
                send("project.pro_detail", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, NewProjectInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 项目意向
     *
     * @param pi_type 意向类型
     * @param p_id    项目ID
     */
    public Observable<BaseResultStatus> projectIntention(final String pi_type, final String p_id) {
        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseResultStatus> emitter) throws Exception {
                // Student id and mobile are read from storage and sent without a login check,
                // unlike the optional login fields in the list requests.
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "join");
                params.addBodyParameter("pi_type", pi_type);
                params.addBodyParameter("p_id", p_id);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                send("project.project_intention", params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply is parsed into a single BaseResultStatus object.
                        parseToBaseResultBean(responseInfo.result, emitter, BaseResultStatus.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 获取分享信息
     */
    public Observable<ShareInfo> getShareInfo(final String projectId) {
        return Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // Share details for one project come from "VotingSharing.shareGet"; no login
                // fields are sent.
                params.addBodyParameter("project_id", projectId);
                params.addBodyParameter("v", "3.0");
                send("VotingSharing.shareGet", params, new RequestCallBack<String>() {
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

    /**
     * 提交分享结果
     */
    public Observable<String> commitShareResult(final String projectId, final String shareType) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("project_id", projectId);
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("share_type", shareType);
                // Student id and token are added only for a logged-in user, so a logged-out share
                // report carries the project, version and share type alone.
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                send("VotingSharing.shareBack", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // parseToBaseResult takes no target class, and the Observable's item type
                        // is String.
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 项目投票
     */
    public Observable<String> vote(final String projectId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("project_id", projectId);
                params.addBodyParameter("v", "3.0");
                // Same login rule as commitShareResult: the id and token are sent only when logged
                // in.
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                send("VotingSharing.vote", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Sends a like for one project to "VotingSharing.projectFabulous". Unlike vote, the student id
     * and token are read and sent with no login check. The reply goes through parseToBaseResult as
     * a String stream.
     */
    public Observable<String> like(final String projectId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("project_id", projectId);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("v", "3.0");
                send("VotingSharing.projectFabulous", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result, emitter, null);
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
