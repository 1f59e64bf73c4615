package com.garmefen.maker.view;

/*
 * 申请职位的View
 */

public interface ApplyJobView extends IBaseInterfacesView {
    /**
     * Called once the job application has been submitted successfully.
     */
    void successSubmit();

    //所处行业
    String getIndustry();

    //我的职位
    String getPosition();

    //工作地点
    String getPlace();

    //理想月薪
    String getSalary();

    //工作性质
    String getNature();
}
