/*
 * Contract for the competition-comment screen, which receives a list of comments.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CompetitionCommentInfo;

import java.util.List;

public interface ICompetitionCommentView extends IBaseInterfacesView {
    void bindData(List<CompetitionCommentInfo> list);
}
