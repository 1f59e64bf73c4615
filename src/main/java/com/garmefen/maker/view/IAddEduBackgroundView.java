/*
 * Contract for the education-entry screen: the getters supply the form's values, and the callbacks
 * report a successful add with its EducationBean or a successful modify.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.EducationBean;

public interface IAddEduBackgroundView extends IBaseInterfacesView {
    String getSchoolname();

    String getSchoolRecord();

    String getAdmissiontime();

    String getGraduationtime();

    String getAcademicprofession();

    String getSelectEduId();

    void addSuccesssubmit(EducationBean data);

    void modifySuccess();
}
