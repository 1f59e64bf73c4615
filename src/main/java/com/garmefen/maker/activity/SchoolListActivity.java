/*
 * Lets the user pick either a school or a class and returns the choice to the caller through
 * setResult. The launching Intent decides the mode: a "value" extra switches to a class lookup
 * through getStudentSchoolMatchInfoList for the stored school id, otherwise getSchoolList is
 * called with the optional "tag" and "type" extras. The presenter answers through
 * setRecyclerViewData for schools or showStudentSchoolInfoPick for classes. Each of these builds
 * its own adapter on the same RecyclerView the first time it gets data. Typing in the search box
 * goes through mHandler, which reruns the current mode's query 500 ms later, and pressing the
 * search key reruns it at once.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SchoolListPresenter;
import com.garmefen.maker.view.ClearEditText;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ISchoolListView;

import java.util.List;

/**
 * Function:学校 && 班级
 */
public class SchoolListActivity extends BaseActivity<ISchoolListView, SchoolListPresenter> implements ISchoolListView {

    @ViewInject(R.id.edSearch)
    private ClearEditText edSearch;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    private BaseListAdapter<SchoolInfo> adapter;
    /**
     * Caller's screen name. When it is set and the search box is empty, setRecyclerViewData puts a
     * placeholder entry at the top of the list.
     */
    private String tag = "";
    /**
     * Default list type passed to getSchoolList unless the Intent supplies a "type" extra.
     */
    private String type = "all_list";
    /**
     * Launch extras, kept so the search listeners and mHandler can tell which mode is active; null
     * when the screen is started without extras.
     */
    private Bundle bundle;
    /**
     * Adapter for class mode, kept apart from the school adapter because the element types differ;
     * it is created on the first non-empty result.
     */
    private BaseListAdapter<ClassInfo> classInfoBaseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ViewUtils.inject(this);
        initView();
    }


    private void initView() {
        bundle = getIntent().getExtras();
        // The mode is chosen once here: any "value" extra means class mode whatever its content,
        // and the first class query passes no keyword.
        if (bundle != null) {
            if (bundle.containsKey("value")) {
                edSearch.setHint("搜索班级");
                presenter.getStudentSchoolMatchInfoList(getSharedFileUtils().getSchoolId(), "class", null, null, null);
            } else {
                // In school mode, tag and type are overwritten only when present, so a missing
                // extra keeps the empty tag and the "all_list" default.
                if (bundle.containsKey("tag")) {
                    tag = bundle.getString("tag");
                }
                if (bundle.containsKey("type")) {
                    type = bundle.getString("type");
                }
                presenter.getSchoolList(type, getKeyWords(), "");
            }
        } else {
            presenter.getSchoolList(type, getKeyWords(), "");
        }

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; returning false lets the default editor
                // handling continue.
                if (actionId == 3) {
                    if (bundle != null && bundle.containsKey("value")) {
                        presenter.getStudentSchoolMatchInfoList(getSharedFileUtils().getSchoolId(), "class", null, null, getKeyWords());
                    } else {
                        presenter.getSchoolList(type, getKeyWords(), "");
                    }
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any queued message 0 is dropped before a new one is sent, and handleMessage
                // turns each message it receives into a delayed query.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
            }
        });

    }



    @Override
    protected SchoolListPresenter initPresenter() {
        return new SchoolListPresenter();
    }

    @Override
    public String getKeyWords() {
        // The text is trimmed, so a box holding only spaces counts as empty.
        return edSearch.getText().toString().trim();
    }

    @Override
    public void setRecyclerViewData(List<SchoolInfo> dataList) {
        // An empty result shows the no-data page and leaves any existing adapter and its data
        // untouched.
        if (dataList.isEmpty()) {
            showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            return;
        }
        removeErrorPage();
        // The placeholder is added only to an unfiltered list, and it goes into the passed list
        // itself at position 0. For example, a tag equal to IncubationAddressActivity's simple
        // name with an empty box prepends an entry named as an all-schools choice. A tag matching
        // neither activity still prepends an entry, but with no name.
        if (!TextUtils.isEmpty(tag) && TextUtils.isEmpty(getKeyWords())) {
            SchoolInfo schoolInfo = new SchoolInfo();
            if (tag.equals(HomePageActivity.class.getSimpleName())) {
                schoolInfo.setSchool_name("星河人才服务平台");
            } else if (tag.equals(IncubationAddressActivity.class.getSimpleName())) {
                schoolInfo.setSchool_name("全部学校");
            }
            dataList.add(0, schoolInfo);
        }
        // The layout manager, divider and click listener are set up only with the first adapter;
        // later results just replace its data through update.
        if (adapter == null) {
            adapter = new BaseListAdapter<>(getBaseContext(), dataList);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            //添加分割线
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, false, false));
            adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked row's tag holds its SchoolInfo. Rows without one are ignored;
                    // otherwise the school is returned under "selectSchool" and the screen closes.
                    SchoolInfo schoolInfo = (SchoolInfo) view.getTag();
                    if (schoolInfo != null) {
                        setResult(RESULT_OK, new Intent().putExtra("selectSchool", schoolInfo));
                        finish();
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        } else {
            adapter.update(dataList);
        }
    }

    @OnClick(R.id.tvCancel)
    public void onCancelClick(View v) {
        // Closes with RESULT_CANCELED and no data, so the caller can tell a cancel from a pick.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Each message schedules the current mode's query 500 ms later, using whatever the box holds
     * when it runs. The runnable is posted as a callback, not queued as message 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bundle != null && bundle.containsKey("value")) {
                        presenter.getStudentSchoolMatchInfoList(getSharedFileUtils().getSchoolId(), "class", null, null, getKeyWords());
                    } else {
                        presenter.getSchoolList(type, getKeyWords(), "");
                    }
                }
            }, 500);
        }
    };

    @Override
    public void showStudentSchoolInfoPick(List<?> studentSchoolInfoList) {
        if (studentSchoolInfoList.isEmpty()) {
            showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            return;
        }
        removeErrorPage();
        // This is the same one-time setup as the school list. The unchecked cast relies on the
        // presenter delivering ClassInfo items in class mode.
        if (classInfoBaseListAdapter == null) {
            classInfoBaseListAdapter = new BaseListAdapter<>(getBaseContext(), (List<ClassInfo>) studentSchoolInfoList);
            mRecyclerView.setAdapter(classInfoBaseListAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            //添加分割线
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, false, false));
            classInfoBaseListAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ClassInfo classInfo = (ClassInfo) view.getTag();
                    if (classInfo != null) {
                        // Returns the chosen class under "selectClass" and closes the screen.
                        setResult(RESULT_OK, new Intent().putExtra("selectClass", classInfo));
                        finish();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        } else {
            classInfoBaseListAdapter.update((List<ClassInfo>) studentSchoolInfoList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and delayed query runnables, so none of them calls the presenter
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
