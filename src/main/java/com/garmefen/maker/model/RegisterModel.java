/*
 * Wraps the sign-up server calls as RxJava Observables: verification codes with and without an
 * image captcha, the image captcha itself, full and quick registration, the first-step identity
 * check and identity tips. Each method builds its parameters inside Observable.create, so nothing
 * is sent until subscription, and each new subscriber sends its own request. The inherited send
 * delivers the named server method. Its callback either hands the raw response text and the
 * emitter to an inherited parse helper or ends the stream with the HttpException. The two register
 * calls and the identity tips call also pass an OnExtraCallback whose doExtras writes the parsed
 * result into shared preferences through getSharedFileUtils.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;
import com.garmefen.maker.utils.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own; every piece of state it touches lives in the preferences reached
 * through the inherited getSharedFileUtils.
 */
public class RegisterModel extends BaseModel {

    /**
     * 获取验证码
     */
    public Observable<String> getVericationCode(String mobile, String type, String action, String imgId, String imgCode) {
        // The request is assembled and sent only when the Observable is subscribed, and again for
        // every further subscriber, so callers must not subscribe twice unless two codes are
        // wanted.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("action", action);
                params.addBodyParameter("get_type", "SET_LINKMAN");
                // The image captcha id and answer are added unconditionally, even when null or
                // empty; getVericationCodeNoImg is the variant that leaves them out.
                params.addBodyParameter("img_id", imgId);
                params.addBodyParameter("img_code", imgCode);

                // The mobile argument carries the address for either channel: type "sms" sends it
                // as mobile, type "email" sends the same string as email, and any other type sends
                // neither field. type must be non-null because equals is called on it.
                if (type.equals("sms")) {
                    params.addBodyParameter("mobile", mobile);
                } else if (type.equals("email")) {
                    params.addBodyParameter("email", mobile);
                }

                send("vcode.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // No bean class is given here: the raw result goes to parseToBaseResult
                        // with the emitter and no extra callback, so what the subscriber receives
                        // is decided by that helper.
                        parseToBaseResult(info.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures end the stream with the HttpException; the message
                        // string s is not used.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * 获取验证码
     */
    public Observable<String> getVericationCodeNoImg(String mobile, String type, String action) {
        // Sends the same vcode.get request as getVericationCode but without the image captcha
        // fields, and with the version field added.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("action", action);
                params.addBodyParameter("get_type", "SET_LINKMAN");


                if (type.equals("sms")) {
                    params.addBodyParameter("mobile", mobile);
                } else if (type.equals("email")) {
                    params.addBodyParameter("email", mobile);
                }
                // Unlike getVericationCode, this call sends v=3.0.
                params.addBodyParameter("v", "3.0");

                send("vcode.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        parseToBaseResult(info.result, emitter, null);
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
     * 图片验证
     */
    public Observable<ImgCodeInfo> getImgCode(String mobile) {
        return Observable.create(new ObservableOnSubscribe<ImgCodeInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ImgCodeInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // The image captcha request is always made for the sms channel, so mobile is the
                // only input that varies.
                params.addBodyParameter("type", "sms");
                params.addBodyParameter("mobile", mobile);

                send("vcode.getImgCode", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The response is parsed into an ImgCodeInfo bean by the inherited helper,
                        // which receives the emitter and no extra callback.
                        parseToBaseResultBean(info.result, emitter, ImgCodeInfo.class, null);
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
     * 注册
     */
    public Observable<StudentInfo> doRegister(final Map<String, String> paramsMap, final String registrationId) {
        return Observable.create(new ObservableOnSubscribe<StudentInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<StudentInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();

                // Every entry of paramsMap is copied as a body field, so the caller supplies all
                // registration fields. An empty map sends only registration_id and v, which are
                // added below.
                for (Map.Entry<String, String> e : paramsMap.entrySet()) {
                    params.addBodyParameter(e.getKey(), e.getValue());
                }

                // registration_id is sent only when it is neither null nor empty, since
                // TextUtils.isEmpty treats null as empty. The same test later sets isBindPushId,
                // so the stored flag matches what was sent.
                if (!TextUtils.isEmpty(registrationId)) {
                    params.addBodyParameter("registration_id", registrationId);
                }
                params.addBodyParameter("v", "3.0");
                send("student.register", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        // StudentInfo is parsed by the inherited helper, and the doExtras below
                        // stores the new session from it.
                        parseToBaseResultBean(info.result, emitter, StudentInfo.class, new OnExtraCallback<StudentInfo>() {

                            @Override
                            public void doExtras(StudentInfo info) {
                                //注册成功保存数据
                                getSharedFileUtils().putString("studentId", info.getStudent_id());
                                getSharedFileUtils().putString("student_mobile", info.getStudent_mobile());
                                // Token and host are chosen together. With a non-empty
                                // school_domain D, the session stores school_domain_token as token
                                // and D as hostURL. Otherwise it keeps getToken and rewrites
                                // hostURL with whatever getHostUrl currently returns.
                                String token = info.getToken();
                                if (!TextUtils.isEmpty(info.getSchool_domain())) {
                                    token = info.getSchool_domain_token();
                                    getSharedFileUtils().putString("hostURL", info.getSchool_domain());
                                } else {
                                    getSharedFileUtils().putString("hostURL", getSharedFileUtils().getHostUrl());
                                }
                                getSharedFileUtils().putString("token", token);

                                getSharedFileUtils().putString("school_id", info.getSchool_id());
                                getSharedFileUtils().putString("school_name", info.getSchool_name());
                                // is_partner is turned into text by concatenation with an empty
                                // string, whatever its type, so it must be read back with the
                                // string getter; is_auth and login_statue are stored as ints.
                                getSharedFileUtils().putString("is_partner", "" + info.getIs_partner());
                                getSharedFileUtils().putInt("is_auth", info.getIs_auth());

                                getSharedFileUtils().putInt("login_statue", info.getLogin_statue());

                                // Marks the app as logged in once the student data above has been
                                // written.
                                getSharedFileUtils().putBoolean("isLogin", true);

                                // isBindPushId records whether a registration id went out with
                                // this request, using the same emptiness test as when the
                                // parameters were built.
                                if (!TextUtils.isEmpty(registrationId)) {
                                    getSharedFileUtils().putBoolean("isBindPushId", true);
                                } else {
                                    getSharedFileUtils().putBoolean("isBindPushId", false);
                                }

                                // The shop member id and shop token are written only when
                                // non-empty, so an empty value leaves any previously stored
                                // shop_member_id or shop_token in place.
                                if (!TextUtils.isEmpty(info.getMember_id())) {
                                    getSharedFileUtils().putString("shop_member_id", info.getMember_id());
                                }
                                if (!TextUtils.isEmpty(info.getStore_token())) {
                                    getSharedFileUtils().putString("shop_token", info.getStore_token());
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
     * 快速注册
     */
    public Observable<StudentInfo> quickRegister(final Map<String, String> paramsMap, final String registrationId) {
        // Same flow as doRegister, but sent to QuickRegister.quickRegister. Its doExtras writes
        // the same preference keys by the same rules, so a change to the stored keys in one should
        // be matched in the other to keep both sign-up paths consistent.
        return Observable.create(new ObservableOnSubscribe<StudentInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<StudentInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();

                for (Map.Entry<String, String> e : paramsMap.entrySet()) {
                    params.addBodyParameter(e.getKey(), e.getValue());
                }

                // As in doRegister, a null or empty registrationId is not sent and later leads to
                // isBindPushId false.
                if (!TextUtils.isEmpty(registrationId)) {
                    params.addBodyParameter("registration_id", registrationId);
                }
                params.addBodyParameter("v", "3.0");
                send("QuickRegister.quickRegister", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        parseToBaseResultBean(info.result, emitter, StudentInfo.class, new OnExtraCallback<StudentInfo>() {

                            @Override
                            public void doExtras(StudentInfo info) {
                                //注册成功保存数据
                                getSharedFileUtils().putString("studentId", info.getStudent_id());
                                getSharedFileUtils().putString("student_mobile", info.getStudent_mobile());
                                // Same token and host choice as doRegister: a non-empty
                                // school_domain swaps in school_domain_token and stores that
                                // domain as hostURL.
                                String token = info.getToken();
                                if (!TextUtils.isEmpty(info.getSchool_domain())) {
                                    token = info.getSchool_domain_token();
                                    getSharedFileUtils().putString("hostURL", info.getSchool_domain());
                                } else {
                                    getSharedFileUtils().putString("hostURL", getSharedFileUtils().getHostUrl());
                                }
                                getSharedFileUtils().putString("token", token);

                                getSharedFileUtils().putString("school_id", info.getSchool_id());
                                getSharedFileUtils().putString("school_name", info.getSchool_name());
                                getSharedFileUtils().putString("is_partner", "" + info.getIs_partner());
                                getSharedFileUtils().putInt("is_auth", info.getIs_auth());

                                getSharedFileUtils().putInt("login_statue", info.getLogin_statue());

                                getSharedFileUtils().putBoolean("isLogin", true);

                                if (!TextUtils.isEmpty(registrationId)) {
                                    getSharedFileUtils().putBoolean("isBindPushId", true);
                                } else {
                                    getSharedFileUtils().putBoolean("isBindPushId", false);
                                }

                                // Empty shop values leave the earlier stored shop_member_id and
                                // shop_token untouched.
                                if (!TextUtils.isEmpty(info.getMember_id())) {
                                    getSharedFileUtils().putString("shop_member_id", info.getMember_id());
                                }
                                if (!TextUtils.isEmpty(info.getStore_token())) {
                                    getSharedFileUtils().putString("shop_token", info.getStore_token());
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
     * 注册第一步
     */
    public Observable<BaseResultStatus> checkStep(final String identityType, final String studentNo, final String schoolId, final String name) {
        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseResultStatus> emitter) throws Exception {
                // Nothing is written to preferences for this step; the parsed BaseResultStatus is
                // only handed to the subscriber through the helper.
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("identity_type", identityType);
                // student_no is added only when non-empty, while identity_type, school_id and
                // realname are always sent, even if null.
                if (!TextUtils.isEmpty(studentNo)) {
                    params.addBodyParameter("student_no", studentNo);
                }

                params.addBodyParameter("school_id", schoolId);
                params.addBodyParameter("realname", name);


                send("student.firstStep", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        parseToBaseResultBean(info.result, emitter, BaseResultStatus.class, null);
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
     * 获取用户身份提示
     */
    public Observable<List<UserIdentityInfo.IdentityTipsInfo>> getIdentityTips() {
        return Observable.create(new ObservableOnSubscribe<List<UserIdentityInfo.IdentityTipsInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<UserIdentityInfo.IdentityTipsInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");


                send("UserIdentity.getIdentityTips", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The response is parsed as a list of IdentityTipsInfo beans, and doExtras
                        // also caches that list.
                        parseToBaseResultList(info.result, emitter, UserIdentityInfo.IdentityTipsInfo.class, new OnExtraCallback<List<UserIdentityInfo.IdentityTipsInfo>>() {

                            @Override
                            public void doExtras(List<UserIdentityInfo.IdentityTipsInfo> identityTipsInfos) {
                                // The list is wrapped in a UserIdentityInfo, turned into a Base64
                                // string by ObjectUtil.getBASE64String and cached under the key
                                // "UserIdentity.getIdentityTips", the same text as the server
                                // method name. Any reader of this cache must decode it back into a
                                // UserIdentityInfo, not a bare list.
                                UserIdentityInfo userIdentityInfo = new UserIdentityInfo();
                                userIdentityInfo.setTips(identityTipsInfos);
                                getSharedFileUtils().putString("UserIdentity.getIdentityTips", ObjectUtil.getBASE64String(userIdentityInfo));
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
}
