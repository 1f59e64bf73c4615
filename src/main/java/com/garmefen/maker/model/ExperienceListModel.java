/*
 * Wraps the resume.work endpoint for a student's work-experience entries as three cold RxJava
 * Observables that differ in the type field sent. get is parsed into a list of WorkBean, while
 * delete and modify are parsed as a plain String result. Each method reads the student id from
 * getSharedFileUtils when subscribed, and delete and modify also read the mobile. Each sends
 * through the inherited send and routes the reply to a BaseModel parse helper, or a transport
 * failure to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.WorkBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * @ClassName: ExperienceListModel
 * @Description: 经历管理列表Model
 */

public class ExperienceListModel  extends BaseModel {



    /**
     *  获取经历列表
     * @return
     */
    public Observable<List<WorkBean>> getExperienceList(){

        return Observable.create(new ObservableOnSubscribe<List<WorkBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<WorkBean>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // No paging or filter fields are sent: the request carries only type get and the
                // stored student id, read at subscribe time, so re-subscribing after a delete
                // sends the same request again.
                params.addBodyParameter("type", "get");
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                send("resume.work", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, WorkBean.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a transport failure the list emitter receives the HttpException and
                        // no empty list is emitted.
                        emitter.onError(e);
                    }

                });
            }
        });
    }




    /**
     *  删除工作经验
     * @param id
     * @return
     */
    public Observable<String> deleteExperience(final String id  ){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type","delete");
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile",getSharedFileUtils().getStudentMobile());
                // The caller's id is added as work_id with no empty check, next to the stored
                // student id and mobile.
                params.addBodyParameter("work_id",id);
                send( "resume.work", params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result,emitter,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }





    /***
     * 修改工作经历
     * @param workId  id
     * @return
     */
    public  Observable<String > modifyExperience(final String workId ,
                                                 final String company
            , final String jobName
            , final String startTime
            , final String endTime
            , final String desc ){

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // Every field is added unconditionally with no empty checks. The form names differ
                // from the parameter names: jobName is sent as post, startTime and endTime as
                // starttime and endtime, and desc as describe.
                params.addBodyParameter("type","modify");
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile",getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("work_id",workId);
                params.addBodyParameter("company",company);
                params.addBodyParameter("post",jobName);
                params.addBodyParameter("starttime",startTime);
                params.addBodyParameter("endtime",endTime);
                params.addBodyParameter("describe",desc);

                send( "resume.work", params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result,emitter,null);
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
