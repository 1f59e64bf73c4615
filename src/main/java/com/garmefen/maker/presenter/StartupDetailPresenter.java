/*
 * Drives a project detail screen by turning each user action into one request and passing the
 * reply to IStartupDetailView. Every method builds an Observable from one of four models: the
 * StartupModel in mModel, or the CollectionModel, NewsDetailModel and CompetitionModel fields. It
 * runs the work on the io scheduler, receives callbacks on the Android main thread, and hands the
 * Disposable to addSubscription in onSubscribe. Errors go to handleException. Several methods show
 * a loading dialog in onSubscribe and close it in onComplete. The methods keep no state of their
 * own beyond the model instances, so each request stands alone.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.NewProjectInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.model.CollectionModel;
import com.garmefen.maker.model.CompetitionModel;
import com.garmefen.maker.model.NewsDetailModel;
import com.garmefen.maker.model.StartupModel;
import com.garmefen.maker.view.IStartupDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The type arguments tie getView() to IStartupDetailView and mModel to StartupModel, the type
 * initModel returns.
 */
public class StartupDetailPresenter extends BasePresenter<IStartupDetailView, StartupModel> {

    /**
     * Serves getIsCollect and addToCollect, both of which pass the fixed type "project" to it.
     */
    private CollectionModel collectionModel = new CollectionModel();

    /***
     * 查询收藏状态
     * @param projectId
     */
    public void getIsCollect(String projectId) {
        // Passes the fixed type "project" where VideoPlayPresenter passes "video" to the same
        // CollectionModel call. The Integer result goes unchanged to judgeIsCollect, so the view
        // decides what each value means.
        collectionModel.getIsCollect("project",projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the Disposable to addSubscription as soon as the request starts;
                        // every Observer in this class does this first in onSubscribe.
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        getView().judgeIsCollect(integer);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 项目收藏
     * @param id
     */
    public void addToCollect(String id) {
        // Uses the same "project" type as getIsCollect, so both calls name the same kind of entry.
        // Neither call shows a loading dialog.
        collectionModel.addToCollection("project",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(BaseResultStatus baseResultStatus) {
                        // Only the is_collection flag of the reply is passed on, so the view gets
                        // the collected state the server reports.
                        getView().collectSuccess(baseResultStatus.getIs_collection());


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Supplies share data for getShareData. Field initializers run when the presenter is
     * constructed, so its position between methods does not matter.
     */
    private NewsDetailModel newsDetailModel = new NewsDetailModel();

    public void getShareData(String id, String state) {
        // id and state are passed in that order. The ShareInfo goes to the same view callback,
        // getShareData, that getCommonShareInfo and getShareInfo also feed, so the view cannot
        // tell which request produced it.
        newsDetailModel.getShareData(id, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        getView().getShareData(shareInfo);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void projectIntention(String pi_type, String id) {
        // Shows a loading dialog for the whole request and closes it on both outcomes. pi_type is
        // captured by the Observer and returned to projectIntentionSuccess along with the server's
        // info text, so the view can tell which pi_type the message answers.
        mModel.projectIntention(pi_type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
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
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();

                    }

                    @Override
                    public void onNext(BaseResultStatus baseResultStatus) {
                        getView().projectIntentionSuccess(baseResultStatus.getInfo(), pi_type);

                    }
                });
    }

    /***
     * @param competitionId
     * @param applyId
     */
    public void vote(String competitionId, String applyId) {
        // Votes on one application within one competition. The String reply is ignored; onNext
        // only signals voteSuccess, the same callback voteCommonProject uses.
        competitionModel.vote(competitionId, applyId)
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
                    public void onNext(String msg) {
                        getView().voteSuccess();
                    }
                });
    }

    /***
     * 通用项目详情页分享
     * @param id
     */
    public void getCommonShareInfo(String id) {
        // Project-level share info from StartupModel, keyed by id alone, unlike getShareInfo,
        // which needs both a competition id and an application id.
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
     * 分享信息
     * @param competitionId
     * @param applyId
     */
    public void getShareInfo(String competitionId, String applyId) {
        // The loading dialog spans this request. The result reaches the view through getShareData,
        // just like the other two share lookups.
        competitionModel.getShareInfo(competitionId, applyId)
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

    public void commitShareResult(String competitionId, String applyId, String shareResult) {
        // Sends a competition share result to the server. No dialog is shown and the reply string
        // is discarded, so only a failure reaches the view.
        competitionModel.commitShareResult(competitionId, applyId, shareResult)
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
     * 通用项目详情分享结果
     * @param projectId
     * @param shareResult
     */
    public void commitCommonShareResult(String projectId, String shareResult) {
        // Project-level counterpart of commitShareResult, keyed by projectId only; as there,
        // success produces no view call.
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


    /**
     * Serves vote, getShareInfo, commitShareResult and like. Instance field initializers run in
     * textual order during construction, so declaring it below those methods does not leave it
     * null when they run.
     */
    private CompetitionModel competitionModel = new CompetitionModel();

    /***
     * 通用项目详情页投票
     * @param id
     */
    public void voteCommonProject(String id) {
        // Project-level vote through StartupModel. Apart from the model and its single id, it
        // matches vote and ends in the same voteSuccess callback.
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
                        getView().voteSuccess();

                    }
                });
    }


    public void like(String id) {
        // Goes through CompetitionModel with a single id and shows no dialog. It reports only
        // likeSuccess or the error; the reply string is not used.
        competitionModel.like(id)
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
        // Returns a new StartupModel, matching the StartupModel type argument given to
        // BasePresenter.
        return new StartupModel();
    }


    /**
     * Loads the full project detail for projectId and caId. The dialog is dismissed on either
     * completion or error.
     */
    public void getProjectDetail(String projectId, String caId) {
        // caId is passed alongside projectId to the model. Each NewProjectInfo emitted is bound to
        // the view before onComplete closes the dialog.
        mModel.getStartupProjectDetail(projectId, caId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewProjectInfo>() {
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
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();

                    }

                    @Override
                    public void onNext(NewProjectInfo projectInfo) {
                        getView().bindProjectDetail(projectInfo);

                    }
                });
    }



}
