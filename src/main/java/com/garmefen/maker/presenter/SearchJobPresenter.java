/*
 * Serves the job search screen: it loads the job search history, deletes single history records,
 * fetches a hot job list and runs keyword matching, each as one RxJava request whose result goes
 * to ISearchJobView on the main thread. History and matching use the SearchModel from initModel,
 * while the hot job list comes from a separate EmploymentModel. Empty results signalled by
 * NoMoreDataException are bound as empty lists instead of being reported as errors.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.RecordInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.EmploymentModel;
import com.garmefen.maker.model.SearchModel;
import com.garmefen.maker.view.ISearchJobView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchJobPresenter extends BasePresenter<ISearchJobView, SearchModel> {
  /**
   * Used only by getHotJobList.
   */
  private EmploymentModel employmentModel = new EmploymentModel();

  @Override
  protected SearchModel initModel() {
    return new SearchModel();
  }

  /**
   * 获取搜索历史列表
   */
  public void getSearchHistory() {
    // History is requested for the fixed category "job".
    mModel.getSearchHistory("job")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<RecordInfo>>() {
          @Override
          public void onError(Throwable e) {
            if (e instanceof NoMoreDataException) {
              ((ISearchJobView) getView()).bindRecordList(new ArrayList<>());
            } else {
              getView().handleException(e);
            }
          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
          }

          @Override
          public void onNext(List<RecordInfo> value) {
            ((ISearchJobView) getView()).bindRecordList(value);
          }

          @Override
          public void onComplete() {

          }
        });
  }


  /**
   * 删除搜索历史
   */
  public void deleteHistory(final RecordInfo recordInfo) {
    // recordInfo must be non-null, since its id is read before any request starts; the first
    // argument is always the constant true.
    mModel.deleteHistory(true, recordInfo.getR_id())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override
          public void onError(Throwable e) {
            getView().dismissLoadingDialog();
            getView().handleException(e);
          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
            getView().showLoadingDialog();
          }

          @Override
          public void onNext(String value) {
            // The caller's recordInfo, captured as final, is handed back so the view can remove
            // exactly the entry it asked to delete; the string response is ignored.
            getView().deleteSuccess(recordInfo);
          }

          @Override
          public void onComplete() {
            getView().dismissLoadingDialog();
          }
        });
  }

  /**
   * 获取热门工作列表
   */
  public void getHotJobList() {
    // Every filter argument is an empty string except the leading "hot_job" and the "1" in ninth
    // position.
    employmentModel.getMatchJobList("hot_job",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "1",
        "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<JobInfo>>() {
          @Override
          public void onError(Throwable e) {
            if (e instanceof NoMoreDataException) {
              ((ISearchJobView) getView()).bindHotJobList(new ArrayList<>());
            } else {
              getView().handleException(e);
            }

          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
          }

          @Override
          public void onNext(List<JobInfo> value) {
            ((ISearchJobView) getView()).bindHotJobList(value);
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * 获取搜索匹配结果，对应通用搜索模块
   *
   * @param searchType
   * @param keyWord
   */
  public void getSearchWord(String searchType, final String keyWord) {
    // An empty or null searchType stops the call with a toast before any request; an empty keyWord
    // is still sent.
    if (TextUtils.isEmpty(searchType)) {
      getView().showToast("搜索类型不能为空");
      return;
    }

    mModel.getSearchWord(keyWord, searchType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<SearchWordInfo>>() {
          @Override
          public void onError(Throwable e) {

            // keyWord is final so both callbacks can pass it back with the list, which lets the
            // view tie each result, even an empty one, to the query that produced it.
            if (e instanceof NoMoreDataException) {
              ((ISearchJobView) getView()).bindSearchWordDataList(new ArrayList<>(), keyWord);
            } else {
              getView().handleException(e);
            }
          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
          }

          @Override
          public void onNext(List<SearchWordInfo> value) {
            ((ISearchJobView) getView()).bindSearchWordDataList(value, keyWord);
          }

          @Override
          public void onComplete() {

          }
        });
  }
}
