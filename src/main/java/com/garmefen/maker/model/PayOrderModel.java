/*
 * Fetches payment order data for Alipay and WeChat Pay checkouts, with each method wrapping one
 * form POST in an RxJava Observable. Calling a method sends nothing. The request is built and
 * passed to the inherited sendPayOrder only when the returned Observable is subscribed, and each
 * further subscription sends a new request. When the server answers, the raw body goes to the
 * inherited parseToBaseResultBean_7z along with the entity class to build, and a transport failure
 * goes straight to onError. The methods differ only in endpoint, order-id field name and whether a
 * type field is sent.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AlipayOrderInfo;
import com.garmefen.maker.entity.WXpayOrderInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Has no fields, so every value a request needs comes from the method arguments that the anonymous
 * subscribe callbacks capture.
 */
public class PayOrderModel extends BaseModel {

    public Observable<AlipayOrderInfo> alipay(final String type, final String member_id, final String orderId, final String payType, final String payToken) {
        // This body runs once per subscription, so params is rebuilt each time and no two requests
        // share a parameter object.
        Observable<AlipayOrderInfo> task = Observable.create(new ObservableOnSubscribe<AlipayOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AlipayOrderInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("member_id", member_id);
                params.addBodyParameter("token", payToken);
                params.addBodyParameter("order_id", orderId);
                params.addBodyParameter("payment_code", payType);

                String methodUrl = "index.php/Api/Payment/getOrderData";
                // TextUtils.isEmpty treats null and "" alike. Either one keeps the index.php path
                // and leaves out the type field. Any non-empty type, such as "2", is both added to
                // the body and switches the call to api/platPay/payOrderData.
                if (!TextUtils.isEmpty(type)) {
                    params.addBodyParameter("type", type);
                    methodUrl = "api/platPay/payOrderData";
                }

                // The emitter is driven only from inside this callback, so the subscriber sees
                // nothing until the server answers or the request fails.
                sendPayOrder(methodUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // AlipayOrderInfo.class tells the parser which entity to build. What
                        // reaches the subscriber on success is decided inside that inherited
                        // helper, not here.
                        parseToBaseResultBean_7z(responseInfo.result, emitter, AlipayOrderInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // The HttpException is forwarded unchanged and the message string s is
                        // dropped, so subscribers must read any detail from the exception itself.
                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }

    public Observable<WXpayOrderInfo> wxpay(final String type, final String member_id, final String orderId, final String payType, final String payToken) {
        // Matches alipay field for field and has the same type-based endpoint switch. Only the
        // entity class given to the parser differs, so a change to the request shape usually
        // belongs in both methods.
        Observable<WXpayOrderInfo> task = Observable.create(new ObservableOnSubscribe<WXpayOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<WXpayOrderInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("member_id", member_id);
                params.addBodyParameter("token", payToken);
                params.addBodyParameter("order_id", orderId);
                params.addBodyParameter("payment_code", payType);

                String methodUrl = "index.php/Api/Payment/getOrderData";
                if (!TextUtils.isEmpty(type)) {
                    params.addBodyParameter("type", type);
                    methodUrl = "api/platPay/payOrderData";
                }

                sendPayOrder(methodUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean_7z(responseInfo.result, emitter, WXpayOrderInfo.class, null);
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

    public Observable<AlipayOrderInfo> mergeAlipay(final String member_id, final String orderId, final String payType, final String payToken) {
        // Covers a merged payment. The id is sent as m_order_id instead of order_id, and the
        // endpoint is fixed because there is no type argument.
        Observable<AlipayOrderInfo> task = Observable.create(new ObservableOnSubscribe<AlipayOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AlipayOrderInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("member_id", member_id);
                params.addBodyParameter("token", payToken);
                params.addBodyParameter("m_order_id", orderId);
                params.addBodyParameter("payment_code", payType);
                sendPayOrder("index.php/Api/Payment/getMergeOrderData", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean_7z(responseInfo.result, emitter, AlipayOrderInfo.class, null);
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

    public Observable<WXpayOrderInfo> mergeWxpay(final String member_id, final String orderId, final String payType, final String payToken) {
        // Same request as mergeAlipay, but the reply is parsed into WXpayOrderInfo.
        Observable<WXpayOrderInfo> task = Observable.create(new ObservableOnSubscribe<WXpayOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<WXpayOrderInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("member_id", member_id);
                params.addBodyParameter("token", payToken);
                params.addBodyParameter("m_order_id", orderId);
                params.addBodyParameter("payment_code", payType);

                sendPayOrder("index.php/Api/Payment/getMergeOrderData", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean_7z(responseInfo.result, emitter, WXpayOrderInfo.class, null);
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

    public Observable<AlipayOrderInfo> rechargeAlipay(final String type, final String member_id, final String orderId, final String payType, final String payToken) {
        Observable<AlipayOrderInfo> task = Observable.create(new ObservableOnSubscribe<AlipayOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AlipayOrderInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // Here a non-empty type is only added to the body. Unlike alipay, it never changes
                // the endpoint, which stays getBalanceData in every case.
                if (!TextUtils.isEmpty(type)) {
                    params.addBodyParameter("type", type);
                }
                params.addBodyParameter("member_id", member_id);
                params.addBodyParameter("token", payToken);
                params.addBodyParameter("order_id", orderId);
                params.addBodyParameter("payment_code", payType);

                sendPayOrder("index.php/Api/Payment/getBalanceData", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean_7z(responseInfo.result, emitter, AlipayOrderInfo.class, null);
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

    public Observable<WXpayOrderInfo> rechargeWxpay(final String member_id, final String orderId, final String payType, final String payToken) {
        Observable<WXpayOrderInfo> task = Observable.create(new ObservableOnSubscribe<WXpayOrderInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<WXpayOrderInfo> emitter) throws Exception {
                // There is no type argument, so this body carries only the four common fields.
                // That matches rechargeAlipay called with a null or empty type.
                RequestParams params = new RequestParams();
                params.addBodyParameter("member_id", member_id);
                params.addBodyParameter("token", payToken);
                params.addBodyParameter("order_id", orderId);
                params.addBodyParameter("payment_code", payType);

                sendPayOrder("index.php/Api/Payment/getBalanceData", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean_7z(responseInfo.result, emitter, WXpayOrderInfo.class, null);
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
