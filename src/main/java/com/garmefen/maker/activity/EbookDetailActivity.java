/*
 * Shows an e-book chapter as a scrolling list of paragraphs and runs a timed reading flow on the
 * newest paragraph. init reads the chapter list and the starting chapter from the intent extras,
 * then asks the presenter for paragraphs. The presenter answers through getEbookParagraphList and
 * getEbookNextParagraphSuccess, which grow mEbookParagraphList at either end. Pull-to-refresh
 * loads the previous chapter and load-more loads the next, following the chapter order in
 * mChapterList. Once the reader taps start, a one-second Timer counts down the last paragraph's
 * seconds and posts each tick to mHandler; at zero the paragraph is marked read and the next one
 * is requested.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.SimpleRecycleViewAdapter;
import com.garmefen.maker.adapter.ViewHolder;
import com.garmefen.maker.entity.EbookChapterListInfo;
import com.garmefen.maker.entity.EbookParagraphInfo;
import com.garmefen.maker.presenter.EbookDetailPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.SpanStringUtils;
import com.garmefen.maker.view.IEbookDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EbookDetailActivity extends BaseActivity<IEbookDetailView, EbookDetailPresenter>
        implements IEbookDetailView {
    private Context mContext;
    private boolean isTest = false;
    /**
     * Rows backing the adapter, in reading order. Pull-refresh prepends a chapter, while load-more
     * and each next-paragraph reply append. The timer thread reads and edits its last element.
     */
    private ArrayList<EbookParagraphInfo.ListBean> mEbookParagraphList;
    private SimpleRecycleViewAdapter<EbookParagraphInfo.ListBean> mEbookParagraphAdapter;
    @ViewInject(R.id.rv_ebook_detail)
    private XRecyclerView mRvEbookDetail;

    /**
     * Book and chapter data passed in as intent extras. mChapterList holds the book's chapter
     * order, and its is_read flags decide nearestReadChapterId.
     */
    private EbookChapterListInfo mEbookChapterListInfo;
    private EbookChapterListInfo.ChapterListBean chapterListBean;
    private List<EbookChapterListInfo.ChapterListBean> mChapterList;
    private String ebookId = "";
    private String ebookChatperId = "";
    /**
     * Id of the last chapter in the unbroken run of read chapters from the start of mChapterList,
     * kept by checkChapterId. It stays empty until the first chapter is found read.
     */
    private String nearestReadChapterId = "";

    /**
     * True until the first paragraph list arrives, so the restore scroll in getEbookParagraphList
     * runs only once.
     */
    private boolean isFirst = true;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_page)
    private TextView tv_page;

    @ViewInject(R.id.tv_back_catalog)
    private TextView tv_back_catalog;

    /**
     * Paragraph saved by the scroll listener on an earlier visit and read back in init; null if
     * nothing could be restored.
     */
    private EbookParagraphInfo.ListBean lastestParagraph;
    /**
     * Set when the reader taps start on an unread text paragraph that has seconds left. The timer
     * counts down only while it is true, and it is cleared when a countdown ends.
     */
    private boolean isStart = false;
    private Timer mTimer;
    private MyTimerTask mTask;
    /**
     * Receives timer ticks on the main thread. Message 1 carries arg1 as the paragraph's list
     * index plus one, matching layout manager positions, and arg2 as the seconds left.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // At zero a visible row is redrawn with the payload, so the payload bind finishes
                // the paragraph. An off-screen row would get no bind, so it is finished here by
                // marking it read and requesting the next one.
                if (msg.arg2 == 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvEbookDetail.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        Log.d("EbookDetailActivity:", "firstVisible :" + firstVisible + "   lastVisible :" + lastVisible + "   arg1 :" + msg.arg1);
                        if (msg.arg1 >= firstVisible && msg.arg1 <= lastVisible) {
                            mEbookParagraphAdapter.notifyItemChanged(msg.arg1, "update-time");
                        } else {
                            // An arg1 below 1 has no list index to map back to.
                            if (msg.arg1 < 1) return;
                            isStart = false;
                            EbookParagraphInfo.ListBean paraInfo = mEbookParagraphList.get(msg.arg1 - 1);
                            paraInfo.setIs_read(1);
                            presenter.getEbookNextParagraph(paraInfo.getE_book_id(), paraInfo.getId());
                        }
                    }
                } else {
                    // Seconds remain, so only the countdown text is refreshed through the payload
                    // path.
                    mEbookParagraphAdapter.notifyItemChanged(msg.arg1, "update-time");
                }
            }
        }
    };

    @Override
    protected EbookDetailPresenter initPresenter() {
        return new EbookDetailPresenter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_detail);
        mContext = this;
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        tv_back_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without extras there is no chapter to show, so the screen closes. The casts below assume
        // both "value" and "value2" are present.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        mEbookChapterListInfo = (EbookChapterListInfo) bundle.getSerializable("value");
        chapterListBean = (EbookChapterListInfo.ChapterListBean) bundle.getSerializable("value2");
        mChapterList = mEbookChapterListInfo.getChapter_list();
        ebookId = chapterListBean.getE_book_id();
        ebookChatperId = chapterListBean.getId();
        // An empty id marks nothing; the call only computes nearestReadChapterId from the flags
        // passed in.
        checkChapterId("");
        tv_title.setText(mEbookChapterListInfo.getName());
        // The key is a fixed prefix plus an id, the same form the scroll listener writes.
        // ObjectUtil turns the stored string back into a paragraph.
        lastestParagraph = (EbookParagraphInfo.ListBean) ObjectUtil.getObject(sharedFileUtils.getString("ebook_last_paragraph" + mEbookChapterListInfo.getId()));
        // Starts the indicator at page 1 of the book's page count, with the count coloured by
        // SpanStringUtils. The first bound row replaces it.
        tv_page.setText(SpanStringUtils.setTextColor(1 + "/" + mEbookChapterListInfo.getPage_nums(),
                mEbookChapterListInfo.getPage_nums() + ""));
        initRecyclerView();
        // If the starting chapter is already the nearest read one, load-more is off from the
        // start.
        limitLoadMore(chapterListBean.getId());
        // The first flag is the refresh flag handed back to getEbookParagraphList; false means the
        // result is appended.
        presenter.getEbookReadParagraphList(false, true, ebookId, ebookChatperId);
    }

    private void initRecyclerView() {
        mEbookParagraphList = new ArrayList<>();

        mRvEbookDetail.setPullRefreshEnabled(true);
        mRvEbookDetail.setLoadingMoreEnabled(true);
        mRvEbookDetail.setRefreshProgressStyle(0);
        mRvEbookDetail.setLoadingMoreProgressStyle(0);
        mRvEbookDetail.setArrowImageView(R.drawable.ic_arrow_down);
        mRvEbookDetail.setLayoutManager(new LinearLayoutManager(mContext));
        mRvEbookDetail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With nothing loaded there is no first chapter to step back from, so the spinner
                // is just stopped.
                if (mEbookParagraphList.isEmpty()) {
                    mRvEbookDetail.refreshComplete();
                    return;
                }
                EbookParagraphInfo.ListBean p0Bean = mEbookParagraphList.get(0);
                String bookId = p0Bean.getE_book_id();
                // Looks up the chapter before the first row's chapter. Empty means the first row
                // is in the book's first chapter, so a toast says so.
                String last_section_id = getLastChapterId(p0Bean.getE_book_chapter_id());
                if (TextUtils.isEmpty(last_section_id)) {
                    showToast("已是第一章哦");
                    mRvEbookDetail.refreshComplete();
                    return;
                }
                presenter.getEbookReadParagraphList(true, false, bookId, last_section_id);
            }

            @Override
            public void onLoadMore() {
                // The last row's chapter decides which chapter to fetch next; the list is assumed
                // non-empty here.
                EbookParagraphInfo.ListBean p0Bean = mEbookParagraphList.get(mEbookParagraphList.size() - 1);
                String bookId = p0Bean.getE_book_id();
                String next_section_id = getNextChapterId(p0Bean.getE_book_chapter_id());
                if (TextUtils.isEmpty(next_section_id)) {
                    showToast("已是最后一章");
                    // setNoMore stops further load-more attempts once the last chapter is shown.
                    mRvEbookDetail.setNoMore(true);
                    return;
                }
                presenter.getEbookReadParagraphList(false, false, bookId, next_section_id);
            }
        });

        mEbookParagraphAdapter = new SimpleRecycleViewAdapter<EbookParagraphInfo.ListBean>(mContext,
                mEbookParagraphList, R.layout.item_ebook_paragraph) {
            @Override
            public void setItemOnClick(View v, final int position) {

            }

            @Override
            protected void convert(ViewHolder holder, final EbookParagraphInfo.ListBean item, int position) {

                ConstraintLayout cl_paragraph_content = holder.getView(R.id.cl_paragraph_content);
                TextView tv_chapter = holder.getView(R.id.tv_chapter);
                TextView tv_section = holder.getView(R.id.tv_section);
                TextView tv_content = holder.getView(R.id.tv_content);
                ImageView iv_content = holder.getView(R.id.iv_content);
                LinearLayout ll_next_paragraph = holder.getView(R.id.ll_next_paragraph);
                TextView tv_next_paragraph = holder.getView(R.id.tv_next_paragraph);
                TextView tv_today_end = holder.getView(R.id.tv_today_end);
                // The end-of-day placeholder hides all normal content and shows only its message.
                if (item.isToadayLast()) {
                    tv_today_end.setText(item.getP_content());
                    tv_today_end.setVisibility(View.VISIBLE);
                    cl_paragraph_content.setVisibility(View.GONE);
                    return;
                }
                cl_paragraph_content.setVisibility(View.VISIBLE);
                tv_today_end.setVisibility(View.GONE);
                // The first row always shows its chapter and section titles and sets the page
                // indicator. Later rows show a title only when it differs from the row above, so
                // each heading appears once per run.
                if (position == 0) {
                    tv_chapter.setVisibility(View.VISIBLE);
                    tv_section.setVisibility(View.VISIBLE);
                    tv_page.setText(SpanStringUtils.setTextColor(item.getCurrent_page() + "/" + item.getPage_nums(),
                            item.getPage_nums() + ""));
                } else if (position > 0) {
                    EbookParagraphInfo.ListBean frontParagrapBean = mEbookParagraphList.get(position - 1);
                    tv_chapter.setVisibility(TextUtils.equals(frontParagrapBean.getE_book_chapter_id(), item.getE_book_chapter_id()) ? View.GONE : View.VISIBLE);
                    tv_section.setVisibility(TextUtils.equals(frontParagrapBean.getE_book_section_id(), item.getE_book_section_id()) ? View.GONE : View.VISIBLE);
                }
                tv_chapter.setText(item.getChapter_name());
                tv_section.setText(item.getSection_name());
                // Type "1" is shown as text. Any other type treats p_content as an image address,
                // and tapping the image opens ImageActivity.
                if ("1".equals(item.getType())) {
                    iv_content.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.getP_content());
                } else {
                    tv_content.setVisibility(View.GONE);
                    iv_content.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(mContext, item.getP_content(), iv_content);
                }
                iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle arg = new Bundle();
                        arg.putString("value", item.getP_content());
                        openActivity(ImageActivity.class, arg, false);
                    }
                });

                int read = item.getIs_read();
                // Read and end-of-book rows show a grey finished state, but only text rows show
                // the button at all.
                if (read == 1 || item.isEbookEnd()) {//已经读过了的 或者 整本书全部读完
                    ll_next_paragraph.setVisibility("1".equals(item.getType()) ? View.VISIBLE : View.GONE);
                    ll_next_paragraph.setBackgroundResource(R.drawable.shape_gray_eb_right_radius_25);
                    tv_next_paragraph.setText("已学习");
                    tv_next_paragraph.setTextColor(mContext.getResources().getColor(R.color.item_tv_color_99));
                } else {
                    if ("1".equals(item.getType())) {//如果是图片就直接跳过
                        ll_next_paragraph.setVisibility(View.VISIBLE);
                        // While a countdown runs, the button shows the seconds left and cannot be
                        // tapped; otherwise it invites the reader to start.
                        if (isStart) {
                            ll_next_paragraph.setBackgroundResource(R.drawable.shape_blue_ligth_right_radius_25);
                            tv_next_paragraph.setText("学习中(" + item.getSecond() + "秒)");
                            tv_next_paragraph.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            ll_next_paragraph.setClickable(false);
                        } else {
                            ll_next_paragraph.setBackgroundResource(R.drawable.shape_blue_right_radius_25);
                            tv_next_paragraph.setText("开始学习");
                            tv_next_paragraph.setTextColor(mContext.getResources().getColor(R.color.white));
                            ll_next_paragraph.setClickable(true);

                            ll_next_paragraph.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A paragraph that needs no seconds is finished at once.
                                    // Otherwise isStart lets the timer begin counting on its next
                                    // tick.
                                    if (item.getSecond() == 0) {
                                        item.setIs_read(1);
                                        presenter.getEbookNextParagraph(item.getE_book_id(), item.getId());
                                    } else {
                                        isStart = true;
                                    }
                                }
                            });
                        }
                    } else {
                        // Non-text rows are finished as soon as they are bound, which requests the
                        // next paragraph without waiting.
                        ll_next_paragraph.setVisibility(View.GONE);
                        item.setIs_read(1);
                        presenter.getEbookNextParagraph(item.getE_book_id(), item.getId());
                    }
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
                // Binds without a payload go through convert; the "update-time" payload from the
                // handler only redraws the button.
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position);
                } else {
                    LinearLayout ll_next_paragraph = holder.getView(R.id.ll_next_paragraph);
                    TextView tv_next_paragraph = holder.getView(R.id.tv_next_paragraph);
                    EbookParagraphInfo.ListBean bean = mEbookParagraphList.get(position);
                    int read = bean.getIs_read();
                    if (read == 1 || bean.isEbookEnd()) {
                        ll_next_paragraph.setVisibility("1".equals(bean.getType()) ? View.VISIBLE : View.GONE);
                        ll_next_paragraph.setBackgroundResource(R.drawable.shape_gray_eb_right_radius_25);
                        tv_next_paragraph.setText("已学习");
                        tv_next_paragraph.setTextColor(mContext.getResources().getColor(R.color.item_tv_color_99));
                    } else {
                        ll_next_paragraph.setVisibility(View.VISIBLE);
                        // A count of zero here ends the countdown: isStart is cleared, the
                        // paragraph is marked read and the next one is requested. Example: a
                        // 3-second paragraph ticks to 2, 1 and 0, and the third payload bind lands
                        // here.
                        if (bean.getSecond() == 0) {
                            isStart = false;
                            bean.setIs_read(1);
                            presenter.getEbookNextParagraph(bean.getE_book_id(), bean.getId());
                        } else {
                            ll_next_paragraph.setBackgroundResource(R.drawable.shape_blue_ligth_right_radius_25);
                            tv_next_paragraph.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            tv_next_paragraph.setText("学习中(" + bean.getSecond() + "秒)");
                            ll_next_paragraph.setSelected(true);
                            ll_next_paragraph.setClickable(false);
                        }
                    }
                }
            }
        };
        mRvEbookDetail.setAdapter(mEbookParagraphAdapter);
        mRvEbookDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Layout positions run one ahead of the list index, so first visible 5 maps to
                // index 4, while 0 or 1 map to index 0.
                if (mEbookParagraphList.isEmpty()) return;
                int pos = 0;
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 1) {
                    pos = firstVisibleItemPosition - 1;
                }
                EbookParagraphInfo.ListBean paragrapInfo = mEbookParagraphList.get(pos);
                tv_page.setText(SpanStringUtils.setTextColor(paragrapInfo.getCurrent_page() + "/" + paragrapInfo.getPage_nums(),
                        paragrapInfo.getPage_nums() + ""));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mEbookParagraphList.isEmpty()) return;

                int pos = 0;
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 1) {
                    pos = firstVisibleItemPosition - 1;
                }
                EbookParagraphInfo.ListBean paragrapInfo = mEbookParagraphList.get(pos);
                // Saves the top paragraph as a Base64 string on every scroll, so init can restore
                // the position next time.
                sharedFileUtils.putString("ebook_last_paragraph" + paragrapInfo.getE_book_id(), ObjectUtil.getBASE64String(paragrapInfo));
            }
        });
    }

    @OnClick({R.id.tv_back_catalog})
    public void onClick(View view) {
        finish();
    }

    @Override
    public void getChapterListSuccess(EbookChapterListInfo chapterListInfo) {

    }

    @Override
    public void getEbookParagraphList(boolean isRefresh, EbookParagraphInfo paragraphInfo) {
        // A null reply or null list changes nothing and starts no timer.
        if (paragraphInfo != null && paragraphInfo.getList() != null) {
            List<EbookParagraphInfo.ListBean> list = paragraphInfo.getList();
            if (isRefresh) {
                mRvEbookDetail.refreshComplete();
                // Refresh results belong before the current rows, so they are inserted at the
                // front.
                mEbookParagraphList.addAll(0, list);
                mEbookParagraphAdapter.notifyItemRangeInserted(0, list.size());
            } else {
                // When the reply flags today's content as finished, a placeholder row is added
                // after the day's paragraphs.
                if (paragraphInfo.getToday_is_over() == 1) {
                    EbookParagraphInfo.ListBean toadayLast = new EbookParagraphInfo.ListBean();
                    toadayLast.setToadayLast(true);
                    toadayLast.setP_content("今天的内容已学习完毕！\n请明天再进行学习");
                    paragraphInfo.getList().add(toadayLast);
                }

                mRvEbookDetail.loadMoreComplete();
                mEbookParagraphList.addAll(list);
                mEbookParagraphAdapter.notifyDataSetChanged();
            }
            // The first row of the reply decides whether load-more must stop because this is the
            // nearest read chapter.
            if (!list.isEmpty()) {
                EbookParagraphInfo.ListBean czBean = list.get(0);
                String chapter_id = czBean.getE_book_chapter_id();
                limitLoadMore(chapter_id);
            }

            // The tick timer is created once, on the first non-null reply. It fires at once and
            // then every 1000 ms, and onDestroy cancels it.
            if (mTimer == null) {
                mTimer = new Timer();
                mTask = new MyTimerTask();
                mTimer.schedule(mTask, 0, 1000);
            }
            if (isFirst) {
                isFirst = false;
                if (lastestParagraph != null) {
                    // If the opened chapter is the nearest read one, the list scrolls to its end.
                    // Otherwise, if the saved paragraph is in this chapter, its row (index plus
                    // one) is scrolled to the top.
                    if (nearestReadChapterId.equals(chapterListBean.getId())) {//最后一段就是最近的
                        mRvEbookDetail.scrollToPosition(mEbookParagraphList.size());
                    } else if (chapterListBean.getId().equals(lastestParagraph.getE_book_chapter_id())) {
                        int paragraphPosition = findParagraphPosition(lastestParagraph.getId());
                        if (paragraphPosition != -1) {
                            mRvEbookDetail.scrollToPosition(paragraphPosition + 1);
                            ((LinearLayoutManager) mRvEbookDetail.getLayoutManager())
                                    .scrollToPositionWithOffset(paragraphPosition + 1, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the list by paragraph id and returns -1 when the id is not found.
     */
    private int findParagraphPosition(String paragraph_id) {
        for (int i = 0; i < mEbookParagraphList.size(); i++) {
            EbookParagraphInfo.ListBean listBean = mEbookParagraphList.get(i);
            if (listBean.getId().equals(paragraph_id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void getEbookNextParagraphSuccess(EbookParagraphInfo.ListBean paragraph) {
        // A reply without an id is either the end-of-day placeholder, which is appended, or the
        // end of the book, which flags the last row so it draws as finished.
        if (paragraph == null || TextUtils.isEmpty(paragraph.getId())) {
            if (paragraph != null && paragraph.isToadayLast()) {
                mEbookParagraphList.add(paragraph);
                mEbookParagraphAdapter.notifyItemChanged(mEbookParagraphList.size() - 1);
                // Under the plus-one mapping the handler uses, size-1 and size cover the row that
                // was last and the row just added.
                mEbookParagraphAdapter.notifyItemChanged(mEbookParagraphList.size());
            } else {
                mEbookParagraphList.get(mEbookParagraphList.size() - 1).setEbookEnd(true);
                mEbookParagraphAdapter.notifyDataSetChanged();
                showToast("已是最后一段哦");
            }
        } else {
            String chapter_id = paragraph.getE_book_chapter_id();
            // Reaching a new chapter marks it read in mChapterList and moves nearestReadChapterId
            // forward.
            if (!chapter_id.equals(nearestReadChapterId)) {
                checkChapterId(chapter_id);
            }
            mEbookParagraphList.add(paragraph);
            mEbookParagraphAdapter.notifyItemChanged(mEbookParagraphList.size() - 1);
            mEbookParagraphAdapter.notifyItemChanged(mEbookParagraphList.size());
        }
    }

    /**
     * Disables load-more when the given chapter is the nearest read one; nothing in this class
     * enables it again.
     */
    public void limitLoadMore(String chapter_id) {
        if (nearestReadChapterId.equals(chapter_id)) {
            mRvEbookDetail.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Disables pull-refresh when the given chapter is the nearest read one.
     */
    public void limitRefresh(String chapter_id) {
        if (chapter_id.equals(nearestReadChapterId)) {
            mRvEbookDetail.setPullRefreshEnabled(false);
        }
    }

    /**
     * Marks the matching chapter read if an id is given, then recomputes nearestReadChapterId.
     * Example: read flags 1, 1, 0, 1 give the second chapter's id. The field is not reset, so an
     * unread first chapter leaves the old value.
     */
    public void checkChapterId(String chapter_id) {
        if (!TextUtils.isEmpty(chapter_id)) {
            for (EbookChapterListInfo.ChapterListBean bookBean : mChapterList) {
                if (chapter_id.equals(bookBean.getId())) {
                    bookBean.setIs_read(1);
                }
            }
        }
        // last chapter of the leading run of read chapters
        for (int i = 0; i < mChapterList.size(); i++) {
            EbookChapterListInfo.ChapterListBean ebookBookInfo = mChapterList.get(i);
            if (ebookBookInfo.getIs_read() == 1) {
                nearestReadChapterId = ebookBookInfo.getId();
            } else {
                break;
            }
        }
    }

    /**
     * Returns the id of the chapter before the given one. Example: with order a, b, c, it gives b
     * for c. It gives "" for a, and also for an id not in the list, since position stays 0.
     */
    public String getLastChapterId(String chapter_id) {
        int position = 0;
        for (int i = 0; i < mChapterList.size(); i++) {
            EbookChapterListInfo.ChapterListBean chapterListBean = mChapterList.get(i);
            if (chapterListBean.getId().equals(chapter_id)) {
                position = i;
                break;
            }
        }
        if (position == 0) {
            return "";
        }
        EbookChapterListInfo.ChapterListBean listBean = mChapterList.get(position - 1);
        return listBean.getId();
    }

    /**
     * Returns the id of the chapter after the given one, or "" for the last. Example: with order
     * a, b, c, it gives c for b and "" for c. An id not in the list falls back to position 0 and
     * so gives b.
     */
    public String getNextChapterId(String chapter_id) {
        int position = 0;
        for (int i = 0; i < mChapterList.size(); i++) {
            EbookChapterListInfo.ChapterListBean chapterListBean = mChapterList.get(i);
            if (chapterListBean.getId().equals(chapter_id)) {
                position = i;
                break;
            }
        }
        if (position == mChapterList.size() - 1) {
            return "";
        }
        EbookChapterListInfo.ChapterListBean listBean = mChapterList.get(position + 1);
        return listBean.getId();
    }

    /**
     * Runs on the Timer's own thread every second and counts down only the last paragraph. It does
     * so only while isStart is set and the row is text, unread and has seconds left.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mEbookParagraphList.isEmpty()) return;
            if (!isStart) return;

            int index = mEbookParagraphList.size() - 1;
            EbookParagraphInfo.ListBean bean = mEbookParagraphList.get(index);
            int second = bean.getSecond();
            if ("1".equals(bean.getType()) && bean.getIs_read() != 1 && second > 0) {
                bean.setSecond(second - 1);
                // The UI is touched only through the main-thread handler; the index is sent plus
                // one to match layout positions.
                Message message = mHandler.obtainMessage(1);
                message.arg1 = index + 1;
                message.arg2 = bean.getSecond();
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks and stops the timer thread, so no more ticks reach a closed screen.
        mHandler.removeMessages(1);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }
}
