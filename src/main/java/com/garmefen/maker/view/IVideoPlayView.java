/*
 * Video play screen contract. It takes section tab data, and like and comment counts through
 * LikeCommentNumInfo. It also takes collect state as an int, plus share data.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CourseSectionInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.ShareInfo;

/**
 * Function： 视频详情界面接口.
 */

public interface IVideoPlayView extends IBaseInterfacesView {
    void bindSectionTab(CourseSectionInfo info);

    void likeSuccess(LikeCommentNumInfo info);

    void commentSuccess(LikeCommentNumInfo info);
    //设置评论和点赞的个数
    void setCommentAndLikeNum(LikeCommentNumInfo info);

    /**
     * Takes the new collect status, while judgeIsCollect takes the state that was checked.
     */
    void collectSuccess(int status);

    void judgeIsCollect(int isCollect);

    void getShareData(ShareInfo info);
}
