/*
 * Reuses the login entry screen's intent handling but turns the WeChat response into an
 * EventPayOrder carrying only errCode.
 */
package com.garmefen.maker.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.garmefen.maker.event.EventPayOrder;
import com.garmefen.maker.utils.RxBus;

/**
 * @Description: 微信支付结果页，把微信的支付结果交给支付页（与登录结果页一样接收微信的回应）
 */

public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {//支付结果 0成功 -1失败 -2取消
        EventPayOrder eventPayOrder = new EventPayOrder();
        eventPayOrder.code = baseResp.errCode;
        // Sent with post rather than the postSticky used for the login result.
        RxBus.getDefault().post(eventPayOrder);
    }
}
