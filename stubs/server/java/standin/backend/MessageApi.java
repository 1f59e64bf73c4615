// Stand-in for the app's backend HTTP API: system messages, collections, feedback, pictures, push binding and IM accounts.
package standin.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.backend.State.s;

public class MessageApi implements Area {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Map<String, Method> m) {
        // 系统消息：按用户与用户类型
        m.put("message.system_msg#list", p -> {
            List<JsonObject> list = mine(p);
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "create_time")).reversed());
            return p.page(list, r -> State.copy(r, "user_id", "user_type"));
        });
        // 查看详情即为已读
        m.put("message.system_msg#detail", p -> {
            JsonObject msg = message(p, p.get("user_id"), p.get("user_type"));
            msg.addProperty("is_read", "1");
            return State.copy(msg, "user_id", "user_type");
        });
        m.put("message.setAllRead", p -> {
            for (JsonObject r : mine(p)) {
                r.addProperty("is_read", "1");
            }
            return new Reply("操作成功", null);
        });
        // 企业申请查看简历：1 同意，2 不同意
        m.put("resume.resumeViewOperation", p -> {
            JsonObject msg = message(p, p.get("student_id"), "1");
            msg.addProperty("operation_status", p.get("is_allow"));
            JsonObject o = new JsonObject();
            o.addProperty("status", p.getInt("is_allow", 0));
            return new Reply("操作成功", o);
        });
        // 我的收藏
        m.put("collection.get", p -> {
            String type = p.get("type");
            List<JsonObject> list = p.state.find("collections", r -> p.get("student_id").equals(s(r, "student_id")) && type.equals(s(r, "type")));
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "create_time")).reversed());
            List<JsonObject> shaped = new ArrayList<>();
            for (JsonObject c : list) {
                JsonObject o = collected(p, type, c);
                if (o != null) {
                    shaped.add(o);
                }
            }
            return p.page(shaped, r -> r);
        });
        m.put("collection.edit", p -> {
            List<String> ids = Arrays.asList(p.get("collect_id").split(","));
            for (JsonObject c : p.state.find("collections", r -> ids.contains(s(r, "collect_id"))
                    && p.get("student_id").equals(s(r, "student_id")) && p.get("type").equals(s(r, "type")))) {
                p.state.all("collections").remove(c);
            }
            return new Reply("删除成功", null);
        });
        // 意见反馈
        m.put("Admin/FeedbackType.selectList", p -> p.state.all("feedback_types"));
        m.put("Admin/Feedback.feedback", p -> {
            JsonObject st = p.student();
            if (p.state.one("feedback_types", "id", p.get("type")) == null) {
                throw new Refusal("请选择反馈类型");
            }
            if (p.get("content").trim().isEmpty()) {
                throw new Refusal("请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("student_id", s(st, "student_id"));
            f.addProperty("type", p.get("type"));
            f.addProperty("content", p.get("content"));
            f.addProperty("a_id_one", p.get("a_id_one"));
            f.addProperty("a_id_two", p.get("a_id_two"));
            f.addProperty("create_time", now());
            p.state.insert("feedbacks", "f_id", f);
            return new Reply("提交成功", null);
        });
        // 上传图片（Base64），返回附件 id 与地址
        m.put("upload.img", p -> {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(p.get("picContent"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) {
                throw new Refusal("图片上传失败");
            }
            JsonObject a = new JsonObject();
            a.addProperty("type", p.get("type"));
            a.addProperty("size", bytes.length);
            a.addProperty("content", p.get("picContent"));
            p.state.insert("attachments", "aid", a);
            JsonObject o = new JsonObject();
            o.addProperty("aid", a.get("aid").getAsInt());
            o.addProperty("picUrl", "/uploads/img/" + s(a, "aid") + ".jpg");
            return o;
        });
        // 极光推送注册 id 绑定到用户（退出登录时为 "NULL"）
        m.put("student.bind_pushinfo", p -> {
            if (!"1".equals(p.get("user_type")) || p.studentById("user_id") == null) {
                throw new Refusal("用户不存在");
            }
            JsonObject b = p.state.find("push_bindings", r -> p.get("user_id").equals(s(r, "user_id")) && "1".equals(s(r, "user_type")))
                    .stream().findFirst().orElse(null);
            if (b == null) {
                b = new JsonObject();
                b.addProperty("user_id", p.get("user_id"));
                b.addProperty("user_type", "1");
                p.state.all("push_bindings").add(b);
            }
            b.addProperty("registration_id", p.get("registration_id"));
            return new Reply("绑定成功", null);
        });
        // 环信账号：学生首次查询时注册
        m.put("Chat.getUserData", p -> {
            JsonObject st = p.studentById("student_id");
            if (!"student".equals(p.get("type")) || st == null || !s(st, "student_mobile").equals(p.get("mobile"))) {
                throw new Refusal("用户不存在");
            }
            JsonObject acc = p.state.one("im_users", "student_id", s(st, "student_id"));
            if (acc == null) {
                acc = new JsonObject();
                acc.addProperty("student_id", s(st, "student_id"));
                acc.addProperty("username", "stu" + s(st, "student_id"));
                acc.addProperty("password", Long.toHexString(RANDOM.nextLong()));
                p.state.all("im_users").add(acc);
            }
            return State.copy(acc, "student_id");
        });
        // 与企业就岗位聊天的收发记录
        m.put("RecruitmentCourseCatalog.recordInterviewChat", p -> {
            JsonObject st = p.student();
            JsonObject r = new JsonObject();
            r.addProperty("student_id", s(st, "student_id"));
            for (String f : new String[]{"from_user", "to_user", "job_id", "type", "invitation_flag"}) {
                r.addProperty(f, p.get(f));
            }
            r.addProperty("create_time", now());
            p.state.all("interview_chats").add(r);
            return new Reply("记录成功", null);
        });
    }

    private static List<JsonObject> mine(Params p) {
        return p.state.find("messages", r -> p.get("user_id").equals(s(r, "user_id")) && p.get("user_type").equals(s(r, "user_type")));
    }

    private static JsonObject message(Params p, String userId, String userType) throws Refusal {
        JsonObject msg = p.state.one("messages", "s_id", p.get("s_id"));
        if (msg == null || !userId.equals(s(msg, "user_id")) || !userType.equals(s(msg, "user_type"))) {
            throw new Refusal("消息不存在");
        }
        return msg;
    }

    /** 收藏条目的样子：所收藏记录的列表样子加上 collect_id；记录已不在时为 null */
    private static JsonObject collected(Params p, String type, JsonObject c) {
        State st = p.state;
        String id = s(c, "topic_id");
        JsonObject o;
        if ("job".equals(type)) {
            JsonObject r = st.one("jobs", "job_id", id);
            o = r == null ? null : StartApi.job(st, r);
        } else if ("company".equals(type)) {
            JsonObject r = st.one("companies", "company_id", id);
            o = r == null ? null : r.deepCopy();
            if (o != null) {
                o.addProperty("company_scale_cn", StartApi.tagName(st, "scale", s(r, "company_scale")));
            }
        } else if ("project".equals(type)) {
            JsonObject r = st.one("projects", "project_id", id);
            o = r == null ? null : r.deepCopy();
            if (o != null) {
                // 收藏列表里 is_audit 1 为审核通过（项目记录里是 "3"）
                o.addProperty("is_audit", "3".equals(s(r, "is_audit")) ? 1 : 0);
                o.addProperty("is_myself", p.get("student_id").equals(s(r, "student_id")) ? 1 : 0);
                o.addProperty("project_city_name", s(r, "city_cn"));
            }
        } else {
            JsonObject r = st.one("courses", "vce_id", id);
            o = r == null ? null : r.deepCopy();
        }
        if (o != null) {
            o.addProperty("collect_id", s(c, "collect_id"));
        }
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
