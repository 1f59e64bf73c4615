/*
 * Loads the skill list and deletes a skill by id, each through ProfessionalskillModel, with the
 * work on the io scheduler and the callbacks on the main thread. Both requests register their
 * Disposable and show a loading dialog once subscribed. An empty skill list is signalled by
 * NoMoreDataException, which is routed to onDataEmpty rather than to handleException.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.ProfessionalskillModel;
import com.garmefen.maker.view.ISkillListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SkillListPresenter extends BasePresenter<ISkillListView, ProfessionalskillModel> {

    @Override
    protected ProfessionalskillModel initModel() {
        return new ProfessionalskillModel();
    }

    public void getSkillsList() {
        mModel.getSkillsList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SkillsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<SkillsBean> skillsBeans) {
                        getView().bindSkillList(skillsBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().dismissLoadingDialog();
                        // NoMoreDataException means there are no skills to show, so the view gets
                        // its empty-state callback instead of an error message.
                        if (e instanceof NoMoreDataException) {
                            getView().onDataEmpty();
                        } else {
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
     * id is final so the Observer can pass it back to deleteSuccess, telling the view which entry
     * the server deleted.
     */
    public void deleteSkill(final String id) {
        // TextUtils.isEmpty is true for both null and a zero-length string. In either case a toast
        // is shown and the method returns before any request or dialog.
        if (TextUtils.isEmpty(id)) {
            getView().showToast("id can not be null");
            return;
        }
        mModel.deleteSkill(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        getView().deleteSuccess(id);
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
}
