/*
 * Starts payment requests for Alipay and WeChat Pay and hands the resulting order info to the
 * view. Six methods cover single orders, merged orders and recharges; each passes its arguments
 * unchanged to the model method of the same name, runs it on the io scheduler and observes it on
 * the main thread. Every Alipay variant reports through resultAlipayOrder and every WeChat variant
 * through resultWXpayOrder, so the view needs only two result callbacks. All six send errors to
 * onPayOrderError as the exception message and call onPayOrderComplete only on normal completion.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.AlipayOrderInfo;
import com.garmefen.maker.entity.WXpayOrderInfo;
import com.garmefen.maker.model.PayOrderModel;
import com.garmefen.maker.view.IPayOrderView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PayOrderPresenter extends BasePresenter<IPayOrderView, PayOrderModel> {


    @Override
    protected PayOrderModel initModel() {
        return new PayOrderModel();
    }

    /**
     * The five strings are forwarded in the same order to the model; nothing is validated here, so
     * an empty orderId or payToken reaches the model as is.
     */
    public void alipay(String type, String member_id, String orderId, String payType, String payToken) {
        mModel.alipay(type, member_id, orderId, payType, payToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlipayOrderInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The Disposable is handed to the inherited addSubscription; this
                        // presenter shows no loading UI for any payment request.
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull AlipayOrderInfo alipayOrderInfo) {
                        getView().resultAlipayOrder(alipayOrderInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only the message is passed on, and Throwable.getMessage can return null,
                        // so the view must cope with a null text; onPayOrderComplete is not called
                        // after an error.
                        getView().onPayOrderError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        // Called only when the stream completes without error, after any
                        // resultAlipayOrder call.
                        getView().onPayOrderComplete();
                    }
                });
    }

    /**
     * Mirrors alipay with the same five arguments, but calls the model's wxpay and hands
     * WXpayOrderInfo to resultWXpayOrder.
     */
    public void wxpay(String type, String member_id, String orderId, String payType, String payToken) {
        mModel.wxpay(type, member_id, orderId, payType, payToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXpayOrderInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull WXpayOrderInfo wxpayOrderInfo) {
                        // The WeChat order info goes to its own view callback, separate from the
                        // Alipay one.
                        getView().resultWXpayOrder(wxpayOrderInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().onPayOrderError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        getView().onPayOrderComplete();
                    }
                });
    }

    /**
     * Pays several orders together: member_id and orderId are passed to the model as given, and
     * there is no type.
     */
    public void mergeAlipay(String member_id, String orderId, String payType, String payToken) {
        // Same observer shape as alipay, so a merged payment looks to the view exactly like a
        // single Alipay order.
        mModel.mergeAlipay(member_id, orderId, payType, payToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlipayOrderInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull AlipayOrderInfo alipayOrderInfo) {
                        getView().resultAlipayOrder(alipayOrderInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().onPayOrderError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        getView().onPayOrderComplete();
                    }
                });
    }

    /**
     * WeChat counterpart of mergeAlipay: four arguments with no type, results to resultWXpayOrder
     * and errors to onPayOrderError.
     */
    public void mergeWxpay(String member_id, String orderId, String payType, String payToken) {
        mModel.mergeWxpay(member_id, orderId, payType, payToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXpayOrderInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull WXpayOrderInfo wxpayOrderInfo) {
                        getView().resultWXpayOrder(wxpayOrderInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().onPayOrderError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        getView().onPayOrderComplete();
                    }
                });
    }

    /**
     * Recharge via Alipay, with the same parameter order as alipay.
     */
    public void rechargeAlipay(String type, String member_id, String orderId, String payType, String payToken) {
        // Recharges reuse resultAlipayOrder, so the view cannot tell a recharge result from an
        // order payment by the callback alone.
        mModel.rechargeAlipay(type, member_id, orderId, payType, payToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlipayOrderInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull AlipayOrderInfo alipayOrderInfo) {
                        getView().resultAlipayOrder(alipayOrderInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().onPayOrderError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        getView().onPayOrderComplete();
                    }
                });
    }

    /**
     * Recharge via WeChat Pay; unlike rechargeAlipay it takes no type.
     */
    public void rechargeWxpay(String member_id, String orderId, String payType, String payToken) {
        // Only the four values are sent to the model's rechargeWxpay; the result reaches the same
        // resultWXpayOrder used by wxpay and mergeWxpay.
        mModel.rechargeWxpay(member_id, orderId, payType, payToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXpayOrderInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull WXpayOrderInfo wxpayOrderInfo) {
                        getView().resultWXpayOrder(wxpayOrderInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // As in every method here, an error ends with onPayOrderError only;
                        // onPayOrderComplete is reserved for a normal end.
                        getView().onPayOrderError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        getView().onPayOrderComplete();
                    }
                });
    }
}
