/*
 * Requests one page of list-type project_intention records for a project and emits them as a list
 * of IntenionalPersonInfo. The student id is read from shared storage when the Observable is
 * subscribed, not taken from the caller, so it reflects whoever is stored at that moment. Each
 * subscription sends a new request, and HTTP failures go to onError.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.IntenionalPersonInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class IntentionalPersonModel extends BaseModel {

	public Observable<List<IntenionalPersonInfo>> getIntentionalPersona(String piid, String page_no) {

		return Observable.create(new ObservableOnSubscribe<List<IntenionalPersonInfo>>() {

			@Override
			public void subscribe(final ObservableEmitter<List<IntenionalPersonInfo>> emitter) throws Exception {

				RequestParams params = new RequestParams();
				params.addBodyParameter("type", "list");
				params.addBodyParameter("p_id", piid);
				params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
				params.addBodyParameter("page_no", page_no);

				send("project.project_intention", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// No extra callback is passed, so nothing from this reply is stored.
						parseToBaseResultList(responseInfo.result, emitter, IntenionalPersonInfo.class, null);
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
