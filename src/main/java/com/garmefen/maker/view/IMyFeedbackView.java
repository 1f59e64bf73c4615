/*
 * Feedback screen contract. The two String getters give the text and type as input, and the void
 * methods take type lists, upload results and submit success.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.FeedbackType;
import com.garmefen.maker.entity.UploadPicInfo;

import java.util.List;

/**
 * Function: 我的反馈页面接口类
 */

public interface IMyFeedbackView extends IBaseInterfacesView {

    void submitSuccess();

    void getFeedbackTypelist(List<FeedbackType> list);

    void onUploadPicSuccess(UploadPicInfo info);

    String getFeedbackcontent();

    String getFeedbackType();
}
