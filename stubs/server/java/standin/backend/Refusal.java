// Stand-in for the app's backend HTTP API: a refused request, answered as {"code":<code>,"msg":<msg>}.
package standin.backend;

public class Refusal extends Exception {
    final int code;

    public Refusal(String msg) {
        this(1, msg);
    }

    /** code 40000 使客户端清除本地登录信息 */
    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
