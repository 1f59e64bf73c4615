package com.garmefen.maker.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.event.EventPayOrder;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.RxBus;

/**
 * @Description: 微信支付结果页，把微信的支付结果交给支付页
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {//支付结果 0成功 -1失败 -2取消
        EventPayOrder eventPayOrder = new EventPayOrder();
        eventPayOrder.code = baseResp.errCode;
        RxBus.getDefault().post(eventPayOrder);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
