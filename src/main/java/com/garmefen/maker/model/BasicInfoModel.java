/*
 * Wraps each student-profile and school-info request to the backend in a cold RxJava Observable.
 * Nothing is sent until someone subscribes, and each subscription builds a fresh RequestParams and
 * sends a new request. Each method reads the student id, mobile or token from the shared-file
 * storage that BaseModel provides, adds its own body fields, and calls send with a method name. On
 * success, the raw response text, the emitter and the expected type go to one of BaseModel's
 * parseToBaseResult helpers, and transport failures go to emitter.onError. getStudentInfo and
 * getUserIdentity also pass a callback that writes parts of the parsed result back into that
 * storage.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.DepartmentInfo;
import com.garmefen.maker.entity.GradeInfo;
import com.garmefen.maker.entity.MajorInfo;
import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;
import com.garmefen.maker.utils.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.UndeliverableException;

import java.util.List;
import java.util.Map;

/**
 * 基础信息管理Model
 */
public class BasicInfoModel extends BaseModel{

    /**
     * 上传图片
     * @param picContent 上传照片的内容
     * @param isVerifyProcess 是否为学生认证流程中的上传
     * @return Observable<UploadPicInfo>
     */
    public Observable<UploadPicInfo> uploadPic(final String picContent , final boolean isVerifyProcess) {
        // Because the request is deferred through Observable.create, the upload runs once per
        // subscription. Resubscribing, for example on a retry, uploads the picture again.
        return Observable.create(new ObservableOnSubscribe<UploadPicInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UploadPicInfo> emitter) throws Exception {
                // A new RequestParams is built inside subscribe, so fields added by one
                // subscription never carry over to the next.
                RequestParams params = new RequestParams();
                params.addBodyParameter("picContent", picContent);
                // The type field is sent only in the verification flow. Otherwise the request
                // carries picContent alone, with no student id or token.
                if (isVerifyProcess) {
                    params.addBodyParameter("type", "student_authentication");
                }
                send("upload.img",params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parsing and emission are delegated: the raw response, this emitter and
                        // UploadPicInfo.class go to parseToBaseResultBean with no extra callback.
                        parseToBaseResultBean(responseInfo.result , emitter ,UploadPicInfo.class ,null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport-level failures skip parsing and end the stream with the
                        // HttpException itself; the msg argument is not used.
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 获取学生认证信息
     * @return Observable<StudentInfo>
     */
    public Observable<StudentInfo> getStudentInfo() {
        return Observable.create(new ObservableOnSubscribe<StudentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StudentInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // Identity comes from local storage at subscription time, so the student id and
                // token must already be stored when the subscription happens.
                params.addBodyParameter("student_id" , getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                // v is fixed at 3.0 here and in most requests. uploadPic, saveJobStatus,
                // saveJobExperience, saveEducation and doChangepassword send no v.
                params.addBodyParameter("v", "3.0");
                send("Authentication.getStudentInfo" , params ,new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The OnExtraCallback receives the parsed StudentInfo so its profile
                        // fields can be cached locally, in addition to what parseToBaseResultBean
                        // does with the emitter.
                        parseToBaseResultBean(responseInfo.result, emitter, StudentInfo.class, new OnExtraCallback<StudentInfo>() {
                            @Override
                            public void doExtras(StudentInfo studentInfo) {
                                getSharedFileUtils().putString("studentName",studentInfo.getStudent_realname());//真实名字
                                getSharedFileUtils().putString("school_id",studentInfo.getSchool_id());
                                getSharedFileUtils().putString("school_name",studentInfo.getSchool_name());
                                // Concatenating with an empty string stores the text form of
                                // getPartner(). If getPartner() returns a null reference, the
                                // stored text is null.
                                getSharedFileUtils().putString("is_partner",studentInfo.getPartner()+"");
                                getSharedFileUtils().putString("avatarUrl",studentInfo.getStudent_avatar());//用户头像
                                // Member nickname and avatar are written only when the member
                                // object exists and the value is non-empty, so an earlier cached
                                // value survives a response that lacks them. The five fields above
                                // are overwritten every time.
                                if(studentInfo.getMember()!=null){
                                    if(!TextUtils.isEmpty(studentInfo.getMember().getMember_nickname())){
                                        getSharedFileUtils().putString("member_nickname",studentInfo.getMember().getMember_nickname());//cp昵称
                                    }
                                    if(!TextUtils.isEmpty(studentInfo.getMember().getMember_avatar())){
                                        getSharedFileUtils().putString("member_avatar",studentInfo.getMember().getMember_avatar());//cp头像
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only this failure path wraps onError in a catch for
                        // UndeliverableException. It prints the stack trace instead of letting the
                        // exception leave the callback.
                        try {
                            emitter.onError(error);
                        } catch (UndeliverableException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * 设置求职状态
     * @param jobStatus 求职状态
     * @return Observable<>
     */
    public Observable<String> saveJobStatus(final String jobStatus){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                // student_id and mobile come from storage and jobStatus is sent as given. The
                // outcome goes to parseToBaseResult with no extra callback, so the stream is typed
                // String.
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("jobstatus",jobStatus);
                send("student.set_jobstatus", params, new RequestCallBack<String>() {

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
     * 设置我的经验
     * @param workExpId 我的经验ID
     * @return Observable<>
     */
    public Observable<String> saveJobExperience(final String workExpId){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                // Same request shape as saveJobStatus; only the work_exp field and the
                // student.set_work_exp method differ.
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("work_exp",workExpId);
                send("student.set_work_exp", params, new RequestCallBack<String>() {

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
     * 设置所受教育
     * @return Observable<>
     */
    public Observable<String> saveEducation(final String educationId){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                // Same request shape as saveJobStatus, with the education field and the
                // student.set_education method.
                params.addBodyParameter("education",educationId);
                send("student.set_education", params, new RequestCallBack<String>() {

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
     * 获取获取学生信息中的学校信息列表:院系，专业，班级，年级
     * @param type  学校信息类型
     * @param departmentId 院系id，为空时不传
     * @param majorId 专业id，为空时不传
     * @param keyword 关键词，为空时不传
     * @return Observable<>
     */
    public Observable<List<?>> getStudentSchoolMatchInfoList(final String schoolId, final String type,final String departmentId,final String majorId,final String keyword){
        return Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(ObservableEmitter<List<?>> emitter) throws Exception {
                RequestParams params=new RequestParams();
                // type and school_id are always added, even when null. The three filters below are
                // added only when TextUtils.isEmpty is false, so a departmentId of "" is treated
                // like null and left out.
                params.addBodyParameter("type",type);
                params.addBodyParameter("school_id",schoolId);
                params.addBodyParameter("v","3.0");
                if(!TextUtils.isEmpty(departmentId)){
                    params.addBodyParameter("department_id",departmentId);
                }
                if(!TextUtils.isEmpty(majorId)){
                    params.addBodyParameter("major_id",majorId);
                }
                if(!TextUtils.isEmpty(keyword)){
                    params.addBodyParameter("keyword",keyword);
                }
                send("school.info", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The element class is chosen from type; for example, type "major" selects
                        // MajorInfo. Any other value leaves clazz null when it reaches
                        // parseToBaseResultList. A null type throws NullPointerException on the
                        // first equals call, inside the success callback.
                        Class<?> clazz = null;
                        if(type.equals("department")){
                            clazz = DepartmentInfo.class;
                        }else if(type.equals("major")){
                            clazz = MajorInfo.class;
                        }else if(type.equals("class")){
                            clazz = ClassInfo.class ;
                        }else if(type.equals("grade")){
                            clazz = GradeInfo.class;
                        }
                        // The emitter is typed List<?> so this one method can deliver whichever of
                        // the four element classes was selected above.
                        parseToBaseResultList(responseInfo.result,emitter,clazz,null);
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
     * 设置学生学校信息:院系，专业，年级...
     * @return Observable<>
     */
    public Observable<String> setStudentSchoolInfo(final String type,final String departmentId,final String majorId,final String classId,final String gradeId){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                // Unlike getStudentSchoolMatchInfoList, no school_id is sent. Each of the four ids
                // is optional and is left out when null or empty, so the request carries only the
                // ids that were given.
                params.addBodyParameter("type",type);
                params.addBodyParameter("v","3.0");
                if(!TextUtils.isEmpty(departmentId)){
                    params.addBodyParameter("department_id",departmentId);
                }
                if(!TextUtils.isEmpty(majorId)){
                    params.addBodyParameter("major_id",majorId);
                }
                if(!TextUtils.isEmpty(classId)){
                    params.addBodyParameter("class_id",classId);
                }
                if(!TextUtils.isEmpty(gradeId)){
                    params.addBodyParameter("grade_id",gradeId);
                }
                send("student.setStuInfo", params, new RequestCallBack<String>() {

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
     * 发起班级签到
     * @return Observable<>
     */
    public Observable<SignInInfo> initateSignIn(final String course_name, final String class_id, final String classroom,final String grade_id
            , final String begin_class_time,final String end_class_time){
        return Observable.create(new ObservableOnSubscribe<SignInInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SignInInfo> emitter) throws Exception {
                RequestParams params=new RequestParams();
                // All six sign-in fields are added as received, with no checks or formatting,
                // alongside the stored student id and mobile.
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("class_id",class_id);
                params.addBodyParameter("grade_id",grade_id);
                params.addBodyParameter("classroom",classroom);
                params.addBodyParameter("begin_class_time",begin_class_time);
                params.addBodyParameter("course_name",course_name);
                params.addBodyParameter("end_class_time",end_class_time);
                params.addBodyParameter("v","3.0");
                send("signin.setSignInInfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
	        			// Parsing is left to parseToBaseResultBean, with SignInInfo.class as the
	        			// target type and no extra callback.
	        			parseToBaseResultBean(responseInfo.result, emitter, SignInInfo.class,null);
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
     * 设置基础信息的接口
     * @return Observable<>
     */
    public Observable<BaseResultStatus> saveInfo(final String key, final String value ){
        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResultStatus> emitter) throws Exception {
                RequestParams params=new RequestParams();
                // A generic single-field update: the field name travels in key and its content in
                // value, both sent as given. No mobile is sent here, unlike the save methods
                // above.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("v","3.0");
                params.addBodyParameter("key", key);
                params.addBodyParameter("value", value);
                send("student.informationSave", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Unlike the other setters, the reply is parsed into a BaseResultStatus
                        // bean rather than going through parseToBaseResult.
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
     * 验证登录密码
     * @param password 登录密码
     * @return Observable<>
     */
    public Observable<String> checkLoginPwd(final String password ){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("v","3.0");
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                // The password is added as given, alongside the stored student id and mobile.
                params.addBodyParameter("password", password);
                send("Student.passWordContrast", params, new RequestCallBack<String>() {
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
     * 修改手机号码
     * @param password 登录密码
     * @param newMobile 新手机号码
     * @param vcode 验证码
     * @return Observable<>
     */
    public Observable<String> modifyPhone(final String password ,final String newMobile, final String vcode){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                // mobile is the number currently in storage and new_mobile is the target; vcode is
                // sent under the name new_code. Nothing here writes newMobile back to storage, so
                // later requests keep sending the stored mobile until something else changes it.
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("password", password);
                params.addBodyParameter("new_mobile", newMobile);
                params.addBodyParameter("new_code", vcode);
                send("Student.changeMobile", params, new RequestCallBack<String>() {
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
     * 检查认证模式
     * @return Observable<>
     */
    public Observable<PatternInfo> checkModel(final Map<String, String> paramsMap){
        return Observable.create(new ObservableOnSubscribe<PatternInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PatternInfo> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                // Caller entries are appended after the fixed v, student_id and token fields, in
                // the map's iteration order. An empty map sends only those three fields. A null
                // map throws NullPointerException when the request is built at subscription time.
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    params.addBodyParameter(entry.getKey(),entry.getValue());
                }
                send("Authentication.checkModel", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter ,PatternInfo.class,null);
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
     * 提交学生认证信息
     * @param paramsMap 附加的认证参数
     * @return Observable<>
     */
    public Observable<String> submitVerify(final Map<String, String> paramsMap){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("v", "3.0");
                // Adds platform_type to the fixed fields that checkModel sends. The map is
                // appended the same way, so the same empty-map and null-map behaviour applies.
                params.addBodyParameter("platform_type", "App");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    params.addBodyParameter(entry.getKey(),entry.getValue());
                }
                send("Authentication.studentInfoModify", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply goes through parseToBaseResult without a bean class, so the
                        // stream is String-typed like the other setters.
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
     * 获取用户身份信息
     * @return Observable<>
     */
    public Observable<UserIdentityInfo> getUserIdentity(){
        return Observable.create(new ObservableOnSubscribe<UserIdentityInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserIdentityInfo> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("v","3.0");
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                send("UserIdentity.getUserIdentity", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter ,UserIdentityInfo.class, new OnExtraCallback<UserIdentityInfo>() {
                            @Override
                            public void doExtras(UserIdentityInfo userIdentityInfo) {
                                // Caches the whole parsed identity under the key
                                // UserIdentity.getIdentityTips, as the string that
                                // ObjectUtil.getBASE64String produces for it, replacing any
                                // earlier value.
                                getSharedFileUtils().putString("UserIdentity.getIdentityTips", ObjectUtil.getBASE64String(userIdentityInfo));
                            }
                        });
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
     * 设置用户身份信息
     * @param identity_type 身份类型
     * @return Observable<>
     */
    public Observable<String> setUserIdentity(final String identity_type,final String student_cadres_type,final String student_position){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params=new RequestParams();
                params.addBodyParameter("v","3.0");
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                // All three identity fields are added even when null or empty; unlike
                // setStudentSchoolInfo, nothing is filtered.
                params.addBodyParameter("identity_type",identity_type);
                params.addBodyParameter("student_cadres_type",student_cadres_type);
                params.addBodyParameter("student_position",student_position);
                send("UserIdentity.setUserIdentity", params, new RequestCallBack<String>() {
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
