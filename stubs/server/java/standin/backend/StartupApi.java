// Stand-in for the app's backend HTTP API: start-up projects and contests (detail, likes, votes, shares, intentions, my projects, rankings, comments).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.backend.State.s;

public class StartupApi implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Map<String, Method> m) {
        // 项目详情：带 ca_id（参赛作品编号）时为赛事作品，按赛事计票
        m.put("project.pro_detail", p -> {
            JsonObject r = p.state.one("projects", "project_id", p.get("project_id"));
            String me = p.get("student_id");
            if (r == null || !"3".equals(s(r, "is_audit")) && !s(r, "student_id").equals(me)) {
                throw new Refusal("项目不存在");
            }
            JsonObject o = StartApi.project(p, r);
            JsonObject extra = p.state.one("project_details", "project_id", s(r, "project_id"));
            if (extra != null) {
                extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            }
            if (!o.has("is_putaway")) {
                o.addProperty("is_putaway", "0");
            }
            if (!o.has("role")) {
                JsonObject role = new JsonObject();
                for (String f : new String[]{"power_basic", "power_finace", "power_team", "power_product", "power_file"}) {
                    role.addProperty(f, 1);
                }
                o.add("role", role);
            }
            for (String f : new String[]{"team", "project_imgs", "file_arr"}) {
                if (!o.has(f)) {
                    o.add(f, new JsonArray());
                }
            }
            String id = s(r, "project_id");
            o.addProperty("is_myself", s(r, "student_id").equals(me) ? 1 : 0);
            o.addProperty("join_num", intentions(p.state, id, "1", null));
            o.addProperty("invest_num", intentions(p.state, id, "2", null));
            o.addProperty("is_join", intentions(p.state, id, "1", me) > 0 ? 1 : 0);
            o.addProperty("is_invest", intentions(p.state, id, "2", me) > 0 ? 1 : 0);
            JsonObject apply = p.get("ca_id").isEmpty() ? null : p.state.one("contest_applies", "apply_id", p.get("ca_id"));
            if (apply != null) {
                o.addProperty("is_ordinary", "1");
                o.addProperty("cc_id", s(apply, "cc_id"));
                o.addProperty("number", s(apply, "apply_id"));
                o.addProperty("vote_number", String.valueOf(p.state.count("contest_votes", "apply_id", s(apply, "apply_id"))));
                o.addProperty("status", voteStatus(p, apply));
            } else {
                o.addProperty("is_ordinary", "0");
                o.addProperty("vote_number", String.valueOf(p.state.count("project_votes", "project_id", id)));
                o.addProperty("status", 0);
            }
            return o;
        });
        // 项目意向：1 参与 2 投资，每人每类一次，发起人不能对自己的项目表意向
        m.put("project.project_intention#join", p -> {
            JsonObject st = p.studentById("student_id");
            JsonObject r = p.state.one("projects", "project_id", p.get("p_id"));
            if (st == null) {
                throw new Refusal("请先登录");
            }
            if (r == null) {
                throw new Refusal("项目不存在");
            }
            if (s(r, "student_id").equals(s(st, "student_id"))) {
                throw new Refusal("不能对自己的项目提交意向");
            }
            if (intentions(p.state, p.get("p_id"), p.get("pi_type"), s(st, "student_id")) > 0) {
                throw new Refusal("您已提交过该意向");
            }
            JsonObject i = new JsonObject();
            i.addProperty("p_id", p.get("p_id"));
            i.addProperty("student_id", s(st, "student_id"));
            i.addProperty("pi_name", s(st, "student_realname"));
            i.addProperty("pi_mobile", s(st, "student_mobile"));
            i.addProperty("pi_type", p.get("pi_type"));
            i.addProperty("pi_createtime", LocalDateTime.now().format(TIME));
            p.state.insert("project_intentions", "pi_id", i);
            JsonObject o = new JsonObject();
            o.addProperty("info", s(i, "pi_id"));
            return o;
        });
        // 有意向的人：只给项目发起人看
        m.put("project.project_intention#list", p -> {
            JsonObject r = p.state.one("projects", "project_id", p.get("p_id"));
            if (r == null || !s(r, "student_id").equals(p.get("student_id"))) {
                throw new Refusal("无权查看");
            }
            List<JsonObject> list = p.state.where("project_intentions", "p_id", p.get("p_id"));
            list.sort(Comparator.comparing((JsonObject x) -> s(x, "pi_createtime")).reversed());
            return p.page(list, x -> {
                JsonObject o = x.deepCopy();
                JsonObject st = p.state.one("students", "student_id", s(x, "student_id"));
                o.addProperty("student_avatar", st == null ? "" : s(st, "student_avatar"));
                o.addProperty("p_name", s(r, "project_name"));
                return o;
            });
        });
        // 我的项目（各审核状态）与删除
        m.put("project.get#my_project", p -> {
            List<JsonObject> list = p.state.where("projects", "student_id", p.get("student_id"));
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "createtime")).reversed());
            return p.page(list, r -> {
                JsonObject o = StartApi.project(p, r);
                o.addProperty("is_ordinary", "0");
                return o;
            });
        });
        m.put("project.edit_my_porject", p -> {
            List<String> ids = Arrays.asList(p.get("project_id").split(","));
            List<JsonObject> mine = p.state.find("projects", r -> ids.contains(s(r, "project_id")) && s(r, "student_id").equals(p.get("student_id")));
            if (mine.size() != ids.size()) {
                throw new Refusal("项目不存在");
            }
            mine.forEach(p.state.all("projects")::remove);
            return null;
        });
        // 普通项目的点赞、投票、分享
        m.put("VotingSharing.projectFabulous", p -> {
            String me = s(p.student(), "student_id");
            if (p.state.find("project_likes", r -> p.get("project_id").equals(s(r, "project_id")) && me.equals(s(r, "student_id"))).size() > 0) {
                throw new Refusal("您已点过赞");
            }
            JsonObject like = new JsonObject();
            like.addProperty("project_id", p.get("project_id"));
            like.addProperty("student_id", me);
            p.state.all("project_likes").add(like);
            return new Reply("点赞成功", null);
        });
        m.put("VotingSharing.vote", p -> {
            String me = s(p.student(), "student_id");
            JsonObject r = p.state.one("projects", "project_id", p.get("project_id"));
            if (r == null || !"1".equals(s(r, "vote_setting"))) {
                throw new Refusal("该项目未开启投票");
            }
            if (p.state.find("project_votes", v -> p.get("project_id").equals(s(v, "project_id")) && me.equals(s(v, "student_id"))).size() > 0) {
                throw new Refusal("您已投过票");
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("project_id", p.get("project_id"));
            vote.addProperty("student_id", me);
            p.state.all("project_votes").add(vote);
            return new Reply("投票成功", null);
        });
        m.put("VotingSharing.shareGet", p -> {
            JsonObject r = p.state.one("projects", "project_id", p.get("project_id"));
            if (r == null) {
                throw new Refusal("项目不存在");
            }
            return share(s(r, "project_name"), s(r, "project_intro"), s(r, "project_cover"), "/uploads/share/project_" + s(r, "project_id") + ".html");
        });
        m.put("VotingSharing.shareBack", p -> shared(p, "project_id", p.get("project_id")));
        // 赛事详情与参赛作品
        m.put("contest.game#detailApp", p -> {
            JsonObject c = contest(p);
            JsonObject o = c.deepCopy();
            info(p.state, c).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            String today = LocalDate.now().toString();
            List<JsonObject> applies = p.state.where("contest_applies", "cc_id", s(c, "cc_id"));
            o.addProperty("apply_num", String.valueOf(applies.size()));
            o.addProperty("is_end", today.compareTo(s(c, "cc_end_time")) > 0 ? 1 : 0);
            o.addProperty("is_reg_end", today.compareTo(s(c, "cc_reg_end_time")) > 0 ? 1 : 0);
            o.addProperty("is_apply", applies.stream().anyMatch(a -> s(a, "student_id").equals(p.get("student_id"))) ? 1 : 0);
            return o;
        });
        m.put("contest.game#league", p -> p.page(entries(p, contest(p)), a -> entry(p, a)));
        // 投票页：投票信息与作品列表
        m.put("VotingeMssage.info#voteDetails", p -> {
            JsonObject c = contest(p);
            JsonObject info = info(p.state, c);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"vote_title", "vote_time", "vote_time_slot", "voting_stage", "url"}) {
                o.addProperty(f, s(info, f));
            }
            o.addProperty("message_count", String.valueOf(p.state.count("contest_comments", "cc_id", s(c, "cc_id"))));
            o.add("project_list", p.page(entries(p, c), a -> entry(p, a)));
            return o;
        });
        // 为赛事作品投票：赛事结束后不能投，每人每个作品一票
        m.put("VotingeMssage.info#voteApply", p -> {
            String me = s(p.student(), "student_id");
            JsonObject c = contest(p);
            JsonObject apply = p.state.one("contest_applies", "apply_id", p.get("apply_id"));
            if (apply == null || !s(apply, "cc_id").equals(s(c, "cc_id"))) {
                throw new Refusal("作品不存在");
            }
            if (LocalDate.now().toString().compareTo(s(c, "cc_end_time")) > 0) {
                throw new Refusal("投票已结束");
            }
            if (p.state.find("contest_votes", v -> s(v, "apply_id").equals(s(apply, "apply_id")) && me.equals(s(v, "student_id"))).size() > 0) {
                throw new Refusal("您已投过票");
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("cc_id", s(c, "cc_id"));
            vote.addProperty("apply_id", s(apply, "apply_id"));
            vote.addProperty("student_id", me);
            p.state.insert("contest_votes", "vote_id", vote);
            return new Reply("投票成功", null);
        });
        // 排行榜：按得票数，可按学校筛选
        m.put("VotingeMssage.info#ranKing", p -> {
            String cc = s(contest(p), "cc_id");
            List<JsonObject> list = p.state.find("contest_applies", a -> s(a, "cc_id").equals(cc)
                    && (p.get("school_id").isEmpty() || p.get("school_id").equals(s(projectOf(p.state, a), "school_id"))));
            list.sort(Comparator.comparingInt((JsonObject a) -> p.state.count("contest_votes", "apply_id", s(a, "apply_id"))).reversed());
            return p.page(list, a -> {
                JsonObject o = new JsonObject();
                o.addProperty("player", s(a, "apply_id"));
                o.addProperty("project_name", s(projectOf(p.state, a), "project_name"));
                o.addProperty("number", String.valueOf(p.state.count("contest_votes", "apply_id", s(a, "apply_id"))));
                return o;
            });
        });
        m.put("VotingeMssage.info#voteStage", p -> {
            JsonArray out = new JsonArray();
            p.state.where("contest_stages", "cc_id", s(contest(p), "cc_id")).forEach(r -> out.add(State.copy(r, "cc_id")));
            return out;
        });
        m.put("VotingeMssage.info#voteSchool", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : p.state.where("contest_applies", "cc_id", s(contest(p), "cc_id"))) {
                JsonObject school = p.state.one("schools", "school_id", s(projectOf(p.state, a), "school_id"));
                if (school != null && !out.contains(school)) {
                    out.add(school);
                }
            }
            return out;
        });
        // 精彩留言
        m.put("VotingeMssage.info#messageList", p -> {
            List<JsonObject> list = p.state.where("contest_comments", "cc_id", s(contest(p), "cc_id"));
            list.sort(Comparator.comparing((JsonObject r) -> s(r, "add_time")).reversed());
            return p.page(list, r -> {
                JsonObject o = new JsonObject();
                o.addProperty("content", s(r, "content"));
                o.addProperty("add_time", s(r, "add_time"));
                JsonObject st = p.state.one("students", "student_id", s(r, "student_id"));
                JsonObject info = st == null ? new JsonObject() : StartApi.studentInfo(p.state, st);
                o.addProperty("student_realname", s(info, "student_realname"));
                o.addProperty("student_avatar", s(info, "student_avatar"));
                o.addProperty("school_name", s(info, "school_name"));
                return o;
            });
        });
        m.put("VotingeMssage.info#messageModify", p -> {
            JsonObject st = p.studentById("student_id");
            if (st == null) {
                throw new Refusal("请先登录");
            }
            JsonObject c = contest(p);
            if (p.get("content").trim().isEmpty()) {
                throw new Refusal("留言内容不能为空");
            }
            JsonObject r = new JsonObject();
            r.addProperty("cc_id", s(c, "cc_id"));
            r.addProperty("student_id", s(st, "student_id"));
            r.addProperty("content", p.get("content"));
            r.addProperty("add_time", LocalDateTime.now().format(TIME));
            p.state.insert("contest_comments", "cm_id", r);
            return new Reply("留言成功", null);
        });
        // 赛事与作品的分享
        m.put("SharingCompetition.info#entrance", p -> {
            JsonObject apply = p.state.one("contest_applies", "apply_id", p.get("apply_id"));
            if (apply != null) {
                JsonObject r = projectOf(p.state, apply);
                return share(s(r, "project_name"), s(r, "project_intro"), s(r, "project_cover"), "/uploads/share/apply_" + s(apply, "apply_id") + ".html");
            }
            JsonObject c = contest(p);
            return share(s(c, "cc_title"), s(info(p.state, c), "cc_introduction"), s(c, "cc_cover"), "/uploads/share/contest_" + s(c, "cc_id") + ".html");
        });
        m.put("SharingCompetition.info#callback", p -> shared(p, p.get("apply_id").isEmpty() ? "cc_id" : "apply_id",
                p.get("apply_id").isEmpty() ? p.get("cc_id") : p.get("apply_id")));
    }

    private static int intentions(State st, String projectId, String type, String studentId) {
        return st.find("project_intentions", r -> projectId.equals(s(r, "p_id")) && type.equals(s(r, "pi_type"))
                && (studentId == null || studentId.equals(s(r, "student_id")))).size();
    }

    private static JsonObject contest(Params p) throws Refusal {
        JsonObject c = p.state.one("contests", "cc_id", p.get("cc_id"));
        if (c == null) {
            throw new Refusal("赛事不存在");
        }
        return c;
    }

    private static JsonObject info(State st, JsonObject contest) {
        JsonObject i = st.one("contest_infos", "cc_id", s(contest, "cc_id"));
        return i == null ? new JsonObject() : State.copy(i, "cc_id");
    }

    private static JsonObject projectOf(State st, JsonObject apply) {
        JsonObject r = st.one("projects", "project_id", s(apply, "project_id"));
        return r == null ? new JsonObject() : r;
    }

    /** 赛事的参赛作品，query 可按选手号、项目名称或团队成员查找 */
    private static List<JsonObject> entries(Params p, JsonObject contest) {
        String q = p.get("query");
        return p.state.find("contest_applies", a -> {
            if (!s(a, "cc_id").equals(s(contest, "cc_id"))) {
                return false;
            }
            JsonObject st = p.state.one("students", "student_id", s(a, "student_id"));
            return q.isEmpty() || q.equals(s(a, "apply_id")) || s(projectOf(p.state, a), "project_name").contains(q)
                    || st != null && s(st, "student_realname").contains(q);
        });
    }

    /** CompetitionProjectInfo 的样子；status 0 可投 1 已投 2 投票已结束 */
    private static JsonObject entry(Params p, JsonObject apply) {
        JsonObject r = StartApi.project(p, projectOf(p.state, apply));
        JsonObject o = new JsonObject();
        for (String f : new String[]{"project_id", "project_name", "project_intro", "project_cover", "project_trade_cn", "project_type_cn",
                "city", "city_cn", "fabulous"}) {
            o.addProperty(f, s(r, f));
        }
        o.add("fabulous_status", r.get("fabulous_status"));
        o.addProperty("apply_id", s(apply, "apply_id"));
        o.addProperty("number", s(apply, "apply_id"));
        JsonObject st = p.state.one("students", "student_id", s(apply, "student_id"));
        JsonObject info = st == null ? new JsonObject() : StartApi.studentInfo(p.state, st);
        o.addProperty("student_realname", s(info, "student_realname"));
        o.addProperty("student_avatar", s(info, "student_avatar"));
        o.addProperty("school_name", s(info, "school_name"));
        o.addProperty("team_name", s(info, "student_realname"));
        o.addProperty("vote_number", String.valueOf(p.state.count("contest_votes", "apply_id", s(apply, "apply_id"))));
        o.addProperty("status", voteStatus(p, apply));
        JsonObject c = p.state.one("contests", "cc_id", s(apply, "cc_id"));
        o.addProperty("voting_stage", s(info(p.state, c == null ? new JsonObject() : c), "voting_stage"));
        return o;
    }

    private static int voteStatus(Params p, JsonObject apply) {
        JsonObject c = p.state.one("contests", "cc_id", s(apply, "cc_id"));
        if (c == null || LocalDate.now().toString().compareTo(s(c, "cc_end_time")) > 0) {
            return 2;
        }
        return p.state.find("contest_votes", v -> s(v, "apply_id").equals(s(apply, "apply_id"))
                && s(v, "student_id").equals(p.get("student_id"))).isEmpty() ? 0 : 1;
    }

    private static JsonObject share(String title, String intro, String image, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("intro", intro);
        o.addProperty("imageUrl", image);
        o.addProperty("url", url);
        return o;
    }

    /** 记下一次分享结果 */
    private static Object shared(Params p, String field, String id) {
        JsonObject r = new JsonObject();
        r.addProperty(field, id);
        r.addProperty("share_type", p.get("share_type"));
        r.addProperty("student_id", p.get("student_id"));
        p.state.all("startup_shares").add(r);
        return null;
    }
}
