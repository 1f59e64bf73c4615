// Stand-in for the xUtils 2 library (com.lidroid.xutils): sends requests and downloads on a thread pool; answers are decoded in the configured charset.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private String charset = "UTF-8";

    // 不做缓存: 调用方只传 0
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /**
     * Empty in this stub, so no answer is ever cached; in xUtils this sets the default time for
     * which cached GET answers stay valid.
     */
    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    public void configRequestThreadPoolSize(int size) {
        executor = Executors.newFixedThreadPool(size);
    }

    public void configResponseTextCharset(String charset) {
        this.charset = charset;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return new HttpHandler<>(executor, method.name(), url, params, charset, null, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return new HttpHandler<>(executor, "GET", url, null, charset, new File(target), autoResume, callBack);
    }
}
