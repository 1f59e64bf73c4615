/*
 * Shared base for the request models: it signs and posts form requests, then turns each JSON reply
 * into emitter events. A subclass builds RequestParams inside an Observable, calls send (or
 * sendPayOrder for the mall host), and in the HTTP callback passes the body to one of the parse
 * methods. Those methods decode a BaseResult wrapper, then call onNext and onComplete on the
 * success code or onError otherwise. In three of the parsers a code of 40000 also clears stored
 * student info and requests a home refresh through clearAndRefreshInfo.
 */
package com.garmefen.maker.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.exception.NoMoreDataException;
import com.garmefen.maker.interfaces.OnExtraCallback;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.utils.MD5;
import com.garmefen.maker.utils.ParameterizedTypeImpl;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.SharedFileUtils;

import io.reactivex.ObservableEmitter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public class BaseModel {

    protected Gson gson;

    public BaseModel() {
        gson = new Gson();
    }

    /**
     * Adds timestamp and method, lets the caller override the version, key, secret and URL through
     * reserved body parameters, then signs and posts. The params object is changed in place, so it
     * must not be reused: a second call would append another timestamp, method, appKey, v and
     * sign.
     */
    protected <T> HttpHandler<T> send(String method, RequestParams params, RequestCallBack<T> callBack) {
        if (params == null) {
            throw new IllegalArgumentException("RequestParams can not be null");
        }
        // 生成签名, 并发送请求
        params.addBodyParameter("timestamp", DateConvertor.getTimestampString());
        params.addBodyParameter("method", method);

        // This is the default endpoint; an appUrl body parameter replaces the whole URL, host
        // included.
        String url = getSharedFileUtils().getHostUrl() + "/api.php/Index/entry";
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        String version = "2.0";

        // Each reserved name is remembered so it can be removed after the scan. If a name appears
        // more than once, the last occurrence supplies the value and only that one is removed.
        NameValuePair bodyParam_v = null;
        NameValuePair bodyParam_appKey = null;
        NameValuePair bodyParam_appSecret = null;
        NameValuePair bodyParam_appUrl = null;
        for (int i = 0; i < params.getBodyParams().size(); i++) {
            NameValuePair param = params.getBodyParams().get(i);
            if (param.getName().equals("v")) {
                bodyParam_v = param;
                version = param.getValue();
            } else if (param.getName().equals("appKey")) {
                bodyParam_appKey = param;
                appKey = param.getValue();
            } else if (param.getName().equals("appSecret")) {
                bodyParam_appSecret = param;
                appSecret = param.getValue();
            } else if (param.getName().equals("appUrl")) {
                bodyParam_appUrl = param;
                url = param.getValue();
            }
        }

        // Removal happens after the loop, so the indexed scan never skips an entry. Taking
        // appSecret out keeps the secret out of the sent body, and appUrl only picks the endpoint,
        // so neither is sent or signed.
        if (bodyParam_v != null) {
            params.getBodyParams().remove(bodyParam_v);
        }
        if (bodyParam_appKey != null) {
            params.getBodyParams().remove(bodyParam_appKey);
        }
        if (bodyParam_appSecret != null) {
            params.getBodyParams().remove(bodyParam_appSecret);
        }
        if (bodyParam_appUrl != null) {
            params.getBodyParams().remove(bodyParam_appUrl);
        }

        // appKey and v are added back here, after any overrides were stripped, so the signed and
        // sent values are the effective ones; sign is then appended last and is never part of its
        // own input.
        params.addBodyParameter("appKey", appKey);
        params.addBodyParameter("v", version);
        String sign = getSign(params, appSecret);

        params.addBodyParameter("sign", sign);

        return MyApplication.getInstance().getNoCacheHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }
    /**
     * Variant for the mall host. The method name becomes the URL path instead of a body field, and
     * no reserved-parameter overrides are read, so the default key, secret and version always
     * apply. The signature covers the caller's params plus appKey, timestamp and v.
     */
    protected <T> HttpHandler<T> sendPayOrder(String method, RequestParams params, RequestCallBack<T> callBack) {
        if (params == null) {
            throw new IllegalArgumentException("RequestParams can not be null");
        }
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        String version = "2.0";
        params.addBodyParameter("appKey", appKey);
        params.addBodyParameter("timestamp", DateConvertor.getTimestampString());
        params.addBodyParameter("v", version);
        String sign = getSign(params, appSecret);
        params.addBodyParameter("sign", sign);
        // The URL is the mall host, a slash and the method; for example, host H and method m give
        // H/m.
        String url = getSharedFileUtils().getMallHostUrl(AppStackUtils.getInstance().getContext()) + "/";
        return MyApplication.getInstance().getNoCacheHttpUtils().send(HttpRequest.HttpMethod.POST, url + method, params, callBack);
    }

    /**
     * The signature is the MD5 of the secret, then each name and value in sorted name order, then
     * the secret again. Example with secret S and params v=2.0, appKey=K, method=m: the sorted
     * names are appKey, method, v, so the input is SappKeyKmethodmv2.0S. A repeated name
     * contributes only its last value.
     */
    private String getSign(RequestParams params, String appSecret) {
        List<NameValuePair> requests = params.getBodyParams();
        Map<String, String> paramsMap = new HashMap<String, String>();
        for (int i = 0, size = requests.size(); i < size; i++) {
            NameValuePair param = requests.get(i);
            paramsMap.put(param.getName(), param.getValue());
        }
        StringBuffer sb = new StringBuffer();
        sb.append(appSecret);

        // TreeMap orders names by String comparison, which is case-sensitive, so a name like Z
        // sorts before a.
        Map<String, String> paramsMapSorted = new TreeMap<>(paramsMap);
        for (Map.Entry<String, String> entry : paramsMapSorted.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append(appSecret);
        String md5 = MD5.getMessageDigest(sb.toString().getBytes());
        return md5;
    }

    protected SharedFileUtils getSharedFileUtils() {
        return SharedFileUtils.getInstance(AppStackUtils.getInstance().getContext());
    }

    /**
     * Use this for replies whose data is not needed: code 0 emits the reply's msg as the item.
     * Gson returns null for null or empty input, and a malformed body is caught, so both reach the
     * parse-error branch instead of throwing.
     */
    protected void parseToBaseResult(String result, ObservableEmitter emitter, OnExtraCallback<BaseResult> callback) {
        BaseResult model = null;
        try {
            model = gson.fromJson(result, new TypeToken<BaseResult>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model != null) {
            if (model.getCode() == 0) {
                // The extra callback runs only after onComplete, so it cannot change what
                // subscribers receive.
                emitter.onNext(model.getMsg());
                emitter.onComplete();
                if(callback != null){
                    callback.doExtras(model);
                }
            } else if (model.getCode() == 40000){
                emitter.onError(new Exception(model.getMsg()));
                clearAndRefreshInfo();
            } else{
                emitter.onError(new Exception(model.getMsg()));
            }
        } else {
            emitter.onError(new JsonParseException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_gson_parse)));
        }
    }

    /**
     * Decodes BaseResult<List<cls>> by building the parameterized type at runtime, because a
     * generic TypeToken cannot capture T.
     */
    protected <T> void parseToBaseResultList(String result, ObservableEmitter emitter, Class<T> cls, OnExtraCallback<List<T>> callback) {
        BaseResult<List<T>> model = null;
        try {
            ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(List.class, new Class[]{cls});
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(BaseResult.class, new Type[]{type1});
            model = gson.fromJson(result, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model != null) {
            if (model.getCode() == 0) {
                if (model.getData() != null) {
                    // An empty list and a missing one both end with NoMoreDataException, which
                    // lets callers tell an empty result from other failures by the exception type.
                    if (model.getData().isEmpty()) {
                        emitter.onError(new NoMoreDataException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_data_empty)));
                    } else {
                        emitter.onNext(model.getData());
                        emitter.onComplete();
                        if (callback != null) {
                            callback.doExtras(model.getData());
                        }
                    }
                } else {
                    emitter.onError(new NoMoreDataException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_data_empty)));
                }
            } else if (model.getCode() == 40000){
                emitter.onError(new Exception(model.getMsg()));
                clearAndRefreshInfo();
            } else {
                emitter.onError(new Exception(model.getMsg()));
            }
        } else {
            emitter.onError(new JsonParseException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_gson_parse)));
        }
    }

    /**
     * Single-object counterpart of parseToBaseResultList. Code 0 with data emits it, code 0
     * without data gives NoMoreDataException, and 40000 also calls clearAndRefreshInfo.
     */
    protected <T> void parseToBaseResultBean(String result, ObservableEmitter emitter, final Class<T> cls, OnExtraCallback<T> callback) {
        BaseResult<T> model = null;
        try {
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(cls, new Class[]{cls});
            ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(BaseResult.class, new Type[]{type});
            model = gson.fromJson(result, type1);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model != null) {
            if (model.getCode() == 0) {
                if (model.getData() != null) {
                    emitter.onNext(model.getData());
                    emitter.onComplete();
                    if (callback != null) {
                        callback.doExtras(model.getData());
                    }
                } else {
                    emitter.onError(new NoMoreDataException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_data_empty)));
                }
            } else if (model.getCode() == 40000){
                emitter.onError(new Exception(model.getMsg()));
                clearAndRefreshInfo();
            } else {
                emitter.onError(new Exception(model.getMsg()));
            }
        } else {
            emitter.onError(new JsonParseException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_gson_parse)));
        }
    }

    /**
     * With a callback, the whole decoded reply is handed over and the emitter receives nothing, so
     * the callback must end the stream. Without one, it behaves like parseToBaseResultBean except
     * that 40000 gets no special handling.
     */
    protected <T> void parseToBaseResultBeanAndError(String result, ObservableEmitter emitter, final Class<T> cls, OnExtraCallback<BaseResult> callback) {
        BaseResult<T> model = null;
        try {
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(cls, new Class[]{cls});
            ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(BaseResult.class, new Type[]{type});
            model = gson.fromJson(result, type1);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model != null) {
            if (callback != null) {
                callback.doExtras(model);
            } else {
                if (model.getCode() == 0) {
                    if (model.getData() != null) {
                        emitter.onNext(model.getData());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new NoMoreDataException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_data_empty)));
                    }
                } else  {
                    emitter.onError(new Exception(model.getMsg()));
                }
            }
        } else {
            emitter.onError(new JsonParseException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_gson_parse)));
        }
    }

    protected <T> void parseToBaseResultBean_7z(String result, ObservableEmitter emitter, Class<T> cls, OnExtraCallback<T> callback) {
        BaseResult<T> model = null;
        try {
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(cls, new Class[]{cls});
            ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(BaseResult.class, new Type[]{type});
            model = gson.fromJson(result, type1);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model != null) {
            // Here the success code is 1, not 0, and every other code, 40000 included, is a plain
            // error.
            if (model.getCode() == 1) {
                if (model.getData() != null) {
                    emitter.onNext(model.getData());
                    emitter.onComplete();
                    if (callback != null) {
                        callback.doExtras(model.getData());
                    }
                } else {
                    emitter.onError(new NoMoreDataException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_data_empty)));
                }
            } else {
                emitter.onError(new Exception(model.getMsg()));
            }
        } else {
            emitter.onError(new JsonParseException(AppStackUtils.getInstance().getContext().getResources().getString(R.string.error_gson_parse)));
        }
    }

    /**
     * Called on a 40000 reply. Stored student info is wiped first. The static flag is set only if
     * a HomePageActivity is among the tracked activities, while EventHomeRefresh is posted either
     * way.
     */
    public void clearAndRefreshInfo() {
        getSharedFileUtils().removeAllStudentInfo();
        for (String key : AppStackUtils.getInstance().getMapActivity().keySet()) {
            if (AppStackUtils.getInstance().getMapActivity().get(key) instanceof HomePageActivity) {
                // 首页在活动栈中时, 标记需要刷新网页
                HomePageActivity.isRefreshWeb = true;
                break;
            }
        }
        RxBus.getDefault().post(new EventHomeRefresh());
    }

}
