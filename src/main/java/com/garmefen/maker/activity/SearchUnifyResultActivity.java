/*
 * Runs a category search: the launching intent supplies a tag and an optional starting query, the
 * tag is mapped to an internal category, and the presenter is asked for matching results page by
 * page. While the user types, a suggestion list (rvSearch) is shown. It starts with fixed action
 * rows and is then filled with matched words. Picking a row reruns the search, opens another
 * screen, or searches the picked word. bindDataList replaces the results for page 1 and appends
 * them for later pages. pageNo is the shared paging state: it goes up after each non-empty page
 * and is reset to 1 before every fresh search.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.NewsCountInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SearchPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ISearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  : 统一搜索结果Activity
 */
public class SearchUnifyResultActivity extends
        BaseActivity<ISearchView, SearchPresenter> implements ISearchView,BaseListAdapter.OnSearchWordListener {

    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;

    @ViewInject(R.id.edSearch)
    private EditText edEditor;

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;

    private BaseListAdapter adapter;
    /**
     * Raw list shared with the results adapter; it is created once in initAdapter and only changed
     * in place, so the adapter always sees the current rows. It holds whichever entity type the
     * current tag returns, which is why the click handler casts view tags per tag.
     */
    private List dataList;
    private DividerItemDecoration mDividerItemDecoration;
    /**
     * Page number of the next request; it goes up by one after each non-empty page, and while it
     * equals 1 the next result replaces the list instead of being appended.
     */
    private int pageNo = 1;
    /**
     * Text last handed to bindSearchWordDataList, read back by the word adapter through getWord().
     */
    private String query = "";
    /**
     * Only read when the tag is "job", where it becomes the join argument "1" (true) or "0"
     * (false).
     */
    private boolean isSimulateMode;
    private InputMethodManager mInputMethodManager;
    // 当前tag
    private String currentTag;


    @ViewInject(R.id.search_text)
    private RecyclerView rvSearch;

    private BaseListAdapter<SearchWordInfo> adapterWord;
    private List<SearchWordInfo> wordInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_unify_result);
        ViewUtils.inject(this);
        initView();


    }

    private boolean isLoad = false;

    /**
     * Wires the cancel and search-key handlers, reads the tag and start value from the extras,
     * maps the tag, starts a search if a value was given, then installs the text watcher and the
     * delayed keyboard. initAdapter runs before any request, so the lists and adapters exist when
     * results arrive.
     */
    private void initView() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击软键盘搜索时判断、搜索按钮被点击
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query sends no request; focus returns to the field with a hint
                    // toast.
                    if (TextUtils.isEmpty(edEditor.getText().toString().trim())) {
                        showToast("请输入你要搜索的东西哦~");
                        edEditor.requestFocus();
                        return false;
                    }
                    // Suggestions and any error page are hidden and the list is scrolled to the
                    // top before the fresh page-1 request.
                    rvSearch.setVisibility(View.GONE);
                    removeErrorPage();
                    showLoadingImage(mRecyclerView, 0, 0);
                    mRecyclerView.scrollToPosition(0);

                    loadingRefresh();

                }
                // False is returned on both paths, so the event is never marked as consumed.
                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tag")) {
                currentTag = bundle.getString("tag");
            }
            if (bundle.containsKey("value")) {
                edEditor.setText(bundle.getString("value"));
                // The cursor is moved to the end of the prefilled text, e.g. after length 4.
                if (edEditor.getText().toString().length() > 0) {
                    edEditor.setSelection(edEditor.getText().toString().length());
                }
            }
        }

        // Without a tag the screen shows a toast and closes instead of searching.
        if (!TextUtils.isEmpty(currentTag)) {
            // 初始化适配器已经数据源
            initAdapter();
            // Maps launch tags to request categories, e.g. "searchResume" becomes "job" and also
            // reads isSimulateMode. Any other tag, such as "company", is kept unchanged and used
            // as given.
            if (currentTag.equals("searchWXNews")) {
                edEditor.setHint("搜索新闻");
                currentTag = "news";
            } else if (currentTag.equals("searchEduMedia")) {
                edEditor.setHint("搜索教育视频");
                currentTag = "edu_vedio";
            } else if (currentTag.equals("searchResume")) {
                edEditor.setHint("职业名称");
                currentTag = "job";
                // The bundle is non-null here because currentTag can only have come from it.
                isSimulateMode = bundle.getBoolean("isSimulateMode");
            } else if (currentTag.equals("searchEntrepreneurShip")) {
                edEditor.setHint("项目名称");
                // 获取创业项目数据
                currentTag = "project";
            }
            // A prefilled value triggers the first search at once, without the user pressing
            // search.
            if (!TextUtils.isEmpty(edEditor.getText().toString().trim())) {
                loadingRefresh();
            }
        } else {
            // 如果当前没有获取到Key所对应的Value值、则Finish当前页面
            showToast("KEY_TAG value can not be empty");
            finish();
        }

        // The watcher is added after the prefilled text is set, so that setText does not open the
        // suggestion list.
        edEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    // bindSearchWordDataList is called with null data, so the list shows the fixed
                    // action rows for the typed text until the matched words arrive.
                    bindSearchWordDataList(null,edEditor.getText().toString().trim());
                    // Asks the presenter for words matching the current text under the current
                    // category.
                    presenter.getSearchWord(currentTag, edEditor.getText().toString().trim());
                } else {
                    rvSearch.setVisibility(View.GONE);
                }
            }
        });


        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown only for an empty field, from an idle handler that returns false
        // so it runs once, when the main queue has no pending work.
        if (TextUtils.isEmpty(edEditor.getText().toString().trim())) {
            // 消息队列空闲时再弹出软键盘
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    edEditor.requestFocus();
                    mInputMethodManager.showSoftInput(edEditor, InputMethodManager.SHOW_IMPLICIT);
                    return false;
                }
            });

        }
    }

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    /**
     * Receives a page of results and hides the keyboard first. Example: page 1 with 10 rows
     * replaces the list and pageNo becomes 2; page 2 with 10 rows is appended and pageNo becomes
     * 3; an empty page 3 marks the list as having no more; an empty page 1 clears the list and
     * shows the no-data page.
     */
    @Override
    public void bindDataList(List<?> dataList) {
        edEditor.clearFocus();
        mInputMethodManager.hideSoftInputFromWindow(edEditor.getWindowToken(), 0);
        removeErrorPage();
        if (!dataList.isEmpty()) {
            if (pageNo == 1) {
                this.dataList.clear();
                this.dataList.addAll(dataList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setLoadingMoreEnabled(true);
            } else {
                int count = this.dataList.size();
                this.dataList.addAll(dataList);
                // This notifies every row the page added, starting after the old rows and the
                // refresh header.
                adapter.notifyItemRangeInserted(count + 1, dataList.size());

            }
            // pageNo only advances on a non-empty page, so an empty reply leaves it on the page
            // that was requested.
            pageNo++;
        } else {
            if (pageNo == 1) {
                edEditor.requestFocus();
                this.dataList.clear();
                adapter.notifyDataSetChanged();
                // Only an empty first page shows the no-data page; an empty later page just stops
                // load-more.
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                mRecyclerView.setNoMore(true);
            }
        }

    }

    @Override
    public void bindNewsCount(NewsCountInfo newsCountInfo) {

    }

    /**
     * Rebuilds the suggestion rows: fixed action rows first, then the matched words. Other
     * categories get one row of type 1001; "job" gets 1002 and 1003. Example: for "job" with 3
     * matched words there are 5 rows, and positions 0 and 1 are the actions. Nothing happens once
     * the field is blank, so a reply that arrives late cannot reopen the list.
     */
    @Override
    public void bindSearchWordDataList(List<SearchWordInfo> dataList,String q) {

        if (!TextUtils.isEmpty(edEditor.getText().toString().trim())) {
            rvSearch.setVisibility(View.VISIBLE);

            removeErrorPage();
            this.query = q;
            wordInfos.clear();
            if (!currentTag.equals("job")){
                SearchWordInfo searchWordInfo = new SearchWordInfo();
                searchWordInfo.setType(1001);
                wordInfos.add(searchWordInfo);
            }else{
                SearchWordInfo searchWordInfo1 = new SearchWordInfo();
                searchWordInfo1.setType(1002);
                SearchWordInfo searchWordInfo2 = new SearchWordInfo();
                searchWordInfo2.setType(1003);
                wordInfos.add(searchWordInfo1);
                wordInfos.add(searchWordInfo2);
            }

            // A null or empty word list leaves only the action rows.
            if (dataList != null && !dataList.isEmpty()){
                wordInfos.addAll(dataList);
            }


            adapterWord.notifyDataSetChanged();

        }
    }

    /**
     * Ends both the loading image and the XRecyclerView refresh indicator, so pull-to-refresh does
     * not stay spinning.
     */
    @Override
    public void dismissLoadingDialog() {
        dismissLoadingImage();
        mRecyclerView.refreshComplete();
    }

    /**
     * Builds the results list with its adapter, pull-to-refresh, load-more and footer, the per-tag
     * click routing, and the suggestion list with its row actions. It must run before any request,
     * because bindDataList and bindSearchWordDataList change the lists created here.
     */
    @SuppressWarnings("unchecked")
    private void initAdapter() {
        dataList = new ArrayList();
        mDividerItemDecoration = new DividerItemDecoration(this,
                1, true, true);
        adapter = new BaseListAdapter(this, dataList);
        mRecyclerView.setAdapter(adapter);
        // 为RecyclerView设置样式
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(
                SearchUnifyResultActivity.this));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.getDefaultFootView().setNoMoreHint("暂无更多数据");

        // 设置尾部文字间距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 15 dp above and below the footer text, converted to pixels for the screen density; e.g.
        // at density 2.0 this is 30 px.
        params.setMargins(
                0,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15,
                        getResources().getDisplayMetrics()),
                0,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15,
                        getResources().getDisplayMetrics())
        );
        // The margins go on the footer's child at index 1.
        mRecyclerView.getDefaultFootView().getChildAt(1).setLayoutParams(params);

        // 下拉刷新与上拉加载
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            // Requests pageNo, which bindDataList has already moved one past the last page loaded.
            // It uses the field's current text as the query.
            @Override
            public void onLoadMore() {
                // 加载更多数据
                String join = "";
                if (currentTag.equals("job")) {
                    join = isSimulateMode ? "1" : "0";
                }
                presenter.getMatchInfomation(currentTag, edEditor
                                .getText().toString().trim(), join,
                        pageNo + "");
            }
        });

        // 将适配器的子项点击事件进行重写
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Routes a result click by category. Each branch reads the entity from the row
                // view's tag and does nothing when that tag is null.
                if (currentTag.equals("news")) {
                    // 选定新闻的点击效果
                    NewsInfo newsInfo = (NewsInfo) view.getTag();
                    if (newsInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", newsInfo);
                        openActivity(NewsDetailActivity.class, bundle, false);
                    }
                } else if (currentTag.equals("edu_vedio")) {
                    // 选定视频的跳转效果
                    VideoCourseInfo vediovo = (VideoCourseInfo) view.getTag();
                    if (vediovo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", vediovo.getVce_id());
                        openActivity(VideoDetailActivity.class, bundle, false);
                    }
                } else if (currentTag.equals("job")) {
                    // 跳转到职位详情界面
                    JobInfo jobInfo = (JobInfo) view.getTag();
                    if (jobInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("value", jobInfo.getJob_id());
                        openActivity(JobDetailActivity.class, bundle, false);
                    }

                } else if (currentTag.equals("company")) {
                    CompanyInfo companyInfo = (CompanyInfo) view.getTag();
                    if (companyInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("value", companyInfo.getCompany_id());
                        openActivity(CompanyDetailActivity.class, bundle, false);
                    }
                } else if (currentTag.equals("project")) {
                    // 创业项目点击跳转
                    // 选中后首先判断当前登录状态
                    if (!getSharedFileUtils().isLogin()) {
                        showOkCancelAlertDialog(false,
                                "温馨提示",
                                "请先登录",
                                "前往登录",
                                "取消",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openActivity(LoginActivity.class, null, false);
                                        dismissOkCancelAlertDialog();
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // dismiss弹出框
                                        dismissOkCancelAlertDialog();
                                    }
                                });
                    } else {
                        ProjectListInfo projectInfo = (ProjectListInfo) view
                                .getTag();
                        if (projectInfo != null) {
                            Bundle bundle = new Bundle();
                            // The project detail screen gets the project id under the key
                            // "STARTUP_LIST_TYPE", not "value" as in the other branches.
                            bundle.putString("STARTUP_LIST_TYPE",
                                    projectInfo.getProject_id());
                            openActivity(StartupProjectDetailActivity.class, bundle, false);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // 暂不需要

            }
        });

        // The suggestion adapter gets this activity as its OnSearchWordListener, so it can read
        // the current query through getWord().
        wordInfos = new ArrayList<>();
        adapterWord = new BaseListAdapter<SearchWordInfo>(this,wordInfos);
        adapterWord.setOnSearchWordListener(this);


        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.addItemDecoration(new DividerItemDecoration(this,1,false,false));
        rvSearch.setAdapter(adapterWord);

        adapterWord.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                rvSearch.setVisibility(View.GONE);
                removeErrorPage();
                String join = "";
                if (currentTag.equals("job")) {
                    join = isSimulateMode ? "1" : "0";
                }
                // Types 1001 and 1002 rerun the search with the field's text. Type 1003 opens
                // PartnerEnterpriseActivity with the "searchResume" tag, the simulate flag and the
                // text. Any other row is a matched word and starts a page-1 search for that word.
                if (wordInfos.get(position).getType() == 1001 || wordInfos.get(position).getType() == 1002){
                    showLoadingImage(mRecyclerView, 0, 0);
                    mRecyclerView.scrollToPosition(0);

                    loadingRefresh();
                }else if (wordInfos.get(position).getType() == 1003){
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "searchResume");
                    bundle.putBoolean("isSimulateMode",isSimulateMode);
                    bundle.putString("value", edEditor.getText().toString().trim());
                    openActivity(PartnerEnterpriseActivity.class, bundle, false);
                }else{
                    showLoadingImage(mRecyclerView, 0, 0);
                    mRecyclerView.scrollToPosition(0);
                    pageNo = 1;
                    // The word is sent as the query, but the field's text stays as typed, so later
                    // refreshes and load-more use the field's text again.
                    presenter.getMatchInfomation(currentTag, wordInfos.get(position).getWord(), join,
                            pageNo + "");

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


    }


    /**
     * 进行RecyclerView刷新
     */
    public void loadingRefresh() {
        isLoad = true;
        doRefresh();
    }

    /**
     * 重新加载第一页数据
     */
    private void doRefresh() {
        // 重新加载第一页的数据
        pageNo = 1;
        // join is "1" or "0" only for "job"; every other category sends an empty string.
        String join = "";
        if (currentTag.equals("job")) {
            join = isSimulateMode ? "1" : "0";
        }
        presenter.getMatchInfomation(currentTag, edEditor.getText()
                .toString().trim(), join, pageNo + "");
    }

    /**
     * Returns the last query set by bindSearchWordDataList; it is the empty string before any
     * typing.
     */
    @Override
    public String getWord() {
        return query;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The XRecyclerView is destroyed and the field cleared, so the activity no longer refers
        // to the view.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }

    }


}
