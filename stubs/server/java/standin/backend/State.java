// Stand-in for the app's backend HTTP API: its in-memory state, collections of records merged from the data files.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 顶层键为集合名：数组为记录集合（同名数组跨文件拼接），对象为设置（同名对象按键合并）。
 */
public class State {
    private final JsonObject root = new JsonObject();

    void merge(JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            JsonElement old = root.get(e.getKey());
            if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            } else if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    old.getAsJsonObject().add(f.getKey(), f.getValue());
                }
            } else {
                root.add(e.getKey(), e.getValue());
            }
        }
    }

    /** 集合本身（改动即写入状态），没有则新建 */
    public JsonArray all(String coll) {
        if (!root.has(coll)) {
            root.add(coll, new JsonArray());
        }
        return root.getAsJsonArray(coll);
    }

    /** 设置对象，没有则为空对象 */
    public JsonObject object(String key) {
        return root.has(key) ? root.getAsJsonObject(key) : new JsonObject();
    }

    public List<JsonObject> find(String coll, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all(coll)) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public List<JsonObject> where(String coll, String field, String value) {
        return find(coll, r -> value.equals(s(r, field)));
    }

    public JsonObject one(String coll, String field, String value) {
        List<JsonObject> list = where(coll, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(String coll, String field, String value) {
        return where(coll, field, value).size();
    }

    /** 加入一条记录，idField 取集合中最大数字 id + 1 */
    public JsonObject insert(String coll, String idField, JsonObject rec) {
        long max = 0;
        for (JsonElement e : all(coll)) {
            try {
                max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), idField)));
            } catch (NumberFormatException ignored) {
            }
        }
        rec.addProperty(idField, String.valueOf(max + 1));
        all(coll).add(rec);
        return rec;
    }

    /** 字段的文字值，缺失或 null 为 "" */
    public static String s(JsonObject r, String field) {
        JsonElement e = r.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 记录的副本，去掉 drop 中的字段 */
    public static JsonObject copy(JsonObject r, String... drop) {
        JsonObject o = r.deepCopy();
        for (String f : drop) {
            o.remove(f);
        }
        return o;
    }
}
