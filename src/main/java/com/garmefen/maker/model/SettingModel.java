/*
 * Groups the account-setting calls: binding the push registration id, checking and performing
 * account cancellation, and requesting a verification code. Each method builds form parameters,
 * mostly with the stored student id and v=3.0, and returns a cold Observable that calls send on
 * subscribe. Results go, together with the emitter, to BaseModel parse helpers, and failures
 * become onError carrying the HttpException. Only the push binding writes back to shared storage.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AccountCancelInfo;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.interfaces.OnExtraCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SettingModel extends BaseModel {

    /**
     * Registers the push registration id for the stored user, with user_type fixed at 1 and no v
     * parameter.
     */
    public Observable<String> bindJPushRegisterId(String registerId) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("user_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("registration_id", registerId);
                send("student.bind_pushinfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The extra callback records isBindPushId=true in shared storage.
                        // parseToBaseResult receives it and decides when it runs, so the flag is
                        // set only from the parse path and never from onFailure.
                        parseToBaseResult(responseInfo.result, emitter, new OnExtraCallback<BaseResult>() {
                            @Override
                            public void doExtras(BaseResult result) {
                                getSharedFileUtils().putBoolean("isBindPushId", true);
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
        return observable;
    }

    /**
     * Asks student.checkCancel about the stored student and parses the reply as one
     * AccountCancelInfo.
     */
    public Observable<AccountCancelInfo> checkCancel() {
        Observable<AccountCancelInfo> observable = Observable.create(new ObservableOnSubscribe<AccountCancelInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AccountCancelInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("v", "3.0");
                send("student.checkCancel", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, AccountCancelInfo.class, null);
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
     * Cancels the stored student's account, sending the given code as vcode. The reply carries no
     * bean and is exposed only as a String result.
     */
    public Observable<String> studentCancel(String code) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("vcode", code);
                params.addBodyParameter("v", "3.0");
                send("student.cancel", params, new RequestCallBack<String>() {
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

    /**
     * Requests a verification code of the given type. address is sent as mobile only when type is
     * "sms"; otherwise it is not used. A null type throws at equals inside subscribe and reaches
     * the subscriber as onError.
     */
    public Observable<String> getVericationCodeNoImg(String address, String type) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                if (type.equals("sms")) {
                    params.addBodyParameter("mobile", address);
                }
                params.addBodyParameter("v", "3.0");
                send("vcode.get", params, new RequestCallBack<String>() {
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
