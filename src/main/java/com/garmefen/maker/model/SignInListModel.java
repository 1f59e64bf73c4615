/*
 * Wraps the sign-in record endpoints: a paged list and a single record's detail from
 * signin.getSignInInfo, a supplementary sign-in, and a sign action whose endpoint the caller
 * names. Each method returns an Observable.create that sends its request through send on
 * subscribe. A BaseModel parse helper then turns the body into a list, a single SignInInfo, or a
 * String. The student id and mobile come from getSharedFileUtils, except in reSign, which takes
 * the student id as an argument and sends no mobile. Every request here carries v=3.0.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.SignInInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class SignInListModel extends BaseModel {
    /**
     * Lists sign-in records one page at a time with type list; pageNo is passed through exactly as
     * given.
     */
    public Observable<List<SignInInfo>> getSignInfoList(String pageNo) {
        Observable<List<SignInInfo>> observable = Observable.create(new ObservableOnSubscribe<List<SignInInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SignInInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "list");
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("page_no", pageNo);
                // 10 + "" yields the string "10", the fixed page size.
                params.addBodyParameter("page_size", 10 + "");
                send("signin.getSignInInfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, SignInInfo.class, null);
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
     * Uses the same endpoint as the list, but type detail plus signin_info_id selects one record,
     * which is parsed as a single SignInInfo.
     */
    public Observable<SignInInfo> getSignInfoDetail(String signInfoId) {
        Observable<SignInInfo> observable = Observable.create(new ObservableOnSubscribe<SignInInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<SignInInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "detail");
                params.addBodyParameter("signin_info_id", signInfoId);
                params.addBodyParameter("v", "3.0");
                send("signin.getSignInInfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, SignInInfo.class, null);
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
     * Posts a supplementary sign-in for the given record. The student id comes from the caller
     * rather than from shared storage, and the reply is parsed as a SignInInfo.
     */
    public Observable<SignInInfo> reSign(String studentId, String signInfoId) {
        Observable<SignInInfo> observable = Observable.create(new ObservableOnSubscribe<SignInInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<SignInInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", studentId);
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("signin_info_id", signInfoId);
                send("signin.supplementSignIn", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, SignInInfo.class, null);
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
     * Sends the stored student id, the mobile and the record id to whatever endpoint interfaceName
     * names, so the caller picks the action by endpoint name. The reply is reduced to a String
     * result.
     */
    public Observable<String> signAction(String signInfoId, String interfaceName) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("signin_info_id", signInfoId);
                // interfaceName reaches send unchanged, so it must be a method name that the
                // server accepts.
                send(interfaceName, params, new RequestCallBack<String>() {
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
        return observable;
    }
}
