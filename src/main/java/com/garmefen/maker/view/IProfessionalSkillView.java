/*
 * Skill editing screen contract. Getters give name and level as strings, and the callbacks take
 * the added SkillsBean or a modify result.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SkillsBean;

/**
 * Function: 专业技能接口类
 */

public interface IProfessionalSkillView extends IBaseInterfacesView {
	void submitsuccess(SkillsBean skillsBean);

	void modifySuccess();

	String getSkillname();

	String getSkillLevel();
}
