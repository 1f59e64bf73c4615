/*
 * Startup project detail screen contract. It takes project detail, vote, collect, intention, like
 * and share results. Collect state is passed as an int, both when it is checked and after it
 * changes.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.NewProjectInfo;
import com.garmefen.maker.entity.ShareInfo;

/**
 * Function: 创业项目详情接口.
 */

public interface IStartupDetailView extends IBaseInterfacesView {
    void bindProjectDetail(NewProjectInfo info);
    //投票成功
    void voteSuccess();
    void judgeIsCollect(int isCollect);
    //收藏成功
    void collectSuccess(int status);

    /**
     * Takes two separate message strings.
     */
    void projectIntentionSuccess(String msg, String correctMsg);

    void likeSuccess();

    void getShareData(ShareInfo info);
}
