/*
 * Wraps one add request for a work-experience entry in an Observable. Each subscription builds the
 * form body with type fixed to add and sends it through the signed BaseModel.send path under
 * resume.work. The reply is parsed into one WorkBean, which is emitted before the stream
 * completes. A transport failure, a non-zero reply code or missing data ends the stream with an
 * error.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.WorkBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AddWordExperienceModel extends BaseModel{
    public Observable<WorkBean> addWordExperience(final String studentid, final String mobile, final String company, final String post,
                                                                          final String starttime, final String endtime, final String describe) {
        return Observable.create(new ObservableOnSubscribe<WorkBean>() {
            @Override
            public void subscribe(final ObservableEmitter<WorkBean> emitter) throws Exception {
                // The params are built inside subscribe, so every subscriber triggers its own
                // request. All seven values are sent exactly as given, with no checks for empty
                // values.
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "add");
                params.addBodyParameter("student_id", studentid);
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("company", company);
                params.addBodyParameter("post", post);
                params.addBodyParameter("starttime", starttime);
                params.addBodyParameter("endtime", endtime);
                params.addBodyParameter("describe", describe);
                send("resume.work", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, WorkBean.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport errors pass straight through as the stream's error, and the
                        // message string s is dropped.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

}
