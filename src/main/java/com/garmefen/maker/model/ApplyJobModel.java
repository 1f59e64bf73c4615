/*
 * Saves the current student's job intention and reports the server's reply message as a String
 * Observable. On each subscription it reads the student id and mobile from shared preferences,
 * adds the caller's choices, and posts them under resume.intention. parseToBaseResult then emits
 * the reply's msg on code 0 and errors otherwise.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ApplyJobModel extends BaseModel{
    public Observable<String> submitApplyJob(final String nature, final String city, final String job, final String trade, final String wage) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // The id and mobile are read when subscribe runs, not when the Observable is
                // created, so each subscription sends the values stored at that moment.
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "modify");
                params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                params.addBodyParameter("nature", nature);
                // City, job and trade are left out of the body when null or empty. Nature and wage
                // are always added, even when empty.
                if (!TextUtils.isEmpty(city)) {
                    params.addBodyParameter("city", city);
                }
                if (!TextUtils.isEmpty(job)) {
                    params.addBodyParameter("job", job);
                }
                if (!TextUtils.isEmpty(trade)) {
                    params.addBodyParameter("trade", trade);
                }
                params.addBodyParameter("wage", wage);
                send("resume.intention", params, new RequestCallBack<String>() {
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
