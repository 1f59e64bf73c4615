/*
 * Shows a paged course list under a three-tab drop-down filter (study progress, credit type,
 * course type) and opens a detail screen for a tapped item. The first two filter lists are built
 * in place, while the course-type list stays empty until its tab first opens and the presenter's
 * menu result arrives in bindMenuData. Picking a filter stores it in a select field, resets pageNo
 * to 1 and calls onRefresh, which asks the presenter for store data or for the filtered course
 * list. Results come back through the IMyCourseView callbacks and are merged into the
 * LoadMoreAdapter by setListData, which relies on pageNo and mCourseStoreList to decide whether to
 * replace or append.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseDetailInfo;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.holder.TagInfoViewHolder;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.Visitable;
import com.garmefen.maker.presenter.MyCoursePresenter;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.DropDownMenu;
import com.garmefen.maker.view.IMyCourseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own view: the presenter from initPresenter calls back into the IMyCourseView methods
 * below, and `presenter` is used as soon as initView runs.
 */
public class AllCourseActivity extends BaseActivity<IMyCourseView,MyCoursePresenter> implements IMyCourseView {
    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;
    private List<View> tabViews;
    private View tabSchedule,tabCredit,tabCourse;
    private TextView tvSchedule,tvCredit,tvCourse;
    private View rootViewSchedule,rootViewCredit,rootViewCourse;
    private XRecyclerView rvSchedule,rvCredit,rvCourse;
    private MultiTypeAdapter adapterSchedule,adapterCredit,adapterCourse;
    private ArrayList<TagInfo> listSchedule,listCredit,listCourse;
    private RecyclerView mRecyclerView;
    /**
     * Next page to request. It starts at 1, is reset to 1 on every filter change and is only
     * advanced by setListData after a non-empty page.
     */
    private int pageNo = 1;
    /**
     * Index into the matching tag list of the last tapped entry, or -1 if nothing has been tapped
     * yet. It is passed to changeTagInfoItemState so the previous entry can be cleared.
     */
    private int positionLastSchedule = -1,positionLastCredit = -1,positionLastCourse = -1;
    private LoadMoreAdapter multiTypeAdapter;
    /**
     * Raw list handed to the main adapter; the item click handler reads entries from it by
     * position and checks their runtime type.
     */
    private List courseListInfos;
    /**
     * Current filter per tab. Null means no filter, either because nothing was chosen or because
     * the "全部" entry was chosen, and null is then sent to the presenter for that field.
     */
    private TagInfo selectSchedule,selectCredit,selectCourse;
    /**
     * Latest course-store result. When it is non-empty, page one of the course list is appended
     * after the store items instead of replacing them.
     */
    private List<Visitable> mCourseStoreList = new ArrayList<>();
    /**
     * Set by onRefresh only when the chosen course type is the course-prefecture tag. It makes
     * getCourseStoreInfoList show store data alone, and that method clears it after one use.
     */
    private boolean isCourStore = false;
    /**
     * Lets only the first chained course-list request made with no filters use the shorter
     * empty-filter call.
     */
    private boolean isFirstRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_course);
        // Must follow setContentView so the @ViewInject fields, mDropDownMenu included, are bound
        // before initView touches them.
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        initTitle("全部课程");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The left menu slot gets no icon and no text; the right slot shows the search icon and
        // opens the course search screen.
        initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_search, "搜索", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(SearchCourseActivity.class,null,false);
            }
        });
        // The three tab headers share one layout and differ only in label. The order in tabViews
        // must match popupViews, because the menu listener identifies tabs by position: 0 is
        // schedule, 1 is credit, 2 is course.
        tabSchedule = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvSchedule = (TextView) tabSchedule.findViewById(R.id.tvName);
        tvSchedule.setText("学习进度");

        tabCredit = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvCredit = (TextView)tabCredit.findViewById(R.id.tvName);
        tvCredit.setText("学分类型");

        tabCourse = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_tab, null);
        tvCourse = (TextView)tabCourse.findViewById(R.id.tvName);
        tvCourse.setText("课程类型");

        tabViews = new ArrayList<>();
        tabViews.add(tabSchedule);
        tabViews.add(tabCredit);
        tabViews.add(tabCourse);

        if (rootViewSchedule==null) {
            rootViewSchedule = LayoutInflater.from(this).inflate(R.layout.popup_single_list, null);
            rvSchedule = (XRecyclerView) rootViewSchedule.findViewById(R.id.mRecyclerView);
            // The progress filter is a fixed list. "全部" carries null, and each other entry carries
            // the code string whose getParameter() value reaches the presenter when that entry is
            // selected.
            if (listSchedule == null || listSchedule.isEmpty()) {
                TagInfo all = new TagInfo("全部", null);
                TagInfo not_start = new TagInfo("未开始", "0");
                TagInfo progresing = new TagInfo("进行中", "1");
                TagInfo finished = new TagInfo("已完成", "2");

                listSchedule = new ArrayList<>();
                listSchedule.add(all);
                listSchedule.add(not_start);
                listSchedule.add(progresing);
                listSchedule.add(finished);

                if (listSchedule != null && !listSchedule.isEmpty()) {
                    adapterSchedule = new MultiTypeAdapter(this, listSchedule);
                    rvSchedule.setAdapter(adapterSchedule);
                    // Pull-to-refresh and paging are off because this popup only shows the fixed
                    // entries.
                    rvSchedule.setPullRefreshEnabled(false);
                    rvSchedule.setLoadingMoreEnabled(false);
                    rvSchedule.setLayoutManager(new CustomLinearLayoutManager(this));
                    rvSchedule.addItemDecoration(new DividerItemDecoration(this, 1, false, false));
                    // A tap toggles the entry's selection, remembers its index, closes the menu,
                    // marks the tab, stores the filter, then restarts from page 1 at the top of
                    // the list.
                    adapterSchedule.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                           TagInfo tagInfo = (TagInfo) v.getTag();
                            if (tagInfo != null) {
                                changeTagInfoItemState(tagInfo, position, rvSchedule, listSchedule, positionLastSchedule);
                            }
                            positionLastSchedule = position;

                            mDropDownMenu.closeMenu();
                            tvSchedule.setText("已选择");
                            tabSchedule.setSelected(true);
                            if ("全部".equals(tagInfo.getTag_name())) {
                                selectSchedule = null;
                            } else {
                                selectSchedule = tagInfo;
                            }
                            // Resetting to page 1 makes setListData treat the next result as a
                            // fresh first page rather than appending to the old filter's rows.
                            pageNo = 1;
                            mRecyclerView.scrollToPosition(0);
                            onRefresh();
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {

                        }
                    });
                }
            }
        }

        if (rootViewCredit==null) {
            rootViewCredit = LayoutInflater.from(this).inflate(R.layout.popup_single_list,null);
            rvCredit = (XRecyclerView) rootViewCredit.findViewById(R.id.mRecyclerView);
            // The credit filter follows the same pattern as progress, with three fixed entries.
            if (listCredit==null||listCredit.isEmpty()) {
                TagInfo all = new TagInfo("全部",null);
                TagInfo free = new TagInfo("创客学分","0");
                TagInfo school = new TagInfo("高校学分","1");

                listCredit = new ArrayList<>();
                listCredit.add(all);
                listCredit.add(free);
                listCredit.add(school);

                if (listCredit!=null&&!listCredit.isEmpty()){
                    adapterCredit = new MultiTypeAdapter(this,listCredit);
                    rvCredit.setAdapter(adapterCredit);
                    rvCredit.setPullRefreshEnabled(false);
                    rvCredit.setLoadingMoreEnabled(false);
                    rvCredit.setLayoutManager(new CustomLinearLayoutManager(this));
                    rvCredit.addItemDecoration(new DividerItemDecoration(this, 1,false,false));
                    adapterCredit.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            TagInfo tagInfo = (TagInfo) v.getTag();
                            if (tagInfo!=null){
                                changeTagInfoItemState(tagInfo,position,rvCredit,listCredit,positionLastCredit);
                            }
                            positionLastCredit = position;

                            mDropDownMenu.closeMenu();
                            tvCredit.setText("已选择");
                            tabCredit.setSelected(true);
                            if ("全部".equals(tagInfo.getTag_name())) {
                                selectCredit = null;
                            } else {
                                selectCredit = tagInfo;
                            }
                            pageNo = 1;
                            mRecyclerView.scrollToPosition(0);
                            onRefresh();
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {

                        }
                    });
                }
            }
        }

        if (rootViewCourse==null){
            rootViewCourse = LayoutInflater.from(this).inflate(R.layout.popup_single_list,null);
            rvCourse = (XRecyclerView) rootViewCourse.findViewById(R.id.mRecyclerView);
            if(listCourse==null||listCourse.isEmpty()){
                // The course-type list starts empty. bindMenuData later fills this same list
                // object, which adapterCourse was built on, so it only needs a notify.
                listCourse = new ArrayList<>();

                adapterCourse = new MultiTypeAdapter(this,listCourse);
                rvCourse.setAdapter(adapterCourse);
                rvCourse.setPullRefreshEnabled(false);
                rvCourse.setLoadingMoreEnabled(false);
                rvCourse.setLayoutManager(new CustomLinearLayoutManager(this));
                rvCourse.addItemDecoration(new DividerItemDecoration(this, 1,false,false));
                adapterCourse.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        TagInfo tagInfo = (TagInfo) v.getTag();
                        if (tagInfo!=null){
                            // Unlike the other two tabs, this filter is sent to the presenter
                            // through getTag_id rather than getParameter.
                            changeTagInfoItemState(tagInfo,position,rvCourse,listCourse,positionLastCourse);
                        }
                        positionLastCourse = position;

                        mDropDownMenu.closeMenu();
                        tvCourse.setText("已选择");
                        tabCourse.setSelected(true);
                        if ("全部".equals(tagInfo.getTag_name())) {
                            selectCourse = null;
                        } else {
                            selectCourse = tagInfo;
                        }
                        pageNo = 1;
                        mRecyclerView.scrollToPosition(0);
                        onRefresh();
                    }

                    @Override
                    public void onItemLongClick(View v, int position) {

                    }
                });
            }
        }

        // This content view sits under the tabs; popupViews must follow the same schedule, credit,
        // course order as tabViews.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dropdown_content_rv, null);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);

        List<View> popupViews = new ArrayList<>();
        popupViews.add(rootViewSchedule);
        popupViews.add(rootViewCredit);
        popupViews.add(rootViewCourse);

        mDropDownMenu.setDropDownMenu(tabViews, popupViews, contentView);
        // Opening tab 2 fetches the course menu only while listCourse is still empty, so a failed
        // or null result leads to another request the next time the tab opens. On close, each
        // tab's label is recomputed from the isSelect flags rather than left as set by the click
        // handler.
        mDropDownMenu.setMenuListener(new DropDownMenu.MenuOpenListener() {
            @Override
            public void isOpen(boolean is, int position) {
                if (is){
                    switch (position){
                        case 2:
                            if (listCourse.isEmpty()) {
                                showLoadingImage(rvCourse,0,0);
                                presenter.getVedioMenuList();
                            }
                            break;
                    }
                } else {
                    if (position==0){
                        boolean isSelect = false;
                        if (listSchedule!=null&&!listSchedule.isEmpty()){
                            for (TagInfo tagInfo:listSchedule){
                                if (tagInfo.isSelect()){
                                    isSelect = true;
                                    break;
                                }
                            }
                            if (isSelect){
                                tabSchedule.setSelected(true);
                                tvSchedule.setText("已选择");
                            } else {
                                tabSchedule.setSelected(false);
                                tvSchedule.setText("学习进度");
                            }
                        } else {
                            tabSchedule.setSelected(false);
                            tvSchedule.setText("学习进度");
                        }
                        dismissLoadingImage();
                    } else if (position==1){
                        boolean isSelect = false;
                        for (TagInfo tagInfo:listCredit){
                            if (tagInfo.isSelect()){
                                isSelect = true;
                                break;
                            }
                        }
                        if (isSelect){
                            tabCredit.setSelected(true);
                            tvCredit.setText("已选择");
                        } else {
                            tabCredit.setSelected(false);
                            tvCredit.setText("学分类型");
                        }
                    } else if (position==2){
                        boolean isSelect = false;
                        for (TagInfo tagInfo:listCourse){
                            if (tagInfo.isSelect()){
                                isSelect = true;
                                break;
                            }
                        }
                        if (isSelect){
                            tabCourse.setSelected(true);
                            tvCourse.setText("已选择");
                        } else {
                            tabCourse.setSelected(false);
                            tvCourse.setText("课程类型");
                        }
                    }

                }
            }
        });

        // The main adapter starts empty and is given an empty-state view plus footers for loading,
        // load failure and end of data.
        courseListInfos = new ArrayList();
        multiTypeAdapter = new LoadMoreAdapter(this, courseListInfos, true);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerView.getParent(), false);
        multiTypeAdapter.setEmptyView(emptyView);
        multiTypeAdapter.setLoadingView(R.layout.layout_load_bottom_loading);
        multiTypeAdapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        multiTypeAdapter.setLoadEndView(R.layout.layout_footer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        multiTypeAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Paging always uses the course-list request with the current three filters and
                // the current pageNo, even when store items are at the top.
                presenter.getCourseListInfoList(pageNo, selectSchedule!=null?selectSchedule.getParameter():null,
                        selectCredit!=null?selectCredit.getParameter():null,
                        selectCourse!=null?selectCourse.getTag_id():null);
            }
        });
        // Plain course rows open the video detail by vce_id. Store rows open the e-book chapter
        // list when they have an e-book id, and otherwise open the web course page for study
        // states "0", "1" and "2"; any other state does nothing.
        multiTypeAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                if(courseListInfos.get(position) instanceof CourseListInfo.ListBean){
                    bundle.putString("value",((CourseListInfo.ListBean) courseListInfos.get(position)).getVce_id());
                    openActivity(VideoDetailActivity.class,bundle,false);
                }else if(courseListInfos.get(position) instanceof CourseStoreInfo.CourseListBean){
                    CourseStoreInfo.CourseListBean item = (CourseStoreInfo.CourseListBean) courseListInfos.get(position);
                    // For example, e_book_id 12 becomes a ListBean whose id is the string "12".
                    if (item.getE_book_id()>0){
                        EbookItemInfo.ListBean ebook = new EbookItemInfo.ListBean();
                        ebook.setId(item.getE_book_id()+"");
                        bundle.putSerializable("value",ebook);
                        openActivity(EbookChapterListActivity.class,bundle,false);
                    } else {
                        String study_state = item.getStudy_state();
                        switch (study_state) {
                            case "0"://未学习
                            case "1":
                            case "2"://已学习
                                storeStudyStateChange(item, false);
                                break;
                        }
                    }
                }

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        mRecyclerView.setAdapter(multiTypeAdapter);
        // The initial load is page 1 with an empty argument, and its result reaches setListData
        // through getCourseList.
        presenter.getCourseList(pageNo,"");
    }

    /**
     * Clearing mCourseStoreList first means page one of the next course-list result replaces the
     * adapter data unless new store data arrives before it.
     */
    private void onRefresh(){
        showLoadingImage(mRecyclerView,0,0);
        mCourseStoreList.clear();
        // A course type other than the prefecture tag goes straight to the filtered course list.
        // No course type, or the prefecture tag, starts with a store request that
        // getCourseStoreInfoList may chain into a course-list request.
        if (selectCourse != null && !getString(R.string.course_prefecture).equals(selectCourse.getTag_name())) {
            presenter.getCourseListInfoList(pageNo, selectSchedule != null ? selectSchedule.getParameter() : null,
                    selectCredit != null ? selectCredit.getParameter() : null,
                    selectCourse != null ? selectCourse.getTag_id() : null);
        } else {
            isCourStore = selectCourse!=null && getString(R.string.course_prefecture).equals(selectCourse.getTag_name());
            presenter.getCourseStoreInfoList(pageNo,isCourStore?selectCourse.getParameter():"");
        }

    }
    /**
     * Clears the previous entry's flag and its row highlight, then toggles the tapped entry's flag
     * and matches its row highlight. Adapter positions are offset by one, so list index 2 is
     * adapter position 3. Rows that are not bound return a null holder, in which case only the
     * flag changes. If the tapped tag is the same object as list.get(lastPosition), it is first
     * cleared and then toggled back to selected.
     */
    private void changeTagInfoItemState(TagInfo tagInfo, int curPosition, XRecyclerView rv, ArrayList<TagInfo> list, int lastPosition){
        TagInfoViewHolder lastHolder;
        if (lastPosition != -1) {
            lastHolder = (TagInfoViewHolder)rv.findViewHolderForAdapterPosition(lastPosition + 1);//adapter 添加了headerview该view不在list里面
            list.get(lastPosition).setSelect(false);
            if (lastHolder!=null) {
                lastHolder.container.setSelected(false);
            }
        }
        TagInfoViewHolder curHolder = (TagInfoViewHolder)rv.findViewHolderForAdapterPosition(curPosition + 1);
        tagInfo.setSelect(!tagInfo.isSelect());
        if(curHolder!=null){
            if (tagInfo.isSelect()) {
                curHolder.container.setSelected(true);
            } else {
                curHolder.container.setSelected(false);
            }
        }
    }

    @Override
    protected MyCoursePresenter initPresenter() {
        return new MyCoursePresenter();
    }

    /**
     * A non-empty page either replaces the adapter data (page 1 with no store items, also removing
     * the error page) or is appended (after store items, or any later page), and then pageNo
     * advances. For example, with 5 store items and a first page of 10, the list shows 15 rows and
     * pageNo becomes 2. An empty page 1 with no store items shows the no-data page; any other
     * empty result shows the end footer.
     */
    private void setListData(List<Visitable> data){
        dismissLoadingImage();
        if(!data.isEmpty()){
            if(pageNo==1){
                if(mCourseStoreList.isEmpty()){
                    removeErrorPage();
                    multiTypeAdapter.updateData(data);
                }else{
                    multiTypeAdapter.appendData(data);
                }
            }else{
                multiTypeAdapter.appendData(data);
            }
            pageNo ++;
        }else{
            if(pageNo==1&&mCourseStoreList.isEmpty()){
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            }else{
                multiTypeAdapter.loadEnd();
            }
        }
    }

    @Override
    public void getCourseDetailInfo(CourseDetailInfo data) {

    }

    /**
     * Keeping the result in mCourseStoreList is what makes setListData append the following course
     * page below these items.
     */
    @Override
    public void getCourseStoreInfoList(List data) {
        mCourseStoreList = data;
        // The prefecture filter shows store data alone and ends here, because the chained
        // course-list request is only made in the other branch.
        if (isCourStore) {
            dismissLoadingImage();
            if (!data.isEmpty()) {
                removeErrorPage();
                multiTypeAdapter.updateData(data);
            } else {
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            }
            isCourStore = false;
        } else {
            // An empty store result leaves the adapter untouched, so the course-list result that
            // follows decides whether the page shows data or the no-data page.
            if (!data.isEmpty()) {
                removeErrorPage();
                multiTypeAdapter.updateData(data);
            }
            // The first chained request with no filter set passes only an empty filter. Otherwise
            // the current schedule, credit and course filters are passed.
            if (isFirstRequest && selectSchedule == null && selectCredit == null && selectCourse == null) {
                presenter.getCourseListInfoList(pageNo, "");
                isFirstRequest = false;
            } else {
                presenter.getCourseListInfoList(pageNo, selectSchedule != null ? selectSchedule.getParameter() : null,
                        selectCredit != null ? selectCredit.getParameter() : null,
                        selectCourse != null ? selectCourse.getTag_id() : null);
            }
        }
    }

    /**
     * Both course-list callbacks share setListData, so they follow the same paging rules.
     */
    @Override
    public void getCourseListInfoList(List data) {
        setListData(data);
    }


    @Override
    public void getCourseList(List<Visitable> data) {
        setListData(data);
    }

    /**
     * A null argument leaves the list as it is. Otherwise the list is rebuilt in place, starting
     * with a "全部" entry whose id is null and followed by one entry per menu item that carries its
     * vc_name and vc_id.
     */
    @Override
    public void bindMenuData(List<VideoMenuInfo> courseContents) {
        if(courseContents!=null){
            listCourse.clear();
            listCourse.add(new TagInfo("全部",null,null));
            for(VideoMenuInfo videoMenuInfo:courseContents){
                TagInfo tagInfo = new TagInfo(videoMenuInfo.getVc_name(),null,videoMenuInfo.getVc_id());
                listCourse.add(tagInfo);
            }
            if (listCourse!=null){
                adapterCourse.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called from this screen with isStarCourse false, so the state and row are left unchanged.
     * With true, it marks the item as state "1" and refreshes its row by its index in
     * courseListInfos. In both cases it opens a web view whose address is built from the stored
     * host, student id, token and the item's student_course_id.
     */
    @Override
    public void storeStudyStateChange(CourseStoreInfo.CourseListBean item, boolean isStarCourse) {
        if (isStarCourse){
            item.setStudy_state("1");
            multiTypeAdapter.notifyItemChanged(courseListInfos.indexOf(item));
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", sharedFileUtils.getHostUrl()+"/Mobile/Course/course?student_id="+sharedFileUtils.getStudentId()+
                "&token="+sharedFileUtils.getString("token")+"&student_course_id="+item.getStudent_course_id());
        bundle.putString("TITLE", item.getName());
        bundle.putBoolean("boolean", false);
        // The flag false and type 1 are passed through to WebViewActivity unchanged.
        bundle.putInt("type", 1);
        openActivity(WebViewActivity.class, bundle, false);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu and only leaves the screen when no menu is
        // showing.
        if(mDropDownMenu.isShowing()){
            mDropDownMenu.closeMenu();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the menu here keeps it from still being open when the screen returns.
        if(mDropDownMenu.isShowing()){
            mDropDownMenu.closeMenu();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the three popup XRecyclerViews; the main list is a plain RecyclerView and has
        // no such call.
        super.onDestroy();
        if(rvCourse!=null) {
            rvCourse.destroy();
            rvCourse = null;
        }
        if(rvCredit!=null) {
            rvCredit.destroy();
            rvCredit = null;
        }
        if(rvSchedule!=null) {
            rvSchedule.destroy();
            rvSchedule = null;
        }
    }

    @Override
    public void handleException(Throwable e) {
        // Any failed presenter call hides the loading image and switches the main list footer to
        // its load-failed view.
        super.handleException(e);
        dismissLoadingImage();
        multiTypeAdapter.loadFailed();
    }
}
