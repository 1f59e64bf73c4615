// Stand-in for the app's backend HTTP API: the resume and profile methods (resume parts, job intention, privacy, personal info, identity and its verification).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.State.s;

public class ResumeApi implements Area {
    /** 简历各部分及其在完整度中的分量 */
    private static final Map<String, Integer> PARTS = new LinkedHashMap<>();
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    static {
        PARTS.put("essential_information", 20);
        PARTS.put("job_intention", 15);
        PARTS.put("educational_background", 15);
        PARTS.put("work_experience", 15);
        PARTS.put("project_experience", 10);
        PARTS.put("professional_skills", 10);
        PARTS.put("self_description", 10);
        PARTS.put("enclosure_resume", 5);
    }

    @Override
    public void register(Map<String, Method> m) {
        m.put("resume.get#detail", p -> resume(p.state, student(p)));
        // 工作经历：公司与岗位必填，结束时间不早于开始时间
        part(m, "resume.work", "resume_works", "work_id", new String[][]{
                {"company", "work_company", "请输入公司名称"}, {"post", "work_post", "请输入岗位名称"},
                {"starttime", "work_starttime", "请选择开始时间"}, {"endtime", "work_endtime", "请选择结束时间"},
                {"describe", "work_describe", "请输入工作描述"}});
        part(m, "resume.education", "resume_educations", "edu_id", new String[][]{
                {"school", "school", "请输入学校名称"}, {"speciality", "edu_speciality", "请输入专业名称"},
                {"starttime", "edu_starttime", "请选择开始时间"}, {"endtime", "edu_endtime", "请选择结束时间"},
                {"education", "education", "请选择学历"}});
        part(m, "resume.project", "resume_projects", "project_id", new String[][]{
                {"project_name", "project_name", "请输入项目名称"},
                {"starttime", "project_starttime", "请选择开始时间"}, {"endtime", "project_endtime", "请选择结束时间"},
                {"project_describe", "project_describe", "请输入项目描述"}});
        part(m, "resume.skill", "resume_skills", "skill_id", new String[][]{
                {"skill_name", "skill_name", "请输入技能名称"}, {"skill_level", "skill_level", "请选择掌握程度"}});
        m.put("resume.description#add", p -> {
            JsonObject r = mine(p.state, "resume_descriptions", student(p));
            r.addProperty("description", p.get("description").trim());
            return new Reply("保存成功", null);
        });
        // 求职意向：工作性质与薪资必填；地点、职位、行业为逗号分隔的 id
        m.put("resume.intention#modify", p -> {
            JsonObject st = student(p);
            if (p.get("nature").isEmpty() || p.get("wage").isEmpty()) {
                throw new Refusal("请选择工作性质与薪资要求");
            }
            JsonObject r = mine(p.state, "resume_intentions", st);
            for (String f : new String[]{"nature", "city", "job", "trade", "wage"}) {
                if (!p.get(f).isEmpty() || f.equals("nature") || f.equals("wage")) {
                    r.addProperty("intention_" + f, p.get(f));
                }
            }
            return new Reply("保存成功", null);
        });
        // 隐私设置：is_open 同时开关校园经历与平台记录，其余一项一改；没存过的学生改后存下
        m.put("resume.resumeSecretUp#modify", p -> {
            JsonObject set = privacy(p.state, student(p));
            // is_open 与其他项一起发送时只是总开关的现状
            String[][] keys = {{"is_open_school", "public_privacy_school"}, {"is_open_platform", "public_privacy_platform"},
                    {"is_open_mobile", "public_privacy_mobile"}, {"is_open_email", "public_privacy_email"},
                    {"public_simulation", "public_simulation"}, {"public_simulation_mobile", "public_simulation_mobile"},
                    {"public_simulation_email", "public_simulation_email"}};
            boolean any = false;
            for (String[] k : keys) {
                String v = p.get(k[0]);
                if ("0".equals(v) || "1".equals(v)) {
                    set.addProperty(k[1], v);
                    any = true;
                }
            }
            if (!any && ("0".equals(p.get("is_open")) || "1".equals(p.get("is_open")))) {
                set.addProperty("public_privacy_school", p.get("is_open"));
                set.addProperty("public_privacy_platform", p.get("is_open"));
                any = true;
            }
            if (!any) {
                throw new Refusal("设置项不正确");
            }
            if (p.state.one("privacy_settings", "student_id", s(set, "student_id")) == null) {
                p.state.all("privacy_settings").add(set);
            }
            return new Reply("设置成功", null);
        });
        // 职位类别：两级
        m.put("jobclass.get#list", p -> p.state.all("job_classes"));
        // 地区：全部城市（平铺，不带层级），或省、市、区三级
        m.put("area.get#allcity", p -> {
            JsonArray out = new JsonArray();
            p.state.where("areas", "area_deep", "2").forEach(a -> out.add(State.copy(a, "parent_id", "area_deep")));
            return out;
        });
        m.put("area.get#all", p -> areaTree(p.state, "0"));
        // 个人信息
        m.put("student.set_realname", set("realname", "student_realname", "请输入姓名"));
        m.put("student.set_email", p -> {
            if (!p.get("email").matches(EMAIL)) {
                throw new Refusal("请输入正确的邮箱");
            }
            return set("email", "student_email", "").handle(p);
        });
        m.put("student.set_jobstatus", set("jobstatus", "student_jobstatus", "请选择求职状态"));
        m.put("student.set_work_exp", p -> {
            String name = StartApi.tagName(p.state, "work_exp", p.get("work_exp"));
            if (name.isEmpty()) {
                throw new Refusal("请选择工作经验");
            }
            student(p).addProperty("student_work_exp_cn", name);
            student(p).addProperty("student_work_exp", p.get("work_exp"));
            return new Reply("保存成功", null);
        });
        m.put("student.set_education", p -> {
            String name = StartApi.tagName(p.state, "education", p.get("education"));
            if (name.isEmpty()) {
                throw new Refusal("请选择学历");
            }
            student(p).addProperty("student_education_cn", name);
            student(p).addProperty("student_education", p.get("education"));
            return new Reply("保存成功", null);
        });
        // 任一基础信息字段：key 为字段名
        m.put("student.informationSave", p -> {
            JsonObject st = student(p);
            if (p.get("key").isEmpty() || Arrays.asList("student_id", "token", "password", "student_mobile", "is_auth").contains(p.get("key"))) {
                throw new Refusal("不能修改该信息");
            }
            if ("student_email".equals(p.get("key")) && !p.get("value").matches(EMAIL)) {
                throw new Refusal("请输入正确的邮箱");
            }
            st.addProperty(p.get("key"), p.get("value"));
            // 所在地：省,市,区 的 id，记下各级名称
            if ("location".equals(p.get("key"))) {
                String[] ids = p.get("value").split(",");
                String[] names = {"province_name", "city_name", "district_name"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject a = i < ids.length ? p.state.one("areas", "area_id", ids[i]) : null;
                    st.addProperty(names[i], a == null ? "" : s(a, "area_name"));
                }
            }
            return new Reply("保存成功", new JsonObject());
        });
        // 校内身份（职务）：tips 为可选的职务
        m.put("UserIdentity.getUserIdentity", p -> {
            JsonObject st = student(p);
            JsonObject o = new JsonObject();
            o.addProperty("student_id", st.get("student_id").getAsInt());
            o.addProperty("student_cadres_type", s(st, "student_cadres_type"));
            o.addProperty("student_cadres_str", cadre(p.state, s(st, "student_cadres_type")));
            o.addProperty("student_position", s(st, "student_position"));
            o.add("tips", p.state.all("identity_tips"));
            return o;
        });
        m.put("UserIdentity.setUserIdentity", p -> {
            JsonObject st = student(p);
            if (cadre(p.state, p.get("student_cadres_type")).isEmpty()) {
                throw new Refusal("请选择校内职务");
            }
            st.addProperty("identity_type", p.get("identity_type", s(st, "identity_type")));
            st.addProperty("student_cadres_type", p.get("student_cadres_type"));
            st.addProperty("student_position", p.get("student_position"));
            return new Reply("设置成功", null);
        });
        // 身份认证：学校名册中有此人则直接认证（pattern 1），否则逐步填写并上传证件（pattern 0）
        m.put("Authentication.checkModel", p -> {
            p.student();
            if (p.get("student_realname").isEmpty() || p.get("idcard").isEmpty()) {
                throw new Refusal("请填写姓名与身份证号");
            }
            JsonObject roster = roster(p);
            JsonObject o = new JsonObject();
            o.addProperty("pattern", roster == null ? 0 : 1);
            if (roster != null) {
                JsonObject info = State.copy(roster, "school_id", "student_no", "student_realname");
                JsonObject shape = StartApi.studentInfo(p.state, roster);
                for (String f : new String[]{"department_name", "major_name", "class_name"}) {
                    info.addProperty(f, s(shape, f));
                }
                info.addProperty("grade_name", s(p.state.one("grades", "grade_id", s(roster, "grade_id")), "grade_name"));
                o.add("info", info);
            }
            return o;
        });
        m.put("Authentication.studentInfoModify", p -> {
            JsonObject st = p.student();
            JsonObject roster = roster(p);
            if (roster == null && (p.state.one("attachments", "aid", p.get("a_id_one")) == null
                    || p.state.one("attachments", "aid", p.get("a_id_two")) == null)) {
                throw new Refusal("请上传证件正反面照片");
            }
            for (String f : new String[]{"identity_type", "student_realname", "idcard", "school_id", "student_no", "department_id",
                    "major_id", "grade_id", "class_id", "entrance_time", "school_system", "tc_id", "company_name", "job_name",
                    "job_title", "title", "post", "education_id", "a_id_one", "a_id_two"}) {
                if (!p.get(f).isEmpty()) {
                    st.addProperty(f, p.get(f));
                }
            }
            st.addProperty("is_auth", roster == null ? 3 : 1);
            st.addProperty("auth_channel", roster == null ? "证件审核" : "学校名册");
            st.addProperty("time_summary", LocalDate.now().toString());
            return new Reply("提交成功", null);
        });
    }

    /** 简历的一部分（工作、教育、项目、技能）：按 type 取列表、添加、修改、删除（逗号分隔的多个 id） */
    private static void part(Map<String, Method> m, String method, String coll, String idField, String[][] fields) {
        m.put(method + "#get", p -> {
            JsonArray out = new JsonArray();
            items(p.state, coll, student(p)).forEach(r -> out.add(shape(p.state, r)));
            return out;
        });
        m.put(method + "#add", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("student_id", s(student(p), "student_id"));
            fill(p, r, fields);
            return new Reply("添加成功", shape(p.state, p.state.insert(coll, idField, r)));
        });
        m.put(method + "#modify", p -> {
            JsonObject r = p.state.one(coll, idField, p.get(idField));
            if (r == null || !s(r, "student_id").equals(s(student(p), "student_id"))) {
                throw new Refusal("记录不存在");
            }
            JsonObject edited = r.deepCopy();
            fill(p, edited, fields);
            for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
            return new Reply("修改成功", null);
        });
        m.put(method + "#delete", p -> {
            List<String> ids = Arrays.asList(p.get(idField).split(","));
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject r : items(p.state, coll, student(p))) {
                if (ids.contains(s(r, idField))) {
                    gone.add(r);
                }
            }
            if (gone.isEmpty()) {
                throw new Refusal("记录不存在");
            }
            gone.forEach(p.state.all(coll)::remove);
            return new Reply("删除成功", null);
        });
    }

    /** 按 {参数, 字段, 为空时的提示} 填入记录；时间为 年-月，结束不得早于开始 */
    private static void fill(Params p, JsonObject r, String[][] fields) throws Refusal {
        String start = null;
        for (String[] f : fields) {
            String v = p.get(f[0]).trim();
            if (v.isEmpty()) {
                throw new Refusal(f[2]);
            }
            if (f[0].equals("starttime")) {
                start = v;
            } else if (f[0].equals("endtime") && month(v) < month(start)) {
                throw new Refusal("结束时间不能早于开始时间");
            }
            r.addProperty(f[1], v);
        }
    }

    /** "2018-3" / "2018.03" 记为月数 */
    private static int month(String v) throws Refusal {
        String[] ym = v.split("[-.]");
        try {
            return Integer.parseInt(ym[0]) * 12 + (ym.length > 1 ? Integer.parseInt(ym[1]) : 1);
        } catch (NumberFormatException e) {
            throw new Refusal("时间格式不正确");
        }
    }

    /** 记录的答复样子：学历、技能程度加上名称 */
    private static JsonObject shape(State st, JsonObject r) {
        JsonObject o = State.copy(r, "student_id");
        if (r.has("education")) {
            o.addProperty("education_cn", StartApi.tagName(st, "education", s(r, "education")));
        }
        if (r.has("skill_level")) {
            o.addProperty("skill_level_cn", StartApi.tagName(st, "level", s(r, "skill_level")));
        }
        return o;
    }

    private static List<JsonObject> items(State st, String coll, JsonObject student) {
        return st.where(coll, "student_id", s(student, "student_id"));
    }

    /** 学生在 coll 中的唯一记录，没有则新建 */
    private static JsonObject mine(State st, String coll, JsonObject student) {
        JsonObject r = st.one(coll, "student_id", s(student, "student_id"));
        if (r == null) {
            r = new JsonObject();
            r.addProperty("student_id", s(student, "student_id"));
            st.all(coll).add(r);
        }
        return r;
    }

    /** 学生的隐私设置；没存过的学生为默认设置（privacy_default），未存入 */
    static JsonObject privacy(State st, JsonObject student) {
        JsonObject set = st.one("privacy_settings", "student_id", s(student, "student_id"));
        if (set == null) {
            set = st.object("privacy_default").deepCopy();
            set.addProperty("student_id", s(student, "student_id"));
        }
        return set;
    }

    /** MyResumeInfo 的样子：基本信息、各部分、意向（名称）、自我评价、完整度；完整度同时记入 resumes */
    static JsonObject resume(State st, JsonObject student) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"student_id", "student_mobile", "student_realname", "student_gender", "student_work_exp",
                "student_jobstatus", "student_email", "student_avatar", "student_work_exp_cn"}) {
            o.addProperty(f, s(student, f));
        }
        if (o.get("student_jobstatus").getAsString().isEmpty()) {
            o.addProperty("student_jobstatus", "0");
        }
        int age = 0;
        try {
            age = Period.between(LocalDate.parse(s(student, "student_birthday")), LocalDate.now()).getYears();
        } catch (RuntimeException ignored) {
        }
        o.addProperty("age", age);
        String[][] parts = {{"work", "resume_works"}, {"education", "resume_educations"}, {"project", "resume_projects"}, {"skill", "resume_skills"}};
        for (String[] part : parts) {
            JsonArray list = new JsonArray();
            items(st, part[1], student).forEach(r -> list.add(shape(st, r)));
            o.add(part[0], list);
        }
        JsonObject intention = st.one("resume_intentions", "student_id", s(student, "student_id"));
        if (intention != null) {
            JsonObject i = intention.deepCopy();
            i.addProperty("intention_nature_cn", StartApi.tagName(st, "nature", s(intention, "intention_nature")));
            i.addProperty("intention_wage_cn", StartApi.tagName(st, "wage", s(intention, "intention_wage")));
            i.addProperty("intention_city_cn", names(st, "areas", "area_id", "area_name", s(intention, "intention_city")));
            i.addProperty("intention_job_cn", names(st, "job_classes", "jc_id", "jc_name", s(intention, "intention_job")));
            i.addProperty("intention_trade_cn", names(st, "trades", "tc_id", "tc_name", s(intention, "intention_trade")));
            o.add("intention", i);
        }
        JsonObject desc = st.one("resume_descriptions", "student_id", s(student, "student_id"));
        o.addProperty("description", desc == null ? "" : s(desc, "description"));
        o.add("resume_plan", new JsonArray());
        boolean[] done = {
                !s(student, "student_realname").isEmpty() && !"0".equals(s(o, "student_jobstatus")) && !s(student, "student_work_exp_cn").isEmpty() && age > 0,
                intention != null, o.getAsJsonArray("education").size() > 0, o.getAsJsonArray("work").size() > 0,
                o.getAsJsonArray("project").size() > 0, o.getAsJsonArray("skill").size() > 0, !s(o, "description").isEmpty(), false};
        JsonObject arr = new JsonObject();
        int degree = 0;
        int i = 0;
        for (Map.Entry<String, Integer> e : PARTS.entrySet()) {
            arr.addProperty(e.getKey(), done[i] ? "100" : "0");
            degree += done[i++] ? e.getValue() : 0;
        }
        o.add("completion_arr", arr);
        o.addProperty("completion_degree", String.valueOf(degree));
        mine(st, "resumes", student).addProperty("completion_degree", String.valueOf(degree));
        return o;
    }

    /** 逗号分隔的 id 在集合（含各级 _child）中的名称，以"、"连接 */
    private static String names(State st, String coll, String idField, String nameField, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            find(st.all(coll), idField, nameField, id, out);
        }
        return String.join("、", out);
    }

    private static void find(JsonArray list, String idField, String nameField, String id, List<String> out) {
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            if (id.equals(s(r, idField))) {
                out.add(s(r, nameField));
            }
            if (r.has("_child")) {
                find(r.getAsJsonArray("_child"), idField, nameField, id, out);
            }
        }
    }

    private static JsonArray areaTree(State st, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.where("areas", "parent_id", parent)) {
            JsonObject o = State.copy(a, "parent_id");
            JsonArray child = areaTree(st, s(a, "area_id"));
            if (child.size() > 0) {
                o.add("child", child);
            }
            out.add(o);
        }
        return out;
    }

    private static String cadre(State st, String id) {
        JsonObject t = st.one("identity_tips", "id", id);
        return t == null ? "" : s(t, "ident_str");
    }

    /** 学校名册中与请求的学校、学号、姓名相符的一条 */
    private static JsonObject roster(Params p) {
        return p.state.find("school_rosters", r -> s(r, "school_id").equals(p.get("school_id")) && s(r, "student_no").equals(p.get("student_no"))
                && s(r, "student_realname").equals(p.get("student_realname"))).stream().findFirst().orElse(null);
    }

    /** 把参数 name 写入学生字段 field；required 非空时参数为空即以它拒绝 */
    private static Method set(String name, String field, String required) {
        return p -> {
            JsonObject st = student(p);
            if (!required.isEmpty() && p.get(name).trim().isEmpty()) {
                throw new Refusal(required);
            }
            st.addProperty(field, p.get(name).trim());
            return new Reply("保存成功", null);
        };
    }

    /** 只带 student_id 的请求：没有该学生即未登录 */
    private static JsonObject student(Params p) throws Refusal {
        JsonObject st = p.studentById("student_id");
        if (st == null) {
            throw new Refusal("请先登录");
        }
        return st;
    }
}
