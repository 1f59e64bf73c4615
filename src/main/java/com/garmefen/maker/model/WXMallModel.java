/*
 * Requests the mall URL list from "student.getAutoToken" as an Observable. The form is built and
 * sent on subscribe, the reply is parsed into URLInfo items and emitted, and an HttpException ends
 * the stream with an error.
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

public class WXMallModel extends BaseModel {

    /**
     * 商城url
     */
    public Observable<List<URLInfo>> get7zMallURL() {
        return Observable.create(new ObservableOnSubscribe<List<URLInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<URLInfo>> e) throws Exception {
                RequestParams params = new RequestParams();
                // These four fields go on every call; only mobile and token depend on login state.
                params.addBodyParameter("equip_type","3");
                params.addBodyParameter("p_id_str","1");
                params.addBodyParameter("format","json");
                params.addBodyParameter("sign_method", "md5");
                // A logged-out user still sends the request, just without mobile and token.
                if (getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
                    params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                }

                send("student.getAutoToken",params,new RequestCallBack<String>(){

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply is a list, so the list parser is used.
                        parseToBaseResultList(responseInfo.result, e, URLInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        e.onError(error);
                    }
                });
            }
        });
    }

}
