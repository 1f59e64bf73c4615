/*
 * Shows an ebook's summary and its chapter list, and opens a chapter's detail screen on tap. The
 * ebook arrives as the "value" intent extra, and onResume asks the presenter for its chapter list
 * every time the screen comes to the front. getChapterListSuccess fills the header and refills the
 * list. Only chapters whose is_read is not 0 can be opened; the tap passes both the whole
 * chapter-list info and the chosen chapter. The paragraph callbacks of the shared view interface
 * do nothing here.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.SimpleRecycleViewAdapter;
import com.garmefen.maker.adapter.ViewHolder;
import com.garmefen.maker.entity.EbookChapterListInfo;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.EbookParagraphInfo;
import com.garmefen.maker.presenter.EbookDetailPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.IEbookDetailView;

import java.io.Serializable;
import java.util.ArrayList;

public class EbookChapterListActivity extends BaseActivity<IEbookDetailView, EbookDetailPresenter> implements IEbookDetailView {

    @ViewInject(R.id.iv_ebook)
    private ImageView iv_ebook;
    @ViewInject(R.id.tv_ebook_name)
    private TextView tv_ebook_name;
    @ViewInject(R.id.tv_tag_course_type)
    private TextView tv_tag_course_type;
    @ViewInject(R.id.tv_tag_course_score)
    private TextView tv_tag_course_score;
    @ViewInject(R.id.tv_tag_course_integral)
    private TextView tv_tag_course_integral;
    @ViewInject(R.id.tv_ebook_page)
    private TextView tv_ebook_page;
    @ViewInject(R.id.tv_course_time)
    private TextView tv_course_time;
    @ViewInject(R.id.tv_has_course_integral)
    private TextView tv_has_course_integral;
    @ViewInject(R.id.tv_has_course_score)
    private TextView tv_has_course_score;
    @ViewInject(R.id.rv_ebook_detail)
    private RecyclerView rv_ebook_detail;
    private Context mContext;
    /**
     * Set from the intent; its id drives every chapter-list request made in onResume.
     */
    private EbookItemInfo.ListBean ebookInfo;
    private SimpleRecycleViewAdapter<EbookChapterListInfo.ChapterListBean> mAdapter;
    private ArrayList<EbookChapterListInfo.ChapterListBean> mEbookChapterList;
    /**
     * Last chapter-list response, kept so a chapter tap can pass it on to the detail screen.
     */
    private EbookChapterListInfo mEbookChapterListInfo;

    @Override
    protected EbookDetailPresenter initPresenter() {
        return new EbookDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_chapter_list);
        mContext = this;
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("电子课本");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        // Without extras this returns before the adapter is built and leaves ebookInfo unset.
        if (extras == null) return;
        ebookInfo = (EbookItemInfo.ListBean) extras.getSerializable("value");

        initRecyclerView();
    }

    private void initRecyclerView() {
        // getChapterListSuccess clears and refills this same list, then notifies the adapter.
        mEbookChapterList = new ArrayList<>();
        mAdapter = new SimpleRecycleViewAdapter<EbookChapterListInfo.ChapterListBean>(this, mEbookChapterList, R.layout.item_ebook_chapter) {
            @Override
            protected void convert(ViewHolder holder, EbookChapterListInfo.ChapterListBean chapterInfo, int position) {
                TextView tv_title = holder.getView(R.id.tv_title);
                tv_title.setText(chapterInfo.getChapter_name());
                // The selected state marks chapters whose is_read is 1.
                tv_title.setSelected(chapterInfo.getIs_read() == 1);
            }

            @Override
            public void setItemOnClick(View v, int position) {
                // 未读章节不可打开
                if (mEbookChapterList.get(position).getIs_read() == 0) {
                    return;
                }
                // "value" carries the whole chapter-list info and "value2" the tapped chapter.
                Bundle b = new Bundle();
                b.putSerializable("value", mEbookChapterListInfo);
                b.putSerializable("value2", (Serializable) mEbookChapterList.get(position));
                openActivity(EbookDetailActivity.class, b, false);
            }
        };
        rv_ebook_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_ebook_detail.setAdapter(mAdapter);
    }

    @Override
    public void getChapterListSuccess(EbookChapterListInfo ebookChapter) {
        // A null response leaves the current header and list unchanged.
        if (ebookChapter == null) return;
        mEbookChapterListInfo = ebookChapter;
        ImageUtils.loadImage(mContext, ebookChapter.getCover_img(), iv_ebook);
        tv_ebook_name.setText(ebookChapter.getName());
        tv_tag_course_type.setText(ebookChapter.getVc_name());
        tv_tag_course_score.setText(ebookChapter.getAll_credit() + "学分");
        tv_tag_course_integral.setText(ebookChapter.getAll_integral() + "积分");
        tv_ebook_page.setText("共" + ebookChapter.getPage_nums() + "页");
        tv_course_time.setText("共" + ebookChapter.getStudy_hour() + "学时");
        tv_has_course_integral.setText("已获积分：" + ebookChapter.getAlready_get_integral());
        tv_has_course_score.setText("已获学分：" + ebookChapter.getAlready_get_credit());
        mEbookChapterList.clear();
        // The list is replaced, not appended to, so repeated resumes do not duplicate chapters.
        mEbookChapterList.addAll(mEbookChapterListInfo.getChapter_list());
        mAdapter.notifyDataSetChanged();

        if(!mEbookChapterList.isEmpty()){
            // The first chapter is marked as read here so it can always be opened, even when the
            // response gives it 0.
            mEbookChapterList.get(0).setIs_read(1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so read states refresh after returning from a chapter.
        presenter.getEbookChapterList(ebookInfo.getId());
    }

    @Override
    public void getEbookParagraphList(boolean isFromSelect, EbookParagraphInfo data) {

    }

    @Override
    public void getEbookNextParagraphSuccess(EbookParagraphInfo.ListBean ebookParagraphInfoi) {

    }
}
