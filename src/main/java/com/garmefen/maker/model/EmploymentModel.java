/*
 * Wraps the job-search and video-interview endpoints as RxJava Observables, and every method is
 * built the same way. On subscribe it fills a RequestParams form and calls the inherited send with
 * an endpoint name. In the success callback it hands the raw response text and the emitter to
 * parseToBaseResult, parseToBaseResultList or parseToBaseResultBean, choosing the helper that
 * matches the Observable's element type. A transport failure skips parsing and goes straight to
 * emitter.onError with the HttpException. The only shared state is the student id, mobile and
 * token read from getSharedFileUtils at subscribe time, plus the isBindPushId flag written by
 * bindJPushRegisterId's extra callback.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.LiveVideoInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * @ClassName: EmploymentModel
 * @Description: 就业模块Model
 */

public class EmploymentModel extends BaseModel {


    /**
     *  修改求职意向
     * @param industryIds： 行业类型
     * @param enterpriseIds：期望企业
     * @param jobIds： 期望职位
     * @return
     */
    public  Observable<String> saveJobIntent(final String industryIds ,final String enterpriseIds,final String jobIds){

        // Observable.create is cold, so nothing is sent until someone subscribes. Every new
        // subscriber triggers its own job.intention request, using the student id and mobile read
        // at that moment rather than when saveJobIntent was called.
        return Observable.create(new ObservableOnSubscribe<String>() {


            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("type","modify");
                params.addBodyParameter("mobile",getSharedFileUtils().getStudentMobile());
                // Each of the three id strings is added only when non-empty, so passing null or ""
                // for enterpriseIds leaves i_company out of the form entirely instead of sending a
                // blank value. student_id, type and mobile are always sent.
                if(!TextUtils.isEmpty(industryIds)){  params.addBodyParameter("i_trade",industryIds);}
                if(!TextUtils.isEmpty(enterpriseIds)){  params.addBodyParameter("i_company",enterpriseIds);}
                if(!TextUtils.isEmpty(jobIds)){  params.addBodyParameter("i_job",jobIds); }
                send( "job.intention", params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Nothing is emitted here directly: the parse helper receives the emitter
                        // and a null extra callback, so whatever subscribers see on success comes
                        // from that helper.
                        parseToBaseResult(responseInfo.result,emitter,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The error text s is dropped; only the HttpException reaches subscribers,
                        // and the parse helper is never called on this path.
                        emitter.onError(e);
                    }
                });
            }
        });
    }




    /**
     * Fetches area entries from area.get and parses the reply as a list of AreaInfo. type is
     * always sent, while province and city are added only when non-empty, so ("t", "12", null)
     * sends type and province but no city.
     */
    public  Observable<List<AreaInfo>> getAreaInfo(final String type,final String provinceId,final String cityId){
        return Observable.create(new ObservableOnSubscribe<List<AreaInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AreaInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type",type);
                if(!TextUtils.isEmpty(provinceId))params.addBodyParameter("province",provinceId);
                if(!TextUtils.isEmpty(cityId))params.addBodyParameter("city",cityId);
                send( "area.get", params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultList(responseInfo.result,emitter,AreaInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });


            }
        });
    }



    /***
     *获取职位列表
     * @param type
     * @param district：地区
     * @param experience：经验
     * @param education：学历
     * @param wage：薪资
     * @param nature：性质
     * @param company_job_status：职位状态
     * @param companyId：企业id
     * @param pageNo：当前页
     * @return
     */
    public Observable<List<JobInfo>> getMatchJobList(final String type , final String district,
                                                     final String experience, final String education,
                                                     final String wage , final String nature,
                                                     final String company_job_status,
                                                     final String companyId   ,final String pageNo,
                                                     final String isSimulateStatus

                                                     ){

        // Builds a job.get request whose optional fields depend on type. With type null, the
        // equals call below throws inside subscribe, and Observable.create turns that exception
        // into an onError for the subscriber.
        return Observable.create(new ObservableOnSubscribe<List<JobInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<JobInfo>> emitter) throws Exception {

                RequestParams params = new RequestParams();
                // student_id is optional here, unlike in saveJobIntent, so the request is still
                // sent when no id is stored. getStudentId is read twice, once to test and once to
                // add.
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }

                // page_no and type are added unconditionally, with no empty check.
                params.addBodyParameter("page_no",pageNo);
                params.addBodyParameter("type",type);

                // The two type branches are exclusive: "list" considers only district, experience,
                // education, wage, nature and is_sl, and "company_list" considers only the company
                // fields. Any other type sends just student_id, page_no and type. Example: type
                // "list", district "5", wage "3" and the rest empty gives student_id, page_no,
                // type, district and wage.
                if(type.equals("list")){
                    if(!TextUtils.isEmpty(district))params.addBodyParameter("district",district);
                    if(!TextUtils.isEmpty(experience))params.addBodyParameter("experience",experience);
                    if(!TextUtils.isEmpty(education))params.addBodyParameter("education",education);
                    if(!TextUtils.isEmpty(wage))params.addBodyParameter("wage",wage);
                    if(!TextUtils.isEmpty(nature))params.addBodyParameter("nature",nature);
                    if(!TextUtils.isEmpty(isSimulateStatus)){params.addBodyParameter("is_sl",isSimulateStatus); }
                }
                // company_job_status and companyId are ignored unless type is "company_list", and
                // in that case the filter arguments above are ignored.
                if(type.equals("company_list")){
                    if(!TextUtils.isEmpty(company_job_status))params.addBodyParameter("company_job_status",company_job_status);
                    if(!TextUtils.isEmpty(companyId))params.addBodyParameter("company_id",companyId);
                    // is_filter is fixed to "1" on every company_list request, whatever the other
                    // arguments are.
                    params.addBodyParameter("is_filter","1");
                }


                send( "job.get", params,   new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parsed as a list of JobInfo. getJobDetatil posts to the same job.get
                        // endpoint with type detail and parses a single JobInfo bean instead.
                        parseToBaseResultList(responseInfo.result,emitter,JobInfo.class, null);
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
     * 查看职位详情
     * @return
     */
    public  Observable<JobInfo> getJobDetatil(final String jobId){
        // student_id is added only when stored, so a detail request can go out without it. type,
        // job_id and the fixed referer value are always sent.
        return Observable.create(new ObservableOnSubscribe<JobInfo>() {
            @Override
            public void subscribe(ObservableEmitter<JobInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                params.addBodyParameter("type","detail");
                params.addBodyParameter("job_id",jobId);
                params.addBodyParameter("referer","client");
                send( "job.get", params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result,emitter,JobInfo.class, null);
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
     * 视频面试
     *
     * @param job_id      职位id
     * @param company_id  公司id
     * @return
     */

    public Observable<LiveVideoInfo> sendVideoChatRequest(final String job_id ,final  String company_id    ){

        // Posts type push with the job and company ids to live.liveHandle and parses the reply
        // into one LiveVideoInfo bean. The student id is included only when stored.
        return Observable.create(new ObservableOnSubscribe<LiveVideoInfo>() {

            @Override
            public void subscribe(ObservableEmitter<LiveVideoInfo> emitter) throws Exception {

                RequestParams requestParams = new RequestParams();
                if(!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
                    requestParams.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                }
                requestParams.addBodyParameter("type","push");
                requestParams.addBodyParameter("job_id",job_id);
                requestParams.addBodyParameter("company_id",company_id);

                send( "live.liveHandle", requestParams,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                       parseToBaseResultBean(responseInfo.result,emitter,LiveVideoInfo.class,null);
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
     *  关闭视频接口
     * @param company_id
     * @return
     */
    public Observable<String> shutDownVideoChatRequest(final String company_id    ){

        // Sends no student id: the dropped notice carries only type and company_id. It posts to
        // livecallback.handel, the same endpoint handleStatus uses with a caller-chosen type.
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {


                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("type","dropped");
                requestParams.addBodyParameter("company_id",company_id);

                send( "livecallback.handel", requestParams,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result,emitter,null);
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
     * 更新视频面试状态
     * @param stream_key
     * @param type
     * @return
     */
    public  Observable<String> handleStatus(final String stream_key ,final String type){

        // Unlike in shutDownVideoChatRequest, both type and stream_key come from the caller and
        // are added without empty checks. The reply is parsed as a plain String result.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("type",type);
                requestParams.addBodyParameter("stream_key",stream_key);

                send( "livecallback.handel", requestParams,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result,emitter,null);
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
     * 投递简历接口
     *
     * @param jobId
     * @param type
     * @return
     */

    public Observable<BaseResultStatus> sendResume(final String jobId ,final  String type   ){

        // Posts to job.apply. student_id and job_id are always sent, while type is added only when
        // non-empty. The reply is bound to a BaseResultStatus bean rather than a String.
        return Observable.create(new ObservableOnSubscribe<BaseResultStatus>() {

            @Override
            public void subscribe(ObservableEmitter<BaseResultStatus> emitter) throws Exception {

                RequestParams  params = new RequestParams();
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("job_id",jobId);
                if(!TextUtils.isEmpty(type)){
                    params.addBodyParameter("type",type);
                }

                send( "job.apply", params,   new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result,emitter,BaseResultStatus.class,null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });


    }



    /***
     * 绑定jpush的RegistrationID
     */
    public Observable<String> bindJPushRegisterId(final String registerId){

        // Sends the push registration id against the stored student id, which goes out as user_id,
        // with user_type fixed to "1".
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("user_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("user_type", "1");
                params.addBodyParameter("registration_id", registerId);
                send("student.bind_pushinfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This is the only call in this class that passes an extra callback; its
                        // doExtras writes isBindPushId as true into shared storage. A transport
                        // failure goes to onFailure and never reaches this callback, so the flag
                        // is not set on that path.
                        parseToBaseResult(responseInfo.result, emitter, new OnExtraCallback<BaseResult>() {
                            @Override
                            public void doExtras(BaseResult response) {
                                getSharedFileUtils().putBoolean("isBindPushId", true);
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
     * 视频面试评价接口
     *
     * @return
     */
    public Observable<String> liveChatComment(final String streamKey, final  String starNum, final  String evaluateTag, final  String commentStr){

        // star is always sent, while evaluate and custom_evaluate are added only when non-empty. A
        // rating with no tag and no text therefore posts just student_id, stream_key and star.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                RequestParams params = new RequestParams();
                params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
                params.addBodyParameter("stream_key",streamKey);
                params.addBodyParameter("star",starNum);
                if(!TextUtils.isEmpty(evaluateTag)) params.addBodyParameter("evaluate",evaluateTag);
                if(!TextUtils.isEmpty(commentStr)) params.addBodyParameter("custom_evaluate",commentStr);
                send("live.evaluate", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result, emitter, null);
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
     * 记录面试聊天信息
     *
     * @param job_id
     * @param invitation_flag
     * @return
     */
    public Observable<String> recordInterviewChat( final String fromUser , final String toUser, final  String job_id , final  String type,final  String invitation_flag ){
        // Adds every argument unconditionally, plus v set to "3.0" and the stored token, and posts
        // to RecruitmentCourseCatalog.recordInterviewChat. HomePageModel's getMaskNotice and
        // checkAccountLog send the same v and token fields, but add the token there only when it
        // is non-empty.
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("from_user", fromUser);
                params.addBodyParameter("to_user", toUser);
                params.addBodyParameter("job_id", job_id);
                params.addBodyParameter("type",  type);
                params.addBodyParameter("invitation_flag",  invitation_flag);
                send("RecruitmentCourseCatalog.recordInterviewChat", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResult(responseInfo.result, emitter, null);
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
