/*
 * Drives one RecyclerView adapter for many kinds of list rows. Each element's runtime class picks
 * a view type in getItemViewType, onCreateViewHolder inflates the layout and holder for that type,
 * and onBindViewHolder sends the element to a private bind method that fills the holder's views;
 * most of those binders also register clicks through the inherited addItemListener. The backing
 * list is held by reference and changed in place by update, append and the remove overloads, which
 * send RecyclerView change notices. The edit-mode flag and the select flags on SelectInfo elements
 * are shared state read during binding, so rows only show a change after a refresh. Search rows
 * also need an OnSearchWordListener, which supplies the typed text used for highlighting.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.entity.IntenionalPersonInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.MenuInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.NoticeInfo;
import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.entity.ProjectInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.entity.SelectInfo;
import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.entity.StartupProjectInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.holder.CollectCompanyViewHolder;
import com.garmefen.maker.holder.CollectJobViewHolder;
import com.garmefen.maker.holder.CommentViewHolder;
import com.garmefen.maker.holder.EducationVedioViewHolder;
import com.garmefen.maker.holder.IntenionalPersonViewHolder;
import com.garmefen.maker.holder.NavMenuLineViewHolder;
import com.garmefen.maker.holder.NavMenuViewHolder;
import com.garmefen.maker.holder.NoticeViewHolder;
import com.garmefen.maker.holder.ProjectViewHolder;
import com.garmefen.maker.holder.SearchWordViewHolder;
import com.garmefen.maker.holder.StartupProjectViewHolder;
import com.garmefen.maker.holder.GarmefenNewViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于多个列表的基础适配器
 */
public class BaseListAdapter<T> extends BaseRecyclerAdapter {
    /**
     * View type ids passed from getItemViewType to onCreateViewHolder. Each is distinct, from 1000
     * to 1017, and the two methods must agree on every one because the id is the only thing passed
     * between them. Some types share one layout but keep their own id, so RecyclerView pools their
     * holders separately.
     */
    private final int TYPE_NAV_MENU_NORMAL = 1000;
    private final int TYPE_SEPARATOR = 1001;
    private final int TYPE_SCHOOL_LIST = 1002;
    private final int TYPE_GARMEFEN_NEW = 1003;
    private final int TYPE_COMPANY = 1004;
    private final int TYPE_JOB = 1005;
    private final int TYPE_PROJECT = 1006;
    private final int TYPE_VIDEO_SELECT = 1007;
    private final int TYPE_GARMEFEN_CAMPUSNOTICE = 1008;
    private final int TYPE_COMMENT = 1009;
    private final int TYPE_WORKEXPERIENCE = 1010;
    private final int TYPE_EDUCATION = 1011;
    private final int TYPE_WORKPROJECT = 1012;
    private final int TYPE_SKILLS = 1013;
    private final int TYPE_WORD_SEARCH = 1014;
    private final int TYPE_MYPROJECTLIST = 1015;
    private final int TYPE_INTENTIONALPERSON = 1016;
    private final int TYPE_STARTUP_COMPETITION = 1017;


    /**
     * Held by reference rather than copied, so append and remove also change the caller's list. It
     * is never null after construction or update, because both replace null with an empty
     * ArrayList.
     */
    private List<T> dataList;
    /**
     * Read by the video, company, job and startup project binders to decide whether selection
     * controls are shown; it is false until changed.
     */
    private boolean isEditMode;

    /**
     * A null list is swapped for an empty one, so getItemCount and onBindViewHolder can use
     * dataList without null checks.
     */
    public BaseListAdapter(Context context, List<T> dataList) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the ids, so for 0 or any other unknown id the
        // method returns null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_NAV_MENU_NORMAL) {
            View itemView = inflater.inflate(R.layout.listview_item_nav_menu, parent, false);
            viewHolder = new NavMenuViewHolder(itemView);
        } else if (viewType == TYPE_SEPARATOR) {
            View itemView = inflater.inflate(R.layout.listview_item_separator_nav_menu, parent, false);
            viewHolder = new NavMenuLineViewHolder(itemView);
        } else if (viewType == TYPE_SCHOOL_LIST) {
            // Schools and classes both map here and reuse NavMenuViewHolder with a single-name
            // layout, so bindSchoolList and bindClassList touch only itemLayout and itemName.
            View itemView = inflater.inflate(R.layout.listview_item_single_name, parent, false);
            viewHolder = new NavMenuViewHolder(itemView);
        } else if (viewType == TYPE_GARMEFEN_NEW) {
            View itemView = inflater.inflate(R.layout.item_home_news, parent, false);
            viewHolder = new GarmefenNewViewHolder(itemView);
        } else if (viewType == TYPE_GARMEFEN_CAMPUSNOTICE) {
            // Notices reuse the news row layout but get NoticeViewHolder; their binder fills the
            // same title, content and date slots.
            View itemView = inflater.inflate(R.layout.item_home_news, parent, false);
            viewHolder = new NoticeViewHolder(itemView);
        } else if (viewType == TYPE_COMPANY) {
            View itemView = inflater.inflate(R.layout.listview_item_collection_company, parent, false);
            viewHolder = new CollectCompanyViewHolder(itemView);
        } else if (viewType == TYPE_JOB) {
            View itemView = inflater.inflate(R.layout.listview_item_collection_job, parent, false);
            viewHolder = new CollectJobViewHolder(itemView);
        } else if (viewType == TYPE_PROJECT) {
            View itemView = inflater.inflate(R.layout.item_home_startup_project_item, parent, false);
            viewHolder = new StartupProjectViewHolder(itemView);
        } else if (viewType == TYPE_VIDEO_SELECT) {
            View itemView = inflater.inflate(R.layout.listview_item_collection_video, parent, false);
            viewHolder = new EducationVedioViewHolder(itemView);
        } else if (viewType == TYPE_COMMENT) {
            View itemView = inflater.inflate(R.layout.listview_item_comment, parent, false);
            viewHolder = new CommentViewHolder(itemView);
        } else if (viewType == TYPE_WORKEXPERIENCE) {
            // The four resume types share one layout and holder class. Separate ids matter here:
            // bindProject and bindSkills hide tvDuty or tvContent, and the other resume binders
            // never make them visible again, so holders must not move between these types.
            View itemView = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);
            viewHolder = new ProjectViewHolder(itemView);
        } else if (viewType == TYPE_EDUCATION) {
            View itemView = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);
            viewHolder = new ProjectViewHolder(itemView);
        } else if (viewType == TYPE_WORKPROJECT) {
            View itemView = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);
            viewHolder = new ProjectViewHolder(itemView);
        } else if (viewType == TYPE_SKILLS) {
            View itemView = inflater.inflate(R.layout.listview_item_resume_experience, parent, false);
            viewHolder = new ProjectViewHolder(itemView);
        } else if (viewType == TYPE_WORD_SEARCH) {
            View itemView = inflater.inflate(R.layout.item_search_word, parent, false);
            viewHolder = new SearchWordViewHolder(itemView);
        } else if (viewType == TYPE_MYPROJECTLIST) {
            // Same holder class as TYPE_PROJECT with a different layout. bindStartupProjectList
            // also drives tvStatus, llCheck, tvChecking and tvProjectType, which the other project
            // binders leave alone.
            View itemView = inflater.inflate(R.layout.item_frament_startup_project_item, parent, false);
            viewHolder = new StartupProjectViewHolder(itemView);
        } else if (viewType == TYPE_INTENTIONALPERSON) {
            View itemView = inflater.inflate(R.layout.listview_item_intentionperson, parent, false);
            viewHolder = new IntenionalPersonViewHolder(itemView);

        } else if (viewType == TYPE_STARTUP_COMPETITION) {
            // Competition rows get IntenionalPersonViewHolder wrapped around the competition
            // layout.
            View itemView = inflater.inflate(R.layout.item_startup_competition, parent, false);
            viewHolder = new IntenionalPersonViewHolder(itemView);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binder is chosen by the element's runtime class, and each branch also checks the
        // holder class before casting. A holder of another kind is left unbound instead of raising
        // a ClassCastException.
        T item = dataList.get(position);
        // MenuInfo and SchoolInfo are tested in a chain of their own. The chain below is evaluated
        // for every element as well, so an element that matches neither chain gets no binding.
        if (item instanceof MenuInfo) {
            if (holder instanceof NavMenuViewHolder) {
                bindNavMenuData(position, (NavMenuViewHolder) holder, (MenuInfo) item);
            }
        } else if (item instanceof SchoolInfo) {
            if (holder instanceof NavMenuViewHolder) {
                bindSchoolList(position, (NavMenuViewHolder) holder, (SchoolInfo) item);
            }
        }
        if (item instanceof ClassInfo) {
            if (holder instanceof NavMenuViewHolder) {
                bindClassList(position, (NavMenuViewHolder) holder, (ClassInfo) item);
            }
        } else if (item instanceof NewsInfo) {
            if (holder instanceof GarmefenNewViewHolder) {
                bindGarmefenNewList(position, (GarmefenNewViewHolder) holder, (NewsInfo) item);
            }
        } else if (item instanceof VideoCourseInfo) {
            if (holder instanceof EducationVedioViewHolder) {
                bindVedioSelectInfo(position, (EducationVedioViewHolder) holder, (VideoCourseInfo) item);
            }
        } else if (item instanceof CompanyInfo) {
            if (holder instanceof CollectCompanyViewHolder) {
                bindCompanyInfo(position, (CollectCompanyViewHolder) holder, (CompanyInfo) item);
            }
        } else if (item instanceof JobInfo) {
            if (holder instanceof CollectJobViewHolder) {
                bindJobInfo(position, (CollectJobViewHolder) holder, (JobInfo) item);
            }

        } else if (item instanceof ProjectListInfo) {
            if (holder instanceof StartupProjectViewHolder) {
                bindProjectInfo(position, (StartupProjectViewHolder) holder, (ProjectListInfo) item);
            }
        } else if (item instanceof ProjectInfo) {
            if (holder instanceof StartupProjectViewHolder) {
                bindCollectProject(position, (StartupProjectViewHolder) holder, (ProjectInfo) item);
            }

        } else if (item instanceof NoticeInfo) {
            if (holder instanceof NoticeViewHolder) {
                bindPublicNoticeList(position, (NoticeViewHolder) holder, (NoticeInfo) item);

            }
        } else if (item instanceof CommentInfo) {
            if (holder instanceof CommentViewHolder) {
                bindCommentList(position, (CommentViewHolder) holder, (CommentInfo) item);
            }
        } else if (item instanceof WorkBean) {
            if (holder instanceof ProjectViewHolder) {
                bindWorkExperience(position, (ProjectViewHolder) holder, (WorkBean) item);
            }
        } else if (item instanceof EducationBean) {
            if (holder instanceof ProjectViewHolder) {
                bindEducation(position, (ProjectViewHolder) holder, (EducationBean) item);
            }
        } else if (item instanceof ProjectBean) {
            if (holder instanceof ProjectViewHolder) {
                bindProject(position, (ProjectViewHolder) holder, (ProjectBean) item);
            }
        } else if (item instanceof SkillsBean) {
            if (holder instanceof ProjectViewHolder) {
                bindSkills(position, (ProjectViewHolder) holder, (SkillsBean) item);
            }
        } else if (item instanceof SearchWordInfo) {
            if (holder instanceof SearchWordViewHolder) {
                bindSearchWordList(position, (SearchWordViewHolder) holder, (SearchWordInfo) item);
            }
        } else if (item instanceof StartupProjectInfo) {
            if (holder instanceof StartupProjectViewHolder) {
                bindStartupProjectList(position, (StartupProjectViewHolder) holder, (StartupProjectInfo) item);
            }
        } else if (item instanceof IntenionalPersonInfo) {
            if (holder instanceof IntenionalPersonViewHolder) {
                bindIntentionlPersonInfo(position, (IntenionalPersonViewHolder) holder, (IntenionalPersonInfo) item);
            }
        }
    }

    /**
     * Same steps as bindSchoolList but reads the class name. A null or empty name is written as an
     * empty string, so a recycled row never keeps an earlier name.
     */
    private void bindClassList(int position, NavMenuViewHolder holder, ClassInfo item) {
        if (holder.itemLayout != null) {
            addItemListener(holder.itemLayout, position, item);
        }

        if (holder.itemName != null) {
            holder.itemName.setText(TextUtils.isEmpty(item.getClass_name()) ? "" : item.getClass_name());
        }
    }

    /**
     * The click listener goes on layoutCall, not on the whole row.
     */
    private void bindIntentionlPersonInfo(int position, IntenionalPersonViewHolder holder, IntenionalPersonInfo item) {
        if (holder.layoutCall != null) {
            addItemListener(holder.layoutCall, position, item);
        }
        ImageUtils.loadImage(context, item.getStudent_avatar(), holder.iv_head);
        holder.tv_intentionperson.setText(TextUtils.isEmpty(item.getPi_name()) ? "" : item.getPi_name());
        holder.tv_number.setText("联系方式:" + item.getPi_mobile());
        // pi_type "1" selects one icon and any other non-empty value selects the other. A null or
        // empty type leaves iv_intention as it was.
        if (!TextUtils.isEmpty(item.getPi_type())) {
            if (item.getPi_type().equals("1")) {
                ImageUtils.loadImage(context, R.mipmap.ic_intentionadd, holder.iv_intention);
            } else {
                ImageUtils.loadImage(context, R.mipmap.ic_intentioninvestment, holder.iv_intention);
            }
        }

    }

    /**
     * Does nothing, not even attaching the click listener, until setOnSearchWordListener has been
     * called. Types 1001 to 1003 build a prompt around the current query and color its quoted
     * part; every other type is a suggestion whose matching part is colored.
     */
    private void bindSearchWordList(int position, SearchWordViewHolder holder, SearchWordInfo item) {
        if (wordListener != null) {
            // These type values come from SearchWordInfo and happen to match TYPE_SEPARATOR
            // through TYPE_GARMEFEN_NEW. The two sets are compared separately and never mix.
            if (item.getType() == 1001) {
                // With query abc the text is 搜索"abc", which is seven characters long. indexOf
                // finds the opening quote at 2, and the span runs to the end at 7, so both quotes
                // and the query are colored.
                String word = "搜索\"" + wordListener.getWord() + "\"";
                holder.tv.setText(setTextForeground(word, word.indexOf("\""), word.length(), context.getResources().getColor(R.color.colorControlNormal)));
            } else if (item.getType() == 1002) {
                String word = "搜索\"" + wordListener.getWord() + "\"相关职位";
                // lastIndexOf plus one ends the span just after the closing quote. For query abc
                // the span is again 2 to 7, and the trailing 相关职位 keeps the default color.
                holder.tv.setText(setTextForeground(word, word.indexOf("\""), word.lastIndexOf("\"") + 1, context.getResources().getColor(R.color.colorControlNormal)));
            } else if (item.getType() == 1003) {
                String word = "搜索\"" + wordListener.getWord() + "\"相关企业";
                holder.tv.setText(setTextForeground(word, word.indexOf("\""), word.lastIndexOf("\"") + 1, context.getResources().getColor(R.color.colorControlNormal)));
            } else {
                // The first test needs the query inside the suggestion. The second takes the
                // suggestion's character at the query's last index, adds one to its code (char
                // plus int gives int) and looks that code point up with indexOf(int). Example:
                // suggestion abcd, query ab: index 1 is b, plus one is c, found at 2, so the span
                // is 0 to 2 and ab is colored. If either search fails, the suggestion is shown
                // plain.
                if (item.getWord().indexOf(wordListener.getWord()) != -1 && item.getWord().indexOf(item.getWord().charAt(wordListener.getWord().length() - 1) + 1) != -1) {
                    holder.tv.setText(setTextForeground(item.getWord(), item.getWord().indexOf(wordListener.getWord()), item.getWord().indexOf(item.getWord().charAt(wordListener.getWord().length() - 1) + 1), context.getResources().getColor(R.color.colorControlNormal)));
                } else {
                    holder.tv.setText(item.getWord());
                }
            }
            addItemListener(holder.ll, position, item);
        }


    }

    @Override
    public int getItemCount() {
        // Counts only list elements; any header offset used by the isSetHeader parameters is not
        // added here.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters, because the first instanceof that matches decides. SchoolInfo and
        // ClassInfo share one type, and so do ProjectListInfo and ProjectInfo.
        T item = dataList.get(position);
        if (item instanceof MenuInfo) {
            MenuInfo info = (MenuInfo) item;
            // A NORMAL menu gets TYPE_NAV_MENU_NORMAL only when its parent code is 100000. Other
            // NORMAL entries, and types other than NORMAL or SEPARATOR, fall through to the final
            // return.
            if (info.getType().equals("NORMAL")) {
                if (info.getParentCode().equals("100000"))
                    return TYPE_NAV_MENU_NORMAL;
            } else if (info.getType().equals("SEPARATOR")) {
                return TYPE_SEPARATOR;
            }
        } else if (item instanceof SchoolInfo || item instanceof ClassInfo) {
            return TYPE_SCHOOL_LIST;
        } else if (item instanceof NewsInfo) {
            return TYPE_GARMEFEN_NEW;
        } else if (item instanceof NoticeInfo) {
            return TYPE_GARMEFEN_CAMPUSNOTICE;
        } else if (item instanceof CompanyInfo) {
            return TYPE_COMPANY;
        } else if (item instanceof JobInfo) {
            return TYPE_JOB;
        } else if (item instanceof ProjectListInfo || item instanceof ProjectInfo) {
            return TYPE_PROJECT;
        } else if (item instanceof VideoCourseInfo) {
            return TYPE_VIDEO_SELECT;
        } else if (item instanceof CommentInfo) {
            return TYPE_COMMENT;
        } else if (item instanceof WorkBean) {
            return TYPE_WORKEXPERIENCE;
        } else if (item instanceof EducationBean) {
            return TYPE_EDUCATION;
        } else if (item instanceof ProjectBean) {
            return TYPE_WORKPROJECT;
        } else if (item instanceof SkillsBean) {
            return TYPE_SKILLS;
        } else if (item instanceof SearchWordInfo) {
            return TYPE_WORD_SEARCH;
        } else if (item instanceof StartupProjectInfo) {
            return TYPE_MYPROJECTLIST;
        } else if (item instanceof IntenionalPersonInfo) {
            return TYPE_INTENTIONALPERSON;
        } else if (item instanceof CompetitionListInfo) {
            return TYPE_STARTUP_COMPETITION;
        }

        // Reached by any element that no branch claims. 0 matches none of the ids handled by
        // onCreateViewHolder.
        return 0;
    }

    /**
     * 更新列表
     */
    public void update(List<T> dataList) {
        // Replaces the list reference outright rather than copying into it, so later append and
        // remove calls act on the newly passed list. notifyDataSetChanged then redraws every row.
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }

        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void append(List<T> list, boolean isHead) {
        if (this.dataList == null) {
            return;
        }

        // With a header row in front, list index n sits at adapter position n+1. Appending to a
        // list of 10 therefore notifies from position 11 when isHead is true, and from 10
        // otherwise.
        int startPos = isHead ? this.dataList.size() + 1 : this.dataList.size();
        // The new items go after the existing ones, and the notified range count is list.size(),
        // so list must be non-null.
        this.dataList.addAll(list);
        notifyItemRangeInserted(startPos, list.size());

    }

    /**
     * 根据item在list里面的index删除
     */
    public void remove(int index, boolean isSetHeader) {
        // The element is removed first and the notice follows, shifted by one for a header.
        // Removing index 2 notifies position 3 when isSetHeader is true.
        dataList.remove(index);
        if (isSetHeader) {
            notifyItemRemoved(index + 1);
        } else {
            notifyItemRemoved(index);
        }
    }

    /**
     * 根据item删除，需要拿到该item
     */
    public void remove(T item, boolean isSetHeader) {
        // indexOf compares with equals, so the first equal element is removed. When none is found,
        // nothing changes and no notice is sent.
        int index = dataList.indexOf(item);
        if (index != -1) {
            remove(index, isSetHeader);
        }
    }

    /**
     * 切换编辑模式
     */
    public void isEditMode(boolean isEditMode) {
        // Only a real change triggers a full refresh, so repeated calls with the same value redraw
        // nothing.
        if (this.isEditMode != isEditMode) {
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag without any notice. Rows already on screen keep their old look until the
     * caller refreshes the adapter.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the adapter's notices.
     */
    public List<T> getDataList() {
        return dataList;
    }


    /**
     * 选择或取消选择
     *
     * @param point 坐标
     */
    public void doSelect(int point, boolean isSetHeader) {
        // point is a list index. Elements that are not SelectInfo are ignored and send no notice;
        // for the rest the notified adapter position is point+1 when there is a header.
        if (dataList.get(point) instanceof SelectInfo) {
            SelectInfo item = (SelectInfo) dataList.get(point);

            if (item.isSelect()) {
                item.setSelect(false);
            } else {
                item.setSelect(true);
            }
            if (isSetHeader) {
                notifyItemChanged(point + 1);
            } else {
                notifyItemChanged(point);
            }

        }
    }

    /**
     * 全选或取消
     */
    public void doSelectAll(boolean isSelect, boolean isSetHeader) {
        // Only element 0 is tested for SelectInfo, after which every element is cast, so this
        // expects a list made only of SelectInfo items. An empty list does nothing.
        if (!dataList.isEmpty() && dataList.get(0) instanceof SelectInfo) {
            for (int i = 0; i < dataList.size(); i++) {
                ((SelectInfo) dataList.get(i)).setSelect(isSelect);
            }
            if (isSetHeader) {
                // With a header the range starts at 1 but keeps the same count, so 5 items notify
                // positions 1 to 5.
                notifyItemRangeChanged(1, dataList.size());
            } else {
                notifyItemRangeChanged(0, dataList.size());
            }

        }
    }

    /**
     * 导航菜单的数据显示
     */
    private void bindNavMenuData(int position, NavMenuViewHolder holder, MenuInfo item) {
        if (holder.itemLayout != null) {
            addItemListener(holder.itemLayout, position, item);
        }


        if (holder.itemImg != null) {
            // The first 11 characters of the picture URL are dropped and the rest goes to
            // getResource, which needs three dot-separated parts such as R.drawable.hongbao.
            String pictureUrl = item.getMenuPictureUrl().substring(11, item.getMenuPictureUrl().length());
            int mRes = getResource(pictureUrl);
            ImageUtils.loadImage(context, mRes, holder.itemImg);
        }

        if (holder.itemName != null) {
            holder.itemName.setText(TextUtils.isEmpty(item.getMenuValue()) ? "" : item.getMenuValue());
        }

        if (holder.itemDesc != null) {
            holder.itemDesc.setText(TextUtils.isEmpty(item.getDesc()) ? "" : item.getDesc());
        }

        if (holder.itemDots != null) {
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
            // shift when the dot toggles.
            if (item.isShowDots()) {
                holder.itemDots.setVisibility(View.VISIBLE);
            } else {
                holder.itemDots.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据字符串获取R里相对应的资源id
     *
     * @param url 例：R.drawable.hongbao
     */
    private int getResource(String url) {
        // Splits on a literal dot; the escape is needed because split takes a regular expression.
        // R.drawable.hongbao gives the name hongbao and the type drawable. Any other part count
        // returns -1, and getIdentifier returns 0 when no such resource exists in this package.
        String[] split = url.split("\\.");
        if (split.length != 3) {
            return -1;
        }
        int mRes = context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
        return mRes;
    }


    /**
     * 项目列表
     */
    private void bindProjectInfo(int position, StartupProjectViewHolder holder, ProjectListInfo item) {
        // Trade and type labels get a # prefix and are shown only when non-empty; otherwise they
        // are hidden, so recycled rows don't keep an old label. tvTrade is null-checked before
        // use, tvType is not.
        ImageUtils.loadImage(context, item.getProject_cover(), holder.ivIcon);
        holder.tvName.setText(item.getProject_name());
        holder.tvCollect.setText(item.getIntention_num() + "人有意向");
        holder.tvDistrict.setText(item.getCity_cn());
        holder.tvSummary.setText(item.getProject_intro());
        if (holder.tvTrade != null && !TextUtils.isEmpty(item.getProject_trade_cn())) {
            holder.tvTrade.setVisibility(View.VISIBLE);
            holder.tvTrade.setText("#" + item.getProject_trade_cn());
        } else if (holder.tvTrade != null) {
            holder.tvTrade.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getProject_type_cn())) {
            holder.tvType.setVisibility(View.VISIBLE);
            holder.tvType.setText("#" + item.getProject_type_cn());
        } else {
            holder.tvType.setVisibility(View.GONE);
        }
        // The name's selected state follows the item's select flag, which drives any state-based
        // styling on that view.
        holder.tvName.setSelected(item.isSelect());
        addItemListener(holder.ll, position, item);


    }


    /**
     * 收藏的项目
     */
    private void bindCollectProject(int position, StartupProjectViewHolder holder, ProjectInfo item) {
        // Sets only the cover, name, city and selection state; the other StartupProjectViewHolder
        // views are not touched here.
        ImageUtils.loadImage(context, item.getProject_cover(), holder.ivIcon);
        holder.tvName.setText(item.getProject_name());
        holder.tvDistrict.setText(item.getProject_city_name());
        holder.tvName.setSelected(item.isSelect());
        addItemListener(holder.ll, position, item);
    }

    /**
     * Fills the row with the school name, using an empty string when the name is null or empty,
     * and registers the row for clicks.
     */
    private void bindSchoolList(int position, NavMenuViewHolder holder, SchoolInfo item) {
        if (holder.itemLayout != null) {
            addItemListener(holder.itemLayout, position, item);
        }

        if (holder.itemName != null) {
            holder.itemName.setText(TextUtils.isEmpty(item.getSchool_name()) ? "" : item.getSchool_name());
        }
    }


    /**
     * Every view is null-checked, so this binder also works with a layout that omits some of them.
     */
    private void bindGarmefenNewList(int position, GarmefenNewViewHolder holder, NewsInfo item) {
        if (holder.itemLayout != null) {
            addItemListener(holder.itemLayout, position, item);
        }

        if (holder.tvTitle != null) {
            holder.tvTitle.setText(TextUtils.isEmpty(item.getNews_title()) ? "" : item.getNews_title());
        }

        if (holder.tvContent != null) {
            holder.tvContent.setText(item.getNews_content());
        }

        if (holder.tvDate != null) {
            // A null or empty time becomes an empty string before splitting. Only a value with
            // exactly two hyphens is reformatted: X-Y-Z is shown as X on one line and Y.Z below
            // it. Any other shape leaves tvDate untouched.
            String date = TextUtils.isEmpty(item.getNews_create_time()) ? "" : item.getNews_create_time();
            String[] split = date.split("-");
            if (split.length == 3) {
                date = split[0] + "\n" + split[1] + "." + split[2];
                holder.tvDate.setText(date);
            }
        }

    }


    /**
     * Unlike the news binder, nothing here is null-checked. NoticeViewHolder must provide
     * itemLayout, tvTitle, tvContent and tvDate, and create_time must be non-null; the date uses
     * the same X-Y-Z reformatting.
     */
    private void bindPublicNoticeList(int position, NoticeViewHolder holder, NoticeInfo item) {
        addItemListener(holder.itemLayout, position, item);
        holder.tvTitle.setText(item.getNotice_title());
        holder.tvContent.setText(item.getContent());
        String date;
        String[] split = item.getCreate_time().split("-");
        if (split.length == 3) {
            date = split[0] + "\n" + split[1] + "." + split[2];
            holder.tvDate.setText(date);
        }
    }


    private void bindVedioSelectInfo(int position, EducationVedioViewHolder holder, VideoCourseInfo item) {
        if (holder.itemLayout != null) {
            addItemListener(holder.itemLayout, position, item);
        }

        if (holder.tvName != null) {
            holder.tvName.setText(TextUtils.isEmpty(item.getVce_name()) ? "" : item.getVce_name());

        }

        if (holder.tvPrice != null) {
            holder.tvPrice.setText(TextUtils.isEmpty(item.getVce_fee()) ? "" : item.getVce_fee());
        }
        if (holder.tvReadNumber != null) {
            // The 人看过 suffix is added only when the study count is non-empty; otherwise the view
            // is cleared.
            holder.tvReadNumber.setText(TextUtils.isEmpty(item.getVce_study_num()) ? "" : item.getVce_study_num() + "人看过");
        }

        if (holder.imgMediaPic != null) {
            ImageUtils.loadImage(context, item.getVce_cover(), holder.imgMediaPic);
        }

        // The checkbox appears only in edit mode and mirrors the item's select flag. Outside edit
        // mode it is GONE.
        if (isEditMode) {
            holder.checkboxState.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                holder.checkboxState.setChecked(true);
            } else {
                holder.checkboxState.setChecked(false);
            }
        } else {
            holder.checkboxState.setVisibility(View.GONE);
        }

    }


    private void bindCompanyInfo(int position, CollectCompanyViewHolder holder, CompanyInfo item) {
        if (holder.itemLayout != null) {
            addItemListener(holder.itemLayout, position, item);
        }

        holder.tvName.setText(TextUtils.isEmpty(item.getCompany_name()) ? "" : item.getCompany_name());

        holder.tvSize.setText(TextUtils.isEmpty(item.getCompany_scale_cn()) ? "" : item.getCompany_scale_cn());

        ImageUtils.loadImage(context, item.getCompany_logo(), holder.imgLogo);

        // In edit mode the checkbox replaces the arrow. Both are set on every bind, so a recycled
        // row never shows both.
        if (isEditMode) {
            holder.checkboxState.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                holder.checkboxState.setChecked(true);
            } else {
                holder.checkboxState.setChecked(false);
            }
            holder.imgArrow.setVisibility(View.GONE);
        } else {
            holder.checkboxState.setVisibility(View.GONE);
            holder.imgArrow.setVisibility(View.VISIBLE);
        }
    }

    private void bindJobInfo(int position, CollectJobViewHolder holder, JobInfo item) {
        if (holder.itemLayout != null) {
            // Both the row and the online-video label report clicks, and both are registered only
            // when itemLayout exists.
            addItemListener(holder.itemLayout, position, item);
            addItemListener(holder.tvOnlineVideo, position, item);
        }
        holder.tvJobName.setText(TextUtils.isEmpty(item.getJob_name()) ? "" : item.getJob_name());
        // City and district are joined with no separator.
        holder.tvLocation.setText(item.getJob_city_cn() + item.getJob_district_cn());
        holder.tvEducation.setText(TextUtils.isEmpty(item.getJob_education_cn()) ? "" : item.getJob_education_cn());
        holder.tvJobExperience.setText(TextUtils.isEmpty(item.getJob_experience_cn()) ? "" : item.getJob_experience_cn());
        holder.tvJobType.setText(TextUtils.isEmpty(item.getJob_nature_cn()) ? "" : item.getJob_nature_cn());
        holder.tvMoney.setText(TextUtils.isEmpty(item.getJob_wage_cn()) ? "" : item.getJob_wage_cn());

        holder.tvCompanyName.setText(TextUtils.isEmpty(item.getCompany_name()) ? "" : item.getCompany_name());
        // The 公司规模 prefix is added only when a scale is present.
        holder.tvSize.setText(TextUtils.isEmpty(item.getCompany_scale_cn()) ? "" : "公司规模" + item.getCompany_scale_cn());
        holder.tvTime.setText(TextUtils.isEmpty(item.getJa_refreshtime()) ? "" : item.getJa_refreshtime());// 投递时间

        // 投递状态
        holder.tvOnlineVideo.setVisibility(View.GONE);
        // tvOnlineVideo is hidden just before this check, so it stays hidden unless status 3 shows
        // it. A null status skips the whole block and leaves the status views as they were; codes
        // other than 1 to 5, and the empty string, also leave the text unchanged.
        if (item.getJa_status() != null) {
            if (!TextUtils.isEmpty(item.getJa_status()) && item.getJa_status().equals("1")) {
                holder.tvDeliverstatus.setText("投递成功");
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvDeliverstatus.setTextColor(Color.parseColor("#48BF38"));
            } else if (item.getJa_status().equals("2")) {
                holder.tvDeliverstatus.setText("被查看");
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvDeliverstatus.setTextColor(Color.parseColor("#80FFFFFF"));
            } else if (item.getJa_status().equals("3")) {
                holder.tvDeliverstatus.setText("邀约面试");
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvDeliverstatus.setTextColor(Color.parseColor("#178FF2"));
                // The online-video entry appears only for status 3 when interview_type is 2 and
                // video_interview_switch is 1.
                if (item.getInterview_type() == 2 && item.getVideo_interview_switch() == 1) {
                    holder.tvOnlineVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.tvOnlineVideo.setVisibility(View.GONE);
                }
            } else if (item.getJa_status().equals("5")) {
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvStatus.setText("面试通过");
                holder.tvDeliverstatus.setText("面试通过");
                holder.tvDeliverstatus.setTextColor(Color.parseColor("#FF5858"));
            } else if (item.getJa_status().equals("4")) {
                holder.tvDeliverstatus.setText("不合适");
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvDeliverstatus.setTextColor(Color.parseColor("#FF5858"));
            } else if (item.getJa_status().isEmpty()) {
                holder.tvDeliverstatus.setText("");
                holder.tvStatus.setVisibility(View.GONE);
            }
        }

        ImageUtils.loadImage(context, item.getCompany_logo(), holder.imgLogo);
        // Same edit-mode checkbox handling as the video and company binders, with no arrow to
        // swap.
        if (isEditMode) {
            holder.checkboxState.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                holder.checkboxState.setChecked(true);
            } else {
                holder.checkboxState.setChecked(false);
            }
        } else {
            holder.checkboxState.setVisibility(View.GONE);
        }
        holder.tvJobName.setSelected(item.isSelect());
    }

    /**
     * 评论列表
     */
    private void bindCommentList(int position, CommentViewHolder holder, CommentInfo item) {
        holder.tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.tvTime.setText(TextUtils.isEmpty(item.getTime_flag()) ? "" : item.getTime_flag());
        holder.tvLikeNum.setText(item.getLike_num() + "");
        // Any nonzero is_like marks the like icon as selected.
        holder.imgLike.setSelected(item.getIs_like() == 0 ? false : true);
        holder.tvContent.setText(item.getNc_content());
        // Both the like icon and the whole row report clicks with the same position and comment.
        addItemListener(holder.imgLike, position, item);
        addItemListener(holder.itemLayout, position, item);
        ImageUtils.loadImage(context, item.getHead_img(), holder.imgAvatar);
        // 二级评论
        List<CommentInfo> rely_list = item.getRely_list();
        if (rely_list != null && !rely_list.isEmpty()) {
            // Reply views from an earlier binding of this recycled holder are removed first;
            // without this, reply rows would pile up while scrolling.
            if (holder.layoutComment.getChildCount() != 0) {
                holder.layoutComment.removeAllViews();
            }
            holder.layoutComment.setVisibility(View.VISIBLE);
            for (int i = 0; i < rely_list.size(); i++) {
                CommentInfo comment = rely_list.get(i);
                // Each reply reuses the comment row layout with the avatar and like views hidden.
                // Its content reads @ plus the replied-to name, a space, then the reply text.
                View view = LayoutInflater.from(context).inflate(R.layout.listview_item_comment, null);
                view.findViewById(R.id.imgAvatar).setVisibility(View.GONE);
                view.findViewById(R.id.imgLike).setVisibility(View.GONE);
                view.findViewById(R.id.tvLikeNum).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tvName)).setText(comment.getName());
                ((TextView) view.findViewById(R.id.tvTime)).setText(comment.getTime_flag());
                ((TextView) view.findViewById(R.id.tvTime)).setText(comment.getTime_flag());
                ((TextView) view.findViewById(R.id.tvContent)).setText("@" + comment.getNc_reply_name() + " " + comment.getNc_content());
                holder.layoutComment.addView(view, i);
                // A reply's click carries the reply itself but the parent row's position.
                addItemListener(view, position, comment);
            }
            // The 查看全部 link appears only when reply_count exceeds 3; a count of 5 gives 查看全部5条评论.
            // Clicking it reports the parent comment.
            if (item.getReply_count() > 3) {
                holder.tvMore.setText("查看全部" + item.getReply_count() + "条评论");
                holder.tvMore.setVisibility(View.VISIBLE);
                addItemListener(holder.tvMore, position, item);
            } else {
                holder.tvMore.setVisibility(View.GONE);
            }
        } else {
            // With no replies, both the reply container and the link are hidden. Old reply views
            // stay attached but out of sight until a later bind with replies clears them.
            holder.layoutComment.setVisibility(View.GONE);
            holder.tvMore.setVisibility(View.GONE);
        }

    }

    /**
     * 工作经历
     */
    private void bindWorkExperience(int position, ProjectViewHolder holder, WorkBean item) {
        // Start and end times are joined with ~. The company goes in the title, the description in
        // the content and the post in tvDuty.
        holder.tvTime.setText(item.getWork_starttime() + "~" + item.getWork_endtime());
        holder.tvTitle.setText(item.getWork_company());
        holder.tvContent.setText(item.getWork_describe());
        holder.tvDuty.setText(item.getWork_post());
    }

    /**
     * 教育经历
     */
    private void bindEducation(int position, ProjectViewHolder holder, EducationBean item) {
        // School in the title, education level in the content, and speciality in tvDuty.
        holder.tvTime.setText(item.getEdu_starttime() + "~" + item.getEdu_endtime());
        holder.tvTitle.setText(item.getSchool());
        holder.tvContent.setText(item.getEducation_cn());
        holder.tvDuty.setText(item.getEdu_speciality());
    }

    /**
     * 项目经历
     */
    private void bindProject(int position, ProjectViewHolder holder, ProjectBean item) {
        holder.tvTime.setText(item.getProject_starttime() + "~" + item.getProject_endtime());
        holder.tvTitle.setText(item.getProject_name());
        // tvDuty is hidden here, and holders of this view type are rebound only by this method,
        // which never shows it again.
        holder.tvDuty.setVisibility(View.GONE);
        holder.tvContent.setText(item.getProject_describe());

    }

    /**
     * 技能
     */
    private void bindSkills(int position, ProjectViewHolder holder, SkillsBean item) {
        // Skill rows put the name in the time slot and the level in the title, and hide both
        // tvDuty and tvContent.
        holder.tvTime.setText(item.getSkill_name());
        holder.tvTitle.setText(item.getSkill_level_cn());
        holder.tvDuty.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.GONE);
    }

    /**
     * Unlike bindProjectInfo, the labels carry no # prefix, and the row also shows audit status, a
     * project-kind tag and edit-mode selection.
     */
    private void bindStartupProjectList(int position, StartupProjectViewHolder holder, StartupProjectInfo item) {
        ImageUtils.loadImage(context, item.getProject_cover(), holder.ivIcon);
        holder.tvName.setText(item.getProject_name());
        holder.tvCollect.setText(item.getIntention_num() + "人有意向");
        holder.tvDistrict.setText(item.getCity_cn());
        holder.tvSummary.setText(item.getProject_intro());
        if (!TextUtils.isEmpty(item.getProject_trade_cn())) {
            holder.tvTrade.setVisibility(View.VISIBLE);
            holder.tvTrade.setText(item.getProject_trade_cn());
        } else {
            holder.tvTrade.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getProject_type_cn())) {
            holder.tvType.setVisibility(View.VISIBLE);
            holder.tvType.setText(item.getProject_type_cn());
        } else {
            holder.tvType.setVisibility(View.GONE);
        }

        addItemListener(holder.ll, position, item);
        // is_audit must be non-null. Each of 0 to 3 sets text, text color and background together;
        // any other value leaves tvStatus as it was.
        if (item.getIs_audit().equals("0")) {
            holder.tvStatus.setText("未审核");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.item_tv_color_02));
            holder.tvStatus.setBackgroundResource(R.drawable.stroke_dark_grey);
        } else if (item.getIs_audit().equals("1")) {
            holder.tvStatus.setText("审核中");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.item_tv_color_02));
            holder.tvStatus.setBackgroundResource(R.drawable.btn_oval_disable);
        } else if (item.getIs_audit().equals("2")) {
            holder.tvStatus.setText("不通过");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.video_item_buycolor_80));
            holder.tvStatus.setBackgroundResource(R.drawable.stroke_red);
        } else if (item.getIs_audit().equals("3")) {
            holder.tvStatus.setText("已通过");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.tvStatus.setBackgroundResource(R.drawable.stroke_blue);
        }
        holder.tvProjectType.setVisibility(View.VISIBLE);
        // is_ordinary "1" gives the 参赛 tag and any other value the 创业 tag, each with its own
        // background color.
        if (item.getIs_ordinary().equals("1")) {
            holder.tvProjectType.setText("参赛");
            holder.tvProjectType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.tvProjectType.setText("创业");
            holder.tvProjectType.setBackgroundColor(Color.parseColor("#40C0F2"));
        }

        // Edit mode replaces the status label with the check area. Items with audit status 1 show
        // tvChecking instead of the checkbox and so offer no selection control. For the rest, the
        // checkbox's selected state, not its checked state, follows the item.
        if (isEditMode) {
            holder.llCheck.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
            if (item.getIs_audit().equals("1")) {
                holder.checkboxState.setVisibility(View.GONE);
                holder.tvChecking.setVisibility(View.VISIBLE);
            } else {
                holder.checkboxState.setVisibility(View.VISIBLE);
                holder.tvChecking.setVisibility(View.GONE);
                if (item.isSelect()) {
                    holder.checkboxState.setSelected(true);
                } else {
                    holder.checkboxState.setSelected(false);
                }
            }
        } else {
            holder.llCheck.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be set before search rows are bound; until then bindSearchWordList skips them.
     */
    public void setOnSearchWordListener(OnSearchWordListener wordListener) {
        this.wordListener = wordListener;
    }

    private OnSearchWordListener wordListener;

    /**
     * Asked for the current query each time a search row is bound, so highlighting follows the
     * latest input without replacing the adapter.
     */
    public interface OnSearchWordListener {
        String getWord();
    }

    /**
     * Colors characters from startColor up to, but not including, endColor. Returns null for empty
     * text, or for a range that is reversed or falls outside 0 to length; with text of length 7,
     * the range 2 to 7 is accepted and 2 to 8 is not. Inside this method the parameter named
     * context hides the adapter's context field.
     */
    public SpannableString setTextForeground(String context, int startColor, int endColor, int textForeground) {
        if (TextUtils.isEmpty(context)) {
            return null;
        }
        if (startColor < 0 || endColor > context.length() || startColor > endColor) {
            return null;
        }
        SpannableString spannableString = new SpannableString(context);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the colored range.
        spannableString.setSpan(new ForegroundColorSpan(textForeground), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
