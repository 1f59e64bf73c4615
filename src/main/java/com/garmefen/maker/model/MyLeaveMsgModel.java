/*
 * Submits one message against the item identified by ccId as a deferred Observable; the request,
 * with type messageModify, goes out only on subscription. It sends the student id and version but
 * no token. A successful body goes to the inherited parseToBaseResult, which supplies the emitted
 * String.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MyLeaveMsgModel extends BaseModel {

	/**
	 * 提交留言
	 */
	public Observable<String> submitComment(final String ccId,final String content){
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				RequestParams params = new RequestParams();
				params.addBodyParameter("type","messageModify");
				params.addBodyParameter("cc_id",ccId);
				params.addBodyParameter("content",content);
				params.addBodyParameter("student_id",getSharedFileUtils().getStudentId());
				params.addBodyParameter("v","3.0");
				send("VotingeMssage.info",params,new RequestCallBack<String>() {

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
}
