/*
 * Maps list entities to a view-type number and then maps that number back to a view holder. Each
 * constant below holds an Android layout resource ID, so a view type is the layout ID itself. A
 * Visitable entity calls one of the type overloads with itself, and the compiler picks the
 * overload from the entity's class. Some overloads also look at a level string or flag. The caller
 * then passes the returned number, together with a view, to onCreateViewHolder, which compares it
 * against the same constants to choose the holder class. A new list type must be added in three
 * places: a constant, a type overload and a branch in onCreateViewHolder.
 */
package com.garmefen.maker.entity;

import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.holder.AddressListViewHolder;
import com.garmefen.maker.holder.BaseViewHolder;
import com.garmefen.maker.holder.CityViewHolder;
import com.garmefen.maker.holder.CompanyListViewHolder;
import com.garmefen.maker.holder.CompetitionCommentViewHolder;
import com.garmefen.maker.holder.CompetitionViewHolder;
import com.garmefen.maker.holder.DistrictViewHolder;
import com.garmefen.maker.holder.EbookCourseViewHolder;
import com.garmefen.maker.holder.EducationMenuViewHolder;
import com.garmefen.maker.holder.EducationVedioViewHolder;
import com.garmefen.maker.holder.IncubationViewHolder;
import com.garmefen.maker.holder.IndustryListChildViewHolder;
import com.garmefen.maker.holder.IndustryListViewHolder;
import com.garmefen.maker.holder.JobListFirstViewHolder;
import com.garmefen.maker.holder.JobListSecondViewHolder;
import com.garmefen.maker.holder.JobListThirdViewHolder;
import com.garmefen.maker.holder.MakerCourseViewHolder;
import com.garmefen.maker.holder.MessageViewHolder;
import com.garmefen.maker.holder.MyClassSystemViewHolder;
import com.garmefen.maker.holder.MyCourseStoreViewHolder;
import com.garmefen.maker.holder.MyCourseViewHolder;
import com.garmefen.maker.holder.OnJobViewHolder;
import com.garmefen.maker.holder.ProvinceViewHolder;
import com.garmefen.maker.holder.RankingViewHolder;
import com.garmefen.maker.holder.RecordListViewHolder;
import com.garmefen.maker.holder.SchoolListPartnerViewHolder;
import com.garmefen.maker.holder.SimulationRecordViewHolder;
import com.garmefen.maker.holder.TagInfoViewHolder;
import com.garmefen.maker.holder.TeamViewHolder;
import com.garmefen.maker.holder.VideoSectionViewHolder;
import com.garmefen.maker.holder.VideoViewHolder;
import com.garmefen.maker.holder.VoteViewHolder;
import com.garmefen.maker.interfaces.TypeFactory;

public class TypeFactoryForList implements TypeFactory {

    /**
     * Distinct layouts in one R class get distinct nonzero IDs, so these constants never collide
     * with each other or with the 0 fallback below.
     */
    private final int TYPE_RESOURCE_COMPANY_LIST = R.layout.listview_item_company_list;
    private final int TYPE_RESOURCE_INDUSTRY_LIST = R.layout.listview_item_industry_list;
    private final int TYPE_RESOURCE_INDUSTRY_LIST_CHILD = R.layout.listview_item_industry_list_child;
    private final int TYPE_RESOURCE_JOB_FIRST = R.layout.listview_item_category_first;
    private final int TYPE_RESOURCE_JOB_SECOND = R.layout.listview_item_category_second;
    private final int TYPE_RESOURCE_JOB_THIRD = R.layout.listview_item_category_third;
    private final int TYPE_RESOURCE_PROVINCE = R.layout.listview_item_province;
    private final int TYPE_RESOURCE_CITY = R.layout.listview_item_city;
    private final int TYPE_RESOURCE_DISTRICT = R.layout.listview_item_district;
    private final int TYPE_RESOURCE_SINGLE_NAME_CENTER = R.layout.listview_item_single_name_center;
    private final int TYPE_RESOURCE_MENU = R.layout.listview_item_home_menu;
    private final int TYPE_RESOURCE_SECTION = R.layout.listview_item_section;
    private final int TYPE_RESOURCE_VIDEO = R.layout.listview_item_video;
    private final int TYPE_RESOURCE_SCHOOL_LIST_PARTNER = R.layout.listview_item_school_list_partner;
    private final int TYPE_RESOURCE_RECORD = R.layout.listview_item_record;
    private final int TYPE_RESOURCE_ADDRESS = R.layout.listview_item_address;
    private final int TYPE_RESOURCE_ON_JOB = R.layout.listview_item_onjob;
    private final int TYPE_RESOURCE_INCUBATION = R.layout.listview_item_incubation_list;
    private final int TYPE_RESOURCE_MESSAGE_LIST = R.layout.listview_item_campusnotice;
    private final int TYPE_RESOURCE_TEAM = R.layout.listview_item_team;
    private final int TYPE_MY_CLASS_SYSTEM_ITEM = R.layout.item_my_class_system;
    private final int TYPE_RESOURCE_SIMULATION_RECORD = R.layout.listview_item_simulation_record;
    private final int TYPE_RESOURCE_COMPETITION = R.layout.listview_item_competition;
    private final int TYPE_RESOURCE_VOTE = R.layout.listview_item_vote;
    private final int TYPE_RESOURCE_RANKING = R.layout.listview_item_ranking;
    private final int TYPE_RESOURCE_COMMENT = R.layout.listview_item_comment_competition;
    private final int TYPE_RESOURCE_EDUCATION_MEDIA = R.layout.listview_item_education_media;
    private final int TYPE_MY_COURSE = R.layout.item_my_course;
    private final int TYPE_MY_COURSE_STORE = R.layout.item_my_course_store;
    private final int TYPE_MAKER_COURSE = R.layout.listview_item_maker_course_menu;
    private final int TYPE_EBOOK_COURSE = R.layout.item_ebook_course;

    /**
     * The level string alone picks the layout: "0" gives the first-level layout, "1" the second
     * and "2" the third. The string must be non-null, because equals is called on it.
     */
    @Override
    public int type(JobListInfo jobListInfo, String type) {
        if (type.equals("0")) {
            return TYPE_RESOURCE_JOB_FIRST;
        } else if (type.equals("1")) {
            return TYPE_RESOURCE_JOB_SECOND;
        } else if (type.equals("2")) {
            return TYPE_RESOURCE_JOB_THIRD;
        }
        // Android resource IDs are never 0, so any other level string, such as "3", gets a type
        // that no branch in onCreateViewHolder matches, and that method returns null for it.
        return 0;
    }

    /**
     * An expanded industry row uses the child layout and IndustryListChildViewHolder. A collapsed
     * row uses the parent layout and IndustryListViewHolder.
     */
    @Override
    public int type(IndustryInfo industryInfo, boolean isExpand) {
        int type = 0;
        if (isExpand) {
            type = TYPE_RESOURCE_INDUSTRY_LIST_CHILD;
        } else {
            type = TYPE_RESOURCE_INDUSTRY_LIST;
        }
        return type;
    }

    /**
     * "1", "2" and "3" select the province, city and district layouts. Any other value, such as
     * "0" or "4", falls through to the address layout and so to AddressListViewHolder. The type
     * string must be non-null.
     */
    @Override
    public int type(AreaInfo areaInfo, String type) {
        if (type.equals("1")) {
            return TYPE_RESOURCE_PROVINCE;
        } else if (type.equals("2")) {
            return TYPE_RESOURCE_CITY;
        } else if (type.equals("3")) {
            return TYPE_RESOURCE_DISTRICT;
        }
        return TYPE_RESOURCE_ADDRESS;
    }

    /**
     * This overload and each one after it returns one fixed layout for its entity class, whatever
     * the entity contains.
     */
    @Override
    public int type(CompanyInfo companyInfo) {
        return TYPE_RESOURCE_COMPANY_LIST;
    }

    /**
     * Tags share a generic single-centred-name layout, which onCreateViewHolder pairs with
     * TagInfoViewHolder.
     */
    @Override
    public int type(TagInfo tagInfo) {
        return TYPE_RESOURCE_SINGLE_NAME_CENTER;
    }

    @Override
    public int type(VideoMenuInfo videoMenuInfo) {
        return TYPE_RESOURCE_MENU;
    }

    @Override
    public int type(SectionInfo sectionInfo) {
        return TYPE_RESOURCE_SECTION;
    }

    @Override
    public int type(VideoInfo videoInfo) {
        return TYPE_RESOURCE_VIDEO;
    }

    @Override
    public int type(SchoolInfo schoolInfo) {
        return TYPE_RESOURCE_SCHOOL_LIST_PARTNER;
    }

    @Override
    public int type(RecordInfo recordInfo) {
        return TYPE_RESOURCE_RECORD;
    }

    @Override
    public int type(JobInfo jobInfo) {
        return TYPE_RESOURCE_ON_JOB;
    }

    @Override
    public int type(IncubationInfo incubationInfo) {
        return TYPE_RESOURCE_INCUBATION;
    }

    @Override
    public int type(MakerCourseMenuInfo makerCourseMenuInfo) {
        return TYPE_MAKER_COURSE;
    }

    /**
     * The parameter is the nested ListBean type of EbookItemInfo, not EbookItemInfo itself. A
     * caller passing the outer type would not match this overload.
     */
    @Override
    public int type(EbookItemInfo.ListBean ebookListBean) {
        return TYPE_EBOOK_COURSE;
    }

    @Override
    public int type(MessageInfo messageInfo) {
        return TYPE_RESOURCE_MESSAGE_LIST;
    }

    @Override
    public int type(TeamInfo teamInfo) {
        return TYPE_RESOURCE_TEAM;
    }

    /**
     * Schoolmate entries nested in SchoolSpectrumDetailsInfo map to the class-system item layout
     * and MyClassSystemViewHolder.
     */
    @Override
    public int type(SchoolSpectrumDetailsInfo.SchoolmateBean schoolmateBean) {
        return TYPE_MY_CLASS_SYSTEM_ITEM;
    }

    @Override
    public int type(SimulateRecordInfo simulateRecordInfo) {
        return TYPE_RESOURCE_SIMULATION_RECORD;
    }

    @Override
    public int type(CompetitionListInfo competitionListInfo) {
        return TYPE_RESOURCE_COMPETITION;
    }


    /**
     * Competition projects use the vote layout, so they are bound by VoteViewHolder rather than
     * CompetitionViewHolder.
     */
    @Override
    public int type(CompetitionProjectInfo competitionInfo) {
        return TYPE_RESOURCE_VOTE;
    }


    @Override
    public int type(RankingListInfo rankingListInfo) {
        return TYPE_RESOURCE_RANKING;
    }


    @Override
    public int type(CompetitionCommentInfo competitionCommentInfo) {
        return TYPE_RESOURCE_COMMENT;
    }

    @Override
    public int type(VideoCourseInfo videoCourseInfo) {
        return TYPE_RESOURCE_EDUCATION_MEDIA;
    }

    /**
     * CourseListInfo.ListBean and CourseStoreInfo.CourseListBean get separate layouts, which are
     * matched to MyCourseViewHolder and MyCourseStoreViewHolder.
     */
    @Override
    public int type(CourseListInfo.ListBean listBean) {
        return TYPE_MY_COURSE;
    }

    @Override
    public int type(CourseStoreInfo.CourseListBean courseStore) {
        return TYPE_MY_COURSE_STORE;
    }


    /**
     * 提供viewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(int parent, View diyView) {
        // Each branch compares parent, a number produced by one of the type overloads, against a
        // constant in turn and wraps diyView in the matching holder. Because the constants are
        // layout IDs, diyView is expected to come from the layout with that same ID.
        if (parent == TYPE_RESOURCE_COMPANY_LIST) {
            return new CompanyListViewHolder(diyView);
        } else if (parent == TYPE_RESOURCE_INDUSTRY_LIST) {
            return new IndustryListViewHolder(diyView);
        } else if (parent == TYPE_RESOURCE_INDUSTRY_LIST_CHILD) {
            return new IndustryListChildViewHolder(diyView);
        } else if (parent == TYPE_RESOURCE_JOB_FIRST) {
            return new JobListFirstViewHolder(diyView);
        } else if (parent == TYPE_RESOURCE_JOB_SECOND) {
            return new JobListSecondViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_JOB_THIRD) {
            return new JobListThirdViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_PROVINCE) {
            return new ProvinceViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_CITY) {
            return new CityViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_DISTRICT) {
            return new DistrictViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_SINGLE_NAME_CENTER) {
            return new TagInfoViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_MENU) {
            return new EducationMenuViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_SECTION) {
            return new VideoSectionViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_VIDEO) {
            return new VideoViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_SCHOOL_LIST_PARTNER) {
            return new SchoolListPartnerViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_RECORD) {
            return new RecordListViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_ADDRESS) {
            // This branch is reached only from the AreaInfo overload, for type strings other than
            // "1", "2" and "3".
            return new AddressListViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_ON_JOB) {
            return new OnJobViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_INCUBATION) {
            return new IncubationViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_MESSAGE_LIST) {
            return new MessageViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_TEAM) {
            return new TeamViewHolder(diyView);
        }else if (parent == TYPE_MY_CLASS_SYSTEM_ITEM) {
            return new MyClassSystemViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_SIMULATION_RECORD) {
            return new SimulationRecordViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_COMPETITION) {
            return new CompetitionViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_VOTE) {
            return new VoteViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_RANKING) {
            return new RankingViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_COMMENT) {
            return new CompetitionCommentViewHolder(diyView);
        }else if (parent == TYPE_RESOURCE_EDUCATION_MEDIA) {
            return new EducationVedioViewHolder(diyView);
        }else if (parent == TYPE_MY_COURSE) {
            return new MyCourseViewHolder(diyView);
        }else if (parent == TYPE_MY_COURSE_STORE) {
            return new MyCourseStoreViewHolder(diyView);
        }else if (parent == TYPE_MAKER_COURSE) {
            return new MakerCourseViewHolder(diyView);
        }else if (parent == TYPE_EBOOK_COURSE) {
            return new EbookCourseViewHolder(diyView);
        }
        // Any unmatched number, including the 0 returned for unknown job levels, yields null, so
        // the caller must handle a missing holder.
        return null;
    }


}
