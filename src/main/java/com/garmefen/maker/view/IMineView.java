package com.garmefen.maker.view;

import com.garmefen.maker.entity.StudentInfo;

/**
 * 功能：个人中心Fragment接口类
 */

public interface IMineView extends IBaseInterfacesView {

    /**
     * 重新设置个人学生信息
     * @param info 学生信息
     */
    void setStudentInfo(StudentInfo info);

}
