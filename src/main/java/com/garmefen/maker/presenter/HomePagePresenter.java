/*
 * Loads the home page data, the push-message notice and the account-log check through
 * HomePageModel and passes each result to IHomePageView. Every request is subscribed on the IO
 * scheduler and observed on the Android main thread, hands its disposable to addSubscription, and
 * sends any error to handleException. The index load ends by calling onRefreshComplete, while the
 * notice and account-log requests end by dismissing the loading dialog.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.AccountLogInfo;
import com.garmefen.maker.entity.HomePageInfo;
import com.garmefen.maker.entity.PushMsgNoticeInfo;
import com.garmefen.maker.model.HomePageModel;
import com.garmefen.maker.view.IHomePageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomePagePresenter extends BasePresenter<IHomePageView,HomePageModel> {
    @Override
    protected HomePageModel initModel() {
        return new HomePageModel();
    }

    /**
     * 获取首页列表
     */
    public void getIndexData(boolean needLoading,String schoolId){
        // The dialog is shown only when needLoading is true, before the request is subscribed.
        // Either way, the request ends with onRefreshComplete rather than a dialog dismissal.
        if (needLoading){
            getView().showLoadingDialog();
        }
        // schoolId is passed to the model unchanged; no check for null or empty is made here.
        mModel.getIndexData(schoolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePageInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(HomePageInfo homePageInfo) {
                        getView().bindIndexData(homePageInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh state is cleared here before the error is reported, and
                        // again on completion below, so the view stops refreshing on both terminal
                        // paths.
                        getView().onRefreshComplete();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().onRefreshComplete();
                    }
                });
    }

    /**
     * 获取推送消息通知
     */
    public void getMaskNotice(){

        mModel.getMaskNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PushMsgNoticeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(PushMsgNoticeInfo pushMsgNoticeInfo) {
                        getView().showPushMsgNotice(pushMsgNoticeInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete each dismiss the loading dialog, because only one
                        // of them ends a given request.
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
     * 检查是否需要弹出窗口
     */
    public void checkAccountLog(){
        mModel.checkAccountLog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountLogInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(AccountLogInfo accountLogInfo) {
                        // Each AccountLogInfo emitted is passed to showAuthenticatedDialog
                        // whatever its content, since no check is made here.
                        getView().showAuthenticatedDialog(accountLogInfo);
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
