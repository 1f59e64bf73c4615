/*
 * Provides two server calls for a student's job applications: a paged list filtered by application
 * status, and deletion of one record. Each is wrapped in an Observable.create that sends the
 * request on subscribe and passes failures to emitter.onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.JobInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class DeliveringResumesModel extends BaseModel {

    /**
     * status is sent as ja_status and the mobile number comes from getStudentMobile. No page_size
     * or v is sent, so page length is left to the server, and the student id is read with no
     * isLogin check.
     */
    public Observable<List<JobInfo>> getDeliveringResumesList(final String status, final String pageNo){
        return Observable.create(new ObservableOnSubscribe<List<JobInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<JobInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("ja_status", status);

                send("student.my_job_apply", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, JobInfo.class, null);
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
     * Deletes one application record, sent as ja_id, through student.del_resume_list. As in the
     * list call, student_id is read without a login check, and the emitted String comes from
     * parseToBaseResult.
     */
    public Observable<String> deleteRecord(final String id){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("ja_id", id);

                send("student.del_resume_list", params, new RequestCallBack<String>() {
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
