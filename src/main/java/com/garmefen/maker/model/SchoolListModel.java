/*
 * Fetches school lists and incubation address lists from the one server method school.get, telling
 * them apart by the type field. Each list is exposed as an RxJava Observable that sends its
 * request once per subscription. Both calls parse the response into a list of entity beans with
 * the inherited parseToBaseResultList and report transport failures through emitter.onError.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.entity.SchoolInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class SchoolListModel extends BaseModel {

    /**
     * 获取学校列表
     */
    public Observable<List<SchoolInfo>> getSchoolList(final String type, final String keyWords, final String pageNo) {
        return Observable.create(new ObservableOnSubscribe<List<SchoolInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SchoolInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);

                // Paging is optional. A non-empty pageNo asks for that page with 10 items, so
                // pageNo "2" sends page_no=2 and page_size=10; a null or empty pageNo sends
                // neither field.
                if (!TextUtils.isEmpty(pageNo)) {
                    params.addBodyParameter("page_no", pageNo);
                    params.addBodyParameter("page_size", "10");
                }

                // A non-empty keyWords turns the call into a name search by adding school_name and
                // is_search=1; otherwise both fields are left out.
                if (!TextUtils.isEmpty(keyWords)) {
                    params.addBodyParameter("school_name", keyWords);
                    params.addBodyParameter("is_search", "1");
                }

                send("school.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        parseToBaseResultList(info.result, emitter, SchoolInfo.class, null);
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
     * 获取孵化地址列表
     */
    public Observable<List<IncubationInfo>> getIncubationAddressList(final String school_id, final String pageNo) {
        return Observable.create(new ObservableOnSubscribe<List<IncubationInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<IncubationInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                // The fixed type base_list selects this list from the same school.get method that
                // getSchoolList calls.
                params.addBodyParameter("type", "base_list");

                // school_id is optional and omitted when null or empty.
                if (!TextUtils.isEmpty(school_id)) {
                    params.addBodyParameter("school_id", school_id);
                }

                // Unlike getSchoolList, page_no is always added, whatever pageNo holds, and the
                // page size is fixed at 10.
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");

                send("school.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        parseToBaseResultList(info.result, emitter, IncubationInfo.class, null);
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
