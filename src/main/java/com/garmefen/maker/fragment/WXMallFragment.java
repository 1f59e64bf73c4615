/*
 * Shows the mall tab, where tapping the enter button asks the presenter for the mall's URL.
 * bindData then opens WebViewActivity on that address. The visibility hooks, loadData and
 * doRefresh do nothing, so nothing is fetched until the button is pressed.
 */
package com.garmefen.maker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.entity.URLInfo;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.WXMallPresenter;
import com.garmefen.maker.view.IWXMallView;

/**
 * 商城页面
 */
public class WXMallFragment extends BaseFragment<IWXMallView, WXMallPresenter> implements IWXMallView, OnRefreshFragment {
    public static WXMallFragment newInstance() {
        return new WXMallFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_7z_mall, container, false);
        ViewUtils.inject(this, view);
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    protected WXMallPresenter initPresenter() {
        return new WXMallPresenter();
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    /**
     * xUtils binds this method to the enter button through the annotation, once ViewUtils.inject
     * has run.
     */
    @OnClick(R.id.tv_7z_enter)
    public void onClick(View view) {
        presenter.get7zMallURL();
    }

    @Override
    public void bindData(URLInfo urlInfo) {
        Bundle bundle = new Bundle();
        // The web page gets the URL, its title and a boolean under the key "tag" set to true.
        bundle.putString("URL",urlInfo.getUrl());
        bundle.putString("TITLE",urlInfo.getName());
        bundle.putBoolean("tag",true);
        openActivity(WebViewActivity.class,bundle);
    }

    @Override
    public void doRefresh() {

    }
}
