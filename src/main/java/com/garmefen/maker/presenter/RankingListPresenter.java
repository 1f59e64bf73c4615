/*
 * Loads the data behind a contest ranking screen: the ranking list, the schools that filter it and
 * the voting stages, each through the competition model. Every request runs on the io scheduler,
 * delivers on the main thread and registers its Disposable with the base class without showing any
 * loading UI itself. All three treat a NoMoreDataException as an empty list bound to the view,
 * send other errors to handleException, and dismiss the loading dialog in both onError and
 * onComplete.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.RankingListInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.VoteStageInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.CompetitionModel;
import com.garmefen.maker.view.IRankingListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankingListPresenter extends BasePresenter<IRankingListView, CompetitionModel> {

    @Override
    protected CompetitionModel initModel() {
        return new CompetitionModel();
    }


    /**
     * Fetches one page of rankings for a contest, stage and school; all values are passed as
     * strings unchanged and no dialog is shown here.
     */
    public void getRankingList(String ccId, String voteStage, String schoolId, String pageNo) {
        mModel.getRankingList(ccId, voteStage, schoolId, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RankingListInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // No loading dialog is shown on subscribe, although both terminal
                        // callbacks dismiss one.
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull List<RankingListInfo> rankingListInfos) {
                        getView().bindRankingList(rankingListInfos);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The dialog is dismissed on error as well as on completion, so it closes
                        // however the request ends.
                        getView().dismissLoadingDialog();

                        // When the model signals no more data, an empty list is bound instead, so
                        // a page past the end yields an empty bindRankingList call rather than an
                        // error.
                        if (e instanceof NoMoreDataException) {
                            getView().bindRankingList(new ArrayList<>());
                        }else {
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
     * Loads the schools for a contest and voting stage, used to filter the ranking list.
     */
    public void getSchoolList(String ccId, String voteStage) {
        // Takes the same contest id and stage as getRankingList, so a school chosen from this list
        // can be passed back as its schoolId.
        mModel.getSchoolList(ccId, voteStage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SchoolInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull List<SchoolInfo> schoolInfos) {
                        getView().bindSchoolList(schoolInfos);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().dismissLoadingDialog();

                        if (e instanceof NoMoreDataException) {
                            // No more data becomes an empty school list, bound like any other
                            // result.
                            getView().bindSchoolList(new ArrayList<>());
                        }else {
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
     * Needs only the contest id, unlike the other two requests, which also take a voting stage.
     */
    public void getVoteStageList(String contestid) {
        mModel.getVoteStageList(contestid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VoteStageInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(@NonNull List<VoteStageInfo> voteStageInfos) {
                        // Each emitted list is bound as is; no filtering or ordering happens in
                        // the presenter.
                        getView().bindVoteStageList(voteStageInfos);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getView().dismissLoadingDialog();

                        if (e instanceof NoMoreDataException) {
                            // As in the other two methods, running out of data binds an empty list
                            // instead of reporting an error.
                            getView().bindVoteStageList(new ArrayList<>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
