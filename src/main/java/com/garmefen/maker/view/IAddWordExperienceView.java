/*
 * Contract for the work-experience form: the getters supply company, dates, job and student
 * fields, and the callbacks report an add with its WorkBean or a successful modify.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.WorkBean;

public interface IAddWordExperienceView extends IBaseInterfacesView {
    String getCompanyname();

    String getStarttime();

    String getEndtime();

    String getJobname();

    String getJobcribe();

    String getstudentid();

    String getstudentmobile();

    void addSuccesssubmit(WorkBean bean);

    void modifySuccess();
}
