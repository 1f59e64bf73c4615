package com.garmefen.maker.view;

import com.garmefen.maker.entity.RankingListInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.VoteStageInfo;

import java.util.List;

/**
 * 功能：排名榜接口类
 */

public interface IRankingListView extends IBaseInterfacesView {

    /**
     * 加载数据
     */
    void bindRankingList(List<RankingListInfo> list);

    /**
     * 加载学校列表
     */
    void bindSchoolList(List<SchoolInfo> list);

    /**
     * 绑定投票阶段列表
     * @param list
     */
    void bindVoteStageList(List<VoteStageInfo> list);
}
