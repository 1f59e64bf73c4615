// Stand-in for the xUtils 2 library (com.lidroid.xutils): a 2xx answer: the body text (or the downloaded file) and the status code.
package com.lidroid.xutils.http;

/**
 * Unlike xUtils 2, no response headers are kept here.
 */
public class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
