/*
 * Presenter for adding and editing a work-experience entry. Each request runs on the io scheduler
 * and reports back on the main thread. The loading dialog is shown in onSubscribe and dismissed in
 * onComplete. Adding goes through mModel, while editing uses a separate ExperienceListModel held
 * in experienceListModel.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.model.AddWordExperienceModel;
import com.garmefen.maker.model.ExperienceListModel;
import com.garmefen.maker.view.IAddWordExperienceView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddWordExperiencepresenter extends BasePresenter<IAddWordExperienceView, AddWordExperienceModel> {

	/**
	 * Built together with the presenter and used only by modifyExperience; initModel does not
	 * supply it.
	 */
	private ExperienceListModel experienceListModel = new ExperienceListModel();

	public void doaddwordexperience(){
		// Student id and mobile are taken from the view along with the form fields, not from
		// stored session data.
		mModel.addWordExperience(getView().getstudentid(),getView().getstudentmobile(),getView().getCompanyname(), getView().getJobname(), getView().getStarttime(), getView().getEndtime(), getView().getJobcribe()).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<WorkBean>() {
					@Override
					public void onComplete() {
						 getView().dismissLoadingDialog();
					}

					@Override
					public void onError(Throwable e) {
						 getView().handleException(e);
					}

					@Override
					public void onNext(WorkBean student) {
						 getView().addSuccesssubmit(student);
					}

					@Override
					public void onSubscribe(Disposable d) {
						addSubscription(d);
						 getView().showLoadingDialog();
					}

				});
	}

	public void modifyExperience(String id, String companyName, String jobName, String startTime, String endTime, String jobDescribe){
		experienceListModel.modifyExperience(id, companyName, jobName, startTime, endTime, jobDescribe).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {
						addSubscription(d);
						// The qualified this reaches the presenter's getView from inside the
						// anonymous Observer; the other calls in this class do the same without
						// it.
						AddWordExperiencepresenter.this.getView().showLoadingDialog();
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

	@Override
	protected AddWordExperienceModel initModel() {
		return new AddWordExperienceModel();
	}
}
