/*
 * Lets the user edit one text value, chosen by the "tag" extra, and returns it to the caller. The
 * tag sets the toolbar title, the input hint and, on save, which presenter call stores the value.
 * A "keyJustReturnData" extra skips the presenter entirely. Saving always ends in saveSuccess,
 * which hands the trimmed text back under "value" with RESULT_OK. That method is also the
 * IEditorView callback. A missing or empty tag closes the screen at once.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.EditorPresenter;
import com.garmefen.maker.view.ClearEditText;
import com.garmefen.maker.view.IEditorView;

public class EditorActivity extends BaseActivity<IEditorView, EditorPresenter> implements IEditorView {
    @ViewInject(R.id.edEditor)
    private ClearEditText edEditor;
    /**
     * Obtained in initView before the idle handler is registered, which is why that handler can
     * dereference it.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Required. It drives the title/hint branch and the save dispatch, and an empty value finishes
     * the activity.
     */
    private String currentTag;
    /**
     * When true, the save button returns the text directly without any presenter call, whatever
     * the tag.
     */
    private boolean justReturnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // Every extra is optional here. Only the tag is checked afterwards, so a caller may omit
        // "value" to start with an empty editor.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tag")) {
                currentTag = bundle.getString("tag");
            }
            if (bundle.containsKey("value")) {
                edEditor.setText(bundle.getString("value"));
                // Puts the cursor after any preset text so typing appends. For example, a preset
                // value of "Tom" moves the cursor to index 3.
                if(edEditor.getText().toString().length()>0)
                    edEditor.setSelection(edEditor.getText().toString().length());
            }
            if(bundle.containsKey("keyJustReturnData")){
                justReturnData=bundle.getBoolean("keyJustReturnData",false);
            }
        }
        // Returns right after finish() so no keyboard handler, title, hint or menu is set up for a
        // screen that is closing.
        if(TextUtils.isEmpty(currentTag)){
            showToast("KEY_TAG value can not be empty");
            finish();
            return;
        }

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus the editor and show the keyboard once the main thread is idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                edEditor.requestFocus();
                mInputMethodManager.showSoftInput(edEditor, InputMethodManager.SHOW_IMPLICIT);
                // Returning false unregisters the handler, so the keyboard is requested only once
                // rather than on every idle moment.
                return false;
            }
        });

        // A tag matched by none of the branches below leaves the title and the hint as empty
        // strings.
        String title ="";
        String hint ="";
        if (currentTag.equals("modifyName")) {
            title ="修改姓名";
            hint ="请输入你的姓名";
        } else if (currentTag.equals("modifyEmail")) {
            title ="设置邮箱";
            hint ="请输入你常用的邮箱地址";
        } else if (currentTag.equals("modifyskillsname")) {
            title ="技能名称";
            hint ="请输入技能名称";
        } else if (currentTag.equals("modifyNickName")) {
            // Only the nickname caps input at 10 characters. The filter is applied after setText,
            // so it limits further typing.
            edEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            title ="修改昵称";
            hint ="请输入你的昵称";
        } else if (currentTag.equals("modifyAddress")){
            title ="街道地址";
            hint ="请输入你的街道地址";
        } else if (currentTag.equals("modifyPhone")){
            title ="联系电话";
            hint ="请输入你的联系电话";
        } else if (currentTag.equals("modifyFAX")){
            title ="传真";
            hint ="请输入你的传真";
        } else if (currentTag.equals("modifyNation")){
            title ="民族";
            hint ="请输入你的民族";
        } else if (currentTag.equals("modifyPolitical")){
            title ="政治面貌";
            hint ="请输入你的政治面貌";
        } else if (currentTag.equals("modifyNativePlace")){
            title ="籍贯";
            hint ="请输入你的籍贯";
        } else if (currentTag.equals("modifyResume")){
            title ="个人简介";
            hint ="请输入你的个人简介";
        } else if (currentTag.equals("editStudentNo")){
            title ="学号";
            hint ="请输入你的学号";
        } else if (currentTag.equals("editRealName")){
            title ="真实姓名";
            hint ="请输入你的真实姓名";
        } else if (currentTag.equals("editIdcardNo")){
            title ="身份证号";
            hint ="请输入你的身份证号";
        } else if (currentTag.equals("editTeacherNo")){
            title ="教师工号";
            hint ="请输入你的教师工号";
        } else if (currentTag.equals("editTeacherPost")){
            title ="职务";
            hint ="请输入你的职务";
        } else if (currentTag.equals("editCompanyName")){
            title ="公司";
            hint ="请输入你的公司";
        } else if (currentTag.equals("editJobPostName")){
            title ="职位";
            hint ="请输入你的职位";
        } else if (currentTag.equals("editJobTitle")){
            title ="职称";
            hint ="请输入你的职称";
        } else if (currentTag.equals("editSchoolName")){
            title ="学校";
            hint ="请输入你的学校";
        }
        edEditor.setHint(hint);
        initTitle(title);

        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initMenuClick(0, "", null, 0, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is trimmed, so input made only of spaces counts as empty.
                String value = edEditor.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    // The current hint doubles as the empty-input message.
                    showToast(edEditor.getHint().toString().trim());
                    return;
                }
                // Checked before the tag dispatch, so justReturnData overrides every tag-specific
                // save.
                if(justReturnData){
                    saveSuccess();
                    return;
                }
                // "modifyName" goes through its own presenter method. Each other listed tag passes
                // the backend field key with the value to saveInfo.
                if (currentTag.equals("modifyName")) {
                    presenter.saveName(value);
                } else if (currentTag.equals("modifyEmail")) {
                    presenter.saveInfo("student_email", value);
                } else if (currentTag.equals("modifyNickName")) {
                    presenter.saveInfo("student_nickname", value);
                } else if (currentTag.equals("modifyAddress")) {
                    presenter.saveInfo("address", value);
                } else if (currentTag.equals("modifyPhone")) {
                    presenter.saveInfo("phone", value);
                } else if (currentTag.equals("modifyFAX")) {
                    presenter.saveInfo("fax", value);
                } else if (currentTag.equals("modifyNation")) {
                    presenter.saveInfo("nation", value);
                } else if (currentTag.equals("modifyPolitical")) {
                    presenter.saveInfo("political_outlook", value);
                } else if (currentTag.equals("modifyNativePlace")) {
                    presenter.saveInfo("native_place", value);
                } else if (currentTag.equals("modifyResume")) {
                    presenter.saveInfo("brief_introduction", value);
                } else if (currentTag.equals("editTeacherPost")) {
                    presenter.saveInfo("post", value);
                } else if (currentTag.equals("editCompanyName")) {
                    presenter.saveInfo("company_name", value);
                } else if (currentTag.equals("editJobPostName")) {
                    presenter.saveInfo("job_name", value);
                } else if (currentTag.equals("editJobTitle")) {
                    presenter.saveInfo("job_title", value);
                } else if (currentTag.equals("editSchoolName")) {
                    presenter.saveInfo("tmp_school_name", value);
                }else {
                    saveSuccess();
                }
            }
        });
    }

    @Override
    protected EditorPresenter initPresenter() {
        return new EditorPresenter();
    }

    @Override
    public void saveSuccess() {
        // Reads and trims the editor again rather than reusing the click handler's local value.
        // The caller receives it under the "value" key.
        setResult(Activity.RESULT_OK, new Intent().putExtra("value",edEditor.getText().toString().trim()));
        finish();
    }
}
