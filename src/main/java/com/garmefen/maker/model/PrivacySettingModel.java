/*
 * Reads and updates the student's privacy settings and fetches simulation account data and
 * practice records, one server call per method. Each call is wrapped in an RxJava Observable that
 * sends nothing until it is subscribed. Every request carries the student id, read from
 * getSharedFileUtils() at subscription time. The methods are told apart by the remote method name
 * passed to the inherited send and by the type field. Replies are parsed by inherited helpers into
 * a single bean, a list or a String, and HTTP failures go straight to onError.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.entity.SimulateAccountInfo;
import com.garmefen.maker.entity.SimulateRecordInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class PrivacySettingModel extends BaseModel {

    /**
     * Sends the same request and uses the same parser as PrivacyGetModel.getPrivacyInfo, so a
     * change to either request shape belongs in both.
     */
    public Observable<PrivacySettingInfo> getPrivacyInfo() {

        Observable<PrivacySettingInfo> task = Observable.create(new ObservableOnSubscribe<PrivacySettingInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<PrivacySettingInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "select");

                send("resume.resumeSecretUp", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, PrivacySettingInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }

    /**
     * Writes one setting per call. The caller picks the body field name through key and its
     * content through value. The anonymous class captures key, value and isOpen, so they must stay
     * effectively final.
     */
    public Observable<String> setPrivacyInfo(String key, String value, String isOpen) {

        Observable<String> task = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "modify");
                // A null or empty isOpen leaves is_open out, and the body then carries only
                // student_id, type and the key/value pair.
                if (!TextUtils.isEmpty(isOpen)) {
                    params.addBodyParameter("is_open", isOpen);
                }
                params.addBodyParameter(key, value);

                send("resume.resumeSecretUp", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                       // Uses the String variant of the parser because this call builds no entity,
                       // so subscribers get whatever String that helper emits.
                       parseToBaseResult(responseInfo.result, emitter, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }

    public Observable<SimulateAccountInfo> doSimulateAccount(String type) {

        Observable<SimulateAccountInfo> task = Observable.create(new ObservableOnSubscribe<SimulateAccountInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<SimulateAccountInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                // type is passed through unchanged and selects what Simulation.info returns. Every
                // Simulation.info call in this class also fixes v at "3.0".
                params.addBodyParameter("type", type);
                params.addBodyParameter("v", "3.0");

                send("Simulation.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, SimulateAccountInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }

    public Observable<List<SimulateRecordInfo>> getSimulateRecordList(String pageNo) {

        Observable<List<SimulateRecordInfo>> task = Observable.create(new ObservableOnSubscribe<List<SimulateRecordInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SimulateRecordInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("type", "record");
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("v", "3.0");
                // Only pageNo varies between calls. page_size is fixed at "10", so callers step
                // pageNo to walk the records ten at a time, with page numbering decided by the
                // server.
                params.addBodyParameter("page_no", pageNo);
                params.addBodyParameter("page_size", "10");

                send("Simulation.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                       // parseToBaseResultList builds the whole page as one
                       // List<SimulateRecordInfo> for the emitter.
                       parseToBaseResultList(responseInfo.result, emitter, SimulateRecordInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }

    public Observable<SimulateRecordInfo> getSimulateRecordDetail(String recordId) {

        Observable<SimulateRecordInfo> task = Observable.create(new ObservableOnSubscribe<SimulateRecordInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<SimulateRecordInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                // A detail request uses type "drillDetails" plus record_id. It is parsed into the
                // same SimulateRecordInfo class used for items of getSimulateRecordList.
                params.addBodyParameter("type", "drillDetails");
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("record_id", recordId);
                params.addBodyParameter("v", "3.0");

                send("Simulation.info", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, SimulateRecordInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        emitter.onError(e);
                    }
                });
            }
        });
        return task;
    }
}
