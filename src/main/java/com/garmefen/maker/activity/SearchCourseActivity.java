/*
 * Runs a course search: a query submitted from the keyboard fetches page 1 through the presenter,
 * and scrolling to the list end fetches later pages with the same query. The shared pageNo decides
 * whether the response handler replaces the rows, appends to them, shows an empty-result page, or
 * marks the list ended. The keyboard opens by itself once the main queue goes idle and closes when
 * results arrive. Request errors clear the loading image and switch the adapter footer to its
 * failed view.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.entity.CourseDetailInfo;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.Visitable;
import com.garmefen.maker.presenter.MyCoursePresenter;
import com.garmefen.maker.view.IMyCourseView;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseActivity extends BaseActivity<IMyCourseView, MyCoursePresenter> implements IMyCourseView {
    @ViewInject(R.id.mRecyclerViewIndex)
    private RecyclerView mRecyclerView;
    /**
     * Adapter for the result rows and their footer states (loading, failed, end); it is built over
     * courseListInfos.
     */
    private LoadMoreAdapter multiTypeAdapter;
    /**
     * List the adapter is built over; the item click handler reads the clicked row's vce_id from
     * it by position.
     */
    private List<CourseListInfo.ListBean> courseListInfos;
    /**
     * Next page to request: 1 means the next response replaces the rows, and each non-empty
     * response moves it forward by one.
     */
    private int pageNo = 1;

    @ViewInject(R.id.edSearch)
    private EditText edSearch;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    private InputMethodManager mInputMethodManager;
    /**
     * Query of the last submitted search, kept so load-more asks for further pages of that query
     * even if the field text has changed since; it is null until the first search, so load-more
     * does nothing before that.
     */
    private String queryStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edSearch.setHint("输入课程名称");
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input of only spaces gets the toast and sends no
                    // request.
                    if (TextUtils.isEmpty(getWord())) {
                        showToast("请输入你要搜索的东西哦~");
                        return false;
                    }
                    queryStr = getWord();
                    if (!TextUtils.isEmpty(queryStr)) {
                        showLoadingImage(mRecyclerView, 0, 0);
                        // Resetting to 1 makes the response handler replace the old rows, or show
                        // the empty page if nothing matches.
                        pageNo = 1;
                        presenter.getCourseListInfoList(pageNo, queryStr);
                    }
                }
                return false;
            }
        });

        mInputMethodManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        //自动弹出键盘
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 显示软键盘
                edSearch.requestFocus();
                mInputMethodManager.showSoftInput(edSearch, 0x0001);
                // Returning false removes this idle handler, so the keyboard is opened only once,
                // after the first idle moment.
                return false;
            }
        });

        courseListInfos = new ArrayList<>();
        multiTypeAdapter = new LoadMoreAdapter(this, courseListInfos, true);
        // A blank TextView serves as the adapter's empty view.
        multiTypeAdapter.setEmptyView(new TextView(this));
        multiTypeAdapter.setLoadingView(R.layout.layout_load_bottom_loading);
        multiTypeAdapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        multiTypeAdapter.setLoadEndView(R.layout.layout_footer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        multiTypeAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean newloadmore) {
                // Before any search queryStr is null, so reaching the list end sends no request.
                if (!TextUtils.isEmpty(queryStr)) {
                    presenter.getCourseListInfoList(pageNo, queryStr);
                }
            }
        });

        multiTypeAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The clicked course's vce_id is passed to VideoDetailActivity under the key
                // "value".
                bundle.putString("value", courseListInfos.get(position).getVce_id());
                openActivity(VideoDetailActivity.class, bundle, false);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        mRecyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected MyCoursePresenter initPresenter() {
        return new MyCoursePresenter();
    }

    /**
     * Of the IMyCourseView callbacks, this screen only handles getCourseListInfoList; the others
     * are left empty.
     */
    @Override
    public void getCourseList(List<Visitable> visitables) {
    }

    @Override
    public void getCourseStoreInfoList(List<CourseStoreInfo.CourseListBean> courseListBeens) {

    }

    @Override
    public void storeStudyStateChange(CourseStoreInfo.CourseListBean bean, boolean isAdd) {

    }

    @Override
    public void getCourseListInfoList(List<CourseListInfo.ListBean> courseListBeens) {
        // Focus is cleared and the keyboard hidden as soon as any response arrives, empty or not.
        edSearch.clearFocus();
        mInputMethodManager.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
        dismissLoadingImage();
        if (!courseListBeens.isEmpty()) {
            // Example: a new search gets 10 rows for page 1, which replace the list, and pageNo
            // becomes 2; load-more then asks for page 2, those rows are appended, and pageNo
            // becomes 3; an empty page 3 ends the list.
            if (pageNo == 1) {
                removeErrorPage();
                multiTypeAdapter.updateData(courseListBeens);
            } else {
                multiTypeAdapter.appendData(courseListBeens);
            }
            //进行+1的操作
            pageNo++;
        } else {
            // An empty first page shows the no-data page and returns before loadEnd, so pageNo
            // stays at 1.
            if (pageNo == 1) {
                showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
                return;
            }
            //没了
            multiTypeAdapter.loadEnd();
        }
    }

    @Override
    public void bindMenuData(List<VideoMenuInfo> courseMenuInfos) {

    }

    @Override
    public void getCourseDetailInfo(CourseDetailInfo courseDetailInfo) {

    }

    public String getWord() {
        return edSearch.getText().toString().trim();
    }

    @Override
    public void handleException(Throwable e) {
        super.handleException(e);
        dismissLoadingImage();
        // Puts the footer into its failed view.
        multiTypeAdapter.loadFailed();
    }

}
