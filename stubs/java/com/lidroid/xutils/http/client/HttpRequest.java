// Stand-in for the xUtils 2 library (com.lidroid.xutils): the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only POST here; xUtils 2 also has GET and others.
     */
    public enum HttpMethod {
        POST
    }
}
