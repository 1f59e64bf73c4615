/*
 * Adds and edits professional skills for a view through the model, each request running on the io
 * scheduler with callbacks on the main thread. Both requests show the loading dialog on subscribe,
 * register their Disposable with the base class, and dismiss the dialog on completion. submitSkill
 * takes the skill name and level from the view itself, while modifySkill takes the skill id, name
 * and level as arguments.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.model.ProfessionalskillModel;
import com.garmefen.maker.view.IProfessionalSkillView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ProfessionalskillPresenter extends BasePresenter<IProfessionalSkillView, ProfessionalskillModel> {

    /*添加技能*/
    public void submitSkill() {
        // The name and level are read from the view when submitSkill runs, before the request is
        // subscribed, so later edits in the view do not change this request.
        mModel.submitprofessionalskill(getView().getSkillname(), getView().getSkillLevel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SkillsBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull SkillsBean skillsBean) {
                        getView().submitsuccess(skillsBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors close the dialog and are passed to the view; submitsuccess
                        // is not called.
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
    /*修改技能*/
    public void modifySkill(String skillid,String skillName,String skillLevel) {
        mModel.modifySkill(skillid,skillName,skillLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // The returned string is ignored; each value the stream emits calls
                        // modifySuccess.
                        getView().modifySuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Unlike submitSkill's onError, this one only calls handleException.
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
        /**
         * Returns a new ProfessionalskillModel; the request methods reach the model through the
         * inherited mModel field.
         */
        @Override
        protected ProfessionalskillModel initModel () {
            return new ProfessionalskillModel();
        }
    }
