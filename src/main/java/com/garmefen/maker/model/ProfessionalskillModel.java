/*
 * Manages the student's professional skills on the server. Add, list, delete and modify all post
 * to the same resume.skill method and are told apart only by the type field. Each method returns
 * an RxJava Observable that builds and sends its request only when subscribed. The student id,
 * plus the mobile number for the three write calls, is read from getSharedFileUtils() at that
 * moment. Replies are parsed by inherited helpers into a SkillsBean, a list of them or a String,
 * and HTTP failures go to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.SkillsBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class ProfessionalskillModel extends BaseModel {

    // 设置个人专业技能
    public Observable<SkillsBean> submitprofessionalskill(final String skillname, final String skilllevel) {

        Observable<SkillsBean> task = Observable.create(new ObservableOnSubscribe<SkillsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SkillsBean> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "add");
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                // The name and level are sent exactly as given, and the reply is parsed into a
                // single SkillsBean rather than a bare result string.
                params.addBodyParameter("skill_name", skillname);
                params.addBodyParameter("skill_level", skilllevel);
                send("resume.skill", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, SkillsBean.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;

    }

    //获取专业技能列表
    public Observable<List<SkillsBean>> getSkillsList() {

        Observable<List<SkillsBean>> task = Observable.create(new ObservableOnSubscribe<List<SkillsBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SkillsBean>> emitter) throws Exception {
                // The listing call sends only type and student_id. Unlike the three write calls,
                // it carries no mobile field.
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "get");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                send("resume.skill", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // parseToBaseResultList builds the whole skill list as one
                        // List<SkillsBean> for the emitter.
                        parseToBaseResultList(responseInfo.result, emitter, SkillsBean.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }

    //删除专业技能
    public Observable<String> deleteSkill(final String id) {

        Observable<String> task = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "delete");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                // Only skill_id chooses which skill is removed, since student_id and mobile come
                // from shared storage and are the same for every delete.
                params.addBodyParameter("skill_id", id);
                send("resume.skill", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // No entity is built for a delete, so subscribers receive the String that
                        // parseToBaseResult emits.
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });

        return task;
    }

    //修改专业技能
    public Observable<String> modifySkill(final String skillId, final String skillName, final String skillLevel) {

        Observable<String> task = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "modify");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("skill_id", skillId);
                // skill_name and skill_level are added unconditionally, unlike the optional fields
                // in the other models, so the caller passes both values on every edit.
                params.addBodyParameter("skill_name", skillName);
                params.addBodyParameter("skill_level", skillLevel);
                send("resume.skill", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Like deleteSkill, this call yields only the String from
                        // parseToBaseResult and no updated SkillsBean.
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }
}
