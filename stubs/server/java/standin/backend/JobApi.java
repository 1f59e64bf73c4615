// Stand-in for the app's backend HTTP API: the job-seeking methods (areas, job detail and apply, collections, search history, deliveries, video interview, simulation).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static standin.backend.State.s;

public class JobApi implements Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** 同一职位 7 天内不能重复投递 */
    private static final int APPLY_DAYS = 7;
    /** 简历完整度达到 90 才能投递 */
    private static final int APPLY_DEGREE = 90;

    @Override
    public void register(Map<String, Method> m) {
        // 地区：省、省下的市、市下的区
        m.put("area.get#province", p -> areas(p.state, "1", "0"));
        m.put("area.get#city", p -> areas(p.state, "2", p.get("province")));
        m.put("area.get#district", p -> areas(p.state, "3", p.get("city")));
        m.put("job.get#detail", p -> {
            JsonObject r = p.state.one("jobs", "job_id", p.get("job_id"));
            if (r == null) {
                throw new Refusal("职位不存在");
            }
            JsonObject o = job(p.state, r);
            JsonObject a = apply(p.state, p.get("student_id"), s(r, "job_id"));
            o.addProperty("is_apply", a != null && recent(a) ? 1 : 0);
            return o;
        });
        // 热门职位：投递人数多的在前，同数按发布时间新的在前
        m.put("job.get#hot_job", p -> {
            List<JsonObject> list = p.state.where("jobs", "is_sl", "0");
            list.sort(Comparator.comparingInt((JsonObject r) -> p.state.count("job_applies", "job_id", s(r, "job_id"))).reversed()
                    .thenComparing(Comparator.comparing((JsonObject r) -> s(r, "job_addtime")).reversed()));
            return p.page(list, r -> job(p.state, r));
        });
        m.put("job.apply", this::jobApply);
        // 收藏：再次收藏即取消
        m.put("collection.is_collection", p -> collected(collection(p, student(p)) != null));
        m.put("collection.add", p -> {
            JsonObject st = student(p);
            JsonObject c = collection(p, st);
            if (c != null) {
                p.state.all("collections").remove(c);
                return new Reply("已取消收藏", collected(false));
            }
            c = new JsonObject();
            c.addProperty("student_id", s(st, "student_id"));
            c.addProperty("type", p.get("type"));
            c.addProperty("topic_id", p.get("topic_id"));
            c.addProperty("create_time", now());
            p.state.insert("collections", "collect_id", c);
            return new Reply("收藏成功", collected(true));
        });
        m.put("search.search_record", this::searchRecord);
        m.put("student.my_job_apply#list", p -> {
            String id = s(student(p), "student_id");
            List<JsonObject> list = p.state.find("job_applies", a -> id.equals(s(a, "student_id"))
                    && ("999".equals(p.get("ja_status")) || p.match(a, "ja_status", "ja_status")));
            list.sort(Comparator.comparing((JsonObject a) -> s(a, "ja_refreshtime")).reversed());
            return p.page(list, a -> {
                JsonObject o = job(p.state, p.state.one("jobs", "job_id", s(a, "job_id")));
                for (Map.Entry<String, JsonElement> e : State.copy(a, "student_id", "job_id").entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            });
        });
        m.put("student.del_resume_list", p -> {
            String id = s(student(p), "student_id");
            List<String> ids = Arrays.asList(p.get("ja_id").split(","));
            List<JsonObject> gone = p.state.find("job_applies", a -> id.equals(s(a, "student_id")) && ids.contains(s(a, "ja_id")));
            if (gone.isEmpty()) {
                throw new Refusal("投递记录不存在");
            }
            gone.forEach(p.state.all("job_applies")::remove);
            return new Reply("删除成功", null);
        });
        m.put("live.liveHandle#push", this::liveInvite);
        // 直播回调：推流开始（按流名），挂断（企业的进行中的面试）
        m.put("livecallback.handel#push", p -> {
            JsonObject live = p.state.one("lives", "stream_key", p.get("stream_key"));
            if (live == null) {
                throw new Refusal("直播流不存在");
            }
            live.addProperty("status", "push");
            return null;
        });
        m.put("livecallback.handel#dropped", p -> {
            for (JsonObject live : p.state.find("lives", l -> p.get("company_id").equals(s(l, "company_id")) && !"dropped".equals(s(l, "status")))) {
                live.addProperty("status", "dropped");
            }
            return new Reply("已挂断", null);
        });
        m.put("live.evaluate", p -> {
            String id = s(student(p), "student_id");
            JsonObject live = p.state.one("lives", "stream_key", p.get("stream_key"));
            if (live == null || !id.equals(s(live, "student_id"))) {
                throw new Refusal("面试记录不存在");
            }
            live.addProperty("is_evaluate", "1");
            for (String f : new String[]{"star", "evaluate", "custom_evaluate"}) {
                live.addProperty(f, p.get(f));
            }
            return new Reply("评价成功", null);
        });
        // 隐私设置（没存过的学生为默认设置）：模拟简历（is_sl）即公开到模拟招聘
        m.put("resume.resumeSecretUp#select", p -> {
            JsonObject set = ResumeApi.privacy(p.state, student(p));
            JsonObject o = State.copy(set, "student_id");
            o.addProperty("is_sl", s(set, "public_simulation"));
            return o;
        });
        m.put("Simulation.info#getAccount", p -> {
            JsonObject acc = p.state.one("simulate_accounts", "student_id", s(student(p), "student_id"));
            JsonObject o = acc == null ? new JsonObject() : State.copy(acc, "student_id", "sa_id");
            o.addProperty("status", acc == null ? 0 : 1);
            return o;
        });
        m.put("Simulation.info#addAccount", p -> {
            JsonObject st = student(p);
            if (p.state.one("simulate_accounts", "student_id", s(st, "student_id")) != null) {
                throw new Refusal("已生成过模拟企业账号");
            }
            JsonObject acc = new JsonObject();
            acc.addProperty("student_id", s(st, "student_id"));
            acc.addProperty("cu_email", "sl" + s(st, "student_id") + "@example.com");
            acc.addProperty("cu_password", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            p.state.insert("simulate_accounts", "sa_id", acc);
            JsonObject o = State.copy(acc, "student_id", "sa_id");
            o.addProperty("status", 1);
            return new Reply("账号生成成功", o);
        });
        m.put("Simulation.info#record", p -> {
            List<JsonObject> list = p.state.where("simulate_records", "student_id", s(student(p), "student_id"));
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "create_time")).reversed());
            return p.page(list, r -> record(p.state, r));
        });
        m.put("Simulation.info#drillDetails", p -> {
            JsonObject r = p.state.one("simulate_records", "record_id", p.get("record_id"));
            if (r == null || !s(student(p), "student_id").equals(s(r, "student_id"))) {
                throw new Refusal("演练记录不存在");
            }
            return record(p.state, r);
        });
    }

    /** 投递简历：简历须完善，同一职位 7 天内只投一次，过期的投递记录刷新后重新投递 */
    private Object jobApply(Params p) throws Refusal {
        JsonObject st = student(p);
        JsonObject r = p.state.one("jobs", "job_id", p.get("job_id"));
        if (r == null) {
            throw new Refusal("职位不存在");
        }
        String id = s(st, "student_id");
        JsonObject o = new JsonObject();
        JsonObject resume = p.state.one("resumes", "student_id", id);
        boolean complete = resume != null && Integer.parseInt(s(resume, "completion_degree")) >= APPLY_DEGREE;
        o.addProperty("is_complete", complete ? 1 : 0);
        if (!complete) {
            return o;
        }
        JsonObject a = apply(p.state, id, s(r, "job_id"));
        if (a != null && recent(a)) {
            o.addProperty("is_apply", 1);
            return o;
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("student_id", id);
            a.addProperty("job_id", s(r, "job_id"));
            a.addProperty("ja_createtime", now());
            p.state.insert("job_applies", "ja_id", a);
        }
        a.addProperty("ja_status", "1");
        a.addProperty("ja_refreshtime", now());
        o.addProperty("is_apply", 0);
        o.addProperty("is_deliver", 1);
        o.addProperty("ja_id", s(a, "ja_id"));
        return new Reply("投递成功", o);
    }

    /** 搜索历史：按用户与类型取（新的在前），或删去用户的一条 */
    private Object searchRecord(Params p) throws Refusal {
        if ("delete".equals(p.get("action_type"))) {
            JsonObject r = p.state.one("search_records", "r_id", p.get("r_id"));
            if (r == null || !p.match(r, "u_id", "u_id") || !p.match(r, "u_type", "u_type")) {
                throw new Refusal("记录不存在");
            }
            p.state.all("search_records").remove(r);
            return new Reply("删除成功", null);
        }
        List<JsonObject> list = p.state.find("search_records", r -> p.get("u_id").equals(s(r, "u_id"))
                && p.get("u_type").equals(s(r, "u_type")) && p.get("type").equals(s(r, "type")));
        list.sort(Comparator.comparing((JsonObject r) -> s(r, "time")).reversed());
        JsonArray out = new JsonArray();
        list.forEach(r -> out.add(State.copy(r, "u_id", "u_type", "type", "time")));
        return out;
    }

    /** 视频面试邀请：职位须开启视频面试，为这次面试开一个房间和推流地址 */
    private Object liveInvite(Params p) throws Refusal {
        JsonObject st = student(p);
        JsonObject r = p.state.one("jobs", "job_id", p.get("job_id"));
        if (r == null || !s(r, "company_id").equals(p.get("company_id"))) {
            throw new Refusal("职位不存在");
        }
        if (!"1".equals(s(job(p.state, r), "video_interview_switch"))) {
            throw new Refusal("该职位未开启视频面试");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        JsonObject live = new JsonObject();
        live.addProperty("student_id", s(st, "student_id"));
        live.addProperty("company_id", s(r, "company_id"));
        live.addProperty("job_id", s(r, "job_id"));
        live.addProperty("room_name", "interview_" + key.substring(0, 8));
        live.addProperty("room_token", UUID.randomUUID().toString().replace("-", ""));
        live.addProperty("stream_key", key);
        live.addProperty("push_url", "rtmp://127.0.0.1/live/" + key);
        live.addProperty("status", "wait");
        live.addProperty("time", System.currentTimeMillis() / 1000);
        p.state.insert("lives", "live_id", live);
        return new Reply("已发送面试邀请", State.copy(live, "live_id", "job_id"));
    }

    /** 只带 student_id 的请求：没有该学生即未登录 */
    private static JsonObject student(Params p) throws Refusal {
        JsonObject st = p.studentById("student_id");
        if (st == null) {
            throw new Refusal("请先登录");
        }
        return st;
    }

    private static JsonArray areas(State st, String deep, String parent) {
        JsonArray out = new JsonArray();
        st.find("areas", a -> deep.equals(s(a, "area_deep")) && parent.equals(s(a, "parent_id")))
                .forEach(a -> out.add(State.copy(a, "parent_id")));
        return out;
    }

    /** JobInfo 的样子加上职位的标签、面试方式与企业用户 */
    private static JsonObject job(State st, JsonObject r) {
        JsonObject o = StartApi.job(st, r);
        JsonObject d = st.one("job_details", "job_id", s(r, "job_id"));
        if (d != null) {
            for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    private static JsonObject record(State st, JsonObject r) {
        JsonObject o = job(st, st.one("jobs", "job_id", s(r, "job_id")));
        for (Map.Entry<String, JsonElement> e : State.copy(r, "student_id").entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject apply(State st, String studentId, String jobId) {
        return st.find("job_applies", a -> studentId.equals(s(a, "student_id")) && jobId.equals(s(a, "job_id")))
                .stream().findFirst().orElse(null);
    }

    private static boolean recent(JsonObject apply) {
        return LocalDateTime.parse(s(apply, "ja_refreshtime"), TIME).isAfter(LocalDateTime.now().minusDays(APPLY_DAYS));
    }

    private static JsonObject collection(Params p, JsonObject st) {
        return p.state.find("collections", c -> s(st, "student_id").equals(s(c, "student_id"))
                && p.get("type").equals(s(c, "type")) && p.get("topic_id").equals(s(c, "topic_id"))).stream().findFirst().orElse(null);
    }

    private static JsonObject collected(boolean yes) {
        JsonObject o = new JsonObject();
        o.addProperty("is_collection", yes ? 1 : 0);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
