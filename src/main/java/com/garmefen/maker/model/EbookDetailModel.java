/*
 * Wraps four e-book server calls as RxJava Observables. Each `subscribe` builds a form body and
 * passes it to the inherited `send` under a method name. It then routes the HTTP outcome back into
 * the emitter. Because `Observable.create` runs `subscribe` once per subscriber, nothing is sent
 * until something subscribes, and each new subscription sends a new request. Chapter and paragraph
 * lists are left entirely to the inherited parse helper. The next-paragraph and clear calls pass a
 * callback that decides what the subscriber receives.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.entity.EbookChapterListInfo;
import com.garmefen.maker.entity.EbookParagraphInfo;
import com.garmefen.maker.interfaces.OnExtraCallback;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class EbookDetailModel extends BaseModel {
    /**
     * Fetches the chapter list for one book. It sends protocol version "3.0", the stored student
     * id, the stored token and the book id.
     */
    public Observable<EbookChapterListInfo> getEbookChapterList(final String e_book_id){
        return Observable.create(new ObservableOnSubscribe<EbookChapterListInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<EbookChapterListInfo> emitter) throws Exception {
                // The parameters are built inside `subscribe`, so the student id and token are
                // read when a subscriber arrives, not when the Observable is created.
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("e_book_id", e_book_id);
                send("EBook.getChapterList", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Passes a null extra callback, so what is emitted for this response is
                        // decided entirely by the base helper.
                        parseToBaseResultBean(responseInfo.result, emitter, EbookChapterListInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures end the stream with the `HttpException`; the second
                        // callback argument, the failure text `s`, is not forwarded.
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Loads the paragraphs of one chapter. The request carries the same fields as the chapter list
     * plus `e_book_chapter_id`.
     */
    public Observable<EbookParagraphInfo> getEbookReadParagraphList(final String e_book_id, final String e_book_chapter_id){
        return Observable.create(new ObservableOnSubscribe<EbookParagraphInfo>() {

            @Override
            public void subscribe(final ObservableEmitter<EbookParagraphInfo> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("e_book_id", e_book_id);
                params.addBodyParameter("e_book_chapter_id", e_book_chapter_id);
                // The server method name differs from the chapter-list call; the response is
                // parsed into a single `EbookParagraphInfo` bean.
                send("EBook.getReadParagraphByAndroid", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        parseToBaseResultBean(responseInfo.result, emitter, EbookParagraphInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }
    /**
     * Fetches the paragraph that follows the given paragraph id and emits it as one `ListBean`.
     * The callback below turns the server result code into an item or an error.
     */
    public Observable<EbookParagraphInfo.ListBean> getEbookNextParagraph(final String e_book_id, final String e_book_chapter_paragraph_id){
        return Observable.create(new ObservableOnSubscribe<EbookParagraphInfo.ListBean>() {

            @Override
            public void subscribe(final ObservableEmitter<EbookParagraphInfo.ListBean> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("e_book_id", e_book_id);
                params.addBodyParameter("e_book_chapter_paragraph_id", e_book_chapter_paragraph_id);
                send("EBook.nextParagraph", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The "AndError" helper hands the parsed `BaseResult` to the callback, so
                        // result codes are interpreted here rather than in the base class.
                        parseToBaseResultBeanAndError(responseInfo.result, emitter, EbookParagraphInfo.ListBean.class, new OnExtraCallback<BaseResult>() {
                            @Override
                            public void doExtras(BaseResult result) {
                                // Code 0 is the normal case. The cast assumes the helper parsed
                                // `data` as `ListBean`, matching the class passed in above.
                                if(result.getCode()==0){
                                    emitter.onNext((EbookParagraphInfo.ListBean)result.getData());
                                    emitter.onComplete();
                                }else if(result.getCode()==50000){
                                    // last paragraph available today: the message becomes the paragraph text
                                    EbookParagraphInfo.ListBean listBean = new EbookParagraphInfo.ListBean();
                                    // For code 50000 with message "M", the subscriber gets a bean
                                    // whose only set fields are the flag (true) and `p_content` =
                                    // "M". Readers must check the flag to tell this apart from a
                                    // real paragraph.
                                    listBean.setToadayLast(true);
                                    listBean.setP_content(result.getMsg());
                                    emitter.onNext(listBean);
                                    emitter.onComplete();
                                }else{
                                    // Any other code, such as 1 or 40001, ends the stream with a
                                    // plain `Exception` carrying the server message.
                                    emitter.onError(new Exception(result.getMsg()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Asks the server to clear stored e-book data for the given book. The request body carries
     * only the version, student, token and book fields.
     */
    public Observable<EbookParagraphInfo.ListBean> ebookClear(final String e_book_id,String eBookChapterId){
        return Observable.create(new ObservableOnSubscribe<EbookParagraphInfo.ListBean>() {

            @Override
            public void subscribe(final ObservableEmitter<EbookParagraphInfo.ListBean> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("v", "3.0");
                params.addBodyParameter("student_id", getSharedFileUtils().getStudentId());
                params.addBodyParameter("token", getSharedFileUtils().getString("token"));
                params.addBodyParameter("e_book_id", e_book_id);
                send("EBook.clear", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The callback shows a toast and completes the emitter without emitting an
                        // item, so subscribers learn only that a parsed response arrived.
                        parseToBaseResultBeanAndError(responseInfo.result, emitter, EbookParagraphInfo.ListBean.class, new OnExtraCallback<BaseResult>() {
                            @Override
                            public void doExtras(BaseResult result) {
                                // A short success toast is shown through the application instance,
                                // so no Activity reference is needed at this point.
                                ToastUtils.showShort(MyApplication.getInstance(),"请求成功");
                                // Completion follows the toast; subscribers should react in
                                // `onComplete`, not `onNext`.
                                emitter.onComplete();
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }
}
