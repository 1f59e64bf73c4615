/*
 * Loads content lists for an education media screen as RxJava Observables: a page of recommended
 * videos, a page of e-books, the video categories and the banner list. Each request is sent once
 * per subscription and parsed by an inherited helper into a list or a single bean. The category
 * and banner calls add identity fields only when a value is stored, so they still work with no
 * student stored. The e-book list always sends the student id and token.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.EduBannerListInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoMenuInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class EducationMediaModel extends BaseModel {
    /**
     * Fetches one page of recommended videos. The caller supplies `page_no` as a string, and the
     * page size is fixed at "10".
     */
    public Observable<List<VideoCourseInfo>> getRecommendVedioList(final String page_no){
        return Observable.create(new ObservableOnSubscribe<List<VideoCourseInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<VideoCourseInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "recommend_vedio_list");
                params.addBodyParameter("page_no", page_no);
                params.addBodyParameter("page_size", "10");
                // Shares the `vedio.get` method with the category list; the `type` value picks
                // which list the server returns.
                send("vedio.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply's data is parsed into a list of `VideoCourseInfo`.
                        parseToBaseResultList(responseInfo.result, emitter, VideoCourseInfo.class, null);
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
     * Fetches one ten-item page of e-books. The result is a single `EbookItemInfo` bean, not a
     * list, so any paging data lives inside that bean.
     */
    public Observable<EbookItemInfo> getEbookList(final String page_no){
        return Observable.create(new ObservableOnSubscribe<EbookItemInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<EbookItemInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // Unlike the video calls, this one always sends version, student id and token,
                // even when they are empty.
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("page_no", page_no);
                params.addBodyParameter("page_size", "10");
                send("EBook.getBookList", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, EbookItemInfo.class, null);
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
     * Loads the video category list, with or without a stored student.
     */
    public Observable<List<VideoMenuInfo>> getVedioMenuList(){
        return Observable.create(new ObservableOnSubscribe<List<VideoMenuInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<VideoMenuInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "cat_list");
                // `TextUtils.isEmpty` is true for both null and "", so either case leaves
                // `student_id` out and the request is still sent.
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                send("vedio.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, VideoMenuInfo.class, null);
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
     * Loads the banner list. It sends only the identity fields that are present, so a user with no
     * stored data gets a request with an empty body.
     */
    public Observable<EduBannerListInfo> getEduBannerList(){
        return Observable.create(new ObservableOnSubscribe<EduBannerListInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<EduBannerListInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // Each field is checked on its own. For example, a stored student id and token
                // with an empty school id produce a body with `student_id` and `token` only.
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())){
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                if(!TextUtils.isEmpty(getSharedFileUtils().getSchoolId())){
                    params.addBodyParameter("school_id", getSharedFileUtils().getSchoolId());
                }
                if(!TextUtils.isEmpty(getSharedFileUtils().getToken())){
                    params.addBodyParameter("token", getSharedFileUtils().getToken());
                }
                send("index.banner_lists", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply is parsed into one `EduBannerListInfo` bean and emitted by the
                        // base helper.
                        parseToBaseResultBean(responseInfo.result, emitter, EduBannerListInfo.class, null);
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
