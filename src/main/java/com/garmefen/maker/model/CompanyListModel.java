/*
 * Exposes company lookups as RxJava Observables: a filtered, paged company list, one company's
 * details, and the industry and job-class lists. Each method builds a RequestParams body and calls
 * the inherited send with an endpoint name. On success it hands the body to parseToBaseResultList
 * or parseToBaseResultBean with the target entity class; transport failures go straight to
 * onError. The list and detail requests share the company.get endpoint and differ by their type
 * value. Each request is deferred until subscription and repeated for every subscriber.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.JobListInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class CompanyListModel extends BaseModel {

    /**
     * Every filter is optional: TextUtils.isEmpty treats both null and "" as absent, so that
     * parameter is left out of the body rather than sent empty.
     */
    public Observable<List<CompanyInfo>> getCompanyList(String type, String pageNo,
                                                        String companySize,
                                                        String companyCategoryId,
                                                        String companyKeyWords) {

        return Observable.create(new ObservableOnSubscribe<List<CompanyInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<CompanyInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                // For example, companySize "", companyCategoryId null and companyKeyWords "tech"
                // give a body with only type and company_name, plus the paging fields if pageNo is
                // set.
                if (!TextUtils.isEmpty(companySize)) {
                    params.addBodyParameter("company_scale", companySize);
                }
                if (!TextUtils.isEmpty(companyCategoryId)) {
                    params.addBodyParameter("tc_id_1", companyCategoryId);
                }
                if (!TextUtils.isEmpty(companyKeyWords)) {
                    params.addBodyParameter("company_name", companyKeyWords);
                }
                // The paging fields go together: without pageNo, page_size is not sent either.
                if (!TextUtils.isEmpty(pageNo)) {
                    params.addBodyParameter("page_no", pageNo);
                    params.addBodyParameter("page_size", "10");
                }

                send("company.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, CompanyInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The xUtils failure reaches the subscriber unchanged.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Fetches one company through the same company.get endpoint as the list, selected by the fixed
     * type "detail" and sent with referer "client". The response maps to a single CompanyInfo.
     */
    public Observable<CompanyInfo> getCompanyDetail(String companyId) {

        return Observable.create(new ObservableOnSubscribe<CompanyInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<CompanyInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "detail");
                params.addBodyParameter("company_id", companyId);
                params.addBodyParameter("referer", "client");

                send("company.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, CompanyInfo.class, null);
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
     * Requests the whole industry list from trade.get with type "list"; no paging or filter
     * parameters are sent.
     */
    public Observable<List<IndustryInfo>> getIndustryList() {

        return Observable.create(new ObservableOnSubscribe<List<IndustryInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<IndustryInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");

                send("trade.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, IndustryInfo.class, null);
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
     * Follows the same pattern as getIndustryList against jobclass.get, mapping each entry to
     * JobListInfo.
     */
    public Observable<List<JobListInfo>> getJobList() {

        return Observable.create(new ObservableOnSubscribe<List<JobListInfo>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<JobListInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "list");

                send("jobclass.get", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result, emitter, JobListInfo.class, null);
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
