/*
 * Wraps each competition-related server call in an RxJava Observable built with Observable.create,
 * so the request is built and sent inside subscribe and is sent again on every new subscription.
 * Each method fills a RequestParams body with a type value that selects the operation, adds
 * optional filters and paging, and appends the student id (and in some calls the stored token)
 * read through getSharedFileUtils. It then passes the body to the inherited send with a method
 * name such as contest.game or VotingeMssage.info. Successful responses go to one of the inherited
 * parse helpers together with the emitter, and network failures go straight to emitter.onError.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.CompetitionCommentInfo;
import com.garmefen.maker.entity.CompetitionDetailInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.CompetitionProjectInfo;
import com.garmefen.maker.entity.RankingListInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.entity.VoteStageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Declares no fields of its own. Every method reads session data through getSharedFileUtils inside
 * subscribe, so a login or logout between creating an Observable and subscribing to it changes
 * which parameters are actually sent.
 */
public class CompetitionModel extends BaseModel {

    /**
     * 获取赛事列表
     * @param pageNo
     * @return
     */
    public Observable<List<CompetitionListInfo>> getCompetitionList(String pageNo){
        // Page size is fixed at 10, so the caller advances pageNo to load further pages.
        // student_id is added only when isLogin is true, which lets a guest still fetch the list.
        return Observable.create(new ObservableOnSubscribe<List<CompetitionListInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CompetitionListInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                // Every request in this class carries the fixed pair v=3.0, while the calls in
                // DeliveringResumesModel send no v at all.
                params.addBodyParameter("v", "3.0");
                // The callback fires when the xUtils request completes. The raw response string
                // and the emitter are handed together to parseToBaseResultList, so that helper
                // decides what the subscriber receives for a successful HTTP exchange.
                send("contest.game", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, CompetitionListInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only the HttpException reaches the subscriber; the accompanying message
                        // string s is dropped here and in every other onFailure in this class.
                        emitter.onError(e);
                    }
                });

            }
        });
    }

    /**
     * 获取赛事详情
     * @return
     */
    public Observable<CompetitionDetailInfo> getCompetitionDetail(String id){
        // Uses the same contest.game method as the list, but with type detailApp and the id sent
        // as cc_id. No paging is sent, and no token is sent even for a logged-in user.
        return Observable.create(new ObservableOnSubscribe<CompetitionDetailInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<CompetitionDetailInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "detailApp");
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("cc_id",id);
                params.addBodyParameter("v", "3.0");
                send("contest.game", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // parseToBaseResultBean is used instead of the list variant because this
                        // call maps the response to a single CompetitionDetailInfo.
                        parseToBaseResultBean(responseInfo.result, emitter, CompetitionDetailInfo.class, null);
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
     * 获取作品详情和列表
     * @param ccId
     * @param keyWord
     * @param pageNo
     * @return
     */
    public Observable<CompetitionDetailInfo> getVoteDetailAndList(final String ccId, final String keyWord,
                                                                  final String pageNo){
        // The combined details-plus-works response is mapped to one CompetitionDetailInfo bean
        // rather than a list, while the works inside it are still paged at 10 per page through
        // pageNo.
        return Observable.create(new ObservableOnSubscribe<CompetitionDetailInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<CompetitionDetailInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "voteDetails");
                params.addBodyParameter("cc_id", ccId);
                // TextUtils.isEmpty is true for both null and "", so a keyWord of null or ""
                // leaves out query entirely and the request is unfiltered, whereas "robot" would
                // be sent as query=robot.
                if (!TextUtils.isEmpty(keyWord)){
                    params.addBodyParameter("query", keyWord);
                }
                // Logged-in users send both student_id and the token stored under the key "token";
                // guests send neither.
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("v", "3.0");
                send("VotingeMssage.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, CompetitionDetailInfo.class, null);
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
     * 当前用户针对具体作品参与投票
     * @param ccId
     * @return
     */
    public Observable<String> vote(final String ccId, final String applyId){
        // Unlike the read calls, student_id and token are added here with no isLogin check. The
        // request therefore carries whatever getStudentId and the stored token return at subscribe
        // time, so this should only be subscribed to for a logged-in user.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "voteApply");
                params.addBodyParameter("cc_id", ccId);
                params.addBodyParameter("apply_id", applyId);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("v", "3.0");
                send("VotingeMssage.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // No entity class is passed; parseToBaseResult alone produces the String
                        // value emitted for this vote action.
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

    /**
     * voteStage and schoolId are independent optional filters, each sent only when non-empty.
     * Passing null for both requests the ranking with neither voting_stage nor school_id. Page
     * size here is 20, twice the other paged calls, so any caller computing page counts must use
     * 20 for this list.
     */
    public Observable<List<RankingListInfo>> getRankingList(final String ccId, final String voteStage,
                                                            final String schoolId, final String pageNo){
        return Observable.create(new ObservableOnSubscribe<List<RankingListInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<RankingListInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "ranKing");
                params.addBodyParameter("cc_id", ccId);
                if (!TextUtils.isEmpty(voteStage)){
                    params.addBodyParameter("voting_stage", voteStage);
                }
                if (!TextUtils.isEmpty(schoolId)){
                    params.addBodyParameter("school_id", schoolId);
                }
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "20");
                params.addBodyParameter("v", "3.0");
                send("VotingeMssage.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, RankingListInfo.class, null);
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
     * 获取赛事分期表
     * @param ccId
     * @return
     */
    public Observable<List<VoteStageInfo>> getVoteStageList(final String ccId){
        // Fetches all stages of one competition in a single request. It sends no page_no or
        // page_size, and the response is parsed into a List of VoteStageInfo.
        return Observable.create(new ObservableOnSubscribe<List<VoteStageInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<VoteStageInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "voteStage");
                params.addBodyParameter("cc_id", ccId);
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                params.addBodyParameter("v", "3.0");
                send("VotingeMssage.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // List parsing with VoteStageInfo.class means each element of the response
                        // list is mapped to that class by the inherited helper.
                        parseToBaseResultList(responseInfo.result, emitter, VoteStageInfo.class, null);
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
     * Returns a List of SchoolInfo for cc_id, optionally narrowed by voting_stage when voteStage
     * is non-empty. Like getVoteStageList it is unpaged, and like the other VotingeMssage.info
     * reads it adds the token only for a logged-in user.
     */
    public Observable<List<SchoolInfo>> getSchoolList(final String ccId, final String voteStage){
        return Observable.create(new ObservableOnSubscribe<List<SchoolInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SchoolInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "voteSchool");
                if (!TextUtils.isEmpty(voteStage)){
                    params.addBodyParameter("voting_stage", voteStage);
                }
                params.addBodyParameter("cc_id", ccId);
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                params.addBodyParameter("v", "3.0");
                send("VotingeMssage.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, SchoolInfo.class, null);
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
     * Pages comments 10 at a time using type messageList. The login rule is the same as the other
     * VotingeMssage.info reads: student_id and token together, or neither.
     */
    public Observable<List<CompetitionCommentInfo>> getCommentList(final String ccId, final String pageNo){
        return Observable.create(new ObservableOnSubscribe<List<CompetitionCommentInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CompetitionCommentInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "messageList");
                params.addBodyParameter("cc_id", ccId);
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("v", "3.0");
                send("VotingeMssage.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, CompetitionCommentInfo.class, null);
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
     * 获取参赛作品列表
     * @param id
     * @param keyWord
     * @param pageNo
     * @return
     */
    public Observable<List<CompetitionProjectInfo>> getCompetitionProjectList(final String id, final String keyWord,
                                                                              final String pageNo){
        // Goes to contest.game like the list and detail calls and, as they do, adds only
        // student_id when logged in and never the token. keyWord follows the same null-or-empty
        // rule as getVoteDetailAndList, so an empty search returns the unfiltered page.
        return Observable.create(new ObservableOnSubscribe<List<CompetitionProjectInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<CompetitionProjectInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "league");
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                if (!TextUtils.isEmpty(keyWord)){
                    params.addBodyParameter("query", keyWord);
                }
                params.addBodyParameter("cc_id", id);
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("v", "3.0");
                send("contest.game", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Each page of works arrives as a list mapped to CompetitionProjectInfo;
                        // the page size is 10, matching getCompetitionList.
                        parseToBaseResultList(responseInfo.result, emitter, CompetitionProjectInfo.class, null);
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
     * 获取分享信息
     * @param ccId
     * @param applyId
     * @return
     */
    public Observable<ShareInfo> getShareInfo(final String ccId, final String applyId){
        // Both ccId and applyId are optional. With only ccId the body carries cc_id alone, and
        // with both it carries both. With neither, only type, v and, if logged in, student_id are
        // sent. The response is mapped to a single ShareInfo bean.
        return Observable.create(new ObservableOnSubscribe<ShareInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "entrance");
                if (!TextUtils.isEmpty(ccId)){
                    params.addBodyParameter("cc_id", ccId);
                }
                if (!TextUtils.isEmpty(applyId)){
                    params.addBodyParameter("apply_id", applyId);
                }
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("v", "3.0");
                send("SharingCompetition.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, ShareInfo.class, null);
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
     * 上传分享结果
     * @param ccId
     * @param applyId
     * @param shareType
     * @return
     */
    public Observable<String> commitShareResult(final String ccId, final String applyId, final String shareType){
        // Reports a completed share using type callback. shareType is added without an emptiness
        // check, unlike ccId and applyId, which are skipped when null or empty. The same
        // optional-id pattern as getShareInfo applies.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "callback");
                if (!TextUtils.isEmpty(ccId)){
                    params.addBodyParameter("cc_id",ccId);
                }
                if (!TextUtils.isEmpty(applyId)){
                    params.addBodyParameter("apply_id", applyId);
                }
                params.addBodyParameter("share_type", shareType);
                if (getSharedFileUtils().isLogin()){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("v", "3.0");
                send("SharingCompetition.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a status string is expected back, so parseToBaseResult is used with
                        // no entity class.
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

    /**
     * 点赞
     * @param projectId
     * @return
     */
    public Observable<String> like(final String projectId){
        // This is the only call in this class that sends no type parameter, and it targets
        // VotingSharing.projectFabulous. As in vote, student_id and token are added with no
        // isLogin check, so it relies on a logged-in session being present when subscribed.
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
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

}
