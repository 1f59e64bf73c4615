/*
 * Drives a competition screen: it fetches competition lists, details, filtered vote pages, project
 * lists and share content, and sends votes, share results and likes through CompetitionModel,
 * pushing each outcome into ICompetitionView. Every method uses the same pipeline. The model's
 * Observable is subscribed on the RxJava IO scheduler, its callbacks are observed on the Android
 * main thread, and the Disposable goes to addSubscription. Methods differ in whether a loading
 * dialog is shown at subscribe. The two list loaders turn NoMoreDataException into an empty result
 * instead of an error.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.CompetitionDetailInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.CompetitionProjectInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.CompetitionModel;
import com.garmefen.maker.view.ICompetitionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ICompetitionView to CompetitionModel through BasePresenter, which supplies the mModel,
 * getView and addSubscription used by every method below.
 */
public class CompetitionPresenter extends BasePresenter<ICompetitionView, CompetitionModel> {

    @Override
    protected CompetitionModel initModel() {
        return new CompetitionModel();
    }

    /**
     * Loads page pageNo of the competitions. No loading dialog is shown here, yet both onError
     * and onComplete dismiss one, so the caller is expected to show it.
     */
    public void getCompetitionList(String pageNo) {
        // subscribeOn moves the model's work onto the IO scheduler, and observeOn brings every
        // callback back to the main thread, which is why the callbacks below can call the view
        // directly.
        mModel.getCompetitionList(pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<CompetitionListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<CompetitionListInfo> value) {
                        // Each emitted page goes straight to bindData; whether it replaces or
                        // extends what is shown is decided by the view, not here.
                        getView().bindData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava ends a stream with either onError or onComplete, never both, so
                        // the dialog has to be dismissed here as well as in onComplete.
                        getView().dismissLoadingDialog();
                        // Running out of pages is not reported as a failure: the view receives an
                        // empty ArrayList through the same bindData path, while every other error
                        // goes to handleException.
                        if (e instanceof NoMoreDataException) {
                            getView().bindData(new ArrayList<>());
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fetches one competition's detail, with a loading dialog shown as soon as the subscription
     * starts and removed in onComplete; a successful result goes to bindDetail.
     */
    public void getCompetitionDetail(String competitionId) {
        mModel.getCompetitionDetail(competitionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<CompetitionDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(CompetitionDetailInfo value) {
                        getView().bindDetail(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error goes to handleException here, including NoMoreDataException;
                        // unlike the list loaders, there is no empty-result path.
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * Like getCompetitionDetail but filtered by keyWord and paged by pageNo, and shows no dialog of
     * its own while still dismissing one on completion.
     */
    public void getVoteDetailAndList(String competitionId, String keyWord, String pageNo) {
        // Feeds the same bindDetail as getCompetitionDetail, so the view must accept a detail
        // object arriving from either call.
        mModel.getVoteDetailAndList(competitionId, keyWord, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<CompetitionDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(CompetitionDetailInfo value) {
                        getView().bindDetail(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // There is no NoMoreDataException case here, so if the model signals it,
                        // it reaches handleException like any other error.
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * Loads a filtered page of projects but reuses bindDetail instead of a list callback: each
     * page is wrapped in a fresh CompetitionDetailInfo whose only field set here is the project
     * list.
     */
    public void getCompetitionProjectList(String competitionId, String keyWord, String pageNo) {
        mModel.getCompetitionProjectList(competitionId, keyWord, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<CompetitionProjectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<CompetitionProjectInfo> value) {
                        // A new wrapper is made per emission. Fields other than project_list keep
                        // whatever the default constructor gives them, so the view should read
                        // only the project list from this object.
                        CompetitionDetailInfo info = new CompetitionDetailInfo();
                        info.setProject_list(value);
                        getView().bindDetail(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // Same no-more-data rule as getCompetitionList, except the empty list is
                        // wrapped in a CompetitionDetailInfo so the view receives it through
                        // bindDetail.
                        if (e instanceof NoMoreDataException) {
                            CompetitionDetailInfo info = new CompetitionDetailInfo();
                            info.setProject_list(new ArrayList<>());
                            getView().bindDetail(info);
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * Casts a vote for applyId. The returned string is ignored; any emission counts as success.
     */
    public void vote(String competitionId, String applyId) {
        // Shows a dialog while the vote is sent and calls voteSuccess once per emission, then
        // dismisses the dialog on completion.
        mModel.vote(competitionId, applyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String value) {
                        getView().voteSuccess();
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

    /**
     * Fetches share content for the application. On error the dialog shown at subscribe is not
     * dismissed here.
     */
    public void getShareInfo(String competitionId, String applyId) {
        mModel.getShareInfo(competitionId, applyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ShareInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(ShareInfo value) {
                        // The ShareInfo is passed unchanged to bindShareData while the dialog
                        // opened at subscribe is still showing.
                        getView().bindShareData(value);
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

    /**
     * Reports a share result with no visible progress. No dialog is shown, onNext and onComplete
     * do nothing, and only a failure reaches the view through handleException.
     */
    public void commitShareResult(String competitionId, String applyId, String shareResult) {
        mModel.commitShareResult(competitionId, applyId, shareResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Likes a project without showing a dialog, so onComplete has nothing to dismiss; each
     * emission calls likeSuccess.
     */
    public void like(String projectId) {
        mModel.like(projectId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String value) {
                        // The reply string is not read; receiving any value is taken as the like
                        // having been accepted.
                        getView().likeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
