/*
 * Collects a teacher's job title, post and education for the verification flow run by
 * IdentityVerifyActivity. The title is picked from a string-array resource and stored as its
 * position. The post is edited in EditorActivity and returned through onActivityResult. Education
 * options are read from shared preferences and stored by tag id. One watcher enables the button
 * once all three fields show text, and getRequestParams builds the request from the stored ids and
 * the post text; in pattern 1 the button submits it merged into page 0's map, otherwise it moves
 * on to page 2.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.EditorActivity;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityTeacherInfoFragment extends BaseFragment implements GetMapRequestFragment {

    @ViewInject(R.id.tvJobTitle)
    private TextView tvJobTitle;
    @ViewInject(R.id.tvPost)
    private TextView tvPost;
    @ViewInject(R.id.tvEducation)
    private TextView tvEducation;

    @ViewInject(R.id.btnNext)
    private Button btnNext;

    /**
     * Created once and attached to all three fields; the null check in loadData keeps repeated
     * calls from adding it twice.
     */
    private TextWatcher textWatcher;

    /**
     * A title's position in this list is the value sent as "title" and parsed back in
     * bindPageInfo.
     */
    private List<String> listTeacherTitle;
    /**
     * Loaded lazily on the first education tap, not in loadData.
     */
    private List<TagInfo> listEducation;

    /**
     * Title position as a string and education tag id; empty until something is chosen or bound.
     */
    private String selectTitleId = "";
    private String selectEducationId = "";

    public static IdentityTeacherInfoFragment newInstance() {
        IdentityTeacherInfoFragment fragment = new IdentityTeacherInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identity_teacher_info, container, false);
        ViewUtils.inject(this, view);
        loadData();
        // Runs after loadData, so non-empty student values replace what the pattern filled in.
        bindPageInfo(((IdentityVerifyActivity)mContext).getStudentEntityInfo());
        return view;
    }

    //初始化
    @Override
    protected void loadData() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // All three fields must be non-blank before the button is enabled.
                    if (TextUtils.isEmpty(tvJobTitle.getText().toString().trim()) || TextUtils.isEmpty(tvPost.getText().toString().trim())
                            || TextUtils.isEmpty(tvEducation.getText().toString().trim())) {
                        btnNext.setEnabled(false);
                    } else {
                        btnNext.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            tvJobTitle.addTextChangedListener(textWatcher);
            tvPost.addTextChangedListener(textWatcher);
            tvEducation.addTextChangedListener(textWatcher);

            // Placed inside the same null check as the watcher, so the resource array is read only
            // on the first loadData call.
            listTeacherTitle = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.verify_teacher_title)));
        }

        PatternInfo pattern = ((IdentityVerifyActivity)mContext).getPatternInfo();
        if (pattern==null){
            return;
        }
        if (pattern.getPattern() == 0) {
            btnNext.setText("下一步");
        }else {
            // The numeric title is turned into a string by concatenation so it matches the form
            // the title picker stores.
            selectTitleId = pattern.getInfo().getTitle() + "";
            selectEducationId = pattern.getInfo().getEducation();
            tvJobTitle.setText(pattern.getInfo().getTitle_name());
            tvPost.setText(pattern.getInfo().getPost());
            tvEducation.setText(pattern.getInfo().getEducation_name());

            btnNext.setText("完成");
        }
    }

    /**
     * btn点击
     * @param view
     */
    @OnClick(R.id.btnNext)
    public void onBtnClick(View view) {
        PatternInfo pattern = ((IdentityVerifyActivity)mContext).getPatternInfo();
        // This page's values are added after page 0's map is fetched, so they override any
        // duplicate keys.
        if (pattern != null && pattern.getPattern() == 1) {//编辑模式下，完成按钮
            Map<String, String> params = ((IdentityVerifyActivity)mContext).getPageRequestMap(0);
            params.putAll(getRequestParams());
            ((IdentityVerifyActivity)mContext).submitVerify(params);
            return;
        }
        ((IdentityVerifyActivity)mContext).switchContent(2);
    }

    @OnClick({
            R.id.llJobTitle,
            R.id.llPost,
            R.id.llEducation
    })
    public void onClick(View view){
        // Unlike the school page, these rows respond in every pattern, including pattern 1.
        switch (view.getId()){
            case R.id.llJobTitle:
                ((IdentityVerifyActivity)mContext).showPickView(listTeacherTitle, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Picking the first title stores "0"; the label comes from the same list
                        // position.
                        selectTitleId = options1+"";
                        tvJobTitle.setText(listTeacherTitle.get(options1));
                    }
                });
                break;
            case R.id.llPost:
                // Opens the editor with the current post pre-filled; request code 999 is the one
                // onActivityResult matches.
                Intent intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editTeacherPost");
                intent.putExtra("value", tvPost.getText().toString().trim());
                intent.putExtra("keyJustReturnData", true);
                startActivityForResult(intent, 999);
                break;
            case R.id.llEducation:
                if (listEducation==null){
                    // Rebuilt from the string stored under "keyEducation". If it is still null, no
                    // picker opens and a later tap tries again.
                    listEducation = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));
                }
                if (listEducation == null) {
                    return;
                }
                ((IdentityVerifyActivity)mContext).showPickView(listEducation, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Unlike the title, education sends the tag's id rather than the list
                        // position.
                        TagInfo info = listEducation.get(options1);
                        selectEducationId = info.getTag_id();
                        tvEducation.setText(info.getTag_name());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the post unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode==999){
            Bundle bundle = data.getExtras();
            // The post is replaced only when the editor returns a "value" extra.
            if (bundle != null && bundle.containsKey("value")){
                tvPost.setText(bundle.getString("value"));
            }
        }
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible re-applies pattern data through loadData.
        if (hidden) {
            return;
        }
        loadData();
    }

    @Override
    public Map<String, String> getRequestParams() {
        //title,post,education_id
        Map<String, String> params = new HashMap<>();
        // Title position, trimmed post text and education tag id; unset fields are sent as empty
        // strings.
        params.put("title", selectTitleId);
        params.put("post", tvPost.getText().toString().trim());
        params.put("education_id", selectEducationId);
        return params;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; submission and page switching go through the activity.
        return null;
    }

    @Override
    public void bindPageInfo(StudentInfo info) {
        // A null tvJobTitle means the views are not injected yet, so nothing is bound.
        if (tvJobTitle !=null && info!=null){
            if (!TextUtils.isEmpty(info.getTitle())){
                // The stored title is a list position, which is parsed to look up its label in
                // listTeacherTitle.
                selectTitleId = info.getTitle();
                tvJobTitle.setText(listTeacherTitle.get(Integer.parseInt(selectTitleId)));
            }
            // The post is set even when it is empty, which keeps the button disabled through the
            // watcher.
            tvPost.setText(info.getPost());
            if (!TextUtils.isEmpty(info.getEducation_id())){
                selectEducationId = info.getEducation_id();
                tvEducation.setText(info.getEducation_name());
            }
        }
    }
}
