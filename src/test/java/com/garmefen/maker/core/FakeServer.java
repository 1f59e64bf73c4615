/*
 * Answers the app's HTTP requests from a loopback server. Each request body is parsed as a
 * URL-encoded form and kept in posted in arrival order, then answered with the body set in answers
 * for its method field and the shared status. Building one starts it and stores its address as the
 * app's host, so it must exist before the screen under test sends. value, count and sign read the
 * kept forms back for assertions.
 */
package com.garmefen.maker.core;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.utils.SharedFileUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local server the app is pointed at: keeps each posted form and answers per method with a set status and body. */
class FakeServer {
    final List<List<String[]>> posted = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the form's method field; a method with no entry gets a plain success body.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    volatile int status = 200;
    private final HttpServer server;

    FakeServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the host address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = ex.getRequestBody()) {
                for (int b; (b = body.read()) != -1; ) {
                    in.write(b);
                }
            }
            List<String[]> form = parse(in.toString("UTF-8"));
            posted.add(form);
            // String.valueOf turns a missing method into the key "null", since ConcurrentHashMap
            // rejects a null key.
            String answer = answers.getOrDefault(String.valueOf(value(form, "method")), "{\"code\":0,\"msg\":\"ok\"}");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        SharedFileUtils.getInstance(RuntimeEnvironment.getApplication())
                .putString(SharedFileUtils.HOST_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    void stop() {
        server.stop(0);
    }

    /** The forms posted with this method, oldest first. */
    List<List<String[]>> posted(String method) {
        List<List<String[]>> list = new ArrayList<>();
        for (List<String[]> f : posted) {
            if (method.equals(value(f, "method"))) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Returns the last value of a repeated name, or null when the name is absent.
     */
    static String value(List<String[]> form, String name) {
        String v = null;
        for (String[] p : form) {
            if (p[0].equals(name)) {
                v = p[1];
            }
        }
        return v;
    }

    /**
     * Counts the repeats that value hides, so a test can check that a field was posted exactly
     * once.
     */
    static int count(List<String[]> form, String name) {
        int n = 0;
        for (String[] p : form) {
            n += p[0].equals(name) ? 1 : 0;
        }
        return n;
    }

    /** The rule the backend checks: md5(secret + name+value of every field but sign, by name + secret). */
    static String sign(List<String[]> form) throws Exception {
        // The TreeMap orders fields by name and keeps the last value of a repeated one; for
        // example a=1, b=2 and sign=x hash the text YOUR_APP_SECRETa1b2YOUR_APP_SECRET.
        Map<String, String> sorted = new TreeMap<>();
        for (String[] p : form) {
            if (!p[0].equals("sign")) {
                sorted.put(p[0], p[1]);
            }
        }
        StringBuilder sb = new StringBuilder("YOUR_APP_SECRET");
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append("YOUR_APP_SECRET");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        // %032x restores the leading zeros that BigInteger drops, so the hex is always 32
        // characters.
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static List<String[]> parse(String body) throws UnsupportedEncodingException {
        List<String[]> form = new ArrayList<>();
        // An empty body yields no fields; splitting it would give one empty pair with no '=',
        // which the substring below cannot take.
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            int i = pair.indexOf('=');
            form.add(new String[]{URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8")});
        }
        return form;
    }
}
