/*
 * Holds one batch of e-book paragraphs: an int today_is_over and a list of ListBean rows, each
 * with a paragraph's content, ids, names, word count, paging numbers and a second count. All
 * members are plain accessors with no checks. ListBean keeps end-of-book state twice, once as an
 * int and once as a boolean, behind setters that share one name.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 电子书阅读
 */
public class EbookParagraphInfo implements Serializable{

    /**
     * Reads 0 until it is set, so an absent value looks the same as an explicit 0.
     */
    private int today_is_over;

    public int getToday_is_over() {
        return today_is_over;
    }

    public void setToday_is_over(int today_is_over) {
        this.today_is_over = today_is_over;
    }

    /**
     * Null until it is set, and the setter keeps the caller's list reference. Every element must
     * be Serializable for the outer object to serialize.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable{

        private int is_last_par;

        public int getIs_last_par() {
            return is_last_par;
        }

        public void setIs_last_par(int is_last_par) {
            this.is_last_par = is_last_par;
        }

        private int is_read;

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        /**
         * ebookEnd and isEbookEnd are separate fields: setEbookEnd(int) writes this one and
         * getEbookEnd reads it, while setEbookEnd(boolean) writes isEbookEnd and isEbookEnd()
         * reads that. Java picks the overload from the argument type, so setEbookEnd(1) leaves
         * isEbookEnd false and setEbookEnd(true) leaves getEbookEnd at 0; set both if both are
         * read.
         */
        private int ebookEnd;

        public int getEbookEnd() {
            return ebookEnd;
        }

        public void setEbookEnd(int ebookEnd) {
            this.ebookEnd = ebookEnd;
        }

        private boolean isEbookEnd;

        public boolean isEbookEnd() {
            return isEbookEnd;
        }

        public void setEbookEnd(boolean ebookEnd) {
            isEbookEnd = ebookEnd;
        }


        /**
         * A boolean kept apart from the int flags above, defaulting to false.
         */
        private boolean isToadayLast;//是否今天最后一页

        public boolean isToadayLast() {
            return isToadayLast;
        }

        public void setToadayLast(boolean toadayLast) {
            isToadayLast = toadayLast;
        }

        /**
         * Both ints default to 0, and nothing here checks current_page against page_nums, so any
         * pair is stored as given.
         */
        private int page_nums;
        private int current_page;

        public int getPage_nums() {
            return page_nums;
        }

        public void setPage_nums(int page_nums) {
            this.page_nums = page_nums;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        /**
         * Ids, type, word_nums and create_time are raw strings with no parsing or checks, and
         * p_content is stored unchanged.
         */
        private String id;
        private String e_book_id;
        private String e_book_chapter_id;
        private String e_book_section_id;
        private String type;
        private String word_nums;
        private String p_content;
        private String create_time;
        private String chapter_name;
        private String section_name;
        /**
         * Reads 0 when unset, and nothing here limits it to non-negative values.
         */
        private int second;//阅读秒数

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getE_book_id() {
            return e_book_id;
        }

        public void setE_book_id(String e_book_id) {
            this.e_book_id = e_book_id;
        }

        public String getE_book_chapter_id() {
            return e_book_chapter_id;
        }

        public void setE_book_chapter_id(String e_book_chapter_id) {
            this.e_book_chapter_id = e_book_chapter_id;
        }

        public String getE_book_section_id() {
            return e_book_section_id;
        }

        public void setE_book_section_id(String e_book_section_id) {
            this.e_book_section_id = e_book_section_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWord_nums() {
            return word_nums;
        }

        public void setWord_nums(String word_nums) {
            this.word_nums = word_nums;
        }

        public String getP_content() {
            return p_content;
        }

        public void setP_content(String p_content) {
            this.p_content = p_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
