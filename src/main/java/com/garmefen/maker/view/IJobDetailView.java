/*
 * Job detail screen contract. getJobId is its only method that returns a value, supplying the job
 * id as input. The other methods take results for detail, collect, send, chat account, live video
 * and comment actions.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.LiveVideoInfo;

/**
 * Function: 招聘详情接口
 */

public interface IJobDetailView extends IBaseInterfacesView {
    String getJobId();

    void bindInfo(JobInfo info);

    /**
     * The collect state arrives as a plain int, so the caller and the implementer must agree on
     * its values.
     */
    void judgeIsCollect(int isCollect);

    void judgeIsSendSuccess(BaseResultStatus info);
    //招聘绑定注册环信号成功
    void bindReigsterIdSuccess();

    void getHRHuanXinSuccess(AccountInfo info);
    //请求招聘的视频聊天
    void requestLiveVideoChatSuccess(LiveVideoInfo info);

    //关闭招聘视频聊天
    void shutDownVideoChatSuccess();
    //添加评论成功
    void liveChatCommentSuccess();
}
