/*
 * Wraps the collection endpoints as RxJava Observables: listing a student's collected items of one
 * type, removing an entry, adding a topic and checking whether a topic is collected. Each method
 * builds a RequestParams body, includes the student id from getSharedFileUtils() and passes it to
 * the inherited send with an endpoint name. The xUtils callback then either emits a value and
 * completes, or calls onError. Observable.create defers the work, so no request is made until
 * subscription, and each new subscriber triggers its own request.
 */
package com.garmefen.maker.model;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.ProjectInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.utils.AppStackUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionModel extends BaseModel {

    /**
     * Returns one page of the student's collected items of the given type. The element type
     * follows type, so callers receive List<?> and must cast the elements to JobInfo, ProjectInfo,
     * CompanyInfo or VideoCourseInfo themselves.
     */
    public Observable<List<?>> getMatchInfomation(String type, String pageNo) {

        return Observable.create(new ObservableOnSubscribe<List<?>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<?>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("page_no", pageNo);
                // Page size is fixed at 10, while pageNo is passed through as the caller's string
                // without checks.
                params.addBodyParameter("page_size", "10");
                send("collection.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Stays null if type matches none of the four branches or if Gson throws,
                        // and both cases end in the parse-error branch below. For example, type
                        // "news" still sends the request but emits error_gson_parse whatever the
                        // body holds.
                        BaseResult result = null;
                        // The element type of the list depends on the collection type
                        try {
                            if (type.equals("job")) {
                                result = gson.fromJson(responseInfo.result,
                                        new TypeToken<BaseResult<List<JobInfo>>>() {
                                        }.getType());
                            } else if (type.equals("project")) {
                                result = gson.fromJson(responseInfo.result,
                                        new TypeToken<BaseResult<List<ProjectInfo>>>() {
                                        }.getType());
                            } else if (type.equals("company")) {
                                result = gson.fromJson(responseInfo.result,
                                        new TypeToken<BaseResult<List<CompanyInfo>>>() {
                                        }.getType());
                            } else if (type.equals("video")) {
                                result = gson.fromJson(responseInfo.result,
                                        new TypeToken<BaseResult<List<VideoCourseInfo>>>() {
                                        }.getType());
                            }
                        } catch (JsonParseException e) {
                            // Parse failures are only logged here; subscribers learn of them
                            // through the null check that follows.
                            e.printStackTrace();
                        }

                        if (result != null) {
                            // A code of 0 marks success; any other code becomes an HttpException
                            // carrying the server's msg.
                            if (result.getCode() == 0) {
                                // A successful code with null data is still reported as an error,
                                // using the error_data_empty string, and no empty list is emitted.
                                if (result.getData() != null) {
                                    // The cast is only to List<?>, so the elements are whatever
                                    // entity the matching TypeToken produced.
                                    emitter.onNext((List<?>) result.getData());
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(new HttpException(AppStackUtils.getInstance()
                                            .getContext()
                                            .getString(R.string.error_data_empty)));
                                }
                            } else {
                                emitter.onError(new HttpException(result.getMsg()));
                            }
                        } else {
                            emitter.onError(new HttpException(AppStackUtils.getInstance().getContext()
                                    .getString(R.string.error_gson_parse)));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures are forwarded unchanged, and the second string
                        // argument is not used.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Removes the entry identified by collect_id through the collection.edit endpoint. Parsing,
     * and what String is emitted, are left to the inherited parseToBaseResult, called with null as
     * its last argument.
     */
    public Observable<String> deleteInfomation(String type, String collect_id) {

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("collect_id", collect_id);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("collection.edit", params, new RequestCallBack<String>() {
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

    /**
     * Adds the topic to the student's collection and emits the response data mapped to
     * BaseResultStatus by parseToBaseResultBean.
     */
    public Observable<BaseResultStatus> addToCollection(String type, String topicId) {

        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {

            @Override
            public void subscribe(final ObservableEmitter<BaseResultStatus> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("topic_id", topicId);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("collection.add", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, BaseResultStatus.class,
                                null);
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
     * Emits the integer is_collection flag for this topic and student, read from the data object
     * of the response.
     */
    public Observable<Integer> getIsCollect(String type, String topicId) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("topic_id", topicId);
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("collection.is_collection", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Only code, msg and data.is_collection are read by hand here; no
                            // entity class is involved.
                            JSONObject obj = new JSONObject(responseInfo.result.toString());
                            int code = obj.getInt("code");
                            // msg is read before code is checked, so a body without msg fails as a
                            // parse error even when code is 0.
                            String msg = obj.getString("msg");
                            if (code == 0) {
                                int is_collection = obj.getJSONObject("data").getInt("is_collection");
                                emitter.onNext(is_collection);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new HttpException(msg));
                            }
                        } catch (JSONException e) {
                            // A missing key or a malformed body lands here and is reported with
                            // the generic parse-error string, not the JSONException text.
                            emitter.onError(new HttpException(AppStackUtils.getInstance().getContext()
                                    .getString(R.string.error_gson_parse)));
                            e.printStackTrace();
                        }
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
