/*
 * Drives a feedback form: it fetches the selectable feedback types, uploads one or two pictures,
 * then submits the feedback with the ids the uploads returned. Uploads go through a BasicInfoModel
 * created lazily in basicInfoModel, while the type list and the submission use the MyFeebackModel
 * from initModel. uploadPic chains into submitFeedback from its onNext, so one call yields an
 * upload request followed by a submit request. The feedback type and text are read from the
 * IMyFeedbackView only when the uploads finish.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.FeedbackType;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.MyFeebackModel;
import com.garmefen.maker.view.IMyFeedbackView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedbackpresenter extends BasePresenter<IMyFeedbackView,MyFeebackModel> {
    /**
     * Second model used by uploadPic; it stays null until the first upload, then the same instance
     * is reused for later uploads.
     */
    BasicInfoModel basicInfoModel;
    @Override
    protected MyFeebackModel initModel() {
        return new MyFeebackModel();
    }

    /**
     * The list of FeedbackType entries is passed whole to getFeedbackTypelist; the dialog shown on
     * subscribe is hidden on completion.
     */
    public void getSelectTypeList(){
        mModel.getSelectTypeList()
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<List<FeedbackType>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<FeedbackType> integerBaseResponse) {
                        getView().getFeedbackTypelist(integerBaseResponse);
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
     * pathone is always uploaded; whether pathtwo is empty decides between a single upload and a
     * paired one.
     */
    public void uploadPic(String pathone,String pathtwo){
        if(basicInfoModel==null){
            basicInfoModel  = new BasicInfoModel();
        }
        Observable<UploadPicInfo> observable1 = basicInfoModel.uploadPic(pathone,false);
        Observable<UploadPicInfo> observable2 = basicInfoModel.uploadPic(pathtwo,false);
        // TextUtils.isEmpty treats null and "" alike, so either sends the feedback with only the
        // first picture and a null second id; observable2 is not subscribed on this path.
        if(TextUtils.isEmpty(pathtwo)){
            observable1.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UploadPicInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscription(d);
                            getView().showLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().handleException(e);
                        }

                        // Nothing is done here; the dialog shown above is hidden by
                        // submitFeedback's onComplete once the submit request started in onNext
                        // finishes.
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(UploadPicInfo uploadPictureInfo) {
                            // Type and content are read from the view at this point, and the aid
                            // is turned into text with +""; an aid of 42 is sent as "42".
                            submitFeedback(getView().getFeedbackType(),getView().getFeedbackcontent(),uploadPictureInfo.getAid()+"",null);
                        }
                    });
        }else{
            // zip waits for one result from each upload and combines the pair into a single
            // JSONObject, so submitFeedback runs once with both ids; if either upload fails the
            // zipped stream errors and nothing is submitted.
            Observable.zip(observable1, observable2, new BiFunction<UploadPicInfo, UploadPicInfo, JSONObject>() {
                @Override
                public JSONObject apply(UploadPicInfo pictureInfo, UploadPicInfo pictureInfo2) throws Exception {
                    try {
                        // The first aid is stored under "one" and the second, turned into a
                        // String, under "two"; onNext reads both back by these keys.
                        return new JSONObject().put("one", pictureInfo.getAid()).put("two", pictureInfo2 == null ? null : pictureInfo2.getAid() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscription(d);
                            getView().showLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().handleException(e);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(JSONObject picId) {
                            // optString returns each stored value as a String, giving an empty
                            // string for a key that is absent.
                            submitFeedback(getView().getFeedbackType(),getView().getFeedbackcontent(),picId.optString("one"),picId.optString("two"));
                        }
                    });
        }

    }

    /**
     * Takes the ids as Strings, with a_id_two null for single-picture feedback; any String emitted
     * counts as success, and submitSuccess receives nothing from the response.
     */
    public void submitFeedback(String typeId,String content,String a_id_one,String a_id_two){
        mModel.submitFeedback(typeId,content,a_id_one,a_id_two)
                .subscribeOn(Schedulers.io())  // 第一行：决定onSubscribe()操作的Rxjava方法在哪个线程执行；多次指定，只有第一次生效。
                .observeOn(AndroidSchedulers.mainThread())  // 第二行：通知处理结果，运行在主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String baseResultStatus) {
                        getView().submitSuccess();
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

    public void submitMyfeedback() {
    }
}
