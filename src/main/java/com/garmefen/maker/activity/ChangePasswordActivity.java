/*
 * Screen for changing the password. The view supplies the trimmed old and new passwords to
 * ChangePasswordPresenter, which the confirm button triggers and which reports back through
 * checkInitialPassSuccess and onChangePasswordSuccess. One shared text watcher keeps the button
 * enabled only while both values are non-empty. When the stored student id is not empty, it asks
 * the presenter about the initial-password status and changes the old-password hint when the
 * status is 1.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.PassWordBean;
import com.garmefen.maker.presenter.ChangePasswordPresenter;
import com.garmefen.maker.view.IChangePasswordView;

/**
 * 修改密码：原密码 + 新密码
 */
public class ChangePasswordActivity extends BaseActivity<IChangePasswordView, ChangePasswordPresenter> implements IChangePasswordView {

    @ViewInject(R.id.etOldPassword)
    private EditText etOldPassword;
    @ViewInject(R.id.etNewPassword)
    private EditText etNewPassword;
    @ViewInject(R.id.btnSure)
    private Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Injection must follow setContentView so the annotated fields find their views, and must
        // precede initView, which uses them.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected ChangePasswordPresenter initPresenter() {
        return new ChangePasswordPresenter();
    }

    private void initView() {
        initTitle("修改密码");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 两个输入框都有内容时才能提交
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields through the trimmed getters, so spaces alone count as empty;
                // for example, "  " in either field keeps the button disabled.
                btnSure.setEnabled(!TextUtils.isEmpty(getOldPassword()) && !TextUtils.isEmpty(getNewPassword()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etOldPassword.addTextChangedListener(textWatcher);
        etNewPassword.addTextChangedListener(textWatcher);
        // 学生账号才有初始密码；没有学生 id 时按企业账号修改
        if (!getSharedFileUtils().getStudentId().isEmpty()) {
            presenter.checkInitialPass();
        }
    }

    @OnClick(R.id.btnSure)
    public void onClick(View v) {
        presenter.ChangePassword();
    }

    @Override
    public String getOldPassword() {
        // Leading and trailing spaces are dropped before the value is returned.
        return etOldPassword.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return etNewPassword.getText().toString().trim();
    }

    @Override
    public void checkInitialPassSuccess(PassWordBean bean) {
        // Any other status leaves the hint from the layout unchanged.
        if (bean.getInitial_status() == 1) {
            etOldPassword.setHint("请输入初始密码");
        }
    }

    @Override
    public void onChangePasswordSuccess() {
        showToast("修改密码成功");
        // The screen closes right after the toast, so the user returns to the previous page.
        finish();
    }
}
