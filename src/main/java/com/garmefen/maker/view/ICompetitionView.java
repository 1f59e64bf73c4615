/*
 * Contract for the competition screens: they receive the detail, a list of entries and share data,
 * plus signals that a vote or a like succeeded.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CompetitionDetailInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.ShareInfo;

import java.util.List;

public interface ICompetitionView extends IBaseInterfacesView {
    void bindDetail(CompetitionDetailInfo competitionDetailInfo);

    void bindData(List<CompetitionListInfo> infos);

    void voteSuccess();

    void bindShareData(ShareInfo shareInfo);

    void likeSuccess();
}
