// Stand-in for the app's backend HTTP API: a success answer with its own msg (the app shows msg in toasts).
package standin.backend;

public class Reply {
    final String msg;
    final Object data;

    public Reply(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }
}
