/*
 * Lists the logged-in student's projects page by page and deletes or abandons a single project,
 * each as an Observable that sends its request only when subscribed. Both requests identify the
 * student by the id from the shared-file helper and send no token. A successful body is passed
 * with the emitter to an inherited parse helper, and an HTTP failure goes to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.StartupProjectInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 项目
 */
public class MyProjectModel extends BaseModel {
	/**
	 * 获取我的项目列表
	 */
	public Observable<List<StartupProjectInfo>> getMyProjectlist(final String pageNo) {
		return Observable.create(new ObservableOnSubscribe<List<StartupProjectInfo>>() {
			@Override
			public void subscribe(ObservableEmitter<List<StartupProjectInfo>> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("type", "my_project");
				params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
				params.addBodyParameter("page_no", pageNo);
				params.addBodyParameter("page_size", "10");
				// is_audit is fixed at 4 and page_size at 10 on every call, so only pageNo varies
				// between requests.
				params.addBodyParameter("is_audit", "4");

				send("project.get", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultList(responseInfo.result, emitter, StartupProjectInfo.class, null);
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
	 * 删除、放弃项目
	 * @param id 项目ID
	 */
	public Observable<String> deleteProject(final String id){
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
				// The stored mobile number is sent alongside the student id and project id;
				// nothing here checks that either stored value is present.
				params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
				params.addBodyParameter("project_id",id);
				send("project.edit_my_porject", params, new RequestCallBack<String>() {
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
