// Stand-in for the app's backend HTTP API: the methods the start chain calls (splash caches, update check, home page and its six tabs).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.backend.State.s;

public class StartApi implements Area {

    @Override
    public void register(Map<String, Method> m) {
        // 闪屏页：选项缓存与QQ客服
        m.put("tags.get", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : p.state.where("tags", "type", p.get("type"))) {
                out.add(State.copy(t, "type"));
            }
            return out;
        });
        m.put("Admin/Feedback.getqq", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("qq", s(p.state.object("settings"), "qq"));
            return o;
        });
        // 版本检查：该客户端类型的最新版本
        m.put("/api.php/Version/update_version", p -> p.state.find("versions", r -> p.get("client_type").equals(s(r, "client_type"))
                && p.get("p_type").equals(s(r, "p_type"))).stream()
                .max(Comparator.comparingInt(r -> Integer.parseInt(s(r, "version_code")))).orElse(null));
        // 首页
        m.put("index.index_data", this::indexData);
        m.put("PushMsg.notice", p -> {
            JsonObject o = p.state.object("settings").getAsJsonObject("mask_notice");
            if (o == null) {
                return null;
            }
            o = o.deepCopy();
            o.addProperty("login", p.loggedIn() == null ? 0 : 1);
            return o;
        });
        m.put("QuickRegister.checkAccountLog", p -> {
            JsonObject st = p.student();
            JsonObject log = p.state.one("account_logs", "student_id", s(st, "student_id"));
            JsonObject o = new JsonObject();
            o.addProperty("log_num", unread(p.state, s(st, "student_id")));
            o.addProperty("statue", log == null ? -1 : log.get("statue").getAsInt());
            o.addProperty("is_auth", log == null ? 0 : log.get("is_auth").getAsInt());
            return o;
        });
        m.put("message.new_msg_num", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("msg_num", "1".equals(p.get("user_type")) ? unread(p.state, p.get("user_id")) : 0);
            return o;
        });
        m.put("Authentication.getStudentInfo", p -> studentInfo(p.state, p.student()));
        // 创课媒体
        m.put("index.banner_lists", p -> {
            JsonObject o = new JsonObject();
            o.add("banner_lists", banners(p.state, "edu", p.get("school_id")));
            return o;
        });
        m.put("vedio.get#cat_list", p -> p.state.all("video_cats"));
        m.put("vedio.get#recommend_vedio_list", p -> p.page(p.state.where("courses", "is_recommend", "1"), r -> r));
        m.put("EBook.getBookList", p -> {
            String id = s(p.student(), "student_id");
            JsonObject o = new JsonObject();
            o.add("list", p.page(p.state.find("ebooks", r -> p.match(r, "vc_id", "vc_id")), r -> {
                JsonObject b = r.deepCopy();
                JsonObject read = null;
                for (JsonObject x : p.state.where("ebook_progress", "student_id", id)) {
                    if (s(x, "e_book_id").equals(s(r, "id"))) {
                        read = x;
                    }
                }
                b.addProperty("already_get_credit", read == null ? "0" : s(read, "credit"));
                b.addProperty("already_get_integral", read == null ? "0" : s(read, "integral"));
                return b;
            }));
            return o;
        });
        // 创课岗位
        m.put("job.get#list", p -> {
            List<JsonObject> list = p.state.find("jobs", r -> p.match(r, "is_sl", "is_sl") && p.match(r, "district", "job_district")
                    && p.match(r, "experience", "job_experience") && p.match(r, "education", "job_education")
                    && p.match(r, "wage", "job_wage") && p.match(r, "nature", "job_nature"));
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "job_addtime")).reversed());
            return p.page(list, r -> job(p.state, r));
        });
        // 创课项目
        m.put("contest.game#list", p -> {
            List<JsonObject> list = p.state.find("contests", r -> true);
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "cc_start_time")).reversed());
            String today = LocalDate.now().toString();
            return p.page(list, r -> {
                JsonObject c = r.deepCopy();
                List<JsonObject> applies = p.state.where("contest_applies", "cc_id", s(r, "cc_id"));
                boolean applied = applies.stream().anyMatch(a -> s(a, "student_id").equals(p.get("student_id")));
                boolean ended = today.compareTo(s(r, "cc_end_time")) > 0;
                c.addProperty("apply_num", String.valueOf(applies.size()));
                c.addProperty("is_end", ended ? 1 : 0);
                // 1 报名结束 2 已报名 3 报名参赛 4 投票
                c.addProperty("status", applied ? "2" : today.compareTo(s(r, "cc_reg_end_time")) <= 0 ? "3" : ended ? "1" : "4");
                return c;
            });
        });
        m.put("project.get#list", p -> {
            List<JsonObject> list = p.state.where("projects", "is_audit", "3");
            String screen = p.get("screen");
            Comparator<JsonObject> order = Comparator.comparing(r -> s(r, "createtime"));
            if (screen.startsWith("vote")) {
                order = Comparator.comparingInt(r -> p.state.count("project_votes", "project_id", s(r, "project_id")));
            }
            list.sort(screen.endsWith("_up") ? order : order.reversed());
            return p.page(list, r -> project(p, r));
        });
        // 校园图谱
        m.put("schoolSpectrum.info#spectrum", p -> {
            JsonObject st = p.studentById("student_id");
            if (st == null) {
                throw new Refusal("用户不存在");
            }
            JsonObject o = new JsonObject();
            JsonObject cls = schoolRecord(p.state, "classes", "class_id", s(st, "class_id"), p.get("school_id"));
            if (cls != null) {
                JsonObject c = new JsonObject();
                c.addProperty("class_id", s(cls, "class_id"));
                c.addProperty("tag_name", s(cls, "tag_name"));
                c.addProperty("class_name", s(cls, "class_name"));
                c.addProperty("class_total", String.valueOf(p.state.count("students", "class_id", s(cls, "class_id"))));
                o.add("my_class", c);
            }
            JsonObject dep = schoolRecord(p.state, "departments", "department_id", s(st, "department_id"), p.get("school_id"));
            if (dep != null) {
                JsonObject d = new JsonObject();
                d.addProperty("department_id", s(dep, "department_id"));
                d.addProperty("tag_name", s(dep, "tag_name"));
                d.addProperty("department_name", s(dep, "department_name"));
                d.addProperty("department_total", String.valueOf(p.state.count("students", "department_id", s(dep, "department_id"))));
                o.add("my_department", d);
            }
            return o;
        });
    }

    /** 首页：轮播、动态、新闻、公告按 school_id（空为平台）；平台数据与推荐内容面向全平台 */
    private Object indexData(Params p) {
        State st = p.state;
        String school = p.get("school_id");
        JsonObject o = new JsonObject();
        o.add("banner", banners(st, "index", school));
        List<JsonObject> news = latest(st.where("news", "school_id", school), "news_create_time");
        JsonArray ticker = new JsonArray();
        news.stream().limit(3).forEach(n -> ticker.add(s(n, "news_title")));
        o.add("school_info", ticker);
        JsonObject num = new JsonObject();
        num.addProperty("school_num", st.count("schools", "is_partner", "1"));
        num.addProperty("company_num", st.all("companies").size());
        num.addProperty("base_num", st.all("bases").size());
        num.addProperty("video_num", st.all("courses").size());
        num.addProperty("job_num", st.count("jobs", "is_sl", "0"));
        num.addProperty("project_num", st.count("projects", "is_audit", "3"));
        o.add("index_num", num);
        // 网店课程：该校的收费课程
        o.addProperty("course_count", st.find("courses", r -> school.equals(s(r, "school_id")) && "1".equals(s(r, "is_fee"))).size());
        JsonArray video = new JsonArray();
        st.where("courses", "is_recommend", "1").stream().limit(4).forEach(video::add);
        o.add("video", video);
        JsonArray project = new JsonArray();
        latest(st.where("projects", "is_audit", "3"), "createtime").stream().limit(3).forEach(r -> project.add(project(p, r)));
        o.add("project", project);
        JsonArray job = new JsonArray();
        latest(st.where("jobs", "is_sl", "0"), "job_addtime").stream().limit(3).forEach(r -> job.add(job(st, r)));
        o.add("job", job);
        JsonArray newsOut = new JsonArray();
        news.stream().limit(5).forEach(newsOut::add);
        o.add("news", newsOut);
        JsonArray notice = new JsonArray();
        latest(st.where("notices", "school_id", school), "create_time").stream().limit(5).forEach(notice::add);
        o.add("notice", notice);
        return o;
    }

    private static List<JsonObject> latest(List<JsonObject> list, String timeField) {
        list.sort(Comparator.comparing((JsonObject r) -> s(r, timeField)).reversed());
        return list;
    }

    private static JsonArray banners(State st, String place, String school) {
        JsonArray out = new JsonArray();
        for (JsonObject b : st.find("banners", r -> place.equals(s(r, "place")) && school.equals(s(r, "school_id")))) {
            out.add(b);
        }
        return out;
    }

    private static JsonObject schoolRecord(State st, String coll, String idField, String id, String school) {
        JsonObject r = st.one(coll, idField, id);
        return r != null && !id.isEmpty() && s(r, "school_id").equals(school) ? r : null;
    }

    /** 学生用户的未读系统消息数 */
    static int unread(State st, String studentId) {
        return st.find("messages", r -> studentId.equals(s(r, "user_id")) && "1".equals(s(r, "user_type")) && "0".equals(s(r, "is_read"))).size();
    }

    /** StudentInfo 的样子：学生记录（去掉密码）加上学校、院系、专业、班级、职称、学历名称与商城令牌，未填的资料为空文字 */
    static JsonObject studentInfo(State st, JsonObject student) {
        JsonObject o = State.copy(student, "password");
        JsonObject school = st.one("schools", "school_id", s(student, "school_id"));
        if (school != null) {
            o.addProperty("school_name", s(school, "school_name"));
            o.addProperty("is_partner", s(school, "is_partner"));
            o.addProperty("partner", school.get("is_partner").getAsInt());
        }
        JsonObject dep = st.one("departments", "department_id", s(student, "department_id"));
        o.addProperty("department_name", dep == null ? "" : s(dep, "department_name"));
        JsonObject major = st.one("majors", "major_id", s(student, "major_id"));
        o.addProperty("major_name", major == null ? "" : s(major, "major_name"));
        JsonObject cls = st.one("classes", "class_id", s(student, "class_id"));
        o.addProperty("class_name", cls == null ? "" : s(cls, "class_name"));
        o.addProperty("tag_name", cls == null ? "" : s(cls, "tag_name"));
        // 教师的职称 title 是 App 职称列表的序号
        o.addProperty("title_name", tagName(st, "title", s(student, "title")));
        o.addProperty("education_name", tagName(st, "education", s(student, "education_id")));
        for (String f : new String[]{"province_name", "city_name", "district_name", "address", "phone", "fax", "nation",
                "political_outlook", "native_place", "brief_introduction", "student_gender", "student_email"}) {
            o.addProperty(f, s(student, f));
        }
        o.addProperty("student_jobstatus", s(student, "student_jobstatus").isEmpty() ? "0" : s(student, "student_jobstatus"));
        // 商城会员（web.json 的 mall_members）的令牌，客户端存为 shop_token
        JsonObject member = st.one("mall_members", "member_id", s(student, "member_id"));
        if (member != null) {
            o.addProperty("store_token", s(member, "token"));
        }
        return o;
    }

    /** JobInfo 的样子：岗位记录加上公司信息与各选项名称 */
    static JsonObject job(State st, JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject c = st.one("companies", "company_id", s(r, "company_id"));
        if (c != null) {
            for (String f : new String[]{"company_name", "company_shortname", "company_logo", "company_scale"}) {
                o.addProperty(f, s(c, f));
            }
            o.addProperty("company_scale_cn", tagName(st, "scale", s(c, "company_scale")));
        }
        o.addProperty("job_experience_cn", tagName(st, "work_exp", s(r, "job_experience")));
        o.addProperty("job_education_cn", tagName(st, "education", s(r, "job_education")));
        o.addProperty("job_wage_cn", tagName(st, "wage", s(r, "job_wage")));
        o.addProperty("job_nature_cn", tagName(st, "nature", s(r, "job_nature")));
        return o;
    }

    static String tagName(State st, String type, String id) {
        for (JsonObject t : st.where("tags", "type", type)) {
            if (s(t, "tag_id").equals(id)) {
                return s(t, "tag_name");
            }
        }
        return "";
    }

    /** ProjectListInfo 的样子：项目记录加上意向人数、点赞数，以及请求学生是否已点赞 */
    static JsonObject project(Params p, JsonObject r) {
        JsonObject o = r.deepCopy();
        String id = s(r, "project_id");
        List<JsonObject> likes = p.state.where("project_likes", "project_id", id);
        o.addProperty("intention_num", p.state.count("project_intentions", "p_id", id));
        o.addProperty("fabulous", String.valueOf(likes.size()));
        o.addProperty("fabulous_status", likes.stream().anyMatch(l -> s(l, "student_id").equals(p.get("student_id"))) ? 1 : 0);
        return o;
    }
}
