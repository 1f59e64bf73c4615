/*
 * Starts the payment for an order passed in the intent extras, asks the presenter for an Alipay or
 * WeChat Pay order by the merged, balance recharge or single order route, and routes the outcome
 * to a web page. An Alipay order is paid on a worker thread, and its result comes back through
 * mHandler. The outcome of a WeChat order comes as an EventPayOrder on RxBus, subscribed in
 * onCreate. Both paths call paySuccess or payFailure, which hand succeedUrl or detailUrl (built in
 * onCreate before any presenter call) to the newest web screen in the activity stack, then finish
 * the activity.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garmefen.maker.entity.AlipayOrderInfo;
import com.garmefen.maker.entity.PayResult;
import com.garmefen.maker.entity.WXpayOrderInfo;
import com.garmefen.maker.event.EventPayOrder;
import com.garmefen.maker.fragment.WebViewFragment;
import com.garmefen.maker.presenter.PayOrderPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.IPayOrderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * @Description: 支付页
 */

public class PayOrderActivity extends BaseActivity<IPayOrderView, PayOrderPresenter> implements IPayOrderView {

    /**
     * Created and registered again for each WeChat order in resultWXpayOrder, using the app id
     * from that order's pay data.
     */
    private IWXAPI WeChatApi;

    //支付类型
    private String payType;
    //类型
    private String type;

    //合并的订单号和订单
    private String orderId;

    //Token
    private String payToken;

    //member_id
    private String member_id;
    //Tag
    private String tag;

    /**
     * Values of the "tag" extra; a tag equal to BALANCE selects the recharge presenter calls, the
     * balance success page, and no failure redirect.
     */
    public static String BALANCE = "balance";
    public static String GOODS = "goods";
    public static String GROUP_GOOD = "group_good";

    private Bundle bundle;

    //用来区分是否是合并的订单还是单个的情况
    private String orderType;

    private final String ORDER_MERGE = "2";

    /**
     * The what code that marks a Message carrying the raw Alipay result string.
     */
    private final int ALI_PAY_WHAT = 1000;

    /**
     * Holds the RxBus subscription from registerRxBus so onDestroy can dispose it.
     */
    private Disposable disposable;

    //支付成功的H5URL
    private String succeedUrl = "";

    //支付失败的url
    private String detailUrl = "";

    /**
     * Filled from the presenter's order info in both the Alipay and WeChat paths.
     */
    private String amount = "";

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the Alipay
     * worker thread are handled on the main thread, where showToast and finish can run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case ALI_PAY_WHAT:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "8000" shows a still-confirming toast, and every other non-"9000" status
                    // shows a cancel toast; both still go through payFailure.
                    if (TextUtils.equals(resultStatus, "9000")) { //代表支付成功
                        paySuccess();
                    } else { // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付取消");
                        }
                        payFailure();
                    }

                    break;

            }
            // Runs for every message, so the activity closes after any Alipay result, whatever its
            // status.
            finish();
            return false;
        }
    });

    /**
     * 支付成功
     */

    private void paySuccess() {
        // A success moves a web page only when the activity was started with a "WEB_PAY" extra;
        // otherwise the caller just sees the activity finish.
        if(bundle.containsKey("WEB_PAY")){
            refreshWebUrl(succeedUrl);
        }
    }

    /**
     * 支付失败
     */
    private void payFailure() {

        // type comes from the extras with "" as its default, so only an explicit "9" skips the
        // redirect.
        if( "9".equals( type ) ){
            //约玩模块,不进行页面跳转
            return ;
        }

        // The failure redirect needs a "tag" extra whose value is not BALANCE, so untagged
        // launches and balance recharges stay where they are.
        if (bundle.containsKey("tag") && !(PayOrderActivity.BALANCE.equals(bundle.getString("tag")))) {
            refreshWebUrl(detailUrl);
        }
    }

    @Override
    public void onPayOrderComplete() {

    }

    @Override
    public void resultAlipayOrder(final AlipayOrderInfo info) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // result string is posted back to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                amount = info.getOrder_amount();

                PayTask alipay = new PayTask(PayOrderActivity.this);
                String result = alipay.pay(info.getPay_data().toString(), true);
                Message msgs = new Message();
                msgs.what = ALI_PAY_WHAT;
                msgs.obj = result;
                mHandler.sendMessage(msgs);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void resultWXpayOrder(WXpayOrderInfo info) {
        //开始微信支付
        amount = info.getOrder_amount();
        WeChatApi = WXAPIFactory.createWXAPI(PayOrderActivity.this, info.getPay_data().getAppid());
        WeChatApi.registerApp(info.getPay_data().getAppid());
        // The API is registered before this check; without the WeChat client the user gets a toast
        // and the activity closes with no redirect.
        if (!WeChatApi.isWXAppInstalled()) {
            showToast("请安装微信客户端之后再进行支付");
            finish();
            return;
        }
        PayReq request = new PayReq();
        request.appId = info.getPay_data().getAppid();
        request.partnerId = info.getPay_data().getPartnerid();
        request.prepayId = info.getPay_data().getPrepayid();
        request.packageValue = info.getPay_data().getPackageX();
        request.nonceStr = info.getPay_data().getNoncestr();
        request.timeStamp = info.getPay_data().getTimestamp();
        request.sign = info.getPay_data().getSign();
        // sendReq does not return the outcome, so the activity stays open until an EventPayOrder
        // arrives on RxBus and onEvent finishes it.
        WeChatApi.sendReq(request);
    }

    @Override
    public void onPayOrderError(String message) {
        // Called on a presenter error; it closes the activity with no redirect, since neither
        // payFailure nor refreshWebUrl runs.
        showToast(message);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // Subscribes before the order id check, so even an early finish leaves a subscription,
        // which onDestroy disposes.
        registerRxBus();

        // bundle is non-null past this point, which paySuccess and payFailure rely on when they
        // read it.
        if (bundle == null || !bundle.containsKey("order_id")) {
            showToast("支付失败,没有订单ID");
            finish();
            return;
        }

        type = bundle.getString("type", "");
        orderId = bundle.getString("order_id");
        payType = bundle.getString("payment_code");
        payToken = bundle.getString("token");
        member_id = bundle.getString("member_id");
        orderType = bundle.getString("order_type");

        StringBuffer url = new StringBuffer();

        // For example, order_id "A1", order_type "2" and payment_code "wxpay" give host +
        // "/index.php/Mobile/Order/orderSuccess?order_id=A1&is_merge=2&pay_type=wxpay"; a balance
        // tag drops the last two parameters.
        if(bundle.containsKey("tag")&&BALANCE.equals(bundle.get("tag")))//判断是否是余额充值
        {
            url.append(SharedFileUtils.getInstance(getApplicationContext()).getMallHostUrl(getApplicationContext()));
            url.append("/index.php/Mobile/Order/orderSuccessBlance?order_id=");
            url.append(orderId);
        }else {
            url.append(SharedFileUtils.getInstance(getApplicationContext()).getMallHostUrl(getApplicationContext()));
            url.append("/index.php/Mobile/Order/orderSuccess?order_id=");
            url.append(orderId);
            url.append("&is_merge="+orderType);
            url.append("&pay_type="+payType);
        }
        succeedUrl = url.toString();//支付成功的H5URL

        // Any non-empty type replaces either success URL built above with the Appoint success
        // page.
        if( !TextUtils.isEmpty(type) ){
            //约玩接口的成功页
            succeedUrl = new StringBuffer()
                                .append( SharedFileUtils.getInstance(getApplicationContext()).getMallHostUrl(getApplicationContext()) )
                                .append("/Mobile/Appoint/success?order_id=")
                                .append( orderId ).toString();
        }

        // orderType is read from the extras without a default, so an intent lacking "order_type"
        // is treated as a single order; "2" means a merged order, which fails over to the order
        // list instead of a single order's detail page.
        if ("2".equals(orderType)) {//合并订单跳转到订单列表
             detailUrl = new StringBuffer()
                                .append( SharedFileUtils.getInstance(getApplicationContext()).getMallHostUrl(getApplicationContext()) )
                                .append("/Mobile/Order/OrderList")
                                .toString();
        } else {
            detailUrl = new StringBuffer()
                                .append(SharedFileUtils.getInstance(getApplicationContext()).getMallHostUrl(getApplicationContext()))
                                .append("/Mobile/Order/Orderdetail?order_id=")
                                .append(orderId)
                                .toString();
        }



        // Merged orders never look at the tag, and recharge is checked only for single orders. A
        // payment_code other than "alipay" or "wxpay" sends no request, so no callback closes the
        // activity.
        if("2".equals(orderType)){//合并支付支付
            if ("alipay".equals(payType)) {
                presenter.mergeAlipay(member_id, orderId, payType, payToken);
            } else if ("wxpay".equals(payType)) {
              presenter.mergeWxpay(member_id,orderId,payType,payToken);
            }
        }else{
            if(bundle.containsKey("tag")&&BALANCE.equals(bundle.get("tag")))//判断是否是余额充值
            {
                if ("alipay".equals(payType)) {
                    presenter.rechargeAlipay(type,member_id, orderId, payType, payToken);
                } else if ("wxpay".equals(payType)) {
                   presenter.rechargeWxpay(member_id,orderId,payType,payToken);
                }
            } else {//判断支付方式 单个支付


                if ("alipay".equals(payType)) {
                    presenter.alipay(type, member_id, orderId, payType, payToken);
                } else if ("wxpay".equals(payType)) {
                    presenter.wxpay(type, member_id, orderId, payType, payToken);
                }
            }

        }


    }

    /**
     * Events are delivered on the main thread, so onEvent can call showToast, refreshWebUrl and
     * finish directly.
     */
    private void registerRxBus() {//订阅事件
        RxBus.getDefault().toObservable(EventPayOrder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventPayOrder>() {
                    @Override
                    public void onSubscribe(Disposable d) {//自动接收订阅
                        PayOrderActivity.this.disposable = d;
                    }

                    @Override
                    protected void onEvent(EventPayOrder eventPayOrder) {//发布的事件
                        // 0 counts as success, -1 as failure and -2 as cancel; any other code only
                        // closes the activity.
                        int code = eventPayOrder.code;
                        switch (code) {
                            case 0: //成功
                                paySuccess();
                                break;

                            case -1: //失败
                                showToast("支付失败");
                                payFailure();
                                break;

                            case -2: //取消
                                showToast("支付取消");
                                payFailure();
                                break;

                            default:
                                break;

                        }
                        // Runs for every event, including unknown codes, so one event always ends
                        // the page.
                        finish();
                    }

                });

    }

    @Override
    protected PayOrderPresenter initPresenter() {
        return new PayOrderPresenter();
    }

    @Override
    protected void onDestroy() {
        // Stops RxBus delivery to this finished activity.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 刷新H5URL
     */
    private void refreshWebUrl( String url ){
        // The activity map is cast to LinkedHashMap through a raw Map; its iteration order is used
        // as launch order, so the last entry is the newest activity.
        LinkedHashMap<String,Object> activitys = (LinkedHashMap<String, Object>)(Map)AppStackUtils.getInstance().getMapActivity();
        List<Map.Entry<String, Object>> list = new ArrayList<>(activitys.entrySet());
        // Starting the iterator at size puts it past the last entry, so previous() walks from the
        // newest activity to the oldest.
        ListIterator<Map.Entry<String, Object>> i = list.listIterator(activitys.size());//得到一个逆序迭代器,此处从尾部开始
        while (i.hasPrevious()) {
            Map.Entry<String, Object> entry = i.previous();
            // The walk stops at the first ShopWebViewActivity or HomePageActivity it meets. A
            // HomePageActivity gets the URL only if its current fragment is a WebViewFragment, and
            // the walk stops there even when it isn't. If neither type is in the stack, the URL is
            // not used.
            if (entry.getValue() instanceof ShopWebViewActivity ) {
                ((ShopWebViewActivity) entry.getValue()).onPayResultUrl(url);
                break;
            }else if(entry.getValue() instanceof HomePageActivity){
                HomePageActivity homePageActivity = (HomePageActivity)entry.getValue();
                if(homePageActivity.getCurrentFragment() instanceof WebViewFragment) {
                    ((WebViewFragment) homePageActivity.getCurrentFragment()).onPayResultSucceed(url);
                }
                break;
            }
        }
    }

}
