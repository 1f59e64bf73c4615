package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.MessageInfo;
import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.MessageModel;
import com.garmefen.maker.model.PrivacyGetModel;
import com.garmefen.maker.view.IHomePageActivityView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Home activity presenter; mModel handles messages while two more models serve profile and privacy
 * data.
 */
public class HomePageActivityPresenter extends BasePresenter<IHomePageActivityView,MessageModel> {
    private BasicInfoModel basicInfoModel;
    private PrivacyGetModel privacyGetModel;

    /**
     * The extra models are made in the constructor, apart from initModel, which only supplies the
     * message model.
     */
    public HomePageActivityPresenter() {
        basicInfoModel = new BasicInfoModel();
        privacyGetModel = new PrivacyGetModel();
    }

    @Override
    protected MessageModel initModel() {
        return new MessageModel();
    }

    /**
     * 获取消息
     */
    public void getMessageNum(){
        mModel.getMessageNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(MessageInfo messageInfo) {
                        // The unread count from the message info drives the view's message dots.
                        getView().showMessageDots(messageInfo.getMsg_num());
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
     * 获取用户个人信息
     */
    public void getStudentInfo(){
        basicInfoModel.getStudentInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(StudentInfo studentInfo) {
                        getView().notifyNavMenu(studentInfo);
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

    public void getPrivacyInfo(){
        privacyGetModel.getPrivacyInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PrivacySettingInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(PrivacySettingInfo privacySettingInfo) {
                        getView().bindPrivacyInfo(privacySettingInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                       // On failure the loading dialog shown in onSubscribe is not dismissed here;
                       // only completion dismisses it.
                       getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
