/*
 * Saves edits to a profile field and reports the outcome to IEditorView. Name and email go through
 * EditorModel, while any other field is sent as a field/value pair through a separate
 * BasicInfoModel created in initModel. Each save shows a loading dialog at subscribe and reports
 * success through the shared saveSuccess callback. It dismisses the dialog on either completion or
 * error.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.EditorModel;
import com.garmefen.maker.view.IEditorView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EditorPresenter extends BasePresenter<IEditorView, EditorModel> {
    /**
     * Second model, used only by saveInfo. It is assigned only in initModel, so saveInfo relies on
     * initModel having run first.
     */
    private BasicInfoModel basicInfoModel;

    public void saveName(String name) {
        mModel.saveName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String value) {
                        getView().saveSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed here because an RxJava stream ends with onError or onComplete,
                        // not both; the same holds in saveEmail and saveInfo.
                        getView().dismissLoadingDialog();
                        getView().handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    public void saveEmail(String email) {
        mModel.saveEmail(email).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onNext(String value) {
                        getView().saveSuccess();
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
     * Generic save for one named field. The returned BaseResultStatus is not inspected, so any
     * emission is reported as success, and the view cannot tell which save succeeded.
     */
    public void saveInfo(String field, String value) {
        basicInfoModel.saveInfo(field, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultStatus>() {
                    @Override
                    public void onNext(BaseResultStatus baseResultStatus) {
                        getView().saveSuccess();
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

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        getView().showLoadingDialog();
                    }
                });
    }

    @Override
    protected EditorModel initModel() {
        // Creating the second model here, next to the EditorModel, makes both ready at the same
        // point in the presenter's setup.
        basicInfoModel = new BasicInfoModel();
        return new EditorModel();
    }
}
