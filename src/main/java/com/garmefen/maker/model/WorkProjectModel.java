/*
 * Wraps the project-experience part of a student résumé in four RxJava Observables. All four post
 * to the same resume.project call and tell the server what to do through the type parameter: add,
 * get, delete or modify. Student id and mobile are read from getSharedFileUtils when a subscriber
 * arrives, so they reflect whatever is stored at that moment, not when the Observable was built.
 * Each subscription sends its own request. On success the reply goes to one of the BaseModel parse
 * helpers together with the emitter, and an HTTP failure is passed straight to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.ProjectBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class WorkProjectModel extends BaseModel {

    /**
     * Creates a project entry; the server's reply is parsed as a single ProjectBean rather than a
     * list.
     */
    public Observable<ProjectBean> addWorkProject(String starttime, String endtime, String projectname, String projectdescribe) {
        return Observable.create(new ObservableOnSubscribe<ProjectBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ProjectBean> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "add");
                params.addBodyParameter("starttime", starttime);
                params.addBodyParameter("endtime", endtime);
                // The wire names differ from the Java names: projectname is sent as project_name
                // and projectdescribe as project_describe. starttime and endtime are passed
                // through with no format check here.
                params.addBodyParameter("project_name", projectname);
                params.addBodyParameter("project_describe", projectdescribe);
                send("resume.project", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, ProjectBean.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only the HttpException is forwarded; the message string from the failure
                        // callback is not passed on.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    public Observable<List<ProjectBean>> getProjectExperienceList() {
        return Observable.create(new ObservableOnSubscribe<List<ProjectBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ProjectBean>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // Listing sends only type and student_id, while the other three calls also send
                // mobile.
                params.addBodyParameter("type", "get");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("resume.project", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, ProjectBean.class, null);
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
     * Removes the project whose server id is passed in; the id is sent as project_id, and the
     * reply is parsed by parseToBaseResult into the String emitter.
     */
    public Observable<String> deleteProjectExperience(String id) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "delete");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("project_id", id);
                send("resume.project", params, new RequestCallBack<String>() {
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
     * All five values are sent on every call and none is optional. The argument order here (name,
     * start, end, description) differs from addWorkProject (start, end, name, description), so
     * callers must not swap them.
     */
    public Observable<String> modifyProjectExperience(String projectId, String projectName,
                                                      String startTime, String endTime, String desc) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "modify");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("project_id", projectId);
                params.addBodyParameter("project_name", projectName);
                params.addBodyParameter("starttime", startTime);
                params.addBodyParameter("endtime", endTime);
                params.addBodyParameter("project_describe", desc);
                send("resume.project", params, new RequestCallBack<String>() {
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
