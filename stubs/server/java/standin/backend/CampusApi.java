// Stand-in for the app's backend HTTP API: class and department members of the school spectrum, and class sign-in sessions (starting, signing in, re-signing).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.backend.State.s;

public class CampusApi implements Area {
    /** 客户端发来的上下课时间，如 2024-3-11 08:00:00 */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:mm:ss");

    @Override
    public void register(Map<String, Method> m) {
        // 校园图谱：我的班级、我的系及其同窗
        m.put("schoolSpectrum.info#class_detail", p -> {
            JsonObject cls = p.state.one("classes", "class_id", p.get("class_id"));
            if (cls == null || !s(cls, "school_id").equals(s(member(p), "school_id"))) {
                throw new Refusal("班级不存在");
            }
            JsonObject o = spectrum(p, "class_id", s(cls, "class_id"));
            o.addProperty("class_name", s(cls, "class_name"));
            o.addProperty("tag_name", s(cls, "tag_name"));
            o.addProperty("department_name", name(p.state, "departments", "department_id", s(cls, "department_id"), "department_name"));
            o.addProperty("major_name", name(p.state, "majors", "major_id", s(cls, "major_id"), "major_name"));
            return o;
        });
        m.put("schoolSpectrum.info#department_detail", p -> {
            JsonObject dep = p.state.one("departments", "department_id", p.get("department_id"));
            if (dep == null || !s(dep, "school_id").equals(s(member(p), "school_id"))) {
                throw new Refusal("院系不存在");
            }
            JsonObject o = spectrum(p, "department_id", s(dep, "department_id"));
            o.addProperty("department_name", s(dep, "department_name"));
            o.addProperty("tag_name", s(dep, "tag_name"));
            return o;
        });
        // 签到列表：教师看自己发起的，学生看本班的，新的在前
        m.put("signin.getSignInInfo#list", p -> {
            JsonObject u = user(p);
            List<JsonObject> list = teacher(u) ? p.state.where("signin_infos", "user_id", s(u, "student_id"))
                    : p.state.where("signin_infos", "class_id", s(u, "class_id"));
            list.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(s(r, "signin_info_id"))).reversed());
            return p.page(list, r -> session(p.state, r));
        });
        // 签到详情：班级成员及各自是否已签到
        m.put("signin.getSignInInfo#detail", p -> {
            JsonObject u = user(p);
            JsonObject r = find(p);
            if (!s(u, "student_id").equals(s(r, "user_id")) && !inClass(u, r)) {
                throw new Refusal("您不在该班级");
            }
            JsonObject o = session(p.state, r);
            JsonArray members = new JsonArray();
            for (JsonObject st : p.state.where("students", "class_id", s(r, "class_id"))) {
                JsonObject one = new JsonObject();
                for (String f : new String[]{"student_id", "student_realname", "student_avatar", "student_no"}) {
                    one.addProperty(f, s(st, f));
                }
                one.addProperty("is_signin", signed(p.state, r, s(st, "student_id")) ? 1 : 0);
                members.add(one);
            }
            o.add("class_member", members);
            o.addProperty("class_member_count", members.size());
            o.addProperty("is_signin", signed(p.state, r, s(u, "student_id")) ? 1 : 0);
            return o;
        });
        // 发起签到：认证教师，为本校班级
        m.put("signin.setSignInInfo", p -> {
            JsonObject u = user(p);
            if (!teacher(u)) {
                throw new Refusal("仅认证教师可发起签到");
            }
            JsonObject cls = p.state.one("classes", "class_id", p.get("class_id"));
            if (cls == null || !s(cls, "school_id").equals(s(u, "school_id"))) {
                throw new Refusal("班级不存在");
            }
            if (p.state.one("grades", "grade_id", p.get("grade_id")) == null) {
                throw new Refusal("年级不存在");
            }
            if (p.get("course_name").isEmpty() || p.get("classroom").isEmpty()) {
                throw new Refusal("请填写课程与教室");
            }
            if (!time(p.get("end_class_time")).isAfter(time(p.get("begin_class_time")))) {
                throw new Refusal("下课时间须晚于上课时间");
            }
            JsonObject r = new JsonObject();
            r.addProperty("user_id", s(u, "student_id"));
            for (String f : new String[]{"class_id", "grade_id", "classroom", "course_name", "begin_class_time", "end_class_time"}) {
                r.addProperty(f, p.get(f));
            }
            r.addProperty("create_time", LocalDateTime.now().format(TIME));
            return session(p.state, p.state.insert("signin_infos", "signin_info_id", r));
        });
        // 补签：教师为本班未签到的学生补上
        m.put("signin.supplementSignIn", p -> {
            JsonObject r = find(p);
            JsonObject st = p.studentById("student_id");
            if (st == null || !inClass(st, r)) {
                throw new Refusal("该学生不在本班");
            }
            if (signed(p.state, r, s(st, "student_id"))) {
                throw new Refusal("该学生已签到");
            }
            sign(p.state, r, st, "supplement");
            return new Reply("补签成功", session(p.state, r));
        });
        // 按住签到：按下时核对，松开时记下；一人一次，须在上下课时间内
        m.put("signinAction.press", p -> {
            JsonObject st = signer(p);
            p.state.all("signin_presses").add(key(p.get("signin_info_id"), s(st, "student_id")));
            return new Reply("请保持按住", null);
        });
        m.put("signinAction.loosen", p -> {
            JsonObject st = signer(p);
            if (!p.state.all("signin_presses").remove(key(p.get("signin_info_id"), s(st, "student_id")))) {
                throw new Refusal("请按住签到按钮");
            }
            sign(p.state, find(p), st, "press");
            return new Reply("签到成功", null);
        });
    }

    /** student_id 与 mobile 须对得上 */
    private static JsonObject user(Params p) throws Refusal {
        JsonObject st = p.studentById("student_id");
        if (st == null || !s(st, "student_mobile").equals(p.get("mobile"))) {
            throw new Refusal("用户不存在");
        }
        return st;
    }

    private static JsonObject member(Params p) throws Refusal {
        JsonObject st = p.studentById("student_id");
        if (st == null) {
            throw new Refusal("用户不存在");
        }
        return st;
    }

    private static boolean teacher(JsonObject u) {
        return "3".equals(s(u, "identity_type")) && "1".equals(s(u, "is_auth"));
    }

    private static boolean inClass(JsonObject st, JsonObject session) {
        return !s(st, "class_id").isEmpty() && s(st, "class_id").equals(s(session, "class_id"));
    }

    private static JsonObject find(Params p) throws Refusal {
        JsonObject r = p.state.one("signin_infos", "signin_info_id", p.get("signin_info_id"));
        if (r == null) {
            throw new Refusal("签到不存在");
        }
        return r;
    }

    private static LocalDateTime time(String t) throws Refusal {
        try {
            return LocalDateTime.parse(t, TIME);
        } catch (DateTimeParseException e) {
            throw new Refusal("上课时间有误");
        }
    }

    /** 按住/松开的学生：本班、在上下课时间内、尚未签到 */
    private static JsonObject signer(Params p) throws Refusal {
        JsonObject st = user(p);
        JsonObject r = find(p);
        if (!inClass(st, r)) {
            throw new Refusal("您不在该班级");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(time(s(r, "begin_class_time"))) || now.isAfter(time(s(r, "end_class_time")))) {
            throw new Refusal("不在签到时间内");
        }
        if (signed(p.state, r, s(st, "student_id"))) {
            throw new Refusal("您已签到");
        }
        return st;
    }

    private static JsonObject key(String sessionId, String studentId) {
        JsonObject k = new JsonObject();
        k.addProperty("signin_info_id", sessionId);
        k.addProperty("student_id", studentId);
        return k;
    }

    private static boolean signed(State st, JsonObject session, String studentId) {
        return !st.find("signins", r -> s(r, "signin_info_id").equals(s(session, "signin_info_id"))
                && s(r, "student_id").equals(studentId)).isEmpty();
    }

    private static void sign(State st, JsonObject session, JsonObject student, String way) {
        JsonObject r = key(s(session, "signin_info_id"), s(student, "student_id"));
        r.addProperty("way", way);
        r.addProperty("sign_time", LocalDateTime.now().format(TIME));
        st.all("signins").add(r);
    }

    /** SignInInfo 的样子：场次加上班级、年级、教师名称与已签到人数 */
    private static JsonObject session(State st, JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("class_name", name(st, "classes", "class_id", s(r, "class_id"), "class_name"));
        o.addProperty("grade_name", name(st, "grades", "grade_id", s(r, "grade_id"), "grade_name"));
        o.addProperty("teacher_name", name(st, "students", "student_id", s(r, "user_id"), "student_realname"));
        o.addProperty("sign_member_count", String.valueOf(st.count("signins", "signin_info_id", s(r, "signin_info_id"))));
        return o;
    }

    /** 同窗一页与总人数 */
    private static JsonObject spectrum(Params p, String field, String id) {
        List<JsonObject> mates = p.state.where("students", field, id);
        JsonObject o = new JsonObject();
        o.addProperty("class_total", String.valueOf(mates.size()));
        o.add("schoolmate", p.page(mates, st -> {
            JsonObject one = new JsonObject();
            for (String f : new String[]{"student_id", "student_realname", "student_avatar", "student_mobile"}) {
                one.addProperty(f, s(st, f));
            }
            return one;
        }));
        return o;
    }

    private static String name(State st, String coll, String idField, String id, String nameField) {
        JsonObject r = st.one(coll, idField, id);
        return r == null ? "" : s(r, nameField);
    }
}
