/*
 * Provides three paged list queries, each sending a fixed page_size of 10 and emitting a parsed
 * list on subscription. Two post news.get and differ only in their filter fields: one adds
 * classify_position and the other adds referer client. The third posts index.get_notice and is
 * parsed as notices. In all three the school id is optional and the key is left out when it is
 * null or empty.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.NoticeInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class MakerItemModel extends BaseModel {


    /**
     * 获取板块信息列表
     */
    public Observable<List<NewsInfo>> getMakerInfoList(String schoolId, String infoType, String pageNo){

        return Observable.create(new ObservableOnSubscribe<List<NewsInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<NewsInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // page_no is forwarded unchanged as the caller's string; nothing here checks that
                // it is numeric or positive.
                params.addBodyParameter("type", "list");

                if(!TextUtils.isEmpty(schoolId))
                    params.addBodyParameter("school_id", schoolId);

                // classify_position has no emptiness check, unlike schoolId, so it is added even
                // when infoType is null or empty.
                params.addBodyParameter("classify_position", infoType);

                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");

                send("news.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultList(responseInfo.result, emitter, NewsInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // Only the HttpException is passed on; the failure message string is
                        // dropped.
                        emitter.onError(e);
                    }
                });
            }
        });
    }


    /**
     * 获取新闻列表
     */
    public Observable<List<NewsInfo>> getNewsList(String schoolId, String pageNo){

        return Observable.create(new ObservableOnSubscribe<List<NewsInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<NewsInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // Same endpoint as getMakerInfoList, but it sends referer client instead of
                // classify_position.
                params.addBodyParameter("type", "list");
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("referer", "client");

                if(!TextUtils.isEmpty(schoolId))
                    params.addBodyParameter("school_id", schoolId);

                send("news.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        parseToBaseResultList(responseInfo.result, emitter, NewsInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
    }


    /**
     * 获取首页公告列表
     */
    public Observable<List<NoticeInfo>> getPublicNotice(String schoolId, String pageNo){

        return Observable.create(new ObservableOnSubscribe<List<NoticeInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<NoticeInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");
                params.addBodyParameter("referer", "client");

                if(!TextUtils.isEmpty(schoolId))
                    params.addBodyParameter("school_id", schoolId);

                // from is fixed to index, alongside the same paging and referer fields used for
                // the news list.
                params.addBodyParameter("from", "index");

                send("index.get_notice", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // Parsed as NoticeInfo rather than NewsInfo. No extra callback is passed,
                        // so nothing is stored.
                        parseToBaseResultList(responseInfo.result, emitter, NoticeInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
    }

}
