/*
 * Screen where the user writes a message and submits it through the presenter. The input is
 * configured once in initView, and a text watcher re-checks its content on each change to switch
 * the submit button on or off. A click sends the "value" string from the launching intent's extras
 * to the presenter, which gets the text through getLeaveMsgContent. On success the screen returns
 * RESULT_OK to its caller and closes.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.MyLeaveMsgpresenter;
import com.garmefen.maker.view.AnFQNumEditText;
import com.garmefen.maker.view.IMyLeaveMsgView;

public class MyLeaveMsgActivity extends BaseActivity<IMyLeaveMsgView, MyLeaveMsgpresenter> implements IMyLeaveMsgView {

    @ViewInject(R.id.anetDemo)
    private AnFQNumEditText anetDemo;
    @ViewInject(R.id.btnSubmitMsg)
    private TextView btnSubmitMsg;
    /**
     * Extras of the launching intent. When the screen was started without any, this is null and
     * submit clicks do nothing.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        ViewUtils.inject(MyLeaveMsgActivity.this);
        initView();
    }

    @Override
    protected MyLeaveMsgpresenter initPresenter() {
        return new MyLeaveMsgpresenter();
    }

    private void initView() {
        bundle=getIntent().getExtras();
        initTitle("写留言");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Chained setup of the custom input: hint, minimum height 400, length 200, "Percentage"
        // display type and divider color, applied by the final show().
        anetDemo.setEtHint("发表我的留言...").setEtMinHeight(400).setLength(200).setType("Percentage").setLineColor("#E9E9E9").show();
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button state follows the current text, including when
                // the user deletes back to empty.
                checkEdittextContent();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        //启用  监听内容
        anetDemo.getContentstate(mTextWatcher);
    }
    /**
     * Submit is enabled only for non-empty text. TextUtils.isEmpty treats null and "" alike, so
     * both leave the button disabled.
     */
    private void checkEdittextContent() {
        if (!TextUtils.isEmpty(anetDemo.getContent())) {
            btnSubmitMsg.setEnabled(true);
        }else {
            btnSubmitMsg.setEnabled(false);
        }
    }

    @OnClick(R.id.btnSubmitMsg)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.btnSubmitMsg:
                if(bundle!=null){
                    // The "value" extra is passed through as is. A missing key yields null here.
                    presenter.submitComment(bundle.getString("value"));
                }
                break;
        }
    }

    @Override
    public String getLeaveMsgContent() {
        return anetDemo.getContent();
    }

    @Override
    public void submitSuccess() {
        showToast("提交成功");
        // Tells the calling screen that the message was saved, before this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
