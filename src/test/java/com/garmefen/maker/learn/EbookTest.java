/*
 * Tests reading e-books: the chapter list, the paragraph-by-paragraph detail and the image viewer.
 * chapters starts the chapter list with a list item carrying only the book id and waits for the
 * book name. A chapter row opens EbookDetailActivity, whose list reveals paragraphs one at a time
 * as each is marked read, so its item count grows by one per paragraph shown. para takes positions
 * from 1 because row 0 is the refresh header. Credits and read records are checked after the
 * screens have acted.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.EbookChapterListActivity;
import com.garmefen.maker.activity.EbookDetailActivity;
import com.garmefen.maker.activity.ImageActivity;
import com.garmefen.maker.entity.EbookItemInfo;

import org.junit.Test;

public class EbookTest extends LearnTestCase {

    @Test
    public void readingABookToItsLastParagraphEarnsItsCredit() {
        loginLiMing();
        EbookChapterListActivity chapters = chapters("3");
        // Book 3 starts with no credit earned.
        assertEquals("已获学分：0", text(chapters, R.id.tv_has_course_score));
        RecyclerView chapterList = chapters.findViewById(R.id.rv_ebook_detail);
        clickRow(chapterList, 0);
        EbookDetailActivity book = start(EbookDetailActivity.class, opened(chapters, EbookDetailActivity.class));
        RecyclerView paragraphs = book.findViewById(R.id.rv_ebook_detail);
        // waitFrames polls across frames until the first paragraph row is laid out.
        waitFrames(() -> paragraphs.getAdapter().getItemCount() == 3 && para(paragraphs, 1) != null);
        assertEquals("沟通从倾听开始：先听完，再回应。", text(para(paragraphs, 1), R.id.tv_content));

        // Marking paragraph 1 read reveals paragraph 2 and changes the first button's label to
        // 已学习.
        para(paragraphs, 1).findViewById(R.id.ll_next_paragraph).performClick();
        waitFrames(() -> paragraphs.getAdapter().getItemCount() == 4 && para(paragraphs, 2) != null);
        assertEquals("已学习", text(para(paragraphs, 1), R.id.tv_next_paragraph));
        assertEquals("开始学习", text(para(paragraphs, 2), R.id.tv_next_paragraph));
        para(paragraphs, 2).findViewById(R.id.ll_next_paragraph).performClick();
        // Marking the last paragraph read shows a toast instead of adding a row.
        waitFrames(() -> "已是最后一段哦".equals(toast()));
        assertEquals("已学习", text(para(paragraphs, 2), R.id.tv_next_paragraph));

        // Reopening the chapter list shows the credit 1 and points 10 earned by finishing the
        // book.
        EbookChapterListActivity back = chapters("3");
        assertEquals("已获学分：1", text(back, R.id.tv_has_course_score));
        assertEquals("已获积分：10", text(back, R.id.tv_has_course_integral));
    }

    @Test
    public void aTimedParagraphIsReadWhenItsTimeIsUpAndTheNextOneComes() {
        loginLiMing();
        EbookChapterListActivity chapters = chapters("1");
        clickRow(chapters.findViewById(R.id.rv_ebook_detail), 1);
        EbookDetailActivity book = start(EbookDetailActivity.class, opened(chapters, EbookDetailActivity.class));
        RecyclerView paragraphs = book.findViewById(R.id.rv_ebook_detail);
        waitFrames(() -> paragraphs.getAdapter().getItemCount() == 3 && para(paragraphs, 1) != null);
        para(paragraphs, 1).findViewById(R.id.ll_next_paragraph).performClick();
        // Marking the timed paragraph read reveals the next one, and its text is checked.
        waitFrames(() -> paragraphs.getAdapter().getItemCount() == 4 && para(paragraphs, 2) != null);
        assertEquals("已学习", text(para(paragraphs, 1), R.id.tv_next_paragraph));
        assertEquals("简历中的经历要用数据说话，例如“组织活动覆盖300名同学”。", text(para(paragraphs, 2), R.id.tv_content));
        // One read record stored for paragraph 3 shows the read was recorded once.
        assertEquals(1, kept("ebook_reads", "paragraph_id", "3").size());
    }

    @Test
    public void aPictureParagraphOpensInTheImageViewer() {
        loginLiMing();
        EbookChapterListActivity chapters = chapters("1");
        clickRow(chapters.findViewById(R.id.rv_ebook_detail), 0);
        EbookDetailActivity book = start(EbookDetailActivity.class, opened(chapters, EbookDetailActivity.class));
        RecyclerView paragraphs = book.findViewById(R.id.rv_ebook_detail);
        // Book 1's first chapter has a picture as its second paragraph, and four items are counted
        // before it is tapped.
        waitFrames(() -> paragraphs.getAdapter().getItemCount() == 4 && para(paragraphs, 2) != null);
        para(paragraphs, 2).findViewById(R.id.iv_content).performClick();
        ImageActivity image = start(ImageActivity.class, opened(book, ImageActivity.class));
        // The viewer gets the picture's URL, which ends with the upload path for that picture.
        assertTrue(image.getIntent().getStringExtra("value").endsWith("/uploads/ebook/1-2.jpg"));
        image.findViewById(R.id.btt_close).performClick();
        assertTrue(image.isFinishing());
    }

    /** The chapter list as the e-book lists open it, with the book's list item. */
    private static EbookChapterListActivity chapters(String bookId) {
        // Only the id is set on the item; the chapter list loads the rest itself.
        EbookItemInfo.ListBean item = new EbookItemInfo.ListBean();
        item.setId(bookId);
        Bundle extras = new Bundle();
        extras.putSerializable("value", item);
        EbookChapterListActivity chapters = start(EbookChapterListActivity.class, extras);
        // The book name appearing shows the chapter data has loaded.
        waitFor(() -> !text(chapters, R.id.tv_ebook_name).isEmpty());
        return chapters;
    }

    /** A paragraph row; the list's refresh header is row 0. */
    private static View para(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // null while the row isn't laid out yet, so waits can poll on it.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
