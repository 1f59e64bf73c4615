/*
 * A search hub that shows how many news, education media, job and project items match the typed
 * query, and opens the matching result screen. Pressing the search key asks the presenter for the
 * counts. bindNewsCount then fills the counters and reveals the popup layout, and clearing the box
 * hides the popup again. Tapping a category starts SearchUnifyResultActivity with a category tag,
 * adding the current query as "value" only when the tap came from the popup. The job entry outside
 * the popup opens SearchJobActivity instead. The list-binding callbacks of ISearchView do nothing
 * here.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.NewsCountInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.presenter.SearchPresenter;
import com.garmefen.maker.view.ISearchView;

import java.util.List;

/**
 * Function:搜索页面
 */

public class SearchActivity extends BaseActivity<ISearchView, SearchPresenter> implements ISearchView {

    @ViewInject(R.id.edSearch)
    private EditText edSearch;
    @ViewInject(R.id.layoutSearchPopup)
    private LinearLayout layoutSearchPopup;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.tvNumWxNews)
    private TextView tvNumWxNews;
    @ViewInject(R.id.tvNumEduMedia)
    private TextView tvNumEduMedia;
    @ViewInject(R.id.tvNumResume)
    private TextView tvNumResume;
    @ViewInject(R.id.tvNumEntrepreneurship)
    private TextView tvNumEntrepreneurship;
    @ViewInject(R.id.tvNumSchoolMenu)
    private TextView tvNumSchoolMenu;
    @ViewInject(R.id.tvNumUnion)
    private TextView tvNumUnion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. The query is trimmed before it is sent, and
                // returning false keeps the default editor behaviour.
                if (actionId == 3) {
                    presenter.getNewsCount(edSearch.getText().toString().trim());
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
                // Only a fully cleared box hides the popup; other edits leave the previous counts
                // visible until the next search.
                if (s.length() == 0) {
                    if (layoutSearchPopup.getVisibility() != View.GONE)
                        layoutSearchPopup.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    @OnClick({R.id.layoutWXNews, R.id.layoutEduMediaNum, R.id.layoutResume,
            R.id.layoutEntrepreneurship, R.id.layoutWXNewsPopup, R.id.layoutEduMediaPopup, R.id.layoutResumePopup, R.id.layoutEntrepreneurshipPopup})
    public void onClick(View view) {
        // The plain and popup variants share a case so both get the same tag, and the id check
        // inside decides whether the typed query goes along. For example, layoutWXNewsPopup with
        // "math" typed sends tag "searchWXNews" and value "math", while layoutWXNews sends only
        // the tag.
        switch (view.getId()) {
            case R.id.layoutWXNews:
            case R.id.layoutWXNewsPopup:
                Bundle bundle = new Bundle();
                bundle.putSerializable("tag", "searchWXNews");
                if (view.getId() == R.id.layoutWXNewsPopup)
                    bundle.putSerializable("value", edSearch.getText().toString().trim());
                openActivity(SearchUnifyResultActivity.class, bundle, false);
                break;
            case R.id.layoutEduMediaNum:
            case R.id.layoutEduMediaPopup:
                bundle = new Bundle();
                bundle.putSerializable("tag", "searchEduMedia");
                if (view.getId() == R.id.layoutEduMediaPopup)
                    bundle.putSerializable("value", edSearch.getText().toString().trim());
                openActivity(SearchUnifyResultActivity.class, bundle, false);
                break;
            // The plain resume entry is split off because it opens SearchJobActivity with no
            // extras instead of the unified result screen.
            case R.id.layoutResume:
                openActivity(SearchJobActivity.class, null, false);
                break;
            case R.id.layoutResumePopup:
                bundle = new Bundle();
                bundle.putSerializable("tag", "searchResume");
                if (view.getId() == R.id.layoutResumePopup)
                    bundle.putSerializable("value", edSearch.getText().toString().trim());
                openActivity(SearchUnifyResultActivity.class, bundle, false);
                break;
            case R.id.layoutEntrepreneurship:
            case R.id.layoutEntrepreneurshipPopup:
                bundle = new Bundle();
                bundle.putSerializable("tag", "searchEntrepreneurShip");
                if (view.getId() == R.id.layoutEntrepreneurshipPopup)
                    bundle.putSerializable("value", edSearch.getText().toString().trim());
                openActivity(SearchUnifyResultActivity.class, bundle, false);
                break;
        }
    }

    @Override
    public void bindNewsCount(NewsCountInfo newsCountInfo) {
        // Each label is the matching count from the response followed by the same suffix text.
        tvNumWxNews.setText(TextUtils.isEmpty("" + newsCountInfo.getNews_count()) ? "0条相关信息" : newsCountInfo.getNews_count() + "条相关信息");
        tvNumEduMedia.setText(TextUtils.isEmpty("" + newsCountInfo.getEdu_vedio_count()) ? "0条相关信息" : newsCountInfo.getEdu_vedio_count() + "条相关信息");
        tvNumResume.setText(TextUtils.isEmpty("" + newsCountInfo.getJob_count()) ? "0条相关信息" : newsCountInfo.getJob_count() + "条相关信息");
        tvNumEntrepreneurship.setText(TextUtils.isEmpty("" + newsCountInfo.getProject_count()) ? "0条相关信息" : newsCountInfo.getProject_count() + "条相关信息");
        // Reveals the popup once the counts have arrived; nothing changes if it is already
        // visible.
        if (layoutSearchPopup.getVisibility() != View.VISIBLE) {
            layoutSearchPopup.setVisibility(View.VISIBLE);
            layoutSearchPopup.setOnClickListener(null);
        }
    }

    /**
     * Left empty because this screen shows only counts.
     */
    @Override
    public void bindDataList(List<?> dataList) {

    }

    @Override
    public void bindSearchWordDataList(List<SearchWordInfo> dataList, String type) {

    }

}
