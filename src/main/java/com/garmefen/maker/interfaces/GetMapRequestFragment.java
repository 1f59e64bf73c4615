/*
 * Fragments supply request parameters as a string map and fill their page from StudentInfo.
 */
package com.garmefen.maker.interfaces;

import com.garmefen.maker.entity.StudentInfo;

import java.util.Map;

/**
 * Describe: 获取请求入参的回调
 */

public interface GetMapRequestFragment {
    Map<String, String> getRequestParams();

    void bindPageInfo(StudentInfo mStudentInfo);
}
