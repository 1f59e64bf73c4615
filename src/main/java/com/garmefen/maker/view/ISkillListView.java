/*
 * Skill list screen contract: it takes the SkillsBean list, an empty signal and the id of a
 * deleted skill.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SkillsBean;

import java.util.List;

/** Function：技能列表接口类 */

public interface ISkillListView extends IBaseInterfacesView {

    void bindSkillList(List<SkillsBean> datas);

    void onDataEmpty();

    void deleteSuccess(String skillsid);
}
