/*
 * Carries one e-book's listing data as a serializable value holder: descriptive and counter
 * fields, two int markers for the last chapter and paragraph, and a list of ChapterListBean rows.
 * There is no logic, since every method reads or writes one field, so whatever fills the object
 * decides its values. Most fields are strings, including counts and amounts, so callers must parse
 * them. The int fields start at 0 and the object fields start at null until they are set.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes it and copies serialized before the change fail to read back.
 */
public class EbookChapterListInfo implements Serializable{

    /**
     * These two are ints, unlike the string ids below, so an unset value reads as 0 rather than
     * null, and a caller cannot tell 0 from never set.
     */
    private int last_e_book_chapter_id;
    private int last_e_book_chapter_paragraph_id;

    public int getLast_e_book_chapter_id() {
        return last_e_book_chapter_id;
    }

    public void setLast_e_book_chapter_id(int last_e_book_chapter_id) {
        this.last_e_book_chapter_id = last_e_book_chapter_id;
    }

    public int getLast_e_book_chapter_paragraph_id() {
        return last_e_book_chapter_paragraph_id;
    }

    public void setLast_e_book_chapter_paragraph_id(int last_e_book_chapter_paragraph_id) {
        this.last_e_book_chapter_paragraph_id = last_e_book_chapter_paragraph_id;
    }

    /**
     * Numeric-looking values such as word_nums, sort, collect_money and the credit and integral
     * totals are kept as raw text; nothing here checks or converts them, so a non-number only
     * fails where a caller parses it.
     */
    private String id;
    private String name;
    private String vc_id;
    private String author;
    private String cover_img;
    private String study_hour;
    private String is_gratis;
    private String collect_money;
    private String word_nums;
    private String sort;
    private String is_show;
    private String is_delete;
    private String is_send;
    private String create_time;
    private String vc_name;
    private String already_get_integral;
    private String already_get_credit;
    private String all_credit;
    private String all_integral;
    /**
     * These are the only int fields in this group, and both read 0 until they are set.
     */
    private int is_have_e_book;
    private int page_nums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vc_id) {
        this.vc_id = vc_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }

    public String getIs_gratis() {
        return is_gratis;
    }

    public void setIs_gratis(String is_gratis) {
        this.is_gratis = is_gratis;
    }

    public String getCollect_money() {
        return collect_money;
    }

    public void setCollect_money(String collect_money) {
        this.collect_money = collect_money;
    }

    public String getWord_nums() {
        return word_nums;
    }

    public void setWord_nums(String word_nums) {
        this.word_nums = word_nums;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVc_name() {
        return vc_name;
    }

    public void setVc_name(String vc_name) {
        this.vc_name = vc_name;
    }

    public String getAlready_get_integral() {
        return already_get_integral;
    }

    public void setAlready_get_integral(String already_get_integral) {
        this.already_get_integral = already_get_integral;
    }

    public String getAlready_get_credit() {
        return already_get_credit;
    }

    public void setAlready_get_credit(String already_get_credit) {
        this.already_get_credit = already_get_credit;
    }

    public String getAll_credit() {
        return all_credit;
    }

    public void setAll_credit(String all_credit) {
        this.all_credit = all_credit;
    }

    public String getAll_integral() {
        return all_integral;
    }

    public void setAll_integral(String all_integral) {
        this.all_integral = all_integral;
    }

    public int getIs_have_e_book() {
        return is_have_e_book;
    }

    public void setIs_have_e_book(int is_have_e_book) {
        this.is_have_e_book = is_have_e_book;
    }

    public int getPage_nums() {
        return page_nums;
    }

    public void setPage_nums(int page_nums) {
        this.page_nums = page_nums;
    }

    /**
     * Stays null until setChapter_list runs; the setter stores the given list reference itself, so
     * later changes to that list show through the getter.
     */
    private List<ChapterListBean> chapter_list;

    public List<ChapterListBean> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<ChapterListBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    /**
     * Static nested, so rows exist without an outer instance; it must stay Serializable, since
     * writing the outer object also writes each element of chapter_list and a non-serializable
     * element throws NotSerializableException.
     */
    public static class ChapterListBean implements Serializable{

        private String id;
        private String e_book_id;
        private String chapter_name;
        /**
         * An int rather than a String, so a row with no value reads as 0.
         */
        private int is_read;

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

        public String getChapter_name() {
            return chapter_name;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
