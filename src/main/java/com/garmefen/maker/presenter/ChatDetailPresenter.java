/*
 * Backs the chat detail screen with two job-related requests made through its own EmploymentModel,
 * while initModel supplies an IMModel. sendResume shows a loading dialog and reports the server's
 * status to the view. recordInterviewChat runs without a dialog and only logs its result. Both
 * subscribe on an io thread, observe on the main thread and register the Disposable with
 * addSubscription.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.model.EmploymentModel;
import com.garmefen.maker.model.IMModel;
import com.garmefen.maker.view.IChatDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChatDetailPresenter extends BasePresenter<IChatDetailView, IMModel>{

    /**
     * A separate model for the resume and interview-chat calls. It is created with the presenter,
     * apart from the model returned by initModel.
     */
    private EmploymentModel employmentModel = new EmploymentModel();

    public void sendResume(String jobId){
        // An empty jobId stops with a toast before any request, so no loading dialog is shown.
        if(TextUtils.isEmpty(jobId)){
            getView().showToast("job id can not be null");
            return;
        }
        // The second argument is always an empty string here.
        employmentModel.sendResume(jobId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResultStatus value) {
                        // The view judges success from the status. The dialog is dismissed
                        // afterwards in onComplete or onError.
                        getView().judgeIsSendSuccess(value);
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
     * Sends the given users, job id, type and invitation flag on unchecked. Unlike sendResume, it
     * has no empty check and shows no dialog.
     */
    public void recordInterviewChat(String fromUser,
                                    String toUser,
                                    String job_id,
                                    String type,
                                    String invitation_flag){
        employmentModel.recordInterviewChat(fromUser, toUser, job_id, type, invitation_flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(String value) {
                        // The emitted String is only written to the debug log; the view is not
                        // told of success.
                        LogUtils.d(value);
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

    @Override
    protected IMModel initModel() {
        return new IMModel();
    }

}
