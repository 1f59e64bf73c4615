/*
 * Wraps the student login and account endpoints as Observables that post their request on
 * subscription, hand the reply to the BaseModel parsers and pass HTTP failures to onError. The two
 * login calls and the forced password change ask for a StudentInfo and copy it into shared storage
 * through saveInfo in an extra callback. The login calls do this only when getInitial_status() is
 * 0, while the password change does it unconditionally. saveInfo chooses the stored host and token
 * and sets isBindPushId from whether a registration id was given, and bindJPushRegisterId sets
 * that same flag again after its own call.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LoginModel extends BaseModel {


    /**
     * 手机号密码登录
     */
    public Observable<StudentInfo> doCodeLogin(String mobile, String password, String schoolName, String realName, String bind_mobile, String mb_v_code, String registerIdJPush) {

        // Only mobile and password are always sent. Each optional field, including the
        // registration id, is added only when TextUtils.isEmpty reports it non-empty, so null and
        // "" are treated alike and the key is left out.
        return Observable.create(new ObservableOnSubscribe<StudentInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<StudentInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("password", password);

                if(!TextUtils.isEmpty(registerIdJPush)){

                    params.addBodyParameter("registration_id", registerIdJPush);
                }

                if(!TextUtils.isEmpty(schoolName))
                    params.addBodyParameter("school_name", schoolName);

                if(!TextUtils.isEmpty(realName))
                    params.addBodyParameter("realname", realName);

                if(!TextUtils.isEmpty(bind_mobile))
                    params.addBodyParameter("bind_mobile", bind_mobile);

                if(!TextUtils.isEmpty(mb_v_code))
                    params.addBodyParameter("mb_v_code", mb_v_code);

                send("student.login", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // When getInitial_status() is anything other than 0, the StudentInfo still
                        // reaches the subscriber but saveInfo is skipped, so no token, host or
                        // isLogin flag is written by this call.
                        parseToBaseResultBean(responseInfo.result, emitter, StudentInfo.class, new OnExtraCallback<StudentInfo>() {

                            @Override
                            public void doExtras(StudentInfo studentInfo) {

                                //初始密码可以登录，但不能保存信息，更不能调用极光注册id绑定接口
                                if(studentInfo.getInitial_status() == 0){

                                    saveInfo(studentInfo, registerIdJPush);
                                }
                            }
                        });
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
     * 验证码快速登录
     */
    public Observable<StudentInfo> doSMSLogin(String mobile, String vcode, String registerIdJPush){

        return Observable.create(new ObservableOnSubscribe<StudentInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<StudentInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // Unlike the password login, this request sends a fixed v of 3.0 and only mobile,
                // vcode and an optional registration id.
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("vcode", vcode);

                if(!TextUtils.isEmpty(registerIdJPush))
                    params.addBodyParameter("registration_id", registerIdJPush);

                send("QuickRegister.quickLogin", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // Same saving rule as doCodeLogin: the profile is stored only when
                        // getInitial_status() returns 0.
                        parseToBaseResultBean(responseInfo.result, emitter, StudentInfo.class, new OnExtraCallback<StudentInfo>() {

                            @Override
                            public void doExtras(StudentInfo studentInfo) {

                                //初始密码可以登录，但不能保存信息，更不能调用极光注册id绑定接口
                                if(studentInfo.getInitial_status() == 0) {

                                    saveInfo(studentInfo, registerIdJPush);
                                }
                            }
                        });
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
     * 保存登陆信息
     */
    private void saveInfo(StudentInfo info, String s) {

        // Profile fields are written one key at a time; is_auth and login_statue are stored as
        // ints and the rest as strings.
        getSharedFileUtils().putString("studentId", info.getStudent_id());
        getSharedFileUtils().putString("student_mobile", info.getStudent_mobile());
        getSharedFileUtils().putString("school_id", info.getSchool_id());
        getSharedFileUtils().putString("school_name", info.getSchool_name());
        getSharedFileUtils().putString("is_partner", info.getIs_partner());
        getSharedFileUtils().putInt("is_auth", info.getIs_auth());
        getSharedFileUtils().putInt("login_statue", info.getLogin_statue());
        // The token starts as the general one and is replaced when a school domain is present. For
        // example, a non-empty school domain stores that domain as hostURL and
        // getSchool_domain_token() as token. An empty domain keeps getToken() and writes the
        // current getHostUrl() value as hostURL.
        String token = info.getToken();

        if(!TextUtils.isEmpty(info.getSchool_domain())){

            token = info.getSchool_domain_token();

            getSharedFileUtils().putString("hostURL", info.getSchool_domain());

        } else{

            // hostURL is written in both branches, so after saveInfo it always holds either the
            // school domain or whatever getHostUrl() returned.
            getSharedFileUtils().putString("hostURL", getSharedFileUtils().getHostUrl());
        }

        // token and isLogin are written after the host choice, so the stored token always comes
        // from the same branch as the stored hostURL.
        getSharedFileUtils().putString("token", token);
        getSharedFileUtils().putBoolean("isLogin", true);

        // isBindPushId records only whether a registration id was passed in, not whether any
        // binding happened on the server; a null or empty id sets it to false.
        if(!TextUtils.isEmpty(s)) {

            getSharedFileUtils().putBoolean("isBindPushId", true);
        } else {

            getSharedFileUtils().putBoolean("isBindPushId", false);
        }

        //商城会员信息
        if(!TextUtils.isEmpty(info.getMember_id()))
            getSharedFileUtils().putString("shop_member_id", info.getMember_id());
        // The shop member id and token are written only when non-empty, so an empty value leaves
        // any earlier stored value in place rather than clearing it.
        if(!TextUtils.isEmpty(info.getStore_token()))
            getSharedFileUtils().putString("shop_token", info.getStore_token());
    }


    /**
     * 验证帐号是否存在
     */
    public Observable<BaseResultStatus> checkAccount(String mobile) {

        // Sends only the mobile to student.checkAccounts and emits the parsed BaseResultStatus;
        // nothing is stored.
        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {

            @Override
            public void subscribe(final ObservableEmitter<BaseResultStatus> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", mobile);

                send("student.checkAccounts", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultBean(responseInfo.result, emitter, BaseResultStatus.class, null);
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
     * 强制修改密码
     */
    public Observable<StudentInfo> forceModifyPwd(String school_name, String initMobile, String code, String mobile, String newPassword, String registerIdJPush){

        return Observable.create(new ObservableOnSubscribe<StudentInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<StudentInfo> emitter) throws Exception {

                // school_name, initMobile and vcode are omitted when empty. mobile and the new
                // password under the password key are always sent.
                RequestParams params = new RequestParams();

                if(!TextUtils.isEmpty(school_name))
                    params.addBodyParameter("school_name", school_name);

                if(!TextUtils.isEmpty(initMobile))
                    params.addBodyParameter("initMobile", initMobile);

                if(!TextUtils.isEmpty(code))
                    params.addBodyParameter("vcode", code);

                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("password", newPassword);

                if(!TextUtils.isEmpty(registerIdJPush))
                    params.addBodyParameter("registration_id", registerIdJPush);

                send("Student.initialPasswordChange", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // No initial-status check is made here: whenever this callback runs, the
                        // returned StudentInfo is saved and isLogin is set.
                        parseToBaseResultBean(responseInfo.result, emitter, StudentInfo.class, new OnExtraCallback<StudentInfo>() {

                            @Override
                            public void doExtras(StudentInfo studentInfo) {

                                saveInfo(studentInfo, registerIdJPush);
                            }
                        });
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
     * 绑定极光id
     */
    public Observable<String> bindJPushRegisterId(String registerId, String studentId){

        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // Both ids come from the caller rather than from storage, and user_type is the
                // fixed string 1.
                params.addBodyParameter("user_id", studentId);
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("registration_id", registerId);

                send("student.bind_pushinfo", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // parseToBaseResult takes no target class. Its callback turns isBindPushId
                        // on, which can override the false value saveInfo wrote when a login had
                        // no registration id.
                        parseToBaseResult(responseInfo.result, emitter, new OnExtraCallback<BaseResult>() {

                            @Override
                            public void doExtras(BaseResult result) {

                                getSharedFileUtils().putBoolean("isBindPushId", true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // As in the other calls, the message string is dropped and only the
                        // HttpException is forwarded.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

}
