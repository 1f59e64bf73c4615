/*
 * Loads paged content for one category: an e-book page from EBook.getBookList and a page of videos
 * from vedio.get. Both return cold Observables that post on subscribe and hand the body, together
 * with the emitter, to BaseModel parse helpers, or emit the HttpException on failure. The e-book
 * call sends the stored student id and token; the video call sends neither, and it sends no v
 * parameter.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.VideoCourseInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class SpecialModel extends BaseModel {
    /**
     * vc_id picks the category. Page size is fixed at 10, and the page is parsed as one
     * EbookItemInfo bean rather than as a list.
     */
    public Observable<EbookItemInfo> getEbookList(String vc_id, String page_no) {
        Observable<EbookItemInfo> observable = Observable.create(new ObservableOnSubscribe<EbookItemInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<EbookItemInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                // The token is read from shared storage under the key "token" at subscribe time.
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("vc_id", vc_id);
                params.addBodyParameter("page_no", page_no);
                params.addBodyParameter("page_size", "10");
                send("EBook.getBookList", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, EbookItemInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
        return observable;
    }

    /**
     * Fetches one page of videos in category vcId with type cat_vedio_list; no page_size is sent,
     * and the int pageNo is turned into a string by concatenation.
     */
    public Observable<List<VideoCourseInfo>> getVidaoSpecialList(int fee, String vcId, int pageNo) {
        Observable<List<VideoCourseInfo>> observable = Observable.create(new ObservableOnSubscribe<List<VideoCourseInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<VideoCourseInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "cat_vedio_list");
                params.addBodyParameter("page_no", pageNo + "");
                params.addBodyParameter("vc_id", vcId);
                // fee filters by price: 0 sends is_fee=0, 1 sends is_fee=1, and any other value,
                // such as -1, leaves is_fee out.
                if (fee == 0) {
                    params.addBodyParameter("is_fee", "0");
                } else if (1 == fee) {
                    params.addBodyParameter("is_fee", "1");
                }
                send("vedio.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Each video is parsed as a VideoCourseInfo, the same class
                        // getMatchInfomation uses for edu_vedio search results.
                        parseToBaseResultList(responseInfo.result, emitter, VideoCourseInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
        return observable;
    }
}
