// Stand-in for the app's backend HTTP API: accounts (login, codes, register, passwords, phone, push binding, cancel).
package standin.backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static standin.backend.State.s;

/**
 * 图形验证码与短信验证码按手机号生成，打印在控制台；短信验证码 10 分钟内有效，用过即失效。
 */
public class AccountApi implements Area {
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();
    /** 七段数码管：各数字点亮的段（位 0-6 依次为上、右上、右下、下、左下、左上、中）与各段位置 */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{0, 0, 20, 4}, {16, 0, 4, 18}, {16, 18, 4, 18}, {0, 32, 20, 4},
            {0, 18, 4, 18}, {0, 0, 4, 18}, {0, 16, 20, 4}};

    @Override
    public void register(Map<String, Method> m) {
        m.put("vcode.getImgCode", p -> {
            JsonObject img = new JsonObject();
            img.addProperty("mobile", phone(p.get("mobile")));
            img.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
            p.state.insert("img_codes", "img_id", img);
            System.out.println("图形验证码 " + s(img, "mobile") + "：" + s(img, "code"));
            JsonObject o = new JsonObject();
            o.addProperty("img_id", s(img, "img_id"));
            o.addProperty("img_url", picture(s(img, "code")));
            return o;
        });
        // 带 img_id 时先核对图形验证码；action=register 时手机号须未注册
        m.put("vcode.get", p -> {
            String mobile = phone(p.get("mobile"));
            if ("register".equals(p.get("action")) && account(p.state, mobile) != null) {
                throw new Refusal("该手机号已注册");
            }
            if (!p.get("img_id").isEmpty()) {
                JsonObject img = p.state.one("img_codes", "img_id", p.get("img_id"));
                if (img == null || !mobile.equals(s(img, "mobile")) || !s(img, "code").equals(p.get("img_code"))) {
                    throw new Refusal("图形验证码错误");
                }
                p.state.all("img_codes").remove(img);
            }
            JsonObject c = p.state.one("sms_codes", "mobile", mobile);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("mobile", mobile);
                p.state.all("sms_codes").add(c);
            }
            c.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            c.addProperty("expires", System.currentTimeMillis() + CODE_LIFE);
            System.out.println("短信验证码 " + mobile + "：" + s(c, "code"));
            return new Reply("验证码已发送", null);
        });
        // status：校师生账号，登录须核对学校与姓名；first_status：无学校无姓名的账号，登录须补充信息
        m.put("student.checkAccounts", p -> {
            JsonObject st = account(p.state, p.get("mobile"));
            JsonObject o = new JsonObject();
            o.addProperty("register_status", st == null ? 0 : 1);
            o.addProperty("status", st != null && !s(st, "school_id").isEmpty() ? 1 : 0);
            o.addProperty("first_status", st != null && s(st, "school_id").isEmpty() && s(st, "student_realname").isEmpty() ? 1 : 0);
            return o;
        });
        m.put("student.login", p -> {
            JsonObject st = account(p.state, p.get("mobile"));
            if (st == null) {
                throw new Refusal("账号不存在");
            }
            if (!s(st, "password").equals(p.get("password"))) {
                throw new Refusal("密码错误");
            }
            JsonObject school = p.state.one("schools", "school_id", s(st, "school_id"));
            if (school != null) {
                if (!s(school, "school_name").equals(p.get("school_name")) || !s(st, "student_realname").equals(p.get("realname"))) {
                    throw new Refusal("学校或姓名与账号信息不符");
                }
            } else if (s(st, "student_realname").isEmpty()) {
                school = p.state.one("schools", "school_name", p.get("school_name"));
                if (school == null || p.get("realname").isEmpty()) {
                    throw new Refusal("请填写正确的学校名称和姓名");
                }
                bind(p.state, st, phone(p.get("bind_mobile")), p.get("mb_v_code"));
                st.addProperty("school_id", s(school, "school_id"));
                st.addProperty("student_realname", p.get("realname"));
            }
            return session(p, st);
        });
        m.put("QuickRegister.quickLogin", p -> {
            JsonObject st = account(p.state, phone(p.get("mobile")));
            if (st == null) {
                throw new Refusal("该手机号未注册");
            }
            checkCode(p.state, s(st, "student_mobile"), p.get("vcode"));
            return session(p, st);
        });
        // 首次登录修改初始密码；未绑定手机号的账号同时绑定 initMobile
        m.put("Student.initialPasswordChange", p -> {
            JsonObject st = account(p.state, p.get("mobile"));
            if (st == null || !"1".equals(s(st, "initial_status"))) {
                throw new Refusal("该账号无需修改初始密码");
            }
            if (p.get("password").equals(s(st, "password"))) {
                throw new Refusal("新密码不能与初始密码相同");
            }
            if ("0".equals(s(st, "mobile_bind"))) {
                bind(p.state, st, phone(p.get("initMobile")), p.get("vcode"));
            }
            st.addProperty("password", p.get("password"));
            st.addProperty("initial_status", 0);
            return session(p, st);
        });
        m.put("QuickRegister.quickRegister", p -> {
            String mobile = phone(p.get("mobile"));
            if (account(p.state, mobile) != null) {
                throw new Refusal("该手机号已注册");
            }
            if (!p.get("password").equals(p.get("confirm_password"))) {
                throw new Refusal("两次输入的密码不一致");
            }
            checkCode(p.state, mobile, p.get("vcode"));
            JsonObject st = new JsonObject();
            st.addProperty("student_mobile", mobile);
            st.addProperty("password", p.get("password"));
            st.addProperty("initial_status", 0);
            st.addProperty("mobile_bind", 1);
            return session(p, p.state.insert("students", "student_id", st));
        });
        m.put("student.reset_password", p -> {
            JsonObject st = account(p.state, phone(p.get("mobile")));
            if (st == null) {
                throw new Refusal("该手机号未注册");
            }
            checkCode(p.state, s(st, "student_mobile"), p.get("vcode"));
            st.addProperty("password", p.get("password"));
            st.addProperty("initial_status", 0);
            return new Reply("密码重置成功", null);
        });
        m.put("student.change_password", changePassword("students", "student_mobile", "password"));
        m.put("company.change_password", changePassword("company_users", "cu_mobile", "cu_password"));
        m.put("QuickRegister.CheckInitialPass", p -> {
            JsonObject o = new JsonObject();
            o.add("initial_status", byId(p, "student_id").get("initial_status"));
            return o;
        });
        m.put("student.checkCancel", p -> {
            String why = cancelRefusal(p.state, byId(p, "student_id"));
            JsonObject o = new JsonObject();
            o.addProperty("is_cancel", why == null ? 1 : 0);
            o.addProperty("msg", why == null ? "" : why);
            return o;
        });
        m.put("student.cancel", p -> {
            JsonObject st = byId(p, "student_id");
            String why = cancelRefusal(p.state, st);
            if (why != null) {
                throw new Refusal(why);
            }
            checkCode(p.state, s(st, "student_mobile"), p.get("vcode"));
            p.state.all("students").remove(st);
            return new Reply("账号已注销", null);
        });
        m.put("Student.passWordContrast", p -> {
            withPassword(p);
            return new Reply("验证通过", null);
        });
        m.put("Student.changeMobile", p -> {
            JsonObject st = withPassword(p);
            String mobile = phone(p.get("new_mobile"));
            if (mobile.equals(s(st, "student_mobile"))) {
                throw new Refusal("新手机号不能与原手机号相同");
            }
            bind(p.state, st, mobile, p.get("new_code"));
            return new Reply("手机号修改成功", null);
        });
    }

    static String phone(String mobile) throws Refusal {
        if (mobile.isEmpty()) {
            throw new Refusal("请输入手机号码");
        }
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Refusal("手机号码格式不正确");
        }
        return mobile;
    }

    static JsonObject account(State state, String mobile) {
        return mobile.isEmpty() ? null : state.one("students", "student_mobile", mobile);
    }

    private static JsonObject byId(Params p, String name) throws Refusal {
        JsonObject st = p.studentById(name);
        if (st == null) {
            throw new Refusal("用户不存在");
        }
        return st;
    }

    private static JsonObject withPassword(Params p) throws Refusal {
        JsonObject st = byId(p, "student_id");
        if (!s(st, "password").equals(p.get("password"))) {
            throw new Refusal("登录密码错误");
        }
        return st;
    }

    static void checkCode(State state, String mobile, String code) throws Refusal {
        JsonObject c = state.one("sms_codes", "mobile", mobile);
        if (c == null) {
            throw new Refusal("请先获取验证码");
        }
        if (!s(c, "code").equals(code)) {
            throw new Refusal("验证码错误");
        }
        if (c.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Refusal("验证码已失效，请重新获取");
        }
        c.addProperty("expires", 0);
    }

    /** 凭发到 mobile 的验证码把账号绑定到该手机号 */
    private static void bind(State state, JsonObject st, String mobile, String code) throws Refusal {
        JsonObject other = account(state, mobile);
        if (other != null && other != st) {
            throw new Refusal("该手机号已被其他账号绑定");
        }
        checkCode(state, mobile, code);
        st.addProperty("student_mobile", mobile);
        st.addProperty("mobile_bind", 1);
    }

    /** 登录成功：已改过初始密码的账号发新令牌并记下推送 id；仍是初始密码时客户端不保存登录信息 */
    static JsonObject session(Params p, JsonObject st) {
        if ("0".equals(s(st, "initial_status"))) {
            st.addProperty("token", newToken());
            if (!p.get("registration_id").isEmpty()) {
                st.addProperty("registration_id", p.get("registration_id"));
            }
        }
        return StartApi.studentInfo(p.state, st);
    }

    private static Method changePassword(String coll, String mobileField, String passwordField) {
        return p -> {
            if (p.get("mobile").isEmpty()) {
                throw new Refusal("请先登录");
            }
            JsonObject a = p.state.one(coll, mobileField, p.get("mobile"));
            if (a == null) {
                throw new Refusal("账号不存在");
            }
            if (!s(a, passwordField).equals(p.get("old_password"))) {
                throw new Refusal("原密码错误");
            }
            if (p.get("new_password").equals(p.get("old_password"))) {
                throw new Refusal("新密码不能与原密码相同");
            }
            a.addProperty(passwordField, p.get("new_password"));
            if (a.has("initial_status")) {
                a.addProperty("initial_status", 0);
            }
            return new Reply("密码修改成功", null);
        };
    }

    /** 报名的大赛尚未结束时不能注销，返回原因；可注销时为 null */
    private static String cancelRefusal(State state, JsonObject st) {
        String today = LocalDate.now().toString();
        for (JsonObject a : state.where("contest_applies", "student_id", s(st, "student_id"))) {
            JsonObject c = state.one("contests", "cc_id", s(a, "cc_id"));
            if (c != null && today.compareTo(s(c, "cc_end_time")) <= 0) {
                return "您报名的大赛尚未结束，暂不能注销账号";
            }
        }
        return null;
    }

    private static String newToken() {
        return String.format("%016x", RANDOM.nextLong());
    }

    /** 图形验证码图片（PNG 的 data 地址），数字画成七段数码管 */
    private static String picture(String code) {
        BufferedImage img = new BufferedImage(124, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 124, 50);
        g.setColor(new Color(0x178FF2));
        for (int i = 0; i < code.length(); i++) {
            for (int k = 0; k < 7; k++) {
                if ((DIGITS[code.charAt(i) - '0'] >> k & 1) == 1) {
                    int[] r = SEGMENTS[k];
                    g.fillRect(12 + i * 28 + r[0], 7 + r[1], r[2], r[3]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
