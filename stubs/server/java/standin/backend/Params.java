// Stand-in for the app's backend HTTP API: the params of one request, with helpers for the handlers.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Params {
    public final State state;
    private final Map<String, String> values;

    Params(Map<String, String> values, State state) {
        this.values = values;
        this.state = state;
    }

    /** 参数值，缺失为 "" */
    public String get(String name) {
        String v = values.get(name);
        return v == null ? "" : v;
    }

    public String get(String name, String def) {
        String v = get(name);
        return v.isEmpty() ? def : v;
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** student_id + token 对应的学生，不符则为 null */
    public JsonObject loggedIn() {
        JsonObject st = state.one("students", "student_id", get("student_id"));
        if (st == null || get("token").isEmpty() || !get("token").equals(State.s(st, "token"))) {
            return null;
        }
        return st;
    }

    /** 须登录的请求：student_id + token 不符时按登录失效拒绝 */
    public JsonObject student() throws Refusal {
        JsonObject st = loggedIn();
        if (st == null) {
            throw new Refusal(40000, "登录已失效，请重新登录");
        }
        return st;
    }

    /** 只带学生 id（不带 token）的请求：按参数 name 取学生，没有则为 null */
    public JsonObject studentById(String name) {
        return get(name).isEmpty() ? null : state.one("students", "student_id", get(name));
    }

    /** 可选筛选：参数为空时不筛，否则记录的 field 须是参数（逗号分隔）中的一个 */
    public boolean match(JsonObject r, String name, String field) {
        return get(name).isEmpty() || Arrays.asList(get(name).split(",")).contains(State.s(r, field));
    }

    /** 按 page_no / page_size（默认 1 / 10）取一页，每条经 shape 变成答复的样子 */
    public JsonArray page(List<JsonObject> list, Function<JsonObject, JsonElement> shape) {
        int size = Math.max(1, getInt("page_size", 10));
        int from = (Math.max(1, getInt("page_no", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.add(shape.apply(list.get(i)));
        }
        return out;
    }
}
