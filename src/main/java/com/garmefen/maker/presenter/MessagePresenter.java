/*
 * Backs the message screens. It loads a page of messages, shows one message's detail, answers a
 * resume request, and marks all messages read. Each request goes through MessageModel on the io
 * scheduler, with view callbacks on the main thread. The list request binds an empty list for
 * NoMoreDataException and never opens the loading dialog. The other three open the dialog when
 * they subscribe and close it on completion.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.MessageInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.MessageModel;
import com.garmefen.maker.view.IMessageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<IMessageView,MessageModel> {

    @Override
    protected MessageModel initModel() {
        return new MessageModel();
    }

    public void getMessageList(int page){
        // The int page becomes text by string concatenation before it reaches the model; for
        // example, 2 becomes "2".
        mModel.getMessageList(page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MessageInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<MessageInfo> messageInfos) {
                        getView().bindMessageList(messageInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // A NoMoreDataException binds an empty message list instead of an error;
                        // any other exception goes to handleException. The dialog is dismissed in
                        // both cases.
                        if(e instanceof NoMoreDataException) {
                            getView().bindMessageList(new ArrayList<MessageInfo>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is dismissed on completion as well as in onError.
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     *  查看消息
     * @param messageId
     * @param type
     */
    public void getMessageDetail(String messageId,String type){
        // messageId and type are passed as given, and the single MessageInfo result goes to
        // bindMessageDetail.
        mModel.getMessageDetail(messageId,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(MessageInfo messageInfo) {
                        getView().bindMessageDetail(messageInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here handleException runs before the dialog is dismissed, the reverse of
                        // the order used in getMessageList.
                        getView().handleException(e);
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    public void operateRequestResumeStatus(String msgId,String reply_code ){
        // The message id and reply code are sent together. On success, the same reply_code is
        // handed back to the view; the contents of the BaseResultStatus are not read.
        mModel.operateRequestResumeStatus(msgId,reply_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResultStatus baseResultStatus) {
                        // reply_code comes from the method parameter, captured by the anonymous
                        // Observer, not from the response.
                        getView().operateResumeRequestSuccess(reply_code);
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



    public void setAllRead(){
        // No arguments are sent. The returned string is ignored, and only success reaches
        // setAllReadSuccess.
        mModel.setAllRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String  s) {
                       getView().setAllReadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().handleException(e);
                        getView().dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // On success the dialog closes on completion; on error it is closed in
                        // onError.
                        getView().dismissLoadingDialog();
                    }
                });
    }

}
