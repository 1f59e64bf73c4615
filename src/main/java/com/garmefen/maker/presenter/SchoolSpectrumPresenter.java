/*
 * Loads the school spectrum home data: getSchoolSpectrumHome runs the model request on the IO
 * scheduler and hands the single SchoolSpectrumInfo result to ISchoolSpectrumView on the main
 * thread.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SchoolSpectrumInfo;
import com.garmefen.maker.model.SchoolSpectrumModel;
import com.garmefen.maker.view.ISchoolSpectrumView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SchoolSpectrumPresenter extends BasePresenter<ISchoolSpectrumView, SchoolSpectrumModel> {
  @Override
  protected SchoolSpectrumModel initModel() {
    return new SchoolSpectrumModel();
  }

  /**
   * Nothing here shows a loading dialog; onComplete only dismisses one, and errors go straight to
   * handleException.
   */
  public void getSchoolSpectrumHome() {
    mModel.getSchoolSpectrumHome().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<SchoolSpectrumInfo>() {
          @Override
          public void onError(Throwable e) {
            getView().handleException(e);
          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
          }

          @Override
          public void onNext(SchoolSpectrumInfo value) {
            getView().getSchoolSpectrumSuccess(value);
          }

          @Override
          public void onComplete() {
            getView().dismissLoadingDialog();
          }
        });
  }
}
