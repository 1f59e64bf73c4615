/*
 * Backs the general search screen: it fetches a news count for a keyword, runs the combined search
 * that returns a list of mixed element type, and fetches keyword match suggestions. Each method
 * checks its inputs before the request and binds results to ISearchView on the main thread. When a
 * check fails, no request is made; the method either shows a toast or returns silently.
 */
package com.garmefen.maker.presenter;

import android.text.TextUtils;

import com.garmefen.maker.entity.NewsCountInfo;
import com.garmefen.maker.entity.SearchWordInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.SearchModel;
import com.garmefen.maker.view.ISearchView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView, SearchModel> {
  @Override
  protected SearchModel initModel() {
    return new SearchModel();
  }

  /**
   * 按关键词获取资讯数量
   *
   * @param keyWord
   */
  public void getNewsCount(String keyWord) {
    // An empty keyword returns without a request and without telling the view anything.
    if (TextUtils.isEmpty(keyWord)) {
      return;
    }

    mModel.getNewsCount(keyWord)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<NewsCountInfo>() {
          @Override
          public void onError(Throwable e) {
            // The dialog shown at subscription is closed here on error and in onComplete on
            // success.
            getView().dismissLoadingDialog();
            getView().handleException(e);
          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
            getView().showLoadingDialog();
          }

          @Override
          public void onNext(NewsCountInfo value) {
            getView().bindNewsCount(value);
          }

          @Override
          public void onComplete() {
            getView().dismissLoadingDialog();
          }
        });
  }

  /**
   * 综合搜索接口
   *
   * @param searchType
   * @param keyWord
   */
  public void getMatchInfomation(String searchType, String keyWord, String isSimulateStatus, String pageNo) {

    // The keyword is checked first, so when both values are empty only the keyword toast appears.
    if (TextUtils.isEmpty(keyWord)) {
      getView().showToast("请输入你要搜索的东西哦~");
      return;
    }

    if (TextUtils.isEmpty(searchType)) {
      getView().showToast("搜索类型不能为空");
      return;
    }

    // Argument order differs from this method's parameters: keyword first, then type, page number
    // and simulate status.
    mModel.getMatchInfomation(keyWord, searchType, pageNo, isSimulateStatus)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<?>>() {
          @Override
          public void onError(Throwable e) {
            // The dialog is dismissed on every error, NoMoreDataException included, and again in
            // onComplete on success.
            getView().dismissLoadingDialog();
            if (e instanceof NoMoreDataException) {
              ((ISearchView) getView()).bindDataList(new ArrayList<>());
            } else {
              getView().handleException(e);
            }
          }

          @Override
          public void onSubscribe(Disposable d) {
            addSubscription(d);
          }

          @Override
          public void onNext(List<?> value) {
            ((ISearchView) getView()).bindDataList(value);
          }

          @Override
          public void onComplete() {
            getView().dismissLoadingDialog();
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
    // Same checks and flow as getSearchWord in SearchJobPresenter, bound to ISearchView instead;
    // the final keyWord is passed back with each result list.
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
            if (e instanceof NoMoreDataException) {
              ((ISearchView) getView()).bindSearchWordDataList(new ArrayList<>(), keyWord);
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
            ((ISearchView) getView()).bindSearchWordDataList(value, keyWord);
          }

          @Override
          public void onComplete() {

          }
        });
  }
}
