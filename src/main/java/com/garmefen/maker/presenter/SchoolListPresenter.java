/*
 * Backs a school search list. getSchoolList loads schools that match a type and keywords for a
 * given page, and getStudentSchoolMatchInfoList loads match entries for a picker. Both requests
 * run on the IO scheduler and report to ISchoolListView on the main thread. An empty result,
 * signalled by NoMoreDataException, reaches the view as an empty list instead of an error.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.SchoolListModel;
import com.garmefen.maker.view.ISchoolListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SchoolListPresenter extends BasePresenter<ISchoolListView, SchoolListModel> {
    /**
     * Assigned inside initModel rather than at declaration, so it stays null until initModel has
     * run; getStudentSchoolMatchInfoList depends on that.
     */
    private BasicInfoModel basicInfoModel;

    @Override
    protected SchoolListModel initModel() {
        // The second model is built here as a side effect, next to the SchoolListModel that is
        // returned.
        basicInfoModel = new BasicInfoModel();
        return new SchoolListModel();
    }

    /**
     * 获取搜索后，获得的工作中心的院校列表
     */
    public void getSchoolList(String type, String keyWords, String pageNo) {
        // pageNo is forwarded as the caller's string, without parsing or checking.
        mModel.getSchoolList(type, keyWords, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SchoolInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog closes on both outcomes, here on error and in
                        // onComplete on success; a NoMoreDataException still reaches
                        // setRecyclerViewData, as an empty list.
                        getView().dismissLoadingDialog();
                        if (e instanceof NoMoreDataException) {
                            ((ISchoolListView) getView()).setRecyclerViewData(new ArrayList<>());
                        } else {
                            getView().handleException(e);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(List<SchoolInfo> value) {
                        ((ISchoolListView) getView()).setRecyclerViewData(value);
                    }

                    @Override
                    public void onComplete() {
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取学生所在的专业方向的list
     */
    public void getStudentSchoolMatchInfoList(String schoolId, String type, String departmentId, String majorId, String keyword) {
        // Unlike the RegisterPresenter version, this passes the caller's keyword through as the
        // last argument.
        basicInfoModel.getStudentSchoolMatchInfoList(schoolId, type, departmentId, majorId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NoMoreDataException) {
                            ((ISchoolListView) getView()).showStudentSchoolInfoPick(new ArrayList<>());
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
                        ((ISchoolListView) getView()).showStudentSchoolInfoPick(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
