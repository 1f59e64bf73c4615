/*
 * Presenter for adding or editing an education entry. It reads form values from the view or takes
 * them as arguments, runs the EduBackgroundModel request on the io scheduler and delivers results
 * on the Android main thread. onSubscribe registers the Disposable with addSubscription and shows
 * the loading dialog before the request starts. onNext reports success to the view, and errors go
 * to handleException.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.model.EduBackgroundModel;
import com.garmefen.maker.view.IAddEduBackgroundView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddEduBackgroundpresenter extends BasePresenter<IAddEduBackgroundView, EduBackgroundModel> {

	//学校，入学时间，毕业时间，专业介绍
	public void submitEduBackground(){
		 // The fifth value, getSelectEduId, follows the four fields listed above.
		 mModel.addEduBackgroundmsg(getView().getSchoolname(),getView().getAdmissiontime(),getView().getGraduationtime(),getView().getAcademicprofession(),getView().getSelectEduId()).
				 subscribeOn(Schedulers.io()).
				 observeOn(AndroidSchedulers.mainThread()).
				 subscribe(new Observer<EducationBean>() {
					 @Override
					public void onComplete() {
						 getView().dismissLoadingDialog();
					}

					@Override
					public void onError(Throwable e) {
						 getView().dismissLoadingDialog();
						 getView().handleException(e);
					}

					@Override
					public void onNext(EducationBean student) {
						 // The EducationBean returned by the model is passed to the view
						 // unchanged.
						 getView().addSuccesssubmit(student);
					}

					@Override
					public void onSubscribe(Disposable d) {
						addSubscription(d);
						 getView().showLoadingDialog();
					}

				 });
	}

	@Override
	protected EduBackgroundModel initModel() {
		return new EduBackgroundModel();
	}

	/**
	 * Unlike submitEduBackground, every value comes in as a parameter instead of being read from
	 * the view.
	 */
	public void modifyEducation(String eduId, String school, String speciality, String startTime, String endTime, String educationId){
		mModel.modifyEducation(eduId, school, speciality, startTime, endTime, educationId).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {
						addSubscription(d);
						getView().showLoadingDialog();
					}

					@Override
					public void onNext(String result) {
						getView().modifySuccess();
					}

					@Override
					public void onError(Throwable e) {
						getView().handleException(e);
					}

					@Override
					public void onComplete() {
						getView().dismissLoadingDialog();
					}
				});
	}
}
