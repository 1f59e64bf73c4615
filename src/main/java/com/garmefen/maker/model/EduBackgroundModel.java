/*
 * Manages a student's education records through one server method, `resume.education`. The `type`
 * field selects the action: add, get, delete or modify. Add and modify both send school, start and
 * end times, speciality and an education tag. Delete and modify name an existing record by
 * `edu_id`. Each Observable sends its request once per subscription. Add emits the parsed
 * `EducationBean`, get emits a list of them, and delete and modify emit the `String` produced by
 * `parseToBaseResult`.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.EducationBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class EduBackgroundModel extends BaseModel {
    /**
     * Creates a new education record. Note that the argument order here differs from
     * `modifyEducation`, so callers must match each signature separately.
     */
    public Observable<EducationBean> addEduBackgroundmsg(final String school, final String startTime, final String endTime,
                                                         final String speciality, final String educationTagId) {
        return Observable.create(new ObservableOnSubscribe<EducationBean>() {

            @Override
            public void subscribe(final ObservableEmitter<EducationBean> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                // The same endpoint serves all four operations, so this value alone decides that a
                // record is created.
                params.addBodyParameter("type", "add");
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("school", school);
                params.addBodyParameter("starttime", startTime);
                params.addBodyParameter("endtime", endTime);
                params.addBodyParameter("speciality", speciality);
                // Body keys differ from the Java names: `startTime` goes out as `starttime`,
                // `endTime` as `endtime`, and `educationTagId` as `education`.
                params.addBodyParameter("education", educationTagId);
                send("resume.education", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The server reply is parsed into a single `EducationBean`, which
                        // presumably describes the stored record.
                        parseToBaseResultBean(responseInfo.result, emitter, EducationBean.class, null);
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
     * Reads all education records for the stored student. Only `type` and `student_id` are sent;
     * there is no mobile number.
     */
    public Observable<List<EducationBean>> getEducationList(){
        return Observable.create(new ObservableOnSubscribe<List<EducationBean>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<EducationBean>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "get");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("resume.education", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // `parseToBaseResultList` builds the emitted list from `EducationBean`
                        // elements.
                        parseToBaseResultList(responseInfo.result, emitter, EducationBean.class, null);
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
     * Deletes one record; the caller's `id` is sent under the `edu_id` key.
     */
    public Observable<String> deleteEducation(final String id){
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "delete");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("edu_id", id);
                send("resume.education", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The emitted `String` comes from the base helper, not from a parsed bean.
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
 * Updates an existing record. The order is eduId, school, speciality, startTime, endTime,
 * educationId, while add takes school, startTime, endTime, speciality, tag; swapping them would
 * send dates as speciality.
 */
public Observable<String> modifyEducation(final String eduId,final String school,final String speciality,final String startTime,final String endTime,final String educationId){
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "modify");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("edu_id", eduId);
                params.addBodyParameter("school", school);
                params.addBodyParameter("speciality", speciality);
                params.addBodyParameter("starttime", startTime);
                params.addBodyParameter("endtime", endTime);
                // The `educationId` value fills the same `education` key that
                // `addEduBackgroundmsg` fills from its tag id.
                params.addBodyParameter("education", educationId);
                send("resume.education", params, new RequestCallBack<String>() {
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
