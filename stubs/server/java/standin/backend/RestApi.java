// Stand-in for the app's backend HTTP API: the three-step registration (student number check, register).
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;

import static standin.backend.State.s;

/**
 * 分步注册：student.firstStep 查该校学号是否已有账号；student.register 凭短信验证码建账号并登录。
 * 身份 identity_type：0 其他，1 在校生，2 毕业生，3 教师。
 */
public class RestApi implements Area {

    @Override
    public void register(Map<String, Method> m) {
        // status 为 1 表示该校该学号已有账号；second_step 为 1 表示还须填写其余信息
        m.put("student.firstStep", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", taken(p.state, p.get("school_id"), p.get("student_no")) ? 1 : 0);
            o.addProperty("second_step", 1);
            return o;
        });
        m.put("student.register", p -> {
            String mobile = AccountApi.phone(p.get("mobile"));
            if (AccountApi.account(p.state, mobile) != null) {
                throw new Refusal("该手机号已注册");
            }
            if (taken(p.state, p.get("school_id"), p.get("number"))) {
                throw new Refusal("该学号已注册，请直接登录");
            }
            AccountApi.checkCode(p.state, mobile, p.get("vcode"));
            JsonObject st = new JsonObject();
            st.addProperty("student_mobile", mobile);
            st.addProperty("password", p.get("password"));
            st.addProperty("student_realname", p.get("realname"));
            st.addProperty("student_gender", "女".equals(p.get("gender")) ? "2" : "1");
            st.addProperty("identity_type", p.get("identity_type"));
            st.addProperty("school_id", p.get("school_id"));
            st.addProperty("student_no", p.get("number"));
            for (String f : new String[]{"department_id", "major_id", "grade_id", "class_id", "entrance_time"}) {
                st.addProperty(f, p.get(f));
            }
            st.addProperty("initial_status", 0);
            st.addProperty("mobile_bind", 1);
            return AccountApi.session(p, p.state.insert("students", "student_id", st));
        });
    }

    private static boolean taken(State state, String schoolId, String number) {
        return !number.isEmpty() && !state.find("students", r -> schoolId.equals(s(r, "school_id"))
                && number.equals(s(r, "student_no"))).isEmpty();
    }
}
