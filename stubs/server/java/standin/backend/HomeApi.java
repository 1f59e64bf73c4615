// Stand-in for the app's backend HTTP API: home and campus content (schools, bases, news, notices, comments, companies, search).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.backend.State.s;

public class HomeApi implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Map<String, Method> m) {
        // 学校、班级、孵化基地
        m.put("school.get#all_list", p -> schools(p, r -> true));
        m.put("school.get#partner_list", p -> schools(p, r -> "1".equals(s(r, "is_partner"))));
        m.put("school.get#base_list", p -> p.page(p.state.find("bases", r -> p.match(r, "school_id", "school_id")), r -> r));
        m.put("school.info#class", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : p.state.find("classes", r -> p.get("school_id").equals(s(r, "school_id"))
                    && s(r, "class_name").contains(p.get("keyword")))) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", s(c, "class_id"));
                o.addProperty("class_name", s(c, "class_name"));
                out.add(o);
            }
            return out;
        });
        // 院系、专业、年级（年级取该校班级用到的）
        m.put("school.info#department", p -> pick(p.state.find("departments", r -> p.get("school_id").equals(s(r, "school_id"))
                && s(r, "department_name").contains(p.get("keyword"))), "department_id", "department_name"));
        m.put("school.info#major", p -> pick(p.state.find("majors", r -> p.get("department_id").equals(s(r, "department_id"))
                && s(r, "major_name").contains(p.get("keyword"))), "major_id", "major_name"));
        m.put("school.info#grade", p -> pick(p.state.find("grades", g -> !p.state.find("classes", c -> p.get("school_id").equals(s(c, "school_id"))
                && s(g, "grade_id").equals(s(c, "grade_id"))).isEmpty()), "grade_id", "grade_name"));
        m.put("UserIdentity.getIdentityTips", p -> p.state.all("identity_tips"));
        // 新闻、公告（school_id 为空时为平台）
        m.put("news.get#list", p -> p.page(latest(p.state.find("news", r -> p.get("school_id").equals(s(r, "school_id"))
                && p.match(r, "classify_position", "classify_position")), "news_create_time"), r -> r));
        m.put("index.get_notice#list", p -> p.page(latest(p.state.where("notices", "school_id", p.get("school_id")), "create_time"), r -> r));
        m.put("index.share#news", p -> {
            JsonObject n = news(p, p.get("id"));
            JsonObject o = new JsonObject();
            o.addProperty("title", s(n, "news_title"));
            o.addProperty("intro", s(n, "news_content"));
            o.addProperty("imageUrl", s(n, "news_image"));
            o.addProperty("url", s(n, "news_link"));
            return o;
        });
        // 新闻点赞、评论
        m.put("news.info", p -> {
            String id = s(news(p, p.get("news_id")), "news_id");
            JsonObject o = new JsonObject();
            o.addProperty("like_num", String.valueOf(likes(p.state, "news", id).size()));
            o.addProperty("comment_num", String.valueOf(p.state.count("news_comments", "news_id", id)));
            o.addProperty("is_like", liked(p, "news", id) ? 1 : 0);
            return o;
        });
        m.put("news.like", p -> {
            String id = s(reader(p), "student_id");
            String type = p.get("type");
            String topic = p.get("topic_id");
            if ("news".equals(type)) {
                news(p, topic);
            } else if (p.state.one("news_comments", "nc_id", topic) == null) {
                throw new Refusal("评论不存在");
            }
            List<JsonObject> mine = p.state.find("news_likes", r -> type.equals(s(r, "type")) && topic.equals(s(r, "topic_id"))
                    && id.equals(s(r, "student_id")));
            if (mine.isEmpty()) {
                JsonObject l = new JsonObject();
                l.addProperty("type", type);
                l.addProperty("topic_id", topic);
                l.addProperty("student_id", id);
                p.state.all("news_likes").add(l);
            } else {
                p.state.all("news_likes").remove(mine.get(0));
            }
            JsonObject o = new JsonObject();
            o.addProperty("action", mine.isEmpty() ? 1 : 0);
            o.addProperty("like_num", String.valueOf(likes(p.state, type, topic).size()));
            return o;
        });
        m.put("news.push_comment", p -> {
            JsonObject st = reader(p);
            JsonObject n = news(p, p.get("news_id"));
            if (p.get("content").trim().isEmpty()) {
                throw new Refusal("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("news_id", s(n, "news_id"));
            c.addProperty("nc_commentator", s(st, "student_id"));
            c.addProperty("nc_content", p.get("content").trim());
            c.addProperty("nc_createtime", LocalDateTime.now().format(TIME));
            c.addProperty("comment_type", p.get("comment_type"));
            c.addProperty("nc_reply", "0");
            if (!p.get("nc_id").isEmpty()) {
                // 回复：挂在被回复评论所属的一级评论下
                JsonObject to = p.state.one("news_comments", "nc_id", p.get("nc_id"));
                if (to == null || !s(to, "news_id").equals(s(n, "news_id"))) {
                    throw new Refusal("评论不存在");
                }
                c.addProperty("nc_reply", "0".equals(s(to, "nc_reply")) ? s(to, "nc_id") : s(to, "nc_reply"));
                c.addProperty("nc_reply_comment_id", s(to, "nc_id"));
            }
            p.state.insert("news_comments", "nc_id", c);
            String num = String.valueOf(p.state.count("news_comments", "news_id", s(n, "news_id")));
            n.addProperty("news_comment", num);
            JsonObject o = new JsonObject();
            o.addProperty("comment_num", num);
            JsonObject info = comment(p, c);
            if (!"0".equals(s(c, "nc_reply"))) {
                info.addProperty("reply_count", p.state.count("news_comments", "nc_reply", s(c, "nc_reply")));
            }
            o.add("comment_info", info);
            return new Reply("评论成功", o);
        });
        m.put("news.comment#list", p -> {
            List<JsonObject> list = latest(p.state.find("news_comments", r -> p.get("news_id").equals(s(r, "news_id"))
                    && "0".equals(s(r, "nc_reply"))), "nc_createtime");
            return p.page(list, r -> {
                JsonObject o = comment(p, r);
                JsonArray replies = new JsonArray();
                replies(p.state, r).stream().limit(3).forEach(x -> replies.add(comment(p, x)));
                o.add("rely_list", replies);
                return o;
            });
        });
        m.put("news.comment#detail", p -> {
            JsonObject c = p.state.one("news_comments", "nc_id", p.get("nc_id"));
            if (c == null) {
                throw new Refusal("评论不存在");
            }
            JsonArray replies = p.page(replies(p.state, c), r -> comment(p, r));
            JsonArray out = new JsonArray();
            if (replies.size() > 0) {
                JsonObject o = comment(p, c);
                o.add("rely_list", replies);
                out.add(o);
            }
            return out;
        });
        // 企业
        m.put("trade.get#list", p -> p.state.all("trades"));
        m.put("company.get#join_enterprise", p -> p.page(p.state.find("companies", r -> p.match(r, "company_scale", "company_scale")
                && p.match(company(p.state, r), "tc_id_1", "tc_id_1") && s(r, "company_name").contains(p.get("company_name"))),
                r -> company(p.state, r)));
        m.put("company.get#detail", p -> {
            JsonObject c = p.state.one("companies", "company_id", p.get("company_id"));
            if (c == null) {
                throw new Refusal("企业不存在");
            }
            return company(p.state, c);
        });
        m.put("job.get#company_list", p -> p.page(p.state.find("jobs", r -> p.get("company_id").equals(s(r, "company_id"))
                && "0".equals(s(r, "is_sl"))), r -> StartApi.job(p.state, r)));
        // 搜索：getData 按类型分页取结果，getCount 取各类结果数，getWord 取匹配的名称
        m.put("search.get", p -> {
            String q = p.get("query");
            if ("getWord".equals(p.get("action_type"))) {
                String type = p.get("type");
                String name = "news".equals(type) ? "news_title" : "edu_vedio".equals(type) ? "vce_name"
                        : "job".equals(type) ? "job_name" : "project_name";
                JsonArray words = new JsonArray();
                for (JsonObject r : found(p, type, q)) {
                    JsonObject w = new JsonObject();
                    w.addProperty("word", s(r, name));
                    words.add(w);
                }
                return words;
            }
            if ("getCount".equals(p.get("action_type"))) {
                JsonObject o = new JsonObject();
                for (String type : new String[]{"news", "edu_vedio", "job", "project"}) {
                    o.addProperty(type + "_count", found(p, type, q).size());
                }
                return o;
            }
            String type = p.get("type");
            return p.page(found(p, type, q), r -> "job".equals(type) ? StartApi.job(p.state, r)
                    : "project".equals(type) ? StartApi.project(p, r) : r);
        });
    }

    private static JsonArray schools(Params p, Predicate<JsonObject> kind) {
        List<JsonObject> list = p.state.find("schools", r -> kind.test(r) && s(r, "school_name").contains(p.get("school_name")));
        if (p.get("page_no").isEmpty()) {
            // 不带页码时取全部
            JsonArray out = new JsonArray();
            list.forEach(out::add);
            return out;
        }
        return p.page(list, r -> r);
    }

    private static List<JsonObject> found(Params p, String type, String q) throws Refusal {
        switch (type) {
            case "news":
                return latest(p.state.find("news", r -> s(r, "news_title").contains(q)), "news_create_time");
            case "edu_vedio":
                return p.state.find("courses", r -> s(r, "vce_name").contains(q));
            case "job":
                return latest(p.state.find("jobs", r -> s(r, "job_name").contains(q) && p.get("is_sl", "0").equals(s(r, "is_sl"))), "job_addtime");
            case "project":
                return latest(p.state.find("projects", r -> s(r, "project_name").contains(q) && "3".equals(s(r, "is_audit"))), "createtime");
            default:
                throw new Refusal("搜索类型不存在");
        }
    }

    private static List<JsonObject> latest(List<JsonObject> list, String timeField) {
        list.sort(Comparator.comparing((JsonObject r) -> s(r, timeField)).reversed());
        return list;
    }

    /** 点赞、评论的学生（只带 student_id），没有则拒绝 */
    private static JsonObject reader(Params p) throws Refusal {
        JsonObject st = p.studentById("student_id");
        if (st == null) {
            throw new Refusal("请先登录");
        }
        return st;
    }

    private static JsonObject news(Params p, String id) throws Refusal {
        JsonObject n = p.state.one("news", "news_id", id);
        if (n == null) {
            throw new Refusal("新闻不存在");
        }
        return n;
    }

    private static List<JsonObject> likes(State st, String type, String topic) {
        return st.find("news_likes", r -> type.equals(s(r, "type")) && topic.equals(s(r, "topic_id")));
    }

    private static boolean liked(Params p, String type, String topic) {
        return likes(p.state, type, topic).stream().anyMatch(l -> s(l, "student_id").equals(p.get("student_id")));
    }

    private static List<JsonObject> replies(State st, JsonObject c) {
        return latest(st.where("news_comments", "nc_reply", s(c, "nc_id")), "nc_createtime");
    }

    /** CommentInfo 的样子：评论记录加上评论人、被回复人、点赞与回复数、相对时间 */
    private static JsonObject comment(Params p, JsonObject c) {
        JsonObject o = State.copy(c, "comment_type");
        String id = s(c, "nc_id");
        JsonObject st = p.state.one("students", "student_id", s(c, "nc_commentator"));
        o.addProperty("nc_type", "0");
        o.addProperty("name", st == null ? "" : s(st, "student_nickname"));
        o.addProperty("head_img", st == null ? "" : s(st, "student_avatar"));
        o.addProperty("like_num", likes(p.state, "comment", id).size());
        o.addProperty("is_like", liked(p, "comment", id) ? 1 : 0);
        o.addProperty("reply_count", p.state.count("news_comments", "nc_reply", id));
        JsonObject to = p.state.one("news_comments", "nc_id", s(c, "nc_reply_comment_id"));
        if (to != null) {
            JsonObject toSt = p.state.one("students", "student_id", s(to, "nc_commentator"));
            o.addProperty("nc_reply_name", toSt == null ? "" : s(toSt, "student_nickname"));
        }
        o.addProperty("time_flag", ago(LocalDateTime.parse(s(c, "nc_createtime"), TIME)));
        return o;
    }

    private static String ago(LocalDateTime t) {
        long sec = Math.max(0, Duration.between(t, LocalDateTime.now()).getSeconds());
        long[] size = {60, 60, 24, 30, 12};
        String[] unit = {"秒前", "分钟前", "小时前", "天前", "月前", "年前"};
        int i = 0;
        while (i < size.length && sec >= size[i]) {
            sec /= size[i++];
        }
        return sec + unit[i];
    }

    /** CompanyInfo 的样子：企业记录加上企业资料、规模与行业名称、在招岗位数 */
    private static JsonObject company(State st, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject profile = st.one("company_profiles", "company_id", s(c, "company_id"));
        if (profile != null) {
            for (Map.Entry<String, JsonElement> e : profile.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        o.addProperty("company_scale_cn", StartApi.tagName(st, "scale", s(c, "company_scale")));
        for (JsonElement t : st.all("trades")) {
            if (s(t.getAsJsonObject(), "tc_id").equals(s(o, "tc_id_1"))) {
                o.addProperty("tc_id_1_cn", s(t.getAsJsonObject(), "tc_name"));
                for (JsonElement child : t.getAsJsonObject().getAsJsonArray("_child")) {
                    if (s(child.getAsJsonObject(), "tc_id").equals(s(o, "tc_id_2"))) {
                        o.addProperty("tc_id_2_cn", s(child.getAsJsonObject(), "tc_name"));
                    }
                }
            }
        }
        o.addProperty("company_job_num", st.find("jobs", r -> s(c, "company_id").equals(s(r, "company_id")) && "0".equals(s(r, "is_sl"))).size());
        return o;
    }

    /** 记录只留 id 与名称两项 */
    private static JsonArray pick(List<JsonObject> list, String id, String name) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list) {
            JsonObject o = new JsonObject();
            o.addProperty(id, s(r, id));
            o.addProperty(name, s(r, name));
            out.add(o);
        }
        return out;
    }
}
