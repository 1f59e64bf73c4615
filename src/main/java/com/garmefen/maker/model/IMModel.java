/*
 * Builds an Observable that posts a Chat.getUserData request each time it is subscribed to and
 * passes the outcome to the subscriber. The body parameters depend on the account type. A
 * "student" type sends student_id and mobile, a "company" type sends cu_id and cu_email, and any
 * other value sends only type. The reply goes to parseToBaseResultBean as an AccountInfo, and HTTP
 * failures reach the subscriber through onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;
import com.garmefen.maker.utils.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class IMModel extends BaseModel {

    public Observable<AccountInfo> getHuanXinUserAccount(String type, String studentId, String mobile, String cu_id, String cu_email) {

        return Observable.create(new ObservableOnSubscribe<AccountInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<AccountInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);

                // type.equals throws if type is null; Observable.create turns an exception thrown
                // inside subscribe into an onError for the subscriber.
                if (type.equals("student")) {

                    params.addBodyParameter("student_id", studentId);
                    params.addBodyParameter("mobile", mobile);
                } else if (type.equals("company")) {

                    params.addBodyParameter("cu_id", cu_id);
                    params.addBodyParameter("cu_email", cu_email);
                }

                send("Chat.getUserData", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultBean(responseInfo.result, emitter, AccountInfo.class, new OnExtraCallback<AccountInfo>() {
                            @Override
                            public void doExtras(AccountInfo accountInfo) {

                                // type is checked again inside the extra callback, so only student
                                // accounts are written to shared storage under huanXinAccount;
                                // company accounts are emitted but never stored.
                                if (type.equals("student")) {

                                    getSharedFileUtils().putString("huanXinAccount", ObjectUtil.getBASE64String(accountInfo));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // Only the HttpException reaches the subscriber; the failure message
                        // string s is dropped.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

}
