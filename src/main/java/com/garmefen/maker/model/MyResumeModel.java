/*
 * Fetches the logged-in student's maker card as one MyResumeInfo through a deferred Observable:
 * subscribing sends resume.get with type detail and the stored student id, with no token or
 * version. The inherited parseToBaseResultBean receives the raw body and the emitter, and HTTP
 * failures are forwarded to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.MyResumeInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MyResumeModel extends BaseModel {

	/**
	 * 获取我的创客名片
	 */
	public Observable<MyResumeInfo> getMyResume(){
		return Observable.create( new ObservableOnSubscribe<MyResumeInfo>() {
			@Override
			public void subscribe(ObservableEmitter<MyResumeInfo> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("type", "detail");
				params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				send("resume.get", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultBean(responseInfo.result,emitter,MyResumeInfo.class,null);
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
