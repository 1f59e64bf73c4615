/*
 * Lets the user write a self-description, pre-filled from the "value" extra when one is given. On
 * save it checks that the text is neither empty nor under 20 characters, then hands off to the
 * presenter. The presenter's success callback, onsucesssubmit, returns the current text to the
 * calling activity under the same "value" key, with RESULT_OK. The editor widget, anetDemo, is the
 * single source of the text: every read goes through getSelfassessment.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.SelfAssessmentPresenter;
import com.garmefen.maker.view.AnFQNumEditText;
import com.garmefen.maker.view.ISelfAssessmentView;

public class SelfAssessmentActivity extends BaseActivity<ISelfAssessmentView, SelfAssessmentPresenter> implements ISelfAssessmentView {

    @ViewInject(R.id.anetDemo)
    private AnFQNumEditText anetDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_assessment);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected SelfAssessmentPresenter initPresenter() {
        return new SelfAssessmentPresenter();

    }

    private void initView() {
        initTitle("自我描述");
        initMenuClick(R.id.NO_ICON, "", null, 0, "保存", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(getSelfassessment())) {
                    showToast("请输入你的自我描述");
                    return;
                }

                // length() counts UTF-16 chars, so 20 Chinese characters pass. For example, 19
                // characters show the toast and stop here before any submit.
                if (getSelfassessment().length() < 20) {
                    showToast("请至少输入20字的自我描述");
                    return;
                }

                // Reached only after both checks pass.
                presenter.submitSelfAssessment();

            }
        });
        initBackClick(R.id.NO_RES, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The editor allows at most 200 characters, and its hint states the 20-character minimum
        // enforced above.
        anetDemo.setEtHint("把特别的自己描述一遍吧！至少填写20字").setEtMinHeight(400).setLength(200).setType("Percentage").setLineColor("#E9E9E9").show();

        Bundle value = getIntent().getExtras();
        // Pre-fill only when the extra holds non-empty text. The cursor is moved to the end so
        // typing continues after the existing text.
        if (value != null && value.containsKey("value")) {
            String content = value.getString("value");
            if (!TextUtils.isEmpty(content)) {
                anetDemo.setText(content);
                anetDemo.getEditText().setSelection(content.length());
            }
        }


    }

    @Override
    public String getSelfassessment() {
        return anetDemo.getContent();
    }


    @Override
    public void onsucesssubmit() {
        Intent intent = new Intent();
        // The text is read again at return time, so the caller gets what the editor holds now.
        intent.putExtra("value", getSelfassessment());
        setResult(RESULT_OK, intent);
        finish();
    }

}
