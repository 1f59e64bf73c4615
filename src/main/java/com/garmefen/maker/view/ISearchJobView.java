/*
 * Job search screen contract: it takes the record history, hot jobs, and suggested words with
 * their keyword, and is told of a deleted record.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.RecordInfo;
import com.garmefen.maker.entity.SearchWordInfo;

import java.util.List;

public interface ISearchJobView extends IBaseInterfacesView {
    //绑定搜索历史数据
    void bindRecordList(List<RecordInfo> list);
    //绑定热门职位列表
    void bindHotJobList(List<JobInfo> jobList);

    /**
     * The keyword passed with the word list lets the implementer tie the results to the text that
     * produced them.
     */
    void bindSearchWordDataList(List<SearchWordInfo> list, String keyWords);

    /**
     * Takes the full RecordInfo that was deleted, not just an id.
     */
    void deleteSuccess(RecordInfo info);
}
