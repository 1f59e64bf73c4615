/*
 * Declares the methods a student-identity verification screen implements, on top of
 * IBaseInterfacesView. Each method takes a result: a submit, an uploaded picture, a saved field,
 * school options, student data or a pattern check.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UploadPicInfo;

import java.util.List;

/**
 * 功能：认证学生身份界面接口类，用户将学生信息与账号绑定.
 */

public interface IIdentityVerifyView extends IBaseInterfacesView {
    //提交认证
    void submitVerifySuccess();
    //上传图片成功
    void uploadPicSuccess(UploadPicInfo info);

    void saveInfoSuccess(String type, String value);

    /**
     * The parameter is a raw List, so the compiler checks no element type, and the implementer
     * must cast each option.
     */
    void showStudentSchoolInfoPick(List list);

    void bindStudentInfo(StudentInfo info);

    void checkModelResult(PatternInfo info);
}
