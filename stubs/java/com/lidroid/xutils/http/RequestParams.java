// Stand-in for the xUtils 2 library (com.lidroid.xutils): the form fields of a request, in the order they are posted.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** The live list: changes to it change what is posted. */
    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }
}
