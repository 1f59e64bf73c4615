// Stand-in for the app's backend HTTP API: one area of methods, loaded for its data file <area>.json as <Area>Api.
package standin.backend;

import java.util.Map;

/**
 * 键为 method 名（如 "tags.get"），或 method#type（如 "vedio.get#cat_list"，按请求的 type 优先匹配），
 * 或以 "/" 开头的路径（如 "/api.php/Version/update_version"，不验签）。
 */
public interface Area {
    void register(Map<String, Method> methods);
}
