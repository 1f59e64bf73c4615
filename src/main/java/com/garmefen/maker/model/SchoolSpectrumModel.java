/*
 * Loads campus spectrum data and chat account details through RxJava Observables, each sending one
 * request per subscription via the inherited send. The two spectrum calls share the server method
 * schoolSpectrum.info and differ only by the type field and its extra ids. Both fill school_id and
 * student_id from the stored preferences. The chat account call picks its identifying fields by
 * user type. Responses are parsed into entity beans by parseToBaseResultBean, and transport errors
 * end the stream through emitter.onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.SchoolSpectrumDetailsInfo;
import com.garmefen.maker.entity.SchoolSpectrumInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SchoolSpectrumModel extends BaseModel {

    //校园图谱首页
    public Observable<SchoolSpectrumInfo> getSchoolSpectrumHome() {
        return Observable.create(new ObservableOnSubscribe<SchoolSpectrumInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SchoolSpectrumInfo> emitter) throws Exception {
                final RequestParams params = new RequestParams();
                params.addBodyParameter("v","3.0");
                // School and student ids are read when the Observable is subscribed, not when it
                // is created, so a later subscription sends whatever getSchoolId and getStudentId
                // return at that moment.
                params.addBodyParameter("school_id",getSharedFileUtils().getSchoolId());
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                // The fixed type spectrum requests the home data; getSchoolSpectrumDetails sends
                // other types to the same method.
                params.addBodyParameter("type","spectrum");

                send("schoolSpectrum.info", params, new RequestCallBack<String>() {

                    // onStart only calls the library default and adds no behaviour of its own.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> info) {
                        parseToBaseResultBean(info.result,emitter, SchoolSpectrumInfo.class,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    //校园图谱详情
    public Observable<SchoolSpectrumDetailsInfo> getSchoolSpectrumDetails(String type, String department_id, String page_no) {
        return Observable.create(new ObservableOnSubscribe<SchoolSpectrumDetailsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SchoolSpectrumDetailsInfo> emitter) throws Exception {
                final RequestParams params = new RequestParams();
                params.addBodyParameter("v","3.0");
                params.addBodyParameter("school_id",getSharedFileUtils().getSchoolId());
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("type",type);
                // department_id fills two different server fields. Type "class_detail" sends it as
                // class_id, type "department_detail" sends it as department_id, and any other type
                // sends neither. type must not be null because equals is called on it.
                if(type.equals("class_detail")){
                    params.addBodyParameter("class_id",department_id);
                }else if(type.equals("department_detail")){
                    params.addBodyParameter("department_id",department_id);
                }
                // page_no is always added, even when page_no is null or empty.
                params.addBodyParameter("page_no",page_no);

                send("schoolSpectrum.info", params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> info) {
                        // The detail response is parsed into a SchoolSpectrumDetailsInfo bean,
                        // with no extra callback and nothing stored.
                        parseToBaseResultBean(info.result,emitter, SchoolSpectrumDetailsInfo.class,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    //获取环信用户信息
    public Observable<AccountInfo> getHuanXinUserAccount(String type, String student_id, String student_mobile, String cu_id, String cu_email) {
        return Observable.create(new ObservableOnSubscribe<AccountInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AccountInfo> emitter) throws Exception {
                final RequestParams params = new RequestParams();
                params.addBodyParameter("type",type);
                // The identifying fields follow type. "student" sends student_id plus
                // student_mobile as mobile, "company" sends cu_id and cu_email, and any other type
                // sends only the type field. type must be non-null.
                if(type.equals("student")){
                    params.addBodyParameter("student_id",student_id);
                    params.addBodyParameter("mobile",student_mobile);
                }else if(type.equals("company")){
                    params.addBodyParameter("cu_id",cu_id);
                    params.addBodyParameter("cu_email",cu_email);
                }

                // Unlike the spectrum calls, this request reads no stored ids and sends no version
                // field; every value comes from the arguments.
                send("Chat.getUserData", params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> info) {
                        // The response is parsed into an AccountInfo bean by the inherited helper.
                        parseToBaseResultBean(info.result,emitter, AccountInfo.class,null);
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
