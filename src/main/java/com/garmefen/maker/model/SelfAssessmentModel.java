/*
 * Sends the student's self-description text to resume.description with type add. The request is
 * wrapped in a deferred RxJava Observable that posts once per subscription and reports either the
 * parsed server answer or the HttpException.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SelfAssessmentModel extends BaseModel {
    public Observable<String> submitSelfAssessment(String selfassessment) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "add");
                // Calling toString on a null stored id or mobile throws inside subscribe;
                // Observable.create turns that into onError, and no request is sent.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId().toString());
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile().toString());
                params.addBodyParameter("description", selfassessment);
                send("resume.description", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // No extra callback is passed, so nothing is changed locally after a saved
                        // description.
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
