/*
 * Fetches the maker course information for the student whose id is in shared storage. It posts
 * Student.makerCourse on each subscription, emits the parsed MakerCourseInfo and sends HTTP
 * failures to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.MakerCourseInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MakerCourseModel extends BaseModel {

    /**
     * 获取创客课程信息
     */
    public Observable<MakerCourseInfo> getMakerCourseInfo() {

        return Observable.create(new ObservableOnSubscribe<MakerCourseInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<MakerCourseInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                // v and mobile are fixed constants here, with mobile carrying the literal app
                // rather than a phone number. The student id above is read at subscription time.
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("mobile", "app");

                send("Student.makerCourse", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // No extra callback is passed, so nothing from this reply is stored.
                        parseToBaseResultBean(responseInfo.result, emitter, MakerCourseInfo.class, null);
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
