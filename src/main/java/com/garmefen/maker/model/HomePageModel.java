/*
 * Loads home-screen data for RxJava subscribers. Each method fills a form on subscribe, posts it
 * through the inherited send and passes the reply to parseToBaseResultBean, while an HttpException
 * goes to onError. getIndexData and getMaskNotice also give the parse helper an extra callback.
 * That callback writes the parsed object into shared storage as the string from
 * ObjectUtil.getBASE64String, under cacheHomePage and cache_mask_notice respectively.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AccountLogInfo;
import com.garmefen.maker.entity.HomePageInfo;
import com.garmefen.maker.entity.PushMsgNoticeInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;
import com.garmefen.maker.utils.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * @ClassName: HomePageModel
 * @Description: 首页Model
 */

public class HomePageModel extends BaseModel {


    /**
     * Fetches index.index_data. school_id is added only when non-empty and student_id only when
     * isLogin() reports a logged-in session, so an anonymous request can carry neither.
     */
    public Observable<HomePageInfo> getIndexData(final String schoolId){

        return Observable.create(new ObservableOnSubscribe<HomePageInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<HomePageInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(schoolId))params.addBodyParameter("school_id",schoolId);
                if(getSharedFileUtils().isLogin()) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
               send("index.index_data", params, new RequestCallBack<String>() {

                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       parseToBaseResultBean(responseInfo.result, emitter, HomePageInfo.class, new OnExtraCallback<HomePageInfo>() {
                           @Override
                           public void doExtras(HomePageInfo homePageInfo) {
                               // Each run of this callback overwrites the previous cached string.
                               // A transport failure goes to onFailure instead, leaving the old
                               // cached value in place.
                               getSharedFileUtils().putString("cacheHomePage",  ObjectUtil.getBASE64String(homePageInfo));
                           }
                       });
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
     * Requests PushMsg.notice with v "3.0" always set; student_id and token are added only when
     * stored, so the call can still be made before login.
     */
    public Observable<PushMsgNoticeInfo> getMaskNotice(){
        return Observable.create(new ObservableOnSubscribe<PushMsgNoticeInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<PushMsgNoticeInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                if(!TextUtils.isEmpty(getSharedFileUtils().getString("token"))) {
                    params.addBodyParameter("token", getSharedFileUtils().getString( "token"));
                }
                params.addBodyParameter("v", "3.0");
                send( "PushMsg.notice", params,   new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result,emitter,PushMsgNoticeInfo.class,new OnExtraCallback<PushMsgNoticeInfo>() {
                            @Override
                            public void doExtras(PushMsgNoticeInfo pushMsgNoticeInfo) {
                                // Stored under its own key, separate from cacheHomePage, so
                                // writing one cache never replaces the other.
                                getSharedFileUtils().putString("cache_mask_notice",  ObjectUtil.getBASE64String(pushMsgNoticeInfo));
                            }
                        });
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
     * 检查账号
     * @return
     */

    public Observable<AccountLogInfo> checkAccountLog(){
        // Posts to QuickRegister.checkAccountLog. student_id, mobile and token are each added only
        // when non-empty, with the mobile read through getString("student_mobile") rather than
        // getStudentMobile. The reply is bound to an AccountLogInfo with no extra callback, so
        // nothing is cached.
        return Observable.create(new ObservableOnSubscribe<AccountLogInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AccountLogInfo> emitter) throws Exception {

                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                if(!TextUtils.isEmpty(getSharedFileUtils().getString("student_mobile"))) {
                    params.addBodyParameter("mobile", getSharedFileUtils().getString( "student_mobile"));
                }
                if(!TextUtils.isEmpty(getSharedFileUtils().getString("token"))) {
                    params.addBodyParameter("token", getSharedFileUtils().getString( "token"));
                }
                 params.addBodyParameter("v", "3.0");
                send( "QuickRegister.checkAccountLog", params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                       parseToBaseResultBean(responseInfo.result,emitter,AccountLogInfo.class,null);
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
