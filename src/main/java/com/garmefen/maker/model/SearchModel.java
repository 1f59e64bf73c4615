/*
 * Builds the search calls: a hit count, one page of typed results, keyword suggestions, and
 * reading or deleting search history. Each method wraps one form-encoded request in an RxJava
 * Observable.create, so nothing is sent until someone subscribes, and each new subscription sends
 * a fresh request. The request goes out through the inherited send with an endpoint name. The
 * xUtils callback then either hands the raw body and the emitter to a BaseModel parse helper, or
 * turns an HttpException into onError. The student id comes from getSharedFileUtils, read at
 * subscribe time rather than when the Observable is built.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.NewsCountInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.RecordInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.entity.VideoCourseInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class SearchModel extends BaseModel {
    /**
     * Asks search.get for hit counts with action_type getCount, and parses the reply as a single
     * NewsCountInfo bean rather than a list.
     */
    public Observable<NewsCountInfo> getNewsCount(String keyWords) {
        Observable<NewsCountInfo> observable = Observable.create(new ObservableOnSubscribe<NewsCountInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<NewsCountInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("query", keyWords);
                // Unlike getMatchInfomation and getSearchWord, this call adds u_id even when the
                // stored student id is empty.
                params.addBodyParameter("u_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("action_type", "getCount");
                send("search.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // onSuccess never emits by itself; emission is left to the helper that
                        // receives the emitter.
                        parseToBaseResultBean(responseInfo.result, emitter, NewsCountInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The message string s is dropped, so subscribers see only the
                        // HttpException.
                        emitter.onError(e);
                    }
                });
            }
        });
        return observable;
    }

    /**
     * Fetches one page of results for the category named by type. The Observable is typed List<?>
     * because the element class is chosen only after the response arrives, from the same type
     * string. type must be non-null: equals is called on it inside subscribe, and an exception
     * there reaches the subscriber as onError through Observable.create.
     */
    public Observable<List<?>> getMatchInfomation(String keyWords, String type, String pageNo, String isSimulateStatus) {
        Observable<List<?>> observable = Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<?>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("query", keyWords);
                // u_id is optional here, so a search with no stored student id is still sent, just
                // without that field.
                if (!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    params.addBodyParameter("u_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("action_type", "getData");
                params.addBodyParameter("type", type);
                params.addBodyParameter("page_no", pageNo);
                // Page size is fixed at 10, so callers only advance page_no.
                params.addBodyParameter("page_size", "10");
                // Video searches add style=vce; the other categories send no style.
                if (type.equals("edu_vedio")) {
                    params.addBodyParameter("style", "vce");
                }
                // is_sl is sent only for a non-empty value, so both null and "" leave it out.
                if (!TextUtils.isEmpty(isSimulateStatus)) {
                    params.addBodyParameter("is_sl", isSimulateStatus);
                }

                send("search.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Maps type to the entity class used for parsing; for example "job" gives
                        // JobInfo and "edu_vedio" gives VideoCourseInfo. Any other string leaves t
                        // null, and null is what parseToBaseResultList receives.
                        Class t = null;
                        if (type.equals("news")) {
                            t = NewsInfo.class;
                        } else if (type.equals("edu_vedio")) {
                            t = VideoCourseInfo.class;
                        } else if (type.equals("job")) {
                            t = JobInfo.class;
                        } else if (type.equals("company")) {
                            t = CompanyInfo.class;
                        } else if (type.equals("project")) {
                            t = ProjectListInfo.class;
                        } else {
                            t = null;
                        }
                        parseToBaseResultList(responseInfo.result, emitter, t, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });

            }
        });

        return observable;
    }

    /**
     * Gets suggestion words for the typed keywords, as SearchWordInfo items, through action_type
     * getWord on the same search.get endpoint.
     */
    public Observable<List<SearchWordInfo>> getSearchWord(String keyWords, String type) {
        Observable<List<SearchWordInfo>> observable = Observable.create(new ObservableOnSubscribe<List<SearchWordInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchWordInfo>> emitter) throws Exception {
                Log.i("tag", "call: ------------");
                RequestParams params = new RequestParams();
                params.addBodyParameter("query", keyWords);
                // As in getMatchInfomation, u_id is left out when no student id is stored.
                if (!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    params.addBodyParameter("u_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("action_type", "getWord");
                params.addBodyParameter("type", type);
                send("search.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, SearchWordInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
        return observable;
    }

    /**
     * Reads the stored search records for one category from search.search_record. u_type is always
     * 2 here, and u_id is sent even if it is empty.
     */
    public Observable<List<RecordInfo>> getSearchHistory(String type) {
        Observable<List<RecordInfo>> observable = Observable.create(new ObservableOnSubscribe<List<RecordInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("u_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("u_type", "2");
                params.addBodyParameter("type", type);
                params.addBodyParameter("action_type", "get");
                send("search.search_record", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, RecordInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
        return observable;
    }

    /**
     * Deletes record r_id. With isUser false, no user fields are sent, so the request names only
     * the record.
     */
    public Observable<String> deleteHistory(boolean isUser, String deleteId) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                if (isUser) {
                    params.addBodyParameter("u_id", getSharedFileUtils().getStudentId());
                    params.addBodyParameter("u_type", "2");
                }
                params.addBodyParameter("action_type", "delete");
                params.addBodyParameter("r_id", deleteId);
                send("search.search_record", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // No bean class is given, since the delete result is exposed only as a
                        // String stream.
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
        return observable;
    }
}
