// Stand-in for the app's backend HTTP API: the learning methods (courses, lessons and their progress, video likes and comments, e-books, my courses, maker-course credits).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.backend.State.s;

public class LearnApi implements Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Map<String, Method> m) {
        // 课程分类：该分类下的课程；筛选的 is_fee 0 为付费、1 为免费（与课程自身的 is_fee 相反），为空时不筛
        m.put("vedio.get#cat_vedio_list", p -> p.page(p.state.find("courses", r -> p.match(r, "vc_id", "vc_id")
                && (p.get("is_fee").isEmpty() || !p.get("is_fee").equals(s(r, "is_fee")))), r -> r));
        // 课程详情：课程信息（含学生的学习情况）与两级章节下的视频
        m.put("Curriculum.courseSection", p -> {
            JsonObject c = course(p, p.get("vce_id"));
            JsonObject st = p.loggedIn();
            String sid = st == null ? "" : s(st, "student_id");
            String vce = s(c, "vce_id");
            JsonObject learner = learner(p.state, sid, vce);
            JsonArray list = new JsonArray();
            for (JsonObject top : sections(p.state, vce, "0")) {
                JsonObject t = State.copy(top, "parent_id");
                JsonArray child = new JsonArray();
                for (JsonObject sub : sections(p.state, vce, s(top, "vcs_id"))) {
                    JsonObject sc = State.copy(sub, "parent_id");
                    JsonArray vedio = new JsonArray();
                    for (JsonObject v : p.state.where("course_videos", "vcs_id", s(sub, "vcs_id"))) {
                        JsonObject vo = v.deepCopy();
                        JsonObject pr = progress(p.state, sid, s(v, "v_id"));
                        vo.addProperty("historical_time", pr == null ? "" : s(pr, "historical_time"));
                        // 1 已学完，0 正在学（最近播放的），2 其它
                        vo.addProperty("state", pr != null && "1".equals(s(pr, "finished")) ? "1"
                                : learner != null && s(v, "v_id").equals(s(learner, "last_v_id")) ? "0" : "2");
                        vedio.add(vo);
                    }
                    sc.add("vedio", vedio);
                    child.add(sc);
                }
                t.add("child", child);
                list.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("video_info", videoInfo(p.state, c, sid));
            o.add("section_list", list);
            return o;
        });
        m.put("Curriculum.immediateLearning", p -> {
            String sid = s(p.student(), "student_id");
            JsonObject c = course(p, p.get("vce_id"));
            if (learner(p.state, sid, s(c, "vce_id")) == null) {
                JsonObject l = new JsonObject();
                l.addProperty("student_id", sid);
                l.addProperty("vce_id", s(c, "vce_id"));
                l.addProperty("last_v_id", "");
                l.addProperty("practice_state", "0");
                l.addProperty("join_time", LocalDateTime.now().format(TIME));
                p.state.insert("course_learners", "cs_id", l);
                c.addProperty("vce_study_num", String.valueOf(Integer.parseInt(s(c, "vce_study_num")) + 1));
            }
            return new Reply("已加入学习", null);
        });
        // 播放记录：1 开始播放；0 暂停或离开（带播放位置），播放中结束且不带位置为播完
        m.put("Curriculum.playBack", p -> {
            String sid = s(p.student(), "student_id");
            JsonObject l = learner(p.state, sid, p.get("vce_id"));
            if (l == null) {
                throw new Refusal("请先加入学习");
            }
            JsonObject v = p.state.one("course_videos", "v_id", p.get("v_id"));
            if (v == null || !p.get("vce_id").equals(s(v, "vce_id"))) {
                throw new Refusal("视频不存在");
            }
            JsonObject pr = progress(p.state, sid, s(v, "v_id"));
            if (pr == null) {
                pr = new JsonObject();
                pr.addProperty("student_id", sid);
                pr.addProperty("vce_id", s(v, "vce_id"));
                pr.addProperty("v_id", s(v, "v_id"));
                pr.addProperty("historical_time", "");
                pr.addProperty("finished", "0");
                p.state.all("video_progress").add(pr);
            }
            long now = System.currentTimeMillis() / 1000;
            if ("1".equals(p.get("play_status"))) {
                l.addProperty("last_v_id", s(v, "v_id"));
                l.addProperty("play_start", now);
                return null;
            }
            boolean playing = l.has("play_start") && s(v, "v_id").equals(s(l, "last_v_id"));
            if (!p.get("historical_time").isEmpty()) {
                pr.addProperty("historical_time", p.get("historical_time"));
            } else {
                pr.addProperty("historical_time", "");
                if (playing) {
                    pr.addProperty("finished", "1");
                }
            }
            if (l.has("play_start")) {
                studied(p.state, sid, now - l.get("play_start").getAsLong());
                l.remove("play_start");
            }
            return null;
        });
        // 个人中心：学习时长、章节进度与已获学分
        m.put("Curriculum.personalCenterVedio#detail", p -> {
            JsonObject st = p.student();
            String sid = s(st, "student_id");
            String today = LocalDate.now().toString();
            long day = 0;
            long total = 0;
            for (JsonObject r : p.state.where("study_logs", "student_id", sid)) {
                long sec = r.get("seconds").getAsLong();
                total += sec;
                day += today.equals(s(r, "date")) ? sec : 0;
            }
            int sections = 0;
            int done = 0;
            double maker = 0;
            double school = 0;
            for (JsonObject l : p.state.where("course_learners", "student_id", sid)) {
                int n = p.state.count("course_videos", "vce_id", s(l, "vce_id"));
                int f = finished(p.state, sid, s(l, "vce_id"));
                JsonObject d = p.state.one("course_details", "vce_id", s(l, "vce_id"));
                double credit = (n > 0 && f == n ? Double.parseDouble(s(d, "theory_score")) : 0)
                        + ("1".equals(s(l, "practice_state")) ? Double.parseDouble(s(d, "practice_score")) : 0);
                sections += n;
                done += f;
                if ("1".equals(s(d, "study_score_type"))) {
                    school += credit;
                } else {
                    maker += credit;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("student_realname", s(st, "student_realname"));
            o.addProperty("student_avatar", s(st, "student_avatar"));
            o.addProperty("duration_day", day / 60 + "分钟");
            o.addProperty("duration_total", total / 60 + "分钟");
            o.addProperty("course_section_total", String.valueOf(sections));
            o.addProperty("course_section_finish", String.valueOf(done));
            o.addProperty("maker_credit", num(maker));
            o.addProperty("school_credit", num(school));
            return o;
        });
        // 我加入学习的课程；theory_state 筛选：0 未开始 1 进行中 2 已完成
        m.put("Curriculum.personalCenterVedio#lists", p -> {
            String sid = s(p.student(), "student_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : p.state.where("course_learners", "student_id", sid)) {
                JsonObject c = p.state.one("courses", "vce_id", s(l, "vce_id"));
                JsonObject d = p.state.one("course_details", "vce_id", s(l, "vce_id"));
                int n = p.state.count("course_videos", "vce_id", s(l, "vce_id"));
                int f = finished(p.state, sid, s(l, "vce_id"));
                String schedule = f == 0 ? "0" : f < n ? "1" : "2";
                if (!p.match(c, "vc_id", "vc_id") || !p.match(d, "study_score_type", "study_score_type")
                        || !p.get("theory_state", schedule).equals(schedule) || !s(c, "vce_name").contains(p.get("query"))) {
                    continue;
                }
                boolean theory = n > 0 && f == n;
                boolean practice = "1".equals(s(l, "practice_state"));
                JsonObject o = new JsonObject();
                for (String k : new String[]{"vce_id", "vce_name", "vce_cover", "vce_lesson"}) {
                    o.addProperty(k, s(c, k));
                }
                for (String k : new String[]{"study_score_type", "theory_score", "practice_score"}) {
                    o.addProperty(k, s(d, k));
                }
                o.addProperty("cs_id", s(l, "cs_id"));
                o.addProperty("theory_state", theory ? "1" : "0");
                o.addProperty("practice_state", practice ? "1" : "0");
                o.addProperty("theory_degree", degree(f, n));
                o.addProperty("obtain_class_hour", String.valueOf(hours(c, f, n)));
                // 4 未开始；1 理论实践都已计分；0 理论已计分；2 实践已完成；3 都在进行
                o.addProperty("app_status", progressOf(p.state, sid, s(l, "vce_id")).isEmpty() ? 4
                        : theory ? (practice ? 1 : 0) : (practice ? 2 : 3));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", String.valueOf(list.size()));
            o.add("list", p.page(list, r -> r));
            return o;
        });
        // 课程商店里我的课程，按 page / limit 分页，study_state：0 未学习 1 学习中 2 已学完
        m.put("StudentCurriculum.studentCourseList", p -> {
            String sid = s(p.student(), "student_id");
            List<JsonObject> list = p.state.find("student_courses", r -> sid.equals(s(r, "student_id")) && p.match(r, "study_state", "study_state"));
            int size = Math.max(1, p.getInt("limit", 10));
            int from = (Math.max(1, p.getInt("page", 1)) - 1) * size;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + size); i++) {
                out.add(State.copy(list.get(i), "student_id"));
            }
            JsonObject o = new JsonObject();
            o.add("course_list", out);
            return o;
        });
        m.put("StudentCurriculum.studyState", p -> {
            String sid = s(p.student(), "student_id");
            JsonObject c = p.state.one("student_courses", "student_course_id", p.get("student_course_id"));
            if (c == null || !sid.equals(s(c, "student_id"))) {
                throw new Refusal("课程不存在");
            }
            if ("0".equals(s(c, "study_state"))) {
                c.addProperty("study_state", "1");
            }
            return new Reply("开始学习", null);
        });
        // 点赞或取消点赞：type 为 video（topic_id 为课程）或 comment（topic_id 为评论）
        m.put("vedio.like", p -> {
            String sid = s(byId(p), "student_id");
            String id = p.get("topic_id");
            boolean video = "video".equals(p.get("type"));
            String coll = video ? "video_likes" : "video_comment_likes";
            String key = video ? "vce_id" : "nc_id";
            if (p.state.one(video ? "courses" : "video_comments", key, id) == null) {
                throw new Refusal("点赞的内容不存在");
            }
            JsonObject mine = null;
            for (JsonObject r : p.state.where(coll, key, id)) {
                mine = sid.equals(s(r, "student_id")) ? r : mine;
            }
            if (mine == null) {
                JsonObject r = new JsonObject();
                r.addProperty(key, id);
                r.addProperty("student_id", sid);
                p.state.all(coll).add(r);
            } else {
                p.state.all(coll).remove(mine);
            }
            JsonObject o = new JsonObject();
            o.addProperty("action", mine == null ? 1 : 0);
            o.addProperty("is_like", mine == null ? 1 : 0);
            o.addProperty("like_num", String.valueOf(p.state.count(coll, key, id)));
            if (video) {
                o.addProperty("comment_num", String.valueOf(topComments(p.state, id).size()));
            }
            return new Reply(mine == null ? "点赞成功" : "已取消点赞", o);
        });
        // 评论课程视频，带 nc_id 时为回复该评论（回复归入其一级评论下）
        m.put("vedio.push_comment", p -> {
            String sid = s(byId(p), "student_id");
            String vce = s(course(p, p.get("video_id")), "vce_id");
            if (p.get("content").isEmpty()) {
                throw new Refusal("评论内容不能为空");
            }
            String parent = "0";
            if (!p.get("nc_id").isEmpty()) {
                JsonObject to = p.state.one("video_comments", "nc_id", p.get("nc_id"));
                if (to == null || !vce.equals(s(to, "video_id"))) {
                    throw new Refusal("评论不存在");
                }
                parent = "0".equals(s(to, "nc_reply")) ? s(to, "nc_id") : s(to, "nc_reply");
            }
            JsonObject c = new JsonObject();
            c.addProperty("video_id", vce);
            c.addProperty("nc_commentator", sid);
            c.addProperty("nc_reply", parent);
            c.addProperty("nc_reply_comment_id", p.get("nc_id"));
            c.addProperty("reply_user", p.get("reply"));
            c.addProperty("nc_content", p.get("content"));
            c.addProperty("comment_type", p.get("comment_type"));
            c.addProperty("nc_createtime", LocalDateTime.now().format(TIME));
            p.state.insert("video_comments", "nc_id", c);
            JsonObject o = new JsonObject();
            o.addProperty("comment_num", String.valueOf(topComments(p.state, vce).size()));
            o.addProperty("like_num", String.valueOf(p.state.count("video_likes", "vce_id", vce)));
            o.add("comment_info", comment(p, c));
            return new Reply("评论成功", o);
        });
        // 评论列表：list 为课程的一级评论（各带最新三条回复）；detail 为一条评论及其回复的一页
        m.put("vedio.comment", p -> {
            if (!"detail".equals(p.get("type"))) {
                return p.page(topComments(p.state, p.get("video_id")), r -> {
                    JsonObject o = comment(p, r);
                    JsonArray rely = new JsonArray();
                    replies(p.state, s(r, "nc_id")).stream().limit(3).forEach(x -> rely.add(comment(p, x)));
                    o.add("rely_list", rely);
                    return o;
                });
            }
            JsonObject c = p.state.one("video_comments", "nc_id", p.get("nc_id"));
            if (c == null) {
                throw new Refusal("评论不存在");
            }
            JsonArray page = p.page(replies(p.state, s(c, "nc_id")), r -> comment(p, r));
            JsonArray out = new JsonArray();
            if (page.size() > 0) {
                JsonObject o = comment(p, c);
                o.add("rely_list", page);
                out.add(o);
            }
            return out;
        });
        m.put("index.share#vedio_course", p -> {
            JsonObject c = course(p, p.get("id"));
            JsonObject o = new JsonObject();
            o.addProperty("title", s(c, "vce_name"));
            o.addProperty("intro", s(c, "vce_content"));
            o.addProperty("imageUrl", s(c, "vce_cover"));
            o.addProperty("url", "/Mobile/Course/detail?vce_id=" + s(c, "vce_id"));
            return o;
        });
        // 收藏或取消收藏课程
        m.put("collection.add#video", p -> {
            String sid = s(byId(p), "student_id");
            String id = s(course(p, p.get("topic_id")), "vce_id");
            JsonObject mine = null;
            for (JsonObject r : p.state.where("collections", "student_id", sid)) {
                mine = "video".equals(s(r, "type")) && id.equals(s(r, "topic_id")) ? r : mine;
            }
            if (mine == null) {
                JsonObject r = new JsonObject();
                r.addProperty("type", "video");
                r.addProperty("topic_id", id);
                r.addProperty("student_id", sid);
                p.state.insert("collections", "collect_id", r);
            } else {
                p.state.all("collections").remove(mine);
            }
            JsonObject o = new JsonObject();
            o.addProperty("is_collection", mine == null ? 1 : 0);
            return new Reply(mine == null ? "收藏成功" : "已取消收藏", o);
        });
        // 电子书目录：读到的章节（含正在读的）is_read 为 1
        m.put("EBook.getChapterList", p -> {
            String sid = s(p.student(), "student_id");
            JsonObject b = ebook(p);
            String id = s(b, "id");
            JsonObject cur = current(p.state, sid, id);
            JsonObject prog = ebookProgress(p.state, sid, id);
            JsonObject o = b.deepCopy();
            o.addProperty("already_get_credit", prog == null ? "0" : s(prog, "credit"));
            o.addProperty("already_get_integral", prog == null ? "0" : s(prog, "integral"));
            o.addProperty("is_have_e_book", 1);
            if (cur != null) {
                o.addProperty("last_e_book_chapter_id", Integer.parseInt(s(cur, "e_book_chapter_id")));
                o.addProperty("last_e_book_chapter_paragraph_id", Integer.parseInt(s(cur, "id")));
            }
            JsonArray chapters = new JsonArray();
            boolean reached = true;
            for (JsonObject ch : p.state.where("ebook_chapters", "e_book_id", id)) {
                JsonObject c = ch.deepCopy();
                c.addProperty("is_read", reached ? 1 : 0);
                chapters.add(c);
                reached &= cur == null || !s(ch, "id").equals(s(cur, "e_book_chapter_id"));
            }
            o.add("chapter_list", chapters);
            return o;
        });
        // 一章里已读的段落与正在读的一段；今日段数读满时不再给新段落
        m.put("EBook.getReadParagraphByAndroid", p -> {
            String sid = s(p.student(), "student_id");
            JsonObject b = ebook(p);
            JsonObject ch = p.state.one("ebook_chapters", "id", p.get("e_book_chapter_id"));
            if (ch == null || !s(ch, "e_book_id").equals(s(b, "id"))) {
                throw new Refusal("章节不存在");
            }
            boolean over = readToday(p.state, sid) >= p.state.object("settings").get("ebook_daily_paragraphs").getAsInt();
            Set<String> read = reads(p.state, sid);
            JsonObject cur = current(p.state, sid, s(b, "id"));
            JsonArray list = new JsonArray();
            for (JsonObject r : p.state.where("ebook_paragraphs", "e_book_chapter_id", s(ch, "id"))) {
                if (read.contains(s(r, "id")) || r == cur && !over) {
                    list.add(paragraph(p.state, b, r, read));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("today_is_over", over ? 1 : 0);
            o.add("list", list);
            return o;
        });
        // 读完一段，给出下一段；读完全书时记下学分积分并答复空段落；今日读满时以 50000 答复
        m.put("EBook.nextParagraph", p -> {
            String sid = s(p.student(), "student_id");
            JsonObject b = ebook(p);
            List<JsonObject> paras = p.state.where("ebook_paragraphs", "e_book_id", s(b, "id"));
            int i = 0;
            while (i < paras.size() && !s(paras.get(i), "id").equals(p.get("e_book_chapter_paragraph_id"))) {
                i++;
            }
            if (i == paras.size()) {
                throw new Refusal("段落不存在");
            }
            Set<String> read = reads(p.state, sid);
            if (read.add(s(paras.get(i), "id"))) {
                JsonObject r = new JsonObject();
                r.addProperty("student_id", sid);
                r.addProperty("paragraph_id", s(paras.get(i), "id"));
                r.addProperty("date", LocalDate.now().toString());
                p.state.all("ebook_reads").add(r);
            }
            if (i == paras.size() - 1) {
                JsonObject prog = ebookProgress(p.state, sid, s(b, "id"));
                if (prog == null) {
                    prog = new JsonObject();
                    prog.addProperty("student_id", sid);
                    prog.addProperty("e_book_id", s(b, "id"));
                    p.state.all("ebook_progress").add(prog);
                }
                prog.addProperty("credit", s(b, "all_credit"));
                prog.addProperty("integral", s(b, "all_integral"));
                return new Reply("恭喜你读完了本书", new JsonObject());
            }
            if (readToday(p.state, sid) >= p.state.object("settings").get("ebook_daily_paragraphs").getAsInt()) {
                throw new Refusal(50000, "今天的内容已学习完毕！\n请明天再进行学习");
            }
            return paragraph(p.state, b, paras.get(i + 1), read);
        });
        // 创课课程：各课程与学生已获的积分学分
        m.put("Student.makerCourse", p -> {
            JsonObject st = p.studentById("student_id");
            if (st == null) {
                throw new Refusal("用户不存在");
            }
            double[] sum = new double[4];
            JsonArray list = new JsonArray();
            for (JsonElement e : p.state.all("maker_courses")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject pr = null;
                for (JsonObject r : p.state.where("maker_course_progress", "course_id", s(c, "course_id"))) {
                    pr = s(st, "student_id").equals(s(r, "student_id")) ? r : pr;
                }
                JsonObject o = State.copy(c, "available_credit");
                o.addProperty("obtained_integral", pr == null ? "0" : s(pr, "obtained_integral"));
                sum[0] += Double.parseDouble(s(o, "obtained_integral"));
                sum[1] += pr == null ? 0 : Double.parseDouble(s(pr, "obtained_credit"));
                sum[2] += Double.parseDouble(s(c, "available_integral"));
                sum[3] += Double.parseDouble(s(c, "available_credit"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("obtained_integral", num(sum[0]));
            o.addProperty("obtained_credit", num(sum[1]));
            o.addProperty("available_integral", num(sum[2]));
            o.addProperty("available_credit", num(sum[3]));
            o.add("course_list", list);
            return o;
        });
    }

    private static JsonObject course(Params p, String id) throws Refusal {
        JsonObject c = p.state.one("courses", "vce_id", id);
        if (c == null) {
            throw new Refusal("课程不存在");
        }
        return c;
    }

    /** 只带 student_id 的写操作：须是已有的学生 */
    private static JsonObject byId(Params p) throws Refusal {
        JsonObject st = p.studentById("student_id");
        if (st == null) {
            throw new Refusal("请先登录");
        }
        return st;
    }

    private static JsonObject learner(State st, String sid, String vce) {
        for (JsonObject l : st.where("course_learners", "student_id", sid)) {
            if (vce.equals(s(l, "vce_id"))) {
                return l;
            }
        }
        return null;
    }

    private static List<JsonObject> sections(State st, String vce, String parent) {
        return st.find("course_sections", r -> vce.equals(s(r, "vce_id")) && parent.equals(s(r, "parent_id")));
    }

    private static JsonObject progress(State st, String sid, String vid) {
        for (JsonObject r : st.where("video_progress", "student_id", sid)) {
            if (vid.equals(s(r, "v_id"))) {
                return r;
            }
        }
        return null;
    }

    private static List<JsonObject> progressOf(State st, String sid, String vce) {
        return st.find("video_progress", r -> sid.equals(s(r, "student_id")) && vce.equals(s(r, "vce_id")));
    }

    private static int finished(State st, String sid, String vce) {
        return (int) progressOf(st, sid, vce).stream().filter(r -> "1".equals(s(r, "finished"))).count();
    }

    private static String degree(int done, int total) {
        return (total == 0 ? 0 : done * 100 / total) + "%";
    }

    /** 已获课时：学完的视频占比折成课程的课时 */
    private static int hours(JsonObject c, int done, int total) {
        return total == 0 ? 0 : done * Integer.parseInt(s(c, "vce_lesson")) / total;
    }

    /** VideoCourseInfo 的样子：课程记录、课程设置，加上学生的学习情况与最近播放的视频 */
    private static JsonObject videoInfo(State st, JsonObject c, String sid) {
        String vce = s(c, "vce_id");
        JsonObject o = c.deepCopy();
        JsonObject d = st.one("course_details", "vce_id", vce);
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        JsonObject learner = learner(st, sid, vce);
        int total = st.count("course_videos", "vce_id", vce);
        int done = finished(st, sid, vce);
        o.addProperty("join_learning", learner == null ? 0 : 1);
        o.addProperty("statr_or_keep", progressOf(st, sid, vce).isEmpty() ? 0 : 1);
        o.addProperty("theory_degree", degree(done, total));
        o.addProperty("obtain_class_hour", hours(c, done, total));
        o.addProperty("comment_num", topComments(st, vce).size());
        JsonObject v = learner == null ? null : st.one("course_videos", "v_id", s(learner, "last_v_id"));
        if (v != null) {
            o.addProperty("last_v_id", s(v, "v_id"));
            o.addProperty("last_vcs_id_two", s(v, "vcs_id"));
            o.addProperty("last_vcs_id_one", s(st.one("course_sections", "vcs_id", s(v, "vcs_id")), "parent_id"));
        }
        return o;
    }

    /** 今天的学习时长累加到学习记录 */
    private static void studied(State st, String sid, long seconds) {
        String today = LocalDate.now().toString();
        for (JsonObject r : st.where("study_logs", "student_id", sid)) {
            if (today.equals(s(r, "date"))) {
                r.addProperty("seconds", r.get("seconds").getAsLong() + seconds);
                return;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("student_id", sid);
        r.addProperty("date", today);
        r.addProperty("seconds", seconds);
        st.all("study_logs").add(r);
    }

    private static String num(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(s(r, "nc_id"))).reversed());
        return list;
    }

    private static List<JsonObject> topComments(State st, String vce) {
        return newest(st.find("video_comments", r -> vce.equals(s(r, "video_id")) && "0".equals(s(r, "nc_reply"))));
    }

    private static List<JsonObject> replies(State st, String ncId) {
        return newest(st.where("video_comments", "nc_reply", ncId));
    }

    /** comment_type 0 显示昵称，否则显示真实姓名 */
    private static String name(State st, JsonObject c) {
        JsonObject u = st.one("students", "student_id", s(c, "nc_commentator"));
        return u == null ? "" : s(u, "0".equals(s(c, "comment_type")) ? "student_nickname" : "student_realname");
    }

    /** CommentInfo 的样子；reply_count 为所在一级评论的回复数 */
    private static JsonObject comment(Params p, JsonObject c) {
        JsonObject o = State.copy(c, "reply_user", "comment_type");
        JsonObject u = p.state.one("students", "student_id", s(c, "nc_commentator"));
        List<JsonObject> likes = p.state.where("video_comment_likes", "nc_id", s(c, "nc_id"));
        JsonObject to = p.state.one("video_comments", "nc_id", s(c, "nc_reply_comment_id"));
        o.addProperty("name", name(p.state, c));
        o.addProperty("head_img", u == null ? "" : s(u, "student_avatar"));
        o.addProperty("nc_type", "1");
        o.addProperty("time_flag", timeFlag(s(c, "nc_createtime")));
        o.addProperty("like_num", likes.size());
        o.addProperty("is_like", likes.stream().anyMatch(l -> p.get("student_id").equals(s(l, "student_id"))) ? 1 : 0);
        o.addProperty("nc_reply_name", to == null ? "" : name(p.state, to));
        o.addProperty("reply_count", replies(p.state, "0".equals(s(c, "nc_reply")) ? s(c, "nc_id") : s(c, "nc_reply")).size());
        return o;
    }

    private static String timeFlag(String time) {
        long sec = Math.max(1, Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now()).getSeconds());
        long[] units = {365 * 86400L, 30 * 86400L, 86400, 3600, 60, 1};
        String[] names = {"年前", "月前", "天前", "小时前", "分钟前", "秒前"};
        int i = 0;
        while (sec < units[i]) {
            i++;
        }
        return sec / units[i] + names[i];
    }

    private static JsonObject ebook(Params p) throws Refusal {
        JsonObject b = p.state.one("ebooks", "id", p.get("e_book_id"));
        if (b == null) {
            throw new Refusal("电子书不存在");
        }
        return b;
    }

    private static JsonObject ebookProgress(State st, String sid, String book) {
        for (JsonObject r : st.where("ebook_progress", "student_id", sid)) {
            if (book.equals(s(r, "e_book_id"))) {
                return r;
            }
        }
        return null;
    }

    private static Set<String> reads(State st, String sid) {
        Set<String> read = new HashSet<>();
        st.where("ebook_reads", "student_id", sid).forEach(r -> read.add(s(r, "paragraph_id")));
        return read;
    }

    private static int readToday(State st, String sid) {
        return st.find("ebook_reads", r -> sid.equals(s(r, "student_id")) && LocalDate.now().toString().equals(s(r, "date"))).size();
    }

    /** 正在读的一段：书中第一段未读的，读完全书为 null */
    private static JsonObject current(State st, String sid, String book) {
        Set<String> read = reads(st, sid);
        for (JsonObject r : st.where("ebook_paragraphs", "e_book_id", book)) {
            if (!read.contains(s(r, "id"))) {
                return r;
            }
        }
        return null;
    }

    /** EbookParagraphInfo.ListBean 的样子 */
    private static JsonObject paragraph(State st, JsonObject b, JsonObject r, Set<String> read) {
        List<JsonObject> paras = st.where("ebook_paragraphs", "e_book_id", s(b, "id"));
        JsonObject o = r.deepCopy();
        o.addProperty("is_read", read.contains(s(r, "id")) ? 1 : 0);
        o.addProperty("is_last_par", paras.get(paras.size() - 1) == r ? 1 : 0);
        o.addProperty("page_nums", b.get("page_nums").getAsInt());
        o.addProperty("chapter_name", s(st.one("ebook_chapters", "id", s(r, "e_book_chapter_id")), "chapter_name"));
        o.addProperty("section_name", s(st.one("ebook_sections", "id", s(r, "e_book_section_id")), "section_name"));
        return o;
    }
}
