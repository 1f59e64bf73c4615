/*
 * Wraps the two feedback requests, fetching the feedback types and submitting one piece of
 * feedback, as Observables that send only when subscribed. Both read the token from the
 * shared-file helper at subscription time and forward HTTP failures to onError. Parsing a
 * successful body is left to the inherited parse helpers.
 */
package com.garmefen.maker.model;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.FeedbackType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class MyFeebackModel extends BaseModel {

	/**
	 * 提交反馈
	 */
	public Observable<String> submitFeedback(final String type,final String content,final String a_id_one,final String a_id_two){
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("v", "3.0");
				params.addBodyParameter("token",getSharedFileUtils().getString("token"));
				params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				// type and content are always sent, even when empty; only the two a_id fields are
				// optional, each dropped when null or empty, so passing just a_id_one sends one of
				// them.
				params.addBodyParameter("type",type);
				params.addBodyParameter("content",content);
				if(!TextUtils.isEmpty(a_id_one))
				params.addBodyParameter("a_id_one",a_id_one);
				if(!TextUtils.isEmpty(a_id_two))
				params.addBodyParameter("a_id_two",a_id_two);
				send("Admin/Feedback.feedback", params, new RequestCallBack<String>() {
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
	 * 获取反馈类型列表
	 */
	public Observable<List<FeedbackType>> getSelectTypeList(){
		return Observable.create(new ObservableOnSubscribe<List<FeedbackType>>() {
			@Override
			public void subscribe(ObservableEmitter<List<FeedbackType>> emitter) throws Exception {
				// The type list sends only version and token, with no student_id, unlike
				// submitFeedback.
				RequestParams params = new RequestParams();
				params.addBodyParameter("v", "3.0");
				params.addBodyParameter("token",getSharedFileUtils().getString("token"));
				send("Admin/FeedbackType.selectList", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultList(responseInfo.result, emitter, FeedbackType.class, null);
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
