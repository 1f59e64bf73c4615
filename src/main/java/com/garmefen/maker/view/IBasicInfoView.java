/*
 * Contract for the basic-info screen: it receives student info, job state, job-experience and
 * education tags, and a key/value pair after a save succeeds.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.TagInfo;

public interface IBasicInfoView extends IBaseInterfacesView {
    void setStudentInfo(StudentInfo info);

    void setJobState(String type);

    void setJobExperience(TagInfo info);

    void setEducationSuccess(TagInfo info);

    void saveInfoSuccess(String key, String value);
}
