/*
 * Lets the user pick the server base URL from seven URLs held in string resources, each shown on
 * its own radio button. On open, the button that matches the stored host URL (ignoring case) is
 * checked, and every check change copies the chosen URL into checkUrl. The title bar menu action
 * compares checkUrl with the stored host URL and, if they differ, asks for confirmation.
 * Confirming saves the URL under two keys, posts a home refresh event on RxBus and closes the
 * screen.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.RxBus;

public class HostUrlModifyActivity extends BaseActivity {

    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;
    @ViewInject(R.id.rbDevelop)
    private RadioButton rbDevelop;
    @ViewInject(R.id.rbTest)
    private RadioButton rbTest;
    @ViewInject(R.id.rbTest2)
    private RadioButton rbTest2;
    @ViewInject(R.id.rbPrevious)
    private RadioButton rbPrevious;
    @ViewInject(R.id.rbNormal)
    private RadioButton rbNormal;
    @ViewInject(R.id.rbNative)
    private RadioButton rbNative;
    @ViewInject(R.id.rbSeperate)
    private RadioButton rbSeperate;

    /**
     * URL of the currently checked radio button; only the check-change listener writes it, and the
     * menu action reads it.
     */
    private String checkUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosturl_modify);

        ViewUtils.inject(this);

        initView();
    }

    public void initView() {
        initTitle("IP修改");

        // The back button simply closes the screen without saving the selection.
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initMenuClick(R.id.NO_ICON,"", null,0, "修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the checked URL equals the stored one (ignoring case), the tap does
                // nothing, so no dialog appears for an unchanged choice.
                if(!getSharedFileUtils().getHostUrl().equalsIgnoreCase(checkUrl)){
                    // Copies the field at tap time so the confirm handler saves the URL that was
                    // selected when the dialog opened, not a later change.
                    final String finalCheckUrl = checkUrl;
                    showOkCancelAlertDialog(false, "Debug模式下切换服务器url", "确定要切换服务器ip地址吗？", "修改", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both hostURL and headhostURL receive the same value; the refresh
                            // event is then posted before the screen finishes.
                            getSharedFileUtils().putString("hostURL",finalCheckUrl);
                            getSharedFileUtils().putString("headhostURL",finalCheckUrl);
                            RxBus.getDefault().post(new EventHomeRefresh());
                            showToast("ip地址修改成功！");
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                }
            }
        });

        // Each label is the host_url_fomat pattern filled with that button's URL, so the text
        // shows the exact address the button selects.
        rbDevelop.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_DEV)));
        rbTest.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_TEST)));
        rbTest2.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_TEST2)));
        rbPrevious.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_PRE_RELEASE)));
        rbNormal.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_RELEASE)));
        rbNative.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_NATIVE)));
        rbSeperate.setText(String.format(getString(R.string.host_url_fomat),getString(R.string.HOST_URL_SEPERATE)));


        // The listener is registered before the initial check below so that checking the stored
        // URL's button also fills checkUrl; with the opposite order, checkUrl would stay null
        // until the user taps a button.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbDevelop:
                        checkUrl = getResources().getString(R.string.HOST_URL_DEV);
                        break;
                    case R.id.rbTest:
                        checkUrl = getResources().getString(R.string.HOST_URL_TEST);
                        break;
                    case R.id.rbTest2:
                        checkUrl = getResources().getString(R.string.HOST_URL_TEST2);
                        break;
                    case R.id.rbPrevious:
                        checkUrl = getResources().getString(R.string.HOST_URL_PRE_RELEASE);
                        break;
                    case R.id.rbNormal:
                        checkUrl = getResources().getString(R.string.HOST_URL_RELEASE);
                        break;
                    case R.id.rbNative:
                        checkUrl = getResources().getString(R.string.HOST_URL_NATIVE);
                        break;
                    case R.id.rbSeperate:
                        checkUrl = getResources().getString(R.string.HOST_URL_SEPERATE);
                        break;

                }
            }
        });

        // Compares the stored URL with the seven resources in order and checks the first
        // case-insensitive match; if none matches, no button is checked and checkUrl stays null.
        String url = getSharedFileUtils().getHostUrl();
        if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_DEV))) {
            radiogroup.check(R.id.rbDevelop);
        } else if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_TEST))) {
            radiogroup.check(R.id.rbTest);
        } else if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_TEST2))) {
            radiogroup.check(R.id.rbTest2);
        } else if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_PRE_RELEASE))) {
            radiogroup.check(R.id.rbPrevious);
        } else if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_RELEASE))) {
            radiogroup.check(R.id.rbNormal);
        } else if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_NATIVE))) {
            radiogroup.check(R.id.rbNative);
        } else if (url.equalsIgnoreCase(getResources().getString(R.string.HOST_URL_SEPERATE))) {
            radiogroup.check(R.id.rbSeperate);
        }
    }


    /**
     * No presenter is used; this screen works only with shared storage and the event bus.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
