/*
 * Fetches a list of URLInfo entries through the student.getAutoToken call and exposes them as an
 * RxJava Observable. The request is sent only when something subscribes, and again for each new
 * subscriber. A network failure reaches the subscriber as onError carrying the HttpException.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.URLInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class WebViewModel extends BaseModel {

    public Observable<List<URLInfo>> get7zMallURL() {
        return Observable.create(new ObservableOnSubscribe<List<URLInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<URLInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("equip_type", "3");
                params.addBodyParameter("p_id_str", "1");
                params.addBodyParameter("format", "json");
                params.addBodyParameter("sign_method", "md5");
                // Mobile and token are attached only for a logged-in user; otherwise the request
                // goes out with just the four fixed parameters above.
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }
                send("student.getAutoToken", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This callback never calls onNext or onComplete itself; the response text
                        // and the emitter are both handed to parseToBaseResultList, with URLInfo
                        // as the element class.
                        parseToBaseResultList(responseInfo.result, emitter, URLInfo.class, null);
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
