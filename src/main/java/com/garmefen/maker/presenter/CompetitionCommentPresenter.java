/*
 * Loads one page of comments for an id through CompetitionModel and binds it to the view. A
 * NoMoreDataException is turned into binding an empty list, so the view gets an empty page instead
 * of an error. Other errors go to handleException.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.CompetitionCommentInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.CompetitionModel;
import com.garmefen.maker.view.ICompetitionCommentView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CompetitionCommentPresenter extends BasePresenter<ICompetitionCommentView, CompetitionModel>{
    /**
     * Loads comments for an id and pageNo with no loading dialog shown, though both end callbacks
     * dismiss one.
     */
    public void getCommentList(String id, String pageNo){
        mModel.getCommentList(id, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CompetitionCommentInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only registers the Disposable; the view's loading state is left
                        // untouched on subscribe.
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<CompetitionCommentInfo> value) {
                        getView().bindData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // bindData receives either the loaded list or, for NoMoreDataException, a
                        // new empty ArrayList. The view therefore handles both cases through the
                        // same method.
                        if(e instanceof NoMoreDataException){
                            getView().bindData(new ArrayList<CompetitionCommentInfo>());
                        }else{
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
     * Returns a new CompetitionModel on each call.
     */
    @Override
    protected CompetitionModel initModel() {
        return new CompetitionModel();
    }
}
