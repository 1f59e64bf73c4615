/*
 * Detail page contract built around comments. Comment lists arrive through updateData and
 * appendList, both typed List<CommentInfo>. onDataEmpty and setNoMoreData signal end states with
 * no arguments. Like, comment and count results all share LikeCommentNumInfo.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.ShareInfo;

import java.util.List;

/**
 * 功能：资讯详情界面接口
 */

public interface INewsDetailView extends IBaseInterfacesView {
    /**
     * 刷新页面
     */
    void updateData(List<CommentInfo> data);

    /**
     * 显示空页面
     */
    void onDataEmpty();

    /**
     * Takes no arguments, unlike the list methods around it.
     */
    void setNoMoreData();

    void appendList(List<CommentInfo> commentList);

    void likeSuccess(LikeCommentNumInfo info);

    ///评论成功
    void commentSuccess(LikeCommentNumInfo info);

    //设置评论的点赞的个数
    void setCommentAndLikeNum(LikeCommentNumInfo info);

    /**
     * Takes the ShareInfo for this page.
     */
    void getShareData(ShareInfo info);
}
