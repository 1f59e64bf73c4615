/*
 * Builds cold RxJava Observables for password requests: changing the password through either a
 * student or a company endpoint, and asking whether the current password is still the initial one.
 * Both methods read identity from BaseModel's shared-file storage when subscribed, send one
 * request per subscription, pass the success response to BaseModel's parse helpers, and pass
 * transport errors to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.PassWordBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChangePasswordModel extends BaseModel {

	/**
	 * 修改密码，有学生id时走学生接口，否则走企业接口
	 * @param oldpassword 原始密码
	 * @param newpassword 新密码
	 * @return Observable<>
	 */
	public Observable<String> doChangepassword(final String oldpassword, final String newpassword) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				RequestParams params=new RequestParams();
				// Both branches below send these same three fields; the endpoint name is the only
				// difference between them.
				params.addBodyParameter("mobile", getSharedFileUtils().getStudentMobile());
				params.addBodyParameter("old_password", oldpassword);
				params.addBodyParameter("new_password", newpassword);
				// A non-empty stored student id selects student.change_password. An id of "" falls
				// through to company.change_password with the same fields. A null id throws
				// NullPointerException on isEmpty during subscription.
				if (!getSharedFileUtils().getStudentId().isEmpty()){
					send("student.change_password" , params ,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							parseToBaseResult(responseInfo.result, emitter, null);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							emitter.onError(error);
						}
					});
				}else {
					// This callback is identical to the student branch's callback, so both
					// endpoints produce the same String stream through parseToBaseResult.
					send("company.change_password" , params ,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							parseToBaseResult(responseInfo.result, emitter, null);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							emitter.onError(error);
						}
					});
				}

			}
		});

	}

	/**
	 * 检查是否为初始密码
	 * @return Observable<>
	 */
	public Observable<PassWordBean> checkInitialPass() {
		return Observable.create(new ObservableOnSubscribe<PassWordBean>() {
			@Override
			public void subscribe(ObservableEmitter<PassWordBean> emitter) throws Exception {
				RequestParams params=new RequestParams();
				// Only the stored student id and v are sent, with no mobile or password; the reply
				// is parsed into a PassWordBean.
				params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
				params.addBodyParameter("v","3.0");
				send("QuickRegister.CheckInitialPass" , params ,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseToBaseResultBean(responseInfo.result, emitter, PassWordBean.class ,null);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						emitter.onError(error);
					}
				});
			}
		});

	}
}
