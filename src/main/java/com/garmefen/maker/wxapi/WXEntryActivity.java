/*
 * Receives the WeChat SDK's callback intent, passes it to the app's IWXAPI handler with this
 * activity as the event handler, and then finishes. For a response, it packs the returned code and
 * state into a JSON string and posts an EventWXInfo through RxBus.postSticky.
 */
package com.garmefen.maker.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.garmefen.maker.activity.BaseActivity;
import com.garmefen.maker.event.EventWXInfo;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 微信登录结果页，把微信授权的code交给网页
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent routes the callback to onReq or onResp on this activity, and finish follows
        // immediately.
        MyApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {//授权结果
        // putOpt skips null values, so a missing code or state leaves its key out of the JSON.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", resp.code);
            jsonObject.putOpt("state", resp.state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RxBus.getDefault().postSticky(new EventWXInfo(jsonObject.toString()));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
