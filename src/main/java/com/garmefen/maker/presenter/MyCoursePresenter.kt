/*
 * Fetches course data through MyCourseModel and hands each result to IMyCourseView. Every method
 * follows the same path: the model's Observable runs on the IO scheduler, its callbacks are
 * delivered on the Android main thread, and the Disposable goes to addSubscription as soon as it
 * arrives. Most list fetches turn NoMoreDataException into an empty list for the view, and pass
 * other errors to handleException. getCourseList zips a store page and a course-list page into one
 * Visitable list. All methods dereference mModel and view with !!, so both must be set before any
 * call.
 */
package com.garmefen.maker.presenter

import com.garmefen.maker.entity.CourseDetailInfo
import com.garmefen.maker.entity.CourseListInfo
import com.garmefen.maker.entity.CourseStoreInfo
import com.garmefen.maker.entity.VideoMenuInfo
import com.garmefen.maker.exception.NoMoreDataException
import com.garmefen.maker.interfaces.Visitable
import com.garmefen.maker.model.MyCourseModel
import com.garmefen.maker.view.IMyCourseView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class MyCoursePresenter : BasePresenter<IMyCourseView, MyCourseModel>() {
    /**
     * Builds a new MyCourseModel each time it is called.
     */
    override fun initModel(): MyCourseModel? {
        return MyCourseModel()
    }

    /**
     * RxJava calls onSubscribe on the caller's thread, not through observeOn, so showLoadingDialog
     * runs on whatever thread invokes this method.
     */
    fun getCourseDetailInfo() {
        mModel!!.courseDetailInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CourseDetailInfo?> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                        view!!.showLoadingDialog()
                    }

                    override fun onNext(courseDetailInfo: CourseDetailInfo) {
                        view!!.getCourseDetailInfo(courseDetailInfo)
                    }

                    // The dialog is dismissed here as well as in onComplete, so a failed load does
                    // not leave it showing.
                    override fun onError(e: Throwable) {
                        view!!.dismissLoadingDialog()
                        view!!.showToast(e.message)
                    }

                    override fun onComplete() {
                        view!!.dismissLoadingDialog()
                    }
                })
    }

    /**
     * The page number is sent as text, so 3 becomes "3". The three filters are passed through
     * unchanged and may be null.
     */
    fun getCourseListInfoList(pageNo: Int, theory_state: String?, study_score_type: String?, vc_id: String?) {
        mModel!!.getCourseListInfoList(pageNo.toString() + "", theory_state, study_score_type, vc_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CourseListInfo?> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(courseListInfos: CourseListInfo) {
                        // The list is cast unchecked to ListBean entries, and a null list reaches
                        // the view as null.
                        view!!.getCourseListInfoList(courseListInfos.list as List<CourseListInfo.ListBean>?)
                    }

                    override fun onError(e: Throwable) {
                        // When a page has no more data, the view gets an empty list instead of an
                        // error, so paging code sees an empty page.
                        if (e is NoMoreDataException) {
                            view!!.getCourseListInfoList(ArrayList())
                        } else {
                            view!!.handleException(e)
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * This overload filters by a single query string. Its callbacks match the filtered version
     * above.
     */
    fun getCourseListInfoList(pageNo: Int, query: String?) {
        mModel!!.getCourseListInfoList(pageNo.toString() + "", query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CourseListInfo?> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(courseListInfos: CourseListInfo) {
                        view!!.getCourseListInfoList(courseListInfos.list as List<CourseListInfo.ListBean>?)
                    }

                    override fun onError(e: Throwable) {
                        if (e is NoMoreDataException) {
                            view!!.getCourseListInfoList(ArrayList())
                        } else {
                            view!!.handleException(e)
                        }
                    }

                    override fun onComplete() {}
                })
    }

    fun getCourseStoreInfoList(pageNo: Int, query: String?) {
        mModel!!.getCourseStoreInfoList(pageNo.toString() + "", query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CourseStoreInfo?> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(courseStoreInfo: CourseStoreInfo) {
                        view!!.getCourseStoreInfoList(courseStoreInfo.course_list as List<CourseStoreInfo.CourseListBean>?)
                    }

                    // Unlike the course-list fetches, NoMoreDataException is not special-cased
                    // here and goes to handleException like any other error.
                    override fun onError(e: Throwable) {
                        view!!.handleException(e)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * This method never shows the loading image, but it dismisses it on both error and completion.
     */
    fun getVedioMenuList() {
        mModel!!.vedioMenuList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<VideoMenuInfo?>?> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(videoInfoList: List<VideoMenuInfo?>) {
                        view!!.bindMenuData(videoInfoList)
                    }

                    override fun onError(e: Throwable) {
                        view!!.dismissLoadingImage()
                        // An exhausted menu is bound as an empty list. It does not count as an
                        // error.
                        if (e is NoMoreDataException) {
                            view!!.bindMenuData(ArrayList())
                        } else {
                            view!!.handleException(e)
                        }
                    }

                    override fun onComplete() {
                        view!!.dismissLoadingImage()
                    }
                })
    }

    /**
     * Sends the bean's student_course_id. For each emitted string the view is told that this
     * bean's state is now true, and the string itself is ignored.
     */
    fun storeStudyState(bean: CourseStoreInfo.CourseListBean) {
        mModel!!.storeStudyState(bean.student_course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String?> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(videoInfoList: String) {
                        view!!.storeStudyStateChange(bean, true)
                    }

                    // Any failure leaves the view's state for the bean unchanged, apart from
                    // hiding the loading image.
                    override fun onError(e: Throwable) {
                        view!!.dismissLoadingImage()
                        view!!.handleException(e)
                    }

                    override fun onComplete() {
                        view!!.dismissLoadingImage()
                    }
                })
    }

    /**
     * Both requests use the same page and query. Page 2 with query "a" asks each source for page
     * "2" with "a".
     */
    fun getCourseList(pageNo: Int, query: String?) {
        val courseStoreInfoList = mModel!!.getCourseStoreInfoList(pageNo.toString() + "", query)
        val courseListInfoList = mModel!!.getCourseListInfoList(pageNo.toString() + "", query)
        // zip pairs the first emission of each source. If either source errors, the combined
        // stream errors. NoMoreDataException is not converted to an empty list here.
        Observable.zip(courseStoreInfoList, courseListInfoList, object : BiFunction<CourseStoreInfo?, CourseListInfo?, List<Visitable?>> {
            override fun apply(courseStoreInfo: CourseStoreInfo, courseListInfo: CourseListInfo): List<Visitable?> {
                val list: MutableList<Visitable?> = ArrayList()
                // Store items come first, then course-list items, so 2 store entries and 3 course
                // entries give a list of 5 with the store entries at positions 0 and 1. If either
                // list is null, !! throws inside apply and the exception arrives in onError.
                list.addAll(courseStoreInfo.course_list!!)
                list.addAll(courseListInfo.list!!)
                return list
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Visitable?>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(list: List<Visitable?>) {
                        view!!.getCourseList(list)
                    }

                    override fun onError(e: Throwable) {
                        view!!.handleException(e)
                    }

                    override fun onComplete() {}
                })
    }
}
