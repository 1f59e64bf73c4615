/*
 * Shows an education screen made of a horizontal menu of video categories, a banner area, and two
 * tabs that switch between a paged e-book list and a paged two-column grid of recommended videos.
 * The presenter fetches each data set, and the data comes back through bindMenuData,
 * bindEduBanner, bindData, bindEbookData and bindEbookDataError, which fill the views. Two page
 * counters, pageNo for videos and mEbookPageNo for e-books, start at 1 and are reset to 1 by
 * doRefresh. Each counter moves forward only after a non-empty page arrives. E-book loading and
 * the simulation entry both depend on sharedFileUtils.isLogin().
 */
package com.garmefen.maker.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.EbookChapterListActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.ShopWebViewActivity;
import com.garmefen.maker.activity.SimulationTypeActivity;
import com.garmefen.maker.activity.SpecialActivity;
import com.garmefen.maker.activity.VideoDetailActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.EduBannerListInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.EducationMediaPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.DividerGridItemDecoration;
import com.garmefen.maker.view.IEducationMediaView;
import com.garmefen.maker.view.MediumBoldTextView;
import com.garmefen.maker.view.ScaleFrameLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class EducationMediaFragment extends BaseFragment<IEducationMediaView, EducationMediaPresenter> implements IEducationMediaView, OnRefreshFragment {

    @ViewInject(R.id.mRecyclerViewMenu)
    private RecyclerView mRecyclerViewMenu;
    @ViewInject(R.id.mRecyclerViewCourse)
    private RecyclerView mRecyclerViewCourse;
    @ViewInject(R.id.tab_education_course)
    private TabLayout tab_education_course;
    @ViewInject(R.id.rv_ebook)
    private RecyclerView mRvEbook;
    /**
     * Adapter for the video grid, created once over dataList together with its preview, reload and
     * footer views.
     */
    private LoadMoreAdapter adapter;
    private LoadMoreAdapter mEbookAdapter;
    /**
     * Holds the video course rows, and also marks whether the video grid has been set up: it stays
     * null until initRecyclerView runs for the first time.
     */
    private List<VideoCourseInfo> dataList;
    private List<EbookItemInfo.ListBean> mEbookInfoList;
    /**
     * Number of the next e-book page to request; bindEbookData increments it only after a
     * non-empty page.
     */
    private int mEbookPageNo = 1;
    /**
     * Set to the menu item whose name matches course_prefecture, and reset to null at the start of
     * every bindMenuData call.
     */
    private VideoMenuInfo courseInfo;
    /**
     * Number of the next video page to request; bindData increments it only after a non-empty
     * page.
     */
    private int pageNo = 1;
    @ViewInject(R.id.banner_edu)
    private Banner mBanner;
    @ViewInject(R.id.imgCourse)
    private ImageView imgCourse;
    @ViewInject(R.id.scaleLayout)
    private ScaleFrameLayout scaleLayout;
    /**
     * The banner click handlers look up items by position in this list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<EduBannerListInfo.EduBannerInfo> mBannerList = new ArrayList<>();

    public static EducationMediaFragment newInstance() {

        return new EducationMediaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_education_media, container, false);
        // Injection must run before isPrepared is set, because loadData touches the injected
        // views; if isVisible is still false, loadData does nothing here.
        ViewUtils.inject(this, v);
        isPrepared = true;
        loadData();
        return v;
    }

    @Override
    protected EducationMediaPresenter initPresenter() {
        return new EducationMediaPresenter();
    }


    @Override
    protected void loadData() {
        // Work starts only when the view exists and the fragment is visible, so both flags must be
        // true.
        if (isVisible && isPrepared) {
            doRefresh();
            // Tabs are added after doRefresh, which has already created both lists.
            initTabLayout();
        }
    }

    @Override
    protected void onFragmentVisible() {
        // Becoming visible refetches the menu and banners but not the paged lists, so the current
        // video and e-book pages are kept.
        presenter.getVedioMenuList();
        presenter.getEduBannerList();
        // The carousel is visible only when there are two or more banners; a single banner is
        // shown in imgCourse instead, so autoplay is skipped in that case.
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    protected void onFragmentInVisible() {
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE) {
            mBanner.stopAutoPlay();
        }
    }

    private void initTabLayout() {
        MediumBoldTextView ebook = new MediumBoldTextView(getActivity());
        ebook.setGravity(Gravity.CENTER);
        ebook.setTextColor(getResources().getColor(R.color.colorPrimary));
        ebook.setTextSize(16f);
        ebook.setText("电子课本");
        MediumBoldTextView teachVideos = new MediumBoldTextView(getActivity());
        teachVideos.setGravity(Gravity.CENTER);
        teachVideos.setTextColor(getResources().getColor(R.color.tv_common_color_02));
        teachVideos.setTextSize(16f);
        teachVideos.setText("教学视频");
        // The first tab added to an empty TabLayout becomes selected, which is why the e-book
        // label starts in the selected colour.
        tab_education_course.addTab(tab_education_course.newTab().setCustomView(ebook), 0);
        tab_education_course.addTab(tab_education_course.newTab().setCustomView(teachVideos), 1);
        tab_education_course.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MediumBoldTextView view = (MediumBoldTextView) tab.getCustomView();
                view.setTextColor(getResources().getColor(R.color.colorPrimary));
                String tabText = view.getText().toString().trim();
                // The list to show is chosen by comparing the tab label text, so both labels must
                // stay in step with this literal. For example, selecting the video tab gives text
                // that does not match, so the e-book list is hidden and the course grid is shown.
                mRvEbook.setVisibility("电子课本".equals(tabText) ? View.VISIBLE : View.GONE);
                mRecyclerViewCourse.setVisibility("电子课本".equals(tabText) ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                MediumBoldTextView view = (MediumBoldTextView) tab.getCustomView();
                view.setTextColor(getResources().getColor(R.color.tv_common_color_02));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initRecyclerView() {
        // This runs before the guard below, so the e-book adapter and its list are rebuilt on
        // every refresh, while the video grid is built only once.
        initEbookRecyclerView();
        if (dataList != null) return;
        dataList = new ArrayList<>();
        // The adapter is given dataList, and bindData checks that same list afterwards to choose
        // the grid background.
        adapter = new LoadMoreAdapter(mContext, dataList, true);
        //加载前预览
        View preView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerViewCourse.getParent(), false);
        adapter.setEmptyView(preView);
        //加载失败时点击重新加载
        View reloadView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_fail, (ViewGroup) mRecyclerViewCourse.getParent(), false);

        adapter.setReloadView(reloadView);
        // Three separate footers are used: a spinner while the next page loads, a failure row, and
        // a footer once loadEnd is called.
        adapter.setLoadingView(R.layout.layout_load_bottom_loading);
        adapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        adapter.setLoadEndView(R.layout.layout_footer);
        mRecyclerViewCourse.setLayoutManager(new GridLayoutManager(mContext, 2));
        // 12dp of spacing is converted to pixels for the current screen; at a density of 2.0 this
        // gives 24 px between the two columns.
        mRecyclerViewCourse.addItemDecoration(new DividerGridItemDecoration(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), false));
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReLoad) {
                // Asks for the current pageNo, which bindData has already moved past the last page
                // that loaded.
                presenter.getRecommendVedioList(pageNo);
            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped course is read from the view's tag, not from the position; only its
                // id is passed on under "value".
                VideoCourseInfo data = (VideoCourseInfo) v.getTag();
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", data.getVce_id());
                    openActivity(VideoDetailActivity.class, bundle);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        mRecyclerViewCourse.setAdapter(adapter);
    }

    private void initEbookRecyclerView() {
        mEbookInfoList = new ArrayList<>();
        mEbookAdapter = new LoadMoreAdapter(mContext, mEbookInfoList, true);
        //加载前预览
        View preView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerViewCourse.getParent(), false);
        mEbookAdapter.setEmptyView(preView);
        //加载失败时点击重新加载
        View reloadView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_fail, (ViewGroup) mRecyclerViewCourse.getParent(), false);
        // The failure view is relabelled as "no content" with a white background, because
        // bindEbookDataError also shows it when the user is not logged in.
        TextView error = (TextView) reloadView.findViewById(R.id.tvError);
        error.setText(" 暂无内容");
        reloadView.findViewById(R.id.errorPage).setBackgroundColor(Color.WHITE);
        mEbookAdapter.setReloadView(reloadView);
        mEbookAdapter.setLoadingView(R.layout.layout_load_bottom_loading);
        mEbookAdapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        mEbookAdapter.setLoadEndView(R.layout.layout_footer);
        mRvEbook.setLayoutManager(new LinearLayoutManager(mContext));

        mEbookAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReLoad) {
                presenter.getEbookList(mEbookPageNo);
            }
        });
        mEbookAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Unlike the course grid, the e-book item is read by position from mEbookInfoList,
                // and the whole bean is passed to the chapter list.
                EbookItemInfo.ListBean data = mEbookInfoList.get(position);
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", data);
                    openActivity(EbookChapterListActivity.class, bundle);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        mRvEbook.setAdapter(mEbookAdapter);

    }

    @Override
    public void bindMenuData(List<VideoMenuInfo> data) {
        courseInfo = null;
        if (!data.isEmpty()) {
            List<VideoMenuInfo> isCourseList = new ArrayList<>();
            // removeAll with a list holding a single null removes every null entry from data.
            isCourseList.add(null);
            data.removeAll(isCourseList);//去掉空数据
            ListIterator<VideoMenuInfo> menuListIterator = data.listIterator();
            while (menuListIterator.hasNext()) {
                VideoMenuInfo menuItem = menuListIterator.next();
                // Only the first item whose name matches course_prefecture, ignoring case, is
                // moved into courseInfo and taken out of the visible menu; break stops after that
                // removal.
                if (menuItem.getVc_name().equalsIgnoreCase(getString(R.string.course_prefecture))) {
                    courseInfo = menuItem;
                    menuListIterator.remove();
                    break;
                }
            }
            // A new menu adapter and a new layout manager are created on every bind.
            MultiTypeAdapter menuAdapter = new MultiTypeAdapter(mContext, data);
            mRecyclerViewMenu.setAdapter(menuAdapter);
            LinearLayoutManager menuManager = new LinearLayoutManager(mContext);
            menuManager.setOrientation(LinearLayout.HORIZONTAL);
            mRecyclerViewMenu.setLayoutManager(menuManager);
            menuAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    VideoMenuInfo menuItem = (VideoMenuInfo) v.getTag();
                    if (menuItem != null) {
                        Bundle bundle = new Bundle();
                        // A menu item named exactly course_prefecture opens a web page whose URL
                        // is built from the host URL, the student id and the stored token. Every
                        // other item opens SpecialActivity with the item itself.
                        if (getString(R.string.course_prefecture).equals(menuItem.getVc_name())) {
                            bundle.putString("URL",
                                    sharedFileUtils.getHostUrl() + "/Mobile/Course/applyStep_01?student_id=" + sharedFileUtils.getStudentId() + "&token=" + sharedFileUtils.getString("token"));
                            bundle.putString("TITLE", menuItem.getVc_name());
                            bundle.putBoolean("boolean", false);
                            openActivity(WebViewActivity.class, bundle);
                        } else {
                            bundle.putSerializable("SpecialActivity", menuItem);
                            openActivity(SpecialActivity.class, bundle);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });
            return;
        }
        // This line is reached only when the list is empty; the non-empty branch returns earlier
        // and never sets the visibility back to visible.
        mRecyclerViewMenu.setVisibility(View.GONE);
    }

    @Override
    public void bindData(List<VideoCourseInfo> data) {
        // Example: on page 1, ten rows replace the grid contents and pageNo becomes 2; if page 2
        // then comes back empty, loadEnd shows the end footer.
        if (data != null && !data.isEmpty()) {
            if (pageNo == 1) adapter.updateData(data);
            else adapter.appendData(data);
            pageNo++;
        } else {
            // An empty first page clears the grid and calls loadFailed, which brings up the reload
            // view.
            if (pageNo == 1) {
                dataList.clear();
                adapter.notifyDataSetChanged();
                adapter.loadFailed();
            } else adapter.loadEnd();
        }
        // The grid background is white when there are rows and line_color when it is empty.
        if (dataList != null && !dataList.isEmpty()) {
            mRecyclerViewCourse.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mRecyclerViewCourse.setBackgroundColor(getResources().getColor(R.color.line_color));
        }
    }

    @Override
    public void bindEbookData(EbookItemInfo data) {
        // If the data or its list is null, the call returns without changing the adapter, so any
        // loading footer stays as it is.
        if (data == null || data.getList() == null) {
            return;
        }
        if (!data.getList().isEmpty()) {
            // Follows the same paging rule as bindData, but for e-books and mEbookPageNo.
            if (mEbookPageNo == 1) mEbookAdapter.updateData(data.getList());
            else mEbookAdapter.appendData(data.getList());
            mEbookPageNo++;
        } else {
            if (mEbookPageNo == 1) {
                mEbookInfoList.clear();
                mEbookAdapter.notifyDataSetChanged();
                mEbookAdapter.loadFailed();
            } else mEbookAdapter.loadEnd();
        }

    }

    @Override
    public void bindEbookDataError(String msg) {
        // The message is ignored; a failed load and a logged-out user both end up in the reload
        // view.
        mEbookAdapter.loadFailed();
    }

    @Override
    public void bindEduBanner(EduBannerListInfo data) {
        // With no banners at all, both the carousel and its container are hidden.
        if (data == null || data.getBanner_lists().size() == 0) {
            scaleLayout.setVisibility(View.GONE);
            mBanner.setVisibility(View.GONE);
            return;
        }
        scaleLayout.setVisibility(View.VISIBLE);
        mBannerList.clear();
        mBannerList.addAll(data.getBanner_lists());
        // A single banner is shown as a static image. Tapping it opens WebViewActivity with that
        // banner's URL and name.
        if (mBannerList.size() == 1) {
            mBanner.setVisibility(View.GONE);
            imgCourse.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getContext(), mBannerList.get(0).getBanner_image(), imgCourse);
            scaleLayout.setVisibility(View.VISIBLE);
            imgCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EduBannerListInfo.EduBannerInfo item = mBannerList.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", item.getBanner_url());
                    bundle.putString("TITLE", item.getBanner_name());
                    bundle.putBoolean("boolean", false);
                    openActivity(WebViewActivity.class, bundle);
                }
            });
        } else {
            mBanner.setVisibility(View.VISIBLE);
            imgCourse.setVisibility(View.GONE);
            mBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // mBanner.update receives the EduBannerInfo objects themselves, so each path
                    // is expected to be one; the loader takes its image URL and skips any other
                    // type.
                    if (!(path instanceof EduBannerListInfo.EduBannerInfo)) return;
                    ImageUtils.loadImage(context, ((EduBannerListInfo.EduBannerInfo) path).getBanner_image(), R.color.white, R.drawable.default_load_fail, imageView);
                }
            });
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    EduBannerListInfo.EduBannerInfo item = mBannerList.get(position);
                    // An outside_url value of 1 opens the URL with a VIEW intent; any other value
                    // opens it in ShopWebViewActivity with the extra flags.
                    if (item.getOutside_url() == 1) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.getBanner_url()));
                        mContext.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "home_Webview");
                        bundle.putString("URL", item.getBanner_url());
                        bundle.putInt("type", 1);
                        bundle.putBoolean("is_joint_url", true);
                        openActivity(ShopWebViewActivity.class, bundle);
                    }
                }

            });
            mBanner.update(mBannerList);

        }
    }

    @Override
    public void doRefresh() {
        // The adapters must exist before any presenter callback arrives, so initRecyclerView runs
        // first.
        initRecyclerView();
        presenter.getVedioMenuList();
        presenter.getEduBannerList();
        // Both counters are reset before page 1 is requested, so the callbacks replace the list
        // contents instead of appending to them.
        pageNo = 1;
        mEbookPageNo = 1;
        presenter.getRecommendVedioList(pageNo);
        // Without a login, no e-book request is made, and the list goes straight to its "no
        // content" reload view.
        if (sharedFileUtils.isLogin()) presenter.getEbookList(mEbookPageNo);
        else bindEbookDataError("");
    }

    @OnClick(R.id.layoutSimulation)
    public void onClick(View v) {//模拟
        switch (v.getId()) {
            case R.id.layoutSimulation:
                // A user who is not logged in gets a dialog offering to go to LoginActivity; a
                // logged-in user goes directly to SimulationTypeActivity.
                if (!sharedFileUtils.isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", v1 -> {
                        openActivity(LoginActivity.class, null);
                        dismissOkCancelAlertDialog();
                    }, v12 -> dismissOkCancelAlertDialog());
                } else {
                    openActivity(SimulationTypeActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

}
