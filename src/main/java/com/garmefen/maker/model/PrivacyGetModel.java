/*
 * Reads the current student's privacy settings. Subscribing to the Observable from getPrivacyInfo
 * posts a "select" request to resume.resumeSecretUp, the inherited parseToBaseResultBean turns the
 * reply into a PrivacySettingInfo, and HTTP failures go to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.PrivacySettingInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PrivacyGetModel extends BaseModel {

    public Observable<PrivacySettingInfo> getPrivacyInfo() {

        Observable<PrivacySettingInfo> task = Observable.create(new ObservableOnSubscribe<PrivacySettingInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<PrivacySettingInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // The student id is read from getSharedFileUtils() when the Observable is
                // subscribed, not when getPrivacyInfo is called, so a later subscription uses
                // whichever id is stored at that moment.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "select");

                send("resume.resumeSecretUp", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, PrivacySettingInfo.class, null);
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
