// Stand-in for the app's backend HTTP API: the mall's pay endpoints (orders and balance recharges kept per member) and the 7z mall address.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.backend.State.s;

/**
 * 商城接口在商城域名下（SharedFileUtils.getMallHostUrl + 路径），以 code 1 为成功，其余为失败；
 * 订单、合并订单与余额充值单都属于某个商城会员（member_id + token）。
 */
public class WebApi implements Area {

    @Override
    public void register(Map<String, Method> m) {
        // 7z 商城地址：登录学生（mobile + token）带自动登录令牌，游客不带
        m.put("student.getAutoToken", p -> {
            String url = s(p.state.object("web"), "seven_mall_url");
            if (!p.get("mobile").isEmpty()) {
                JsonObject st = p.state.one("students", "student_mobile", p.get("mobile"));
                if (st == null || p.get("token").isEmpty() || !p.get("token").equals(s(st, "token"))) {
                    throw new Refusal(40000, "登录已失效，请重新登录");
                }
                url += "?auto_token=" + s(st, "token");
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", "7z商城");
            o.addProperty("url", url);
            JsonArray list = new JsonArray();
            list.add(o);
            return list;
        });
        // 单个订单（约玩订单带 type，走平台接口）
        m.put("/index.php/Api/Payment/getOrderData", p -> pay(p, orders(p, "order_id", p.get("order_id"), "")));
        m.put("/api/platPay/payOrderData", p -> pay(p, orders(p, "order_id", p.get("order_id"), p.get("type"))));
        // 合并订单：同一 m_order_id 下未付的订单一起付
        m.put("/index.php/Api/Payment/getMergeOrderData", p -> pay(p, orders(p, "m_order_id", p.get("m_order_id"), "")));
        // 余额充值单
        m.put("/index.php/Api/Payment/getBalanceData", p -> {
            member(p);
            JsonObject r = p.state.one("mall_recharges", "order_id", p.get("order_id"));
            if (r == null || !p.get("member_id").equals(s(r, "member_id"))) {
                throw new Refusal(0, "充值单不存在");
            }
            if (!"0".equals(s(r, "pay_status"))) {
                throw new Refusal(0, "该充值单已支付");
            }
            return pay(p, Collections.singletonList(r));
        });
    }

    /** 商城会员：member_id 与 token 须相符 */
    private static JsonObject member(Params p) throws Refusal {
        JsonObject mb = p.state.one("mall_members", "member_id", p.get("member_id"));
        if (mb == null || p.get("token").isEmpty() || !p.get("token").equals(s(mb, "token"))) {
            throw new Refusal(0, "请先登录商城");
        }
        return mb;
    }

    /** 该会员名下 field 为 value、type 相符的订单；没有或都已付时拒绝 */
    private static List<JsonObject> orders(Params p, String field, String value, String type) throws Refusal {
        member(p);
        List<JsonObject> list = p.state.find("mall_orders", r -> !value.isEmpty() && value.equals(s(r, field))
                && p.get("member_id").equals(s(r, "member_id")) && type.equals(s(r, "type")));
        if (list.isEmpty()) {
            throw new Refusal(0, "订单不存在");
        }
        list.removeIf(r -> !"0".equals(s(r, "pay_status")));
        if (list.isEmpty()) {
            throw new Refusal(0, "订单已支付");
        }
        return list;
    }

    /** 按 payment_code 给出支付宝或微信的支付数据，金额为各单之和 */
    private static Reply pay(Params p, List<JsonObject> list) throws Refusal {
        long cents = 0;
        for (JsonObject r : list) {
            cents += Math.round(Double.parseDouble(s(r, "order_amount")) * 100);
        }
        String amount = String.format("%d.%02d", cents / 100, cents % 100);
        String no = s(list.get(0), list.size() > 1 ? "m_order_id" : "order_id");
        JsonObject o = new JsonObject();
        o.addProperty("payment_code", p.get("payment_code"));
        o.addProperty("order_amount", amount);
        if ("alipay".equals(p.get("payment_code"))) {
            o.addProperty("pay_data", "app_id=standin&out_trade_no=" + no + "&total_amount=" + amount + "&sign=standin");
        } else if ("wxpay".equals(p.get("payment_code"))) {
            JsonObject d = new JsonObject();
            d.addProperty("appid", "wx-appid-placeholder");
            d.addProperty("partnerid", "standin");
            d.addProperty("prepayid", "wx" + no);
            d.addProperty("noncestr", no);
            d.addProperty("timestamp", "0");
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("sign", "standin");
            o.add("pay_data", d);
        } else {
            throw new Refusal(0, "不支持的支付方式");
        }
        return new Reply(1, "请求成功", o);
    }
}
