/*
 * Fetches paged school-spectrum detail lists and a HuanXin user account for a student through a
 * SchoolSpectrumModel, and reports each result to the IMyClassSystemView on the main thread.
 * getSchoolSpectrumDetails shows the loading dialog only for the first page, while
 * getHuanXinUserAccount shows it for every lookup and makes no request when either input is empty.
 * Each Disposable is registered with addSubscription as its subscription starts.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.SchoolSpectrumDetailsInfo;
import com.garmefen.maker.model.SchoolSpectrumModel;
import com.garmefen.maker.view.IMyClassSystemView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyClassSystemPresenter extends BasePresenter<IMyClassSystemView,SchoolSpectrumModel> {
    @Override
    protected SchoolSpectrumModel initModel() {
        return new SchoolSpectrumModel();
    }

    /**
     * The model is given the page as a String, so page_no+"" converts it; page 3 is sent as "3".
     * type and department_id are forwarded unchanged.
     */
    public void getSchoolSpectrumDetails(String type,String department_id,int page_no){

        mModel.getSchoolSpectrumDetails(type,department_id,page_no+"")
                        .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                        .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                        .subscribe(new Observer<SchoolSpectrumDetailsInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addSubscription(d);
                                // Only page 1 shows the dialog, so page 2 or later loads without
                                // it, although onComplete calls dismissLoadingDialog for every
                                // page.
                                if(page_no==1){
                                    getView().showLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(SchoolSpectrumDetailsInfo o) {
                                // type is passed back so the view can match the result to the
                                // kind of detail (class or department) it asked for.
                                getView().getMyClassSystemSuccess(type,o);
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

    public void getHuanXinUserAccount(String student_id, String student_mobile, int position){
        // With an empty student_id or student_mobile no request is made and the view gets no
        // callback at all.
        if(!TextUtils.isEmpty(student_id) && !TextUtils.isEmpty(student_mobile)){
            // The account type is fixed as "student" and the last two arguments are empty strings;
            // position is never sent to the model but is captured by the Observer and handed back
            // with the AccountInfo, so the view can tell which entry the account belongs to.
            mModel.getHuanXinUserAccount("student",student_id,student_mobile,"","")
                    .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                    .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                    .subscribe(new Observer<AccountInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscription(d);
                            getView().showLoadingDialog();
                        }

                        @Override
                        public void onNext(AccountInfo accountInfo) {
                            getView().getHuanXinAccountSuccess(accountInfo,position);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is dismissed here too because onComplete does not follow
                            // onError.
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
}
