/*
 * Two cold RxJava calls for resetting a password. getVericationCode asks vcode.get for an SMS code
 * for a mobile, sending along an image-code id and its text. resetpassword posts the code, the new
 * password and the mobile to student.reset_password. The class stores nothing between the two
 * calls, so the caller carries the mobile and code from the first to the second, and neither call
 * reads the stored student id.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * @ClassName: ForgetPswModel
 * @Description: 找回密码Model
 */

public class ForgetPswModel extends BaseModel {


    /**
     *获取 验证码
     * @return
     */
    public Observable<String> getVericationCode(final String phonenumber ,final String imgCodeId,final String imgCodeStr){

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", phonenumber);
                // type and get_type are fixed values; only the mobile and the image-code pair come
                // from the caller, and all are added without empty checks.
                params.addBodyParameter("type", "sms");
                params.addBodyParameter("get_type", "SET_LINKMAN");
                params.addBodyParameter("img_id",imgCodeId);
                params.addBodyParameter("img_code",imgCodeStr);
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
    }



    /**
     *  重置密码
     *
     * @return
     */
    public Observable<String> resetpassword(final String phonenumber ,final String vericationCode,final String password){

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();

                // The code goes out as vcode alongside password and mobile. No local check is made
                // that any of the three is non-empty.
                params.addBodyParameter("vcode",vericationCode);
                params.addBodyParameter("password",password);
                params.addBodyParameter("mobile", phonenumber);

                send( "student.reset_password", params, new RequestCallBack<String>() {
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
