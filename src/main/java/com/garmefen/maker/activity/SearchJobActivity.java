/*
 * Runs a job search screen with three ways in: suggestions while typing, past searches (only for
 * logged-in users), and hot job names. Each path opens SearchUnifyResultActivity with tag
 * "searchResume", the chosen word, and the isSimulateMode flag from the launch extras, except the
 * partner row, which opens PartnerEnterpriseActivity. The suggestion list wordInfos is shared by
 * bindSearchWordDataList, which rebuilds it, and the row click handler, which reads it by
 * position. The presenter fills history and hot jobs through bindRecordList and bindHotJobList,
 * and a history deletion comes back through deleteSuccess.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.RecordInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SearchJobPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ISearchJobView;
import com.garmefen.maker.view.MultipleTextViewGroup;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索职位功能
 */
public class SearchJobActivity extends BaseActivity<ISearchJobView, SearchJobPresenter> implements ISearchJobView, BaseListAdapter.OnSearchWordListener {
    @ViewInject(R.id.edSearch)
    private EditText edSearch;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.mRecyclerViewIndex)
    private RecyclerView mRecyclerViewIndex;

    @ViewInject(R.id.tvHistory)
    private TextView tvHistory;
    @ViewInject(R.id.mRecyclerViewHistory)
    private RecyclerView mRecyclerViewHistory;
    @ViewInject(R.id.tvHotJob)
    private TextView tvHotJob;
    @ViewInject(R.id.multipleTextGroup)
    private MultipleTextViewGroup multipleTextGroup;
    //搜索历史
    private MultiTypeAdapter adapterHistory;
    /**
     * List given to the last non-empty bindRecordList call; deleteSuccess removes rows from it,
     * and it stays null if no records were ever bound.
     */
    private List<RecordInfo> dataListHistory;

    //关键字匹配
    private List<SearchWordInfo> wordInfos;
    /**
     * Adapter over wordInfos; rows map to wordInfos by index, so the list order must match the
     * displayed rows.
     */
    private BaseListAdapter<SearchWordInfo> adapterWord;
    private InputMethodManager mInputMethodManager;
    /**
     * Read from the launch extras and forwarded with every search this screen opens; it is false
     * when the extra is absent.
     */
    private boolean isSimulateMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_job);
        ViewUtils.inject(this);

        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isSimulateMode")) {
                isSimulateMode = bundle.getBoolean("isSimulateMode");
            }
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edSearch.setHint("职位名称");
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(getWord())) {
                        showToast("请输入你要搜索的东西哦~");
                        return false;
                    }
                    // Hides the suggestions before opening the results screen, so they are not
                    // left on screen behind it.
                    mRecyclerViewIndex.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "searchResume");
                    bundle.putString("value", getWord());
                    bundle.putBoolean("isSimulateMode", isSimulateMode);
                    openActivity(SearchUnifyResultActivity.class, bundle, false);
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
                // This check uses the raw length, so spaces alone make the list visible;
                // afterTextChanged hides it again for input that is blank after trimming.
                if (s.length() == 0) {
                    mRecyclerViewIndex.setVisibility(View.GONE);
                } else {
                    mRecyclerViewIndex.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    // Binding with a null list first puts the two fixed rows on screen at once,
                    // before the match request for the same word is sent.
                    bindSearchWordDataList(null, getWord());
                    presenter.getSearchWord("job", getWord());
                } else {
                    mRecyclerViewIndex.setVisibility(View.GONE);
                }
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
                // Returning false removes the idle handler, so the keyboard opens only once.
                return false;
            }
        });

        wordInfos = new ArrayList<>();
        adapterWord = new BaseListAdapter<>(this, wordInfos);
        adapterWord.setOnSearchWordListener(this);
        mRecyclerViewIndex.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewIndex.addItemDecoration(new DividerItemDecoration(this, 1, false, false));
        mRecyclerViewIndex.setAdapter(adapterWord);
        adapterWord.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mRecyclerViewIndex.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "searchResume");
                bundle.putBoolean("isSimulateMode", isSimulateMode);
                // The two fixed rows carry no word of their own, so they use the typed text; every
                // other row searches with its own suggestion word.
                if (wordInfos.get(position).getType() == 1002) {
                    //   全部搜索结果
                    bundle.putString("value", getWord());
                    openActivity(SearchUnifyResultActivity.class, bundle, false);
                } else if (wordInfos.get(position).getType() == 1003) {
                    bundle.putString("value", getWord());
                    openActivity(PartnerEnterpriseActivity.class, bundle, false);
                } else {
                    bundle.putString("value", wordInfos.get(position).getWord());
                    openActivity(SearchUnifyResultActivity.class, bundle, false);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        //显示历史和热门数据的
        if (getSharedFileUtils().isLogin())  //登陆后才显示历史
            presenter.getSearchHistory();
        // Hot jobs are requested for every user, while history is requested only after the login
        // check above.
        presenter.getHotJobList();


    }

    @Override
    protected SearchJobPresenter initPresenter() {
        return new SearchJobPresenter();
    }

    @Override
    public void bindRecordList(List<RecordInfo> list) {
        // With no records, the history header and list are hidden, and dataListHistory and
        // adapterHistory are left as they were.
        if (list.isEmpty()) {
            tvHistory.setVisibility(View.GONE);
            mRecyclerViewHistory.setVisibility(View.GONE);
            return;
        }
        dataListHistory = list;
        tvHistory.setVisibility(View.VISIBLE);
        mRecyclerViewHistory.setVisibility(View.VISIBLE);
        adapterHistory = new MultiTypeAdapter(this, dataListHistory);
        mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewHistory.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 5)));
        mRecyclerViewHistory.setAdapter(adapterHistory);
        adapterHistory.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The record is read from the clicked view's tag rather than by position; the view
                // id decides the action, with the delete icon asking the presenter to delete and
                // the row container opening a search for the record's content.
                RecordInfo recordInfo = (RecordInfo) v.getTag();
                if (recordInfo != null) {
                    switch (v.getId()) {
                        case R.id.imgDelete:
                            presenter.deleteHistory(recordInfo);
                            break;
                        case R.id.container:
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "searchResume");
                            bundle.putString("value", recordInfo.getContent());
                            bundle.putBoolean("isSimulateMode", isSimulateMode);
                            openActivity(SearchUnifyResultActivity.class, bundle, false);
                            break;
                    }
                }

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    public void deleteSuccess(RecordInfo recordInfo) {
        // The record is found by list lookup; if it is no longer there nothing changes. The index
        // is taken before removal so the adapter can animate that exact row.
        int pos = dataListHistory.indexOf(recordInfo);
        if (pos != -1) {
            dataListHistory.remove(recordInfo);
            adapterHistory.notifyItemRemoved(pos);
        }
    }

    @Override
    public void bindHotJobList(List<JobInfo> list) {
        if (list.isEmpty()) {
            tvHotJob.setVisibility(View.GONE);
            multipleTextGroup.setVisibility(View.GONE);
            return;
        }
        tvHotJob.setVisibility(View.VISIBLE);
        multipleTextGroup.setVisibility(View.VISIBLE);

        // Names are copied into a final list so a click position in the text group maps back to
        // its job name.
        final List<String> data = new ArrayList<>();
        for (JobInfo jobInfo : list) {
            data.add(jobInfo.getJob_name());
        }
        multipleTextGroup.setTextViews(data);
        multipleTextGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "searchResume");
                bundle.putString("value", data.get(position));
                bundle.putBoolean("isSimulateMode", isSimulateMode);
                openActivity(SearchUnifyResultActivity.class, bundle, false);
            }
        });
    }

    @Override
    public void bindSearchWordDataList(List<SearchWordInfo> list, String word) {
        // The call does nothing when the field is blank at that moment, so a response arriving
        // after the text was cleared does not reopen the list.
        if (!TextUtils.isEmpty(getWord())) {
            mRecyclerViewIndex.setVisibility(View.VISIBLE);
            // The list is rebuilt from scratch each time: for example, 3 matches give 5 rows, with
            // the "all results" row at 0, the partner row at 1, and the matches at 2 to 4.
            wordInfos.clear();
            SearchWordInfo tagAll = new SearchWordInfo();
            tagAll.setType(1002);
            SearchWordInfo tagPartner = new SearchWordInfo();
            tagPartner.setType(1003);
            wordInfos.add(tagAll);
            wordInfos.add(tagPartner);
            if (list != null && !list.isEmpty()) {
                wordInfos.addAll(list);
            }
            adapterWord.notifyDataSetChanged();
        }
    }

    @Override
    public String getWord() {
        return edSearch.getText().toString().trim();
    }
}
