// Stand-in for the object storage service the chat uploads pictures, voice notes and videos to: PUT, GET and DELETE of /<bucket>/<key>, kept in memory.
package standin.chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PUT/DELETE 须带 ChatServer 发出且未过期的临时凭证（Authorization: OSS AccessKeyId:签名，签名不验），否则 403；GET 公共读。
 * 以 IP 为 endpoint 时 OSS SDK 按路径访问：PUT/DELETE http://127.0.0.1:端口/bucket/key，
 * presignPublicObjectURL 给出的同一地址用 GET 取回（查询串如 x-oss-process 不影响取到的对象）。
 */
public class ObjectStore {

    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    // AccessKeyId -> 过期时间（秒）
    private final Map<String, Integer> keys = new ConcurrentHashMap<>();

    private ObjectStore(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * @param port 0 = 任一空闲端口
     */
    public static ObjectStore start(int port) throws IOException {
        return new ObjectStore(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void grant(String accessKeyId, int expiration) {
        keys.put(accessKeyId, expiration);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Only the AccessKeyId before the colon is looked up here; the x-oss-security-token
            // header that real OSS also checks for temporary credentials is ignored.
            Integer expiration = auth != null && auth.startsWith("OSS ") ? keys.get(auth.substring(4).split(":")[0]) : null;
            if (expiration == null || expiration <= System.currentTimeMillis() / 1000) {
                refuse(exchange, expiration == null ? "InvalidAccessKeyId" : "SecurityTokenExpired");
                return;
            }
        }
        switch (exchange.getRequestMethod()) {
            case "PUT":
                byte[] body = read(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                objects.put(path, body);
                types.put(path, type != null ? type : "application/octet-stream");
                exchange.sendResponseHeaders(200, -1);
                break;
            case "GET":
                byte[] object = objects.get(path);
                if (object == null) {
                    // A missing key gives a bare 404 with no body in this stub, whereas real OSS
                    // answers with an XML NoSuchKey error.
                    exchange.sendResponseHeaders(404, -1);
                    break;
                }
                exchange.getResponseHeaders().set("Content-Type", types.get(path));
                exchange.sendResponseHeaders(200, object.length);
                OutputStream out = exchange.getResponseBody();
                out.write(object);
                break;
            case "DELETE":
                objects.remove(path);
                types.remove(path);
                exchange.sendResponseHeaders(204, -1);
                break;
            default:
                // HEAD and other methods get 405 here, and only after passing the credential
                // check, while real OSS serves HEAD on objects.
                exchange.sendResponseHeaders(405, -1);
        }
        exchange.close();
    }

    private static void refuse(HttpExchange exchange, String code) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(403, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
