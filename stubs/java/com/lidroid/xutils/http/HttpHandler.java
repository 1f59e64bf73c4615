// Stand-in for the xUtils 2 library (com.lidroid.xutils): one request or download over HttpURLConnection, run on the HttpUtils pool.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executor;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, SUCCESS, FAILURE
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Executor executor;
    private final String method;
    private final String url;
    private final RequestParams params;
    private final String charset;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean paused;

    /** params are posted form-encoded; a target file makes it a download (params null). Starts at once. */
    public HttpHandler(Executor executor, String method, String url, RequestParams params, String charset,
                       File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.executor = executor;
        this.method = method;
        this.url = url;
        this.params = params;
        this.charset = charset;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
        executor.execute(this);
    }

    public State getState() {
        return state;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops the transfer; the state stays as it is so that resume can go on. */
    public void pause() {
        paused = true;
    }

    /** Runs the request again; a download with autoResume goes on from the end of the partial file. */
    public void resume() {
        paused = false;
        executor.execute(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        state = State.STARTED;
        main.post(callBack::onStart);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            long current = 0;
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (NameValuePair p : params.getBodyParams()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(p.getName(), charset));
                    if (p.getValue() != null) {
                        body.append('=').append(URLEncoder.encode(p.getValue(), charset));
                    }
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(charset));
                }
            } else if (autoResume && target.exists()) {
                current = target.length();
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            final int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(new HttpException(code, conn.getResponseMessage()));
                return;
            }
            if (code != 206) {
                current = 0;
            }
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : current + length;
            state = State.LOADING;
            OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target, current > 0);
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while (!paused && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    final long done = current;
                    // Progress is posted after every read of up to 8192 bytes with no rate limit,
                    // unlike xUtils, whose RequestCallBack reports loading progress at most once
                    // per its rate, one second by default.
                    main.post(() -> callBack.onLoading(total, done, false));
                }
            } finally {
                out.close();
            }
            if (paused) {
                main.post(callBack::onCancelled);
                return;
            }
            final T result = (T) (target == null ? ((ByteArrayOutputStream) out).toString(charset) : target);
            state = State.SUCCESS;
            main.post(() -> callBack.onSuccess(new ResponseInfo<>(result, code)));
        } catch (IOException e) {
            fail((HttpException) new HttpException(e.getMessage()).initCause(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final HttpException e) {
        state = State.FAILURE;
        main.post(() -> callBack.onFailure(e, e.getMessage()));
    }
}
