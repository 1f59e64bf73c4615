package com.garmefen.maker.view;

import com.garmefen.maker.entity.AlipayOrderInfo;
import com.garmefen.maker.entity.WXpayOrderInfo;

/**
 * Function:购买订单的功能
 */

public interface IPayOrderView extends IBaseInterfacesView {
    //订单支付完成
    void onPayOrderComplete();
    //订单支付失败
    void onPayOrderError(String content);
    //微信订单结果 接口功能
    void resultWXpayOrder(WXpayOrderInfo info);
    //支付宝结果
    void resultAlipayOrder(AlipayOrderInfo info);
}
