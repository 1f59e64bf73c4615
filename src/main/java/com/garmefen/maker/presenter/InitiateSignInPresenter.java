package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.view.IInitiateSignInView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter for starting a sign-in and picking matching school records.
 */
public class InitiateSignInPresenter extends BasePresenter<IInitiateSignInView, BasicInfoModel> {

    @Override
    protected BasicInfoModel initModel() {
        return new BasicInfoModel();
    }

    /**
     * All six arguments are passed through to the model unchanged; success hands the returned
     * SignInInfo to the view.
     */
    public void signIn(String code, String name, String partner, String audience, String campus_id, String need_location) {
        mModel.initateSignIn(code, name, partner, audience, campus_id, need_location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(SignInInfo signInInfo) {
                        getView().initiateSignInSucceed(signInInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is not dismissed here; only onComplete dismisses it, so on
                        // failure the view's handleException must deal with it.
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * Unlike the identity screen, this version takes searchData and shows a loading dialog while
     * fetching.
     */
    public void getStudentSchoolMatchInfoList(String campus_id, String province_id, String city_id, String district_id, String searchData) {

        mModel.getStudentSchoolMatchInfoList(campus_id, province_id, city_id, district_id, searchData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<?> mStudentSchoolInfoList) {
                        getView().showStudentSchoolInfoPick(mStudentSchoolInfoList);
                    }

                    // NoMoreDataException is not special-cased here, so an empty match list is
                    // reported through handleException, not as an empty picker.
                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });

    }

}
