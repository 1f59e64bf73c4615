// Stand-in for the app's backend HTTP API: one registered method, answering from the request's params.
package standin.backend;

/**
 * 接口方法：返回 data（JsonElement、可被 Gson 序列化的对象，或 Reply），拒绝时抛 Refusal。
 */
public interface Method {
    Object handle(Params p) throws Refusal;
}
