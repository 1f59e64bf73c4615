/*
 * Backs the startup section page: it loads paged competition and project lists and lets the user
 * share, vote on and like projects, each through one StartupModel request. Every request runs on
 * the io scheduler, delivers on the Android main thread and registers its Disposable through
 * addSubscription. The two list loaders treat NoMoreDataException as an empty page rather than an
 * error and hand the view an empty ArrayList; all other errors go to handleException. The share,
 * commit, vote and like methods mirror the project-level calls of StartupDetailPresenter, except
 * that voteCommonProject shows a toast.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.StartupModel;
import com.garmefen.maker.view.IStartupPageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** 创业板块页presenter */

public class StartupPagePresenter extends BasePresenter<IStartupPageView,StartupModel>{
    /**
     * 创客比赛报名列表
     * @param showLoadingDialog
     * @param pageNo    页码
     */
    public void getCompetitionList(boolean showLoadingDialog, String pageNo) {
        // 若显示加载条，则调用showLoadingDialog
        if (showLoadingDialog) {
            getView().showLoadingDialog();
        }

        // The dialog is raised before subscribing and only when asked, yet onComplete and onError
        // dismiss it either way. So a call with showLoadingDialog false still ends in
        // dismissLoadingDialog.
        mModel.getCompetitionList(pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CompetitionListInfo>>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                       // If the request for pageNo "3" fails with NoMoreDataException, the view
                       // gets getCompetition with an empty list instead of an error; any other
                       // Throwable is passed to handleException.
                       if (e instanceof NoMoreDataException){
                            getView().getCompetition(new ArrayList<>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(List<CompetitionListInfo> competitionListInfos) {
                        getView().getCompetition(competitionListInfos);
                    }

                });
    }

    /***
     * 通知和常规
     * @param page
     * @param screen
     */
    public void getStartupProjectList(int page, String screen){
        // page is an int here, and the same value is passed back with the result so the view knows
        // which page the list belongs to. No dialog is shown at the start, though both outcomes
        // dismiss one.
        mModel.getStartupProjectList(page, screen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ProjectListInfo>>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // For example, page 4 ending in NoMoreDataException calls
                        // startupProject(4, empty list). This is the same callback as a normal
                        // result, so the view handles both through one path.
                        if (e instanceof NoMoreDataException){
                            getView().startupProject(page,new ArrayList<>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(List<ProjectListInfo> projectListInfos) {
                        getView().startupProject(page,projectListInfos);

                    }

                });

    }



    /***
     * 通用项目详情页分享
     * @param id
     */
    public void getCommonShareInfo(String id) {
        // Same project-level share lookup as in StartupDetailPresenter, reported to this page's
        // getShareData.
        mModel.getShareInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();

                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        getView().getShareData(shareInfo);
                    }
                });
    }


    /***
     * 通用项目详情分享结果
     * @param projectId
     * @param shareResult
     */
    public void commitCommonShareResult(String projectId, String shareResult) {
        // The reply string is ignored; only failures reach the view.
        mModel.commitShareResult(projectId, shareResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /***
     * 通用项目详情页投票
     * @param id
     */
    public void voteCommonProject(String id) {
        mModel.vote(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        // Confirms the vote with a fixed toast text instead of a separate view
                        // callback.
                        getView().showToast("投票成功");

                    }
                });
    }

    public void like(String id) {
        // Likes through StartupModel with no dialog. The reply string is unused, and likeSuccess
        // alone signals success.
        mModel.like(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String s) {
                        getView().likeSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected StartupModel initModel() {
        // Supplies the StartupModel that matches this presenter's type argument.
        return new StartupModel();
    }





}
