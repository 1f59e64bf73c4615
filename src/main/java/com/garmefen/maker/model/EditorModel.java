/*
 * Saves two profile fields, the real name and the email, as RxJava Observables of `String`. Each
 * call posts the stored student id, the stored mobile number and one new value to its own server
 * method. The inherited `parseToBaseResult` turns the reply into the emitted string. Unlike the
 * e-book calls, these requests carry no version or token field.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class EditorModel extends BaseModel {
    /**
     * Sends the new real name under the `realname` key; the request runs only when the Observable
     * is subscribed.
     */
    public Observable<String> saveName(final String name) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("realname", name);
                send("student.set_realname", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // With a null extra callback, what the subscriber receives for a parsed
                        // reply is decided by the base helper.
                        parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network failures reach the subscriber as the `HttpException`; the
                        // failure text is dropped.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Mirrors `saveName`, but sends the value under the `email` key to a different server method.
     */
    public Observable<String> saveEmail(final String email) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("email", email);
                send("student.set_email", params, new RequestCallBack<String>() {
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
