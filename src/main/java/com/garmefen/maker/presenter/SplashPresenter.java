/*
 * Forwards each request to the matching SplashModel method. None of these methods subscribes,
 * touches the view or returns a value, so nothing from these calls comes back to the presenter or
 * the view.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.SplashModel;
import com.garmefen.maker.view.ISplashView;

public class SplashPresenter extends BasePresenter<ISplashView,SplashModel> {
    @Override
    protected SplashModel initModel() {
        return new SplashModel();
    }

    public void getWorkExperienceList() {
        mModel.getWorkExprienceList();
    }

    public void getEducationList() {
        mModel.getEducationList();
    }

    public void getSkillLevel() {
        mModel.getSkillslevel();
    }

    public void getSalary() {
        mModel.getSalary();
    }

    public void getJobType() {
        mModel.getJobType();
    }

    public void getCompanyscale() {
        mModel.getCompanyscale();
    }

    public void getQQKefu() {
        mModel.getQQKefu();
    }
}
