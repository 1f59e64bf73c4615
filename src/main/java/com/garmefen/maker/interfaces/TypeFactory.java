/*
 * Maps list entities to integer view types and builds holders for those types. Each entity class
 * has its own type overload. Java picks an overload from the argument's static type, so a caller
 * must hold the concrete class: passing a TeamInfo reaches type(TeamInfo). onCreateViewHolder
 * takes a view-type int and an already inflated view and returns a BaseViewHolder; its viewType
 * parameter takes the same kind of int that the type overloads return.
 */
package com.garmefen.maker.interfaces;

import android.view.View;

import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.CompetitionCommentInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.CompetitionProjectInfo;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.JobListInfo;
import com.garmefen.maker.entity.MakerCourseMenuInfo;
import com.garmefen.maker.entity.MessageInfo;
import com.garmefen.maker.entity.RankingListInfo;
import com.garmefen.maker.entity.RecordInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.SchoolSpectrumDetailsInfo;
import com.garmefen.maker.entity.SectionInfo;
import com.garmefen.maker.entity.SimulateRecordInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.entity.TeamInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.holder.BaseViewHolder;

public interface TypeFactory {
    int type(VideoCourseInfo info);

    int type(CourseStoreInfo.CourseListBean info);

    int type(VideoMenuInfo info);

    int type(SectionInfo info);

    int type(VideoInfo info);

    int type(MakerCourseMenuInfo info);

    int type(EbookItemInfo.ListBean listBean);

    int type(SimulateRecordInfo info);

    int type(CourseListInfo.ListBean bean);

    int type(CompetitionListInfo info);

    int type(CompetitionProjectInfo info);

    int type(RankingListInfo info);

    int type(CompetitionCommentInfo info);

    int type(IncubationInfo info);

    int type(TeamInfo info);

    int type(MessageInfo info);

    int type(JobInfo info);

    int type(RecordInfo info);

    int type(TagInfo info);

    /**
     * The extra argument lets the chosen type depend on context outside the entity, so one entity
     * class can yield different view types.
     */
    int type(IndustryInfo info, boolean isWork);

    int type(AreaInfo info, String currentName);

    int type(CompanyInfo info);

    int type(SchoolInfo info);

    int type(JobListInfo info, String searchName);

    int type(SchoolSpectrumDetailsInfo.SchoolmateBean info);

    /**
     * Returns the raw BaseViewHolder type, so the item later passed to the holder's bind method is
     * not type-checked at compile time.
     */
    BaseViewHolder onCreateViewHolder(int viewType, View convertView);
}
