/*
 * Builds the course requests as RxJava Observables over the inherited send call: the video
 * category list, the personal-centre course detail and filtered course lists, the student's
 * enrolled courses, and a study-state update. Each method wraps one request in Observable.create,
 * so nothing is sent until subscription, and each new subscription sends the request again. The
 * student id and token are read from the inherited shared-file helper at that moment. A successful
 * body goes raw, with the emitter, to one of the inherited parseToBaseResult helpers, which is
 * where any value reaches the subscriber; an HTTP failure goes straight to onError.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.CourseDetailInfo;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.VideoMenuInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class MyCourseModel extends BaseModel{

	/**
	 *
	 * 视频栏目（视频分类）分类
	 * @return List<VideoMenuInfo>
	 */
	public Observable<List<VideoMenuInfo>> getVedioMenuList() {
		// The category list sends no token or version field, only the type and the student id when
		// it is non-empty.
		return Observable.create(new ObservableOnSubscribe<List<VideoMenuInfo>>() {
			@Override
			public void subscribe(ObservableEmitter<List<VideoMenuInfo>> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("type", "cat_list");
				//学员登录ID（登录则传，未登录则不传）
				if (!TextUtils.isEmpty(getSharedFileUtils().getStudentId())) {
					params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
				}
				send("vedio.get", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// No value is emitted here directly: the raw body, the emitter and
						// VideoMenuInfo as element type go to the inherited list parser, so
						// whatever the subscriber sees after a successful HTTP call comes from
						// that parser.
						parseToBaseResultList(responseInfo.result, emitter, VideoMenuInfo.class, null);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the HttpException is forwarded; the message string is dropped, so
						// subscribers must read details from the exception itself.
						emitter.onError(error);
					}
				});
			}
		});
	}



	/**
	 * 个人中心视频分类
	 */
	public Observable<CourseDetailInfo> getCourseDetailInfo(){
		return Observable.create(new ObservableOnSubscribe<CourseDetailInfo>() {
			@Override
			public void subscribe(ObservableEmitter<CourseDetailInfo> emitter) throws Exception {
				RequestParams requestParams = new RequestParams();
				// Student id and token are sent as read, even when empty, unlike the category
				// list, which leaves out a blank student id.
				requestParams.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				requestParams.addBodyParameter("token",getSharedFileUtils().getString("token"));
				requestParams.addBodyParameter("v", "3.0");
				// The same Curriculum.personalCenterVedio endpoint serves this call and both list
				// overloads; the type field, detail here and lists there, selects what comes back,
				// so it must agree with the CourseDetailInfo parse target below.
				requestParams.addBodyParameter("type", "detail");
				send("Curriculum.personalCenterVedio", requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultBean(responseInfo.result, emitter, CourseDetailInfo.class, null);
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
	 * 个人中心视频分类
	 * @param pageNo 页码
	 * @param query 查询条件（为空则不传）
	 */
	public Observable<CourseListInfo> getCourseListInfoList(final String pageNo, final String query){
		return Observable.create( new ObservableOnSubscribe<CourseListInfo>() {
			@Override
			public void subscribe(ObservableEmitter<CourseListInfo> emitter) throws Exception {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				requestParams.addBodyParameter("token",getSharedFileUtils().getString("token"));
				requestParams.addBodyParameter("v", "3.0");
				requestParams.addBodyParameter("type", "lists");
				// pageNo is passed through unchanged; page_size is fixed at 10, so callers step
				// one page of ten at a time.
				requestParams.addBodyParameter("page_no",pageNo);
				// An empty string and null both leave query out, giving an unfiltered list.
				if(!TextUtils.isEmpty(query))
				requestParams.addBodyParameter("query",query);
				requestParams.addBodyParameter("page_size","10");

				send("Curriculum.personalCenterVedio", requestParams, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultBean(responseInfo.result, emitter, CourseListInfo.class, null);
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
	 * 我的课程
	 * @param pageNo 页码
	 * @param query 学习状态（为空则不传）
	 */
	public Observable<CourseStoreInfo> getCourseStoreInfoList(final String pageNo, final String query){
		return Observable.create(new ObservableOnSubscribe<CourseStoreInfo>() {
			@Override
			public void subscribe(ObservableEmitter<CourseStoreInfo> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				params.addBodyParameter("token",getSharedFileUtils().getString("token"));
				params.addBodyParameter("v", "3.0");
				// This endpoint names its paging fields page and limit rather than page_no and
				// page_size; limit is fixed at 10.
				params.addBodyParameter("page",pageNo);
				params.addBodyParameter("limit","10");
				if(!TextUtils.isEmpty(query))
				params.addBodyParameter("study_state",query);

				send("StudentCurriculum.studentCourseList", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultBean(responseInfo.result, emitter, CourseStoreInfo.class, null);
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
	 * 个人中心视频分类
	 * @param pageNo 页码
	 */
	public Observable<CourseListInfo> getCourseListInfoList(final String pageNo, final String theory_state, final String study_score_type, final String vc_id){
		// This four-argument overload uses the same endpoint, type and paging as the two-argument
		// form, but filters by vc_id, theory_state and study_score_type instead of a free query.
		// Each filter is added only when non-empty; for example, passing only vc_id sends that one
		// filter plus the fixed fields.
		return Observable.create(new ObservableOnSubscribe<CourseListInfo>() {
			@Override
			public void subscribe(ObservableEmitter<CourseListInfo> emitter) throws Exception {
				RequestParams requestParams = new RequestParams();
				if(!TextUtils.isEmpty(vc_id))
				requestParams.addBodyParameter("vc_id",vc_id);
				if(!TextUtils.isEmpty(theory_state))
				requestParams.addBodyParameter("theory_state",theory_state);
				if(!TextUtils.isEmpty(study_score_type))
				requestParams.addBodyParameter("study_score_type",study_score_type);
				requestParams.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				requestParams.addBodyParameter("token",getSharedFileUtils().getString("token"));
				requestParams.addBodyParameter("v", "3.0");
				requestParams.addBodyParameter("type", "lists");
				requestParams.addBodyParameter("page_no",pageNo);
				requestParams.addBodyParameter("page_size","10");

				send("Curriculum.personalCenterVedio", requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultBean(responseInfo.result, emitter, CourseListInfo.class, null);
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
	 * Sends a study-state change for one enrolled course, with courseId sent as student_course_id;
	 * the emitted String comes from the inherited parseToBaseResult, and no entity class is
	 * involved.
	 */
	public Observable<String> storeStudyState(final String courseId) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				params.addBodyParameter("token",getSharedFileUtils().getString("token"));
				params.addBodyParameter("v", "3.0");
				params.addBodyParameter("student_course_id",courseId);

				send("StudentCurriculum.studyState", params, new RequestCallBack<String>() {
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
