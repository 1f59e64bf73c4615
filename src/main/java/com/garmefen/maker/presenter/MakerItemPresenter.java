/*
 * Fetches paged lists for the maker screens and binds each page to the view's bindData: news
 * filtered by info type, incubation addresses, news, and public notices. Three requests use the
 * MakerItemModel from initModel, and the incubation list uses a separate SchoolListModel. All four
 * follow one pattern: work on the io scheduler, results on the main thread, the loading dialog
 * dismissed on completion or on error. A NoMoreDataException is bound as an empty list instead of
 * being reported. None of these methods opens the dialog itself.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.NoticeInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.MakerItemModel;
import com.garmefen.maker.model.SchoolListModel;
import com.garmefen.maker.view.IMakerItemView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MakerItemPresenter extends BasePresenter<IMakerItemView,MakerItemModel> {

    /**
     * Serves only getIncubationAddressList. It is created with the presenter rather than in
     * initModel.
     */
    private SchoolListModel schoolListModel=new SchoolListModel();

    @Override
    protected MakerItemModel initModel() {
        return new MakerItemModel();
    }

    /**
     * The school, info type and page values are passed to the model as strings, exactly as given.
     */
    public void getMakerInfoList(String schoolId,String infoType,String pageNo){
        mModel.getMakerInfoList(schoolId,infoType,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NewsInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<NewsInfo> newsInfos) {
                        // Each page arrives as a single list and is bound as-is; an empty server
                        // list is bound the same way.
                        getView().bindData(newsInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed for every error before the type check. For example,
                        // a NoMoreDataException for pageNo "5" binds a new empty ArrayList and
                        // shows no error, while any other exception, such as an IOException, goes
                        // to handleException.
                        getView().dismissLoadingDialog();
                        if(e instanceof NoMoreDataException) {
                            getView().bindData(new ArrayList<NewsInfo>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // On success the dialog is closed here, after onNext has already bound the
                        // data.
                        getView().dismissLoadingDialog();
                    }
                });
    }

    public void getIncubationAddressList(String school_id,String pageNo){
        // Same flow as getMakerInfoList, but the request goes to schoolListModel with school_id
        // and pageNo unchanged.
        schoolListModel.getIncubationAddressList(school_id,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IncubationInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<IncubationInfo> incubationInfos) {
                        getView().bindData(incubationInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // The empty list is typed as IncubationInfo so it matches the elements
                        // that onNext binds.
                        if(e instanceof NoMoreDataException) {
                            getView().bindData(new ArrayList<IncubationInfo>());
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

    public void getNewsList(String schoolId,String pageNo){
        // This request takes no info type; the rest mirrors getMakerInfoList's handling.
        mModel.getNewsList(schoolId,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NewsInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<NewsInfo> newsInfos) {
                        getView().bindData(newsInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // As in the other list requests, reaching NoMoreDataException empties the
                        // bound page rather than raising an error.
                        if(e instanceof NoMoreDataException) {
                            getView().bindData(new ArrayList<NewsInfo>());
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

    public void getPublicNotice(String schoolId,String pageNo){
        // Public notices follow the same empty-list rule, with NoticeInfo elements.
        mModel.getPublicNotice(schoolId,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NoticeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<NoticeInfo> noticeInfos) {
                        getView().bindData(noticeInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        if(e instanceof NoMoreDataException) {
                            getView().bindData(new ArrayList<NoticeInfo>());
                        }else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion closes the dialog after the notices have been bound.
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
