/*
 * Screen for adding a professional skill or editing an existing one. The user sets the skill name
 * through EditorActivity and picks a proficiency level from a picker, then saves. The level
 * choices are rebuilt from the shared-preferences string under "keyLevel". An optional SkillsBean
 * under the "value" extra puts the screen in edit mode and pre-fills both fields. Saving validates
 * both fields, then calls the presenter's modifySkill in edit mode or submitSkill otherwise, and
 * the matching success callback returns the bean as the "value" result extra and closes.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.presenter.ProfessionalskillPresenter;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.IProfessionalSkillView;

import java.util.List;

public class AddSkillsActivity extends BaseActivity<IProfessionalSkillView,ProfessionalskillPresenter> implements IProfessionalSkillView {


    @ViewInject(R.id.layoutProficiency)
    private RelativeLayout layoutProficiency;

    @ViewInject(R.id.tvSkillsname)
    private TextView tvSkillsname;

    @ViewInject(R.id.tvProficiency)
    private TextView tvProficiency;

    /**
     * Level picked in this session; it stays null until the picker is used, and getSkillLevel then
     * reports an empty string.
     */
    private TagInfo tagInfoSkillLevel;

    /**
     * Non-null only in edit mode; on save it selects modifySkill over submitSkill, and
     * modifySuccess writes the new values back into it.
     */
    private SkillsBean mModifyWorkBean;

    private List<TagInfo> listSkillLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_skills);
        // Injection must follow setContentView, because the injected fields are looked up in the
        // layout just set, and initView uses them right after.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected ProfessionalskillPresenter initPresenter() {
        return new ProfessionalskillPresenter();
    }

    private void initView(){
        initTitle("添加专业技能");
        initMenuClick(R.id.NO_ICON, "", null, 0, "保存",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               checkContentIsEmpty();
            }
        });
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unchecked cast of what ObjectUtil rebuilds from the stored string; if the result is null
        // or empty, tapping proficiency shows a toast instead of a picker.
        listSkillLevel= (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyLevel"));

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null&&bundle.containsKey("value")) {
            mModifyWorkBean= (SkillsBean) bundle.getSerializable("value");
        }
        if(mModifyWorkBean!=null){
            initMofidyData(mModifyWorkBean);
        }
    }

    /**
     * Only the shown texts are filled and tagInfoSkillLevel stays null, so unless the user picks
     * again, a save keeps the bean's stored level id.
     */
    private void initMofidyData(SkillsBean bean){

        tvSkillsname.setText(bean.getSkill_name());
        tvProficiency.setText(bean.getSkill_level_cn());

    }

    /**
     * 检查技能的输入项是否为空
     */

    private void checkContentIsEmpty(){
        if(TextUtils.isEmpty(getSkillname())){
            showToast("请输入技能名称");
            return;
        }
        // The level is checked by its shown label, not by tagInfoSkillLevel, so an edit-mode label
        // loaded from the bean passes without a new pick.
        if(TextUtils.isEmpty(tvProficiency.getText().toString().trim())){
            showToast("请选择熟练程度");
            return;
        }

        if(mModifyWorkBean!=null){
            // With no new pick getSkillLevel is empty, so the bean's existing skill_level id is
            // sent instead.
            presenter.modifySkill(mModifyWorkBean.getSkill_id(),getSkillname(),TextUtils.isEmpty(getSkillLevel())?mModifyWorkBean.getSkill_level():getSkillLevel());
        }else{
            // submitSkill takes no arguments; this activity supplies the name and level through
            // getSkillname and getSkillLevel.
            presenter.submitSkill();
        }

    }

    @OnClick({R.id.layoutProficiency,R.id.layoutSkillsname})
    public void onClick(View view){
        switch (view.getId()){

            case  R.id.layoutSkillsname: // 技能名称
                Intent intent=new Intent(getBaseContext(),EditorActivity.class);
                // The current name goes along as "value", and request code 1005 is matched again
                // in onActivityResult.
                intent.putExtra("tag","modifyskillsname");
                intent.putExtra("value",tvSkillsname.getText().toString().trim());

                startActivityForResult(intent,1005);
                break;
            case R.id.layoutProficiency: // 熟练程度

                if(listSkillLevel==null||listSkillLevel.isEmpty()){
                    showToast("job state array is empty");
                    return;
                }

                showPickView(listSkillLevel, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker is opened with only a first column, so options1 indexes
                        // listSkillLevel directly.
                        tagInfoSkillLevel= listSkillLevel.get(options1);
                        tvProficiency.setText(tagInfoSkillLevel.getTag_name());
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            // Only results for request 1005 that carry a "value" extra replace the name; any other
            // result leaves it as it was.
            if(requestCode==1005&&bundle!=null&&bundle.containsKey("value")){
                tvSkillsname.setText(bundle.getString("value"));
            }

        }

    }

    @Override
    public String getSkillname() {
        return tvSkillsname.getText().toString().trim();
    }

    @Override
    public String getSkillLevel() {
        if(tagInfoSkillLevel==null){
            return "";
        }
        return tagInfoSkillLevel.getTag_id();
    }

    @Override
    public void submitsuccess(SkillsBean bean) {
        Intent intent=new Intent();
        intent.putExtra("value", bean);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void modifySuccess() {
        // The bean is updated from the screen before being returned, so the caller sees the new
        // name, level and level label without reloading.
        mModifyWorkBean.setSkill_name(tvSkillsname.getText().toString().trim());
        mModifyWorkBean.setSkill_level_cn(tvProficiency.getText().toString().trim());
        // The level id is overwritten only after a new pick, while skill_level_cn is always copied
        // from the shown label.
        if(!TextUtils.isEmpty(getSkillLevel())){
            mModifyWorkBean.setSkill_level(getSkillLevel());
        }
        Intent intent=new Intent();
        intent.putExtra("value", mModifyWorkBean);
        setResult(RESULT_OK,intent);
        finish();
    }
}
