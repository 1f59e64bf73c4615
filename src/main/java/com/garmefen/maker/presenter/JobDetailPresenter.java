/*
 * Backs a job detail screen by running requests against three models: EmploymentModel as mModel
 * for the job, resume, video chat, register id and comment calls, a CollectionModel for the
 * collected flag, and an IMModel for the HR chat account. Five of the requests read the job id
 * from getView().getJobId() at call time, so the view must be attached and know its job before
 * they run. Every request subscribes on the io scheduler, observes on the Android main thread and
 * registers its Disposable through addSubscription; most also show a loading dialog while they
 * run.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.LiveVideoInfo;
import com.garmefen.maker.model.CollectionModel;
import com.garmefen.maker.model.EmploymentModel;
import com.garmefen.maker.model.IMModel;
import com.garmefen.maker.view.IJobDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class JobDetailPresenter extends BasePresenter<IJobDetailView, EmploymentModel> {
    /**
     * Created along with the presenter and used only by the collected-state calls, apart from the
     * mModel that initModel returns.
     */
    private CollectionModel collectionModel = new CollectionModel();
    /**
     * Used only by the HR chat-account lookup.
     */
    private IMModel imModel = new IMModel();

    @Override
    protected EmploymentModel initModel() {
        return new EmploymentModel();
    }

    public void getJobDetail() {
        // The job id is read from the view when this is called, and the JobInfo the model emits
        // goes to bindInfo.
        mModel.getJobDetatil(getView().getJobId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JobInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog shown here is closed by dismissLoadingDialog in onError or
                        // onComplete, whichever ends the stream.
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(JobInfo projectInfo) {
                        getView().bindInfo(projectInfo);
                    }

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

    public void getIsCollect() {
        // Queries the collected state with the fixed type "job" and passes the Integer flag
        // straight to judgeIsCollect; no loading dialog is shown for this check.
        collectionModel.getIsCollect("job", getView().getJobId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer isCollect) {
                        getView().judgeIsCollect(isCollect);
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

    public void addToCollect() {
        collectionModel.addToCollection("job", getView().getJobId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(BaseResultStatus status) {
                        // getIs_collection from the returned status goes through the same
                        // judgeIsCollect callback that getIsCollect uses, so both paths update the
                        // view the same way.
                        getView().judgeIsCollect(status.getIs_collection());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void sendResume() {
        // Sends the current job id with an empty string as the second model argument; the whole
        // BaseResultStatus is passed to judgeIsSendSuccess rather than being checked here.
        mModel.sendResume(getView().getJobId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResultStatus status) {
                        getView().judgeIsSendSuccess(status);
                    }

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

    //获取聊天
    public void getHRHuanXinUserAccount(String role, String hrId) {
        // TextUtils.isEmpty is true for null or zero length, so a missing role or hrId returns at
        // once, with no request, no dialog and no view callback.
        if (TextUtils.isEmpty(role) || TextUtils.isEmpty(hrId)) {
            return;
        }
        // The first three model arguments are fixed as "company" and two empty strings; only role
        // and hrId come from the caller, and the AccountInfo result goes to the view's success
        // callback.
        imModel.getHuanXinUserAccount("company", "", "", role, hrId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(AccountInfo accountInfo) {
                        getView().getHRHuanXinSuccess(accountInfo);
                    }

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


    /**
     * The job id is sent along with company_id, so the request is tied to the job currently shown.
     */
    public void sendVideoChatRequest(String company_id) {
        mModel.sendVideoChatRequest(getView().getJobId(), company_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveVideoInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(LiveVideoInfo liveVideoInfo) {
                        // The LiveVideoInfo is handed to requestLiveVideoChatSuccess; the dialog
                        // then closes in onComplete, or in onError on failure.
                        getView().requestLiveVideoChatSuccess(liveVideoInfo);
                    }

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

    public void shutDownVideoChatRequest(String company_id) {
        // Unlike sendVideoChatRequest, this sends only company_id, with no job id; the String
        // reply is not read and only shutDownVideoChatSuccess is signalled.
        mModel.shutDownVideoChatRequest(company_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String str) {
                        getView().shutDownVideoChatSuccess();
                    }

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

    public void bindJPushRegisterId(String reigster) {
        // The register id is forwarded as given; the String reply is not read, and
        // bindReigsterIdSuccess is called when onNext fires.
        mModel.bindJPushRegisterId(reigster)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String str) {
                        getView().bindReigsterIdSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void liveChatComment(String streamKey,String starNum,String evaluateTag,String commentStr){
        // The four comment fields go to the model in this order as strings, with no conversion or
        // checks here; the String reply is not read, and liveChatCommentSuccess is called when
        // onNext fires.
        mModel.liveChatComment(streamKey,starNum,evaluateTag,commentStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String str) {
                        getView().liveChatCommentSuccess();
                    }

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
