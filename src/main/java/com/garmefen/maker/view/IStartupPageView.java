/*
 * Startup page screen contract: it takes typed project lists, competition lists, a like result and
 * share data.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.ShareInfo;

import java.util.List;

/**
 * 功能：创业页面接口
 */

public interface IStartupPageView extends IBaseInterfacesView {
    /**
     * The int type comes with the project list, so one method serves lists of different kinds.
     */
    void startupProject(int type, List<ProjectListInfo> list);
    //创业赛事
    void getCompetition(List<CompetitionListInfo> list);

    void likeSuccess();

    void getShareData(ShareInfo info);

}
