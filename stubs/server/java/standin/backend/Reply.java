// Stand-in for the app's backend HTTP API: a success answer with its own msg (the app shows msg in toasts).
package standin.backend;

public class Reply {
    final int code;
    final String msg;
    final Object data;

    public Reply(String msg, Object data) {
        this(0, msg, data);
    }

    /** 成功码不是 0 的接口（如商城支付接口以 1 为成功） */
    public Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
