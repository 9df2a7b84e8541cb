/*
 * Part of the stand-in for the app's server (see BackendServer): the handler of each path.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.*;

/**
 * The handlers, one per path of ApiService (paths are relative to /bbx/; see BackendServer).
 *
 * Paging: "offset" is the 1-based page number the app sends, "limit" the page size.
 *
 * Need states (NeedAdapter, MySendFragment, MyTakeFragment, NeedDetailActivity):
 *   102 posted, unpaid            — sender tab 1 待付款 (101 also counts here; never produced)
 *   0   paid, waiting for a taker — sender tab 2 待接单; the only state on the public board
 *   1   taken, no voucher yet     — sender tab 3 进行中; taker tab 1 进行中
 *   2   voucher uploaded          — sender tab 3 进行中; taker tab 2 待确认
 *   3   (app: in progress / taker may re-take; never produced here) — sender tab 3; taker tab 3
 *   104 appealed by the sender    — sender tab 3 (申诉中); taker tab 3 (重新接单 → back to 1)
 *   4   confirmed by the sender   — sender tab 4 已完成; taker tab 3 已完成 (taker is paid)
 *   5   cancelled by the sender before paying — sender tab 5 已取消
 *   103 cancelled by the sender after paying (refunded) — sender tab 5 (NeedAdapter labels it 退款中)
 * Transitions: pay 102→0 · accept 0→1 (or 3/104→1 by the same taker) · uploadVoucher 1→2 ·
 *   appeal 1/2/3→104 · confirmationOfReceipt 1/2/3→4 (paid amount to the taker's withdrawable) ·
 *   cancel 102→5, 0→103 (paid amount back to the balance) · cancelOrder (taker) 1→0.
 * Order states (DiscountOrderAdapter): 1 unpaid, 2 paid/in use, 3 done (never produced), 4 cancelled.
 * Wallet record types (WalletDetailFragment tabs): 1 佣金, 2 充值, 3 提现, 4 返现.
 */
final class Routes {
    private Routes() {}

    static final String[] USER_KEYS = {"id", "userCode", "name", "nickName", "phone", "email", "sex", "area", "passengerType",
            "certificates", "certificateNo", "certificatesPicPositive", "certificatesPicOther", "pictureAddress", "rongToken",
            "authentication", "level", "deBbAmount", "deAvailableAmount", "shareIncomeAmount"};

    static JsonObject userView(JsonObject u) {
        JsonObject v = pick(u, USER_KEYS);
        if (!str(u, "brithday").isEmpty()) v.addProperty("brithday", str(u, "brithday"));
        return v;
    }

    static JsonObject userByPhone(String phone, boolean create) {
        JsonObject u = find("users", "phone", phone);
        if (u == null && create) {
            if (!phone.matches("1\\d{10}")) throw no("请输入正确的手机号");
            u = cfg("newUser").deepCopy();
            String id = newId();
            u.addProperty("id", id);
            u.addProperty("phone", phone);
            u.addProperty("userCode", "YY" + (100000 + Integer.parseInt(id)));
            u.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.addProperty("rongToken", "rong-user-" + id);
            u.add("openIds", new JsonObject());
            arr("users").add(u);
            record("currency", u, "1", new BigDecimal(str(u, "deBbAmount")), "注册赠送");
        }
        return u;
    }

    static void record(String name, JsonObject u, String type, BigDecimal amount, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("id", newId());
        o.addProperty("userId", str(u, "id"));
        o.addProperty("type", type);
        o.addProperty("amount", name.equals("currency") ? amount.stripTrailingZeros().toPlainString() : amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("remark", remark);
        o.addProperty("crtTime", now());
        arr(name).add(o);
    }

    static void add(JsonObject o, String k, BigDecimal delta) { setMoney(o, k, dec(o, k).add(delta)); }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, "id"))).reversed());
        return l;
    }

    static JsonObject recordView(JsonObject o) { return pick(o, "remark", "amount", "crtTime", "type"); }

    // ---- position ----------------------------------------------------------------------------

    /** lat/lng from the query, else from the headers the app always sends; null when unknown. */
    static double[] position(Req r) {
        for (String[] k : new String[][]{{r.s("lat"), r.s("lng")}, {r.header("lat"), r.header("lng")}}) {
            try { return new double[]{Double.parseDouble(k[0]), Double.parseDouble(k[1])}; } catch (NumberFormatException ignored) { }
        }
        return null;
    }

    static long distance(JsonObject place, double[] pos) {
        return Math.round(metres(pos[0], pos[1], place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
    }

    // ---- views -------------------------------------------------------------------------------

    static JsonObject hotelRow(JsonObject h, double[] pos) {
        JsonObject v = pick(h, "id", "name", "address", "pic", "discount", "rewards", "phone");
        BigDecimal price = null, vip = null;
        for (JsonElement e : h.getAsJsonArray("layouts")) {
            BigDecimal p = dec(e.getAsJsonObject(), "price"), vp = dec(e.getAsJsonObject(), "vipPrice");
            if (price == null || p.compareTo(price) < 0) price = p;
            if (vip == null || vp.compareTo(vip) < 0) vip = vp;
        }
        v.addProperty("price", price == null ? BigDecimal.ZERO : price);
        v.addProperty("vipPrice", vip == null ? BigDecimal.ZERO : vip);
        if (pos != null) v.addProperty("distance", String.valueOf(distance(h, pos)));
        return v;
    }

    static JsonObject shopRow(JsonObject s, double[] pos) {
        JsonObject v = pick(s, "id", "name", "address", "pic", "indexImg", "discount", "rewards", "businessStart", "businessEnd", "phone", "picture", "storeType");
        if (pos != null) v.addProperty("distance", String.valueOf(distance(s, pos)));
        return v;
    }

    static JsonObject goodsView(JsonObject g) {
        return pick(g, "id", "name", "remark", "discount", "indexImg", "price", "activityPrice", "bannerPics", "detailPics");
    }

    static JsonObject hotel(String id) {
        JsonObject h = find("hotels", "id", id);
        if (h == null || !"1".equals(str(h, "state"))) throw no("酒店不存在");
        return h;
    }

    static JsonObject layout(JsonObject hotel, String id) {
        for (JsonElement e : hotel.getAsJsonArray("layouts")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw no("房型不存在");
    }

    static JsonObject shop(String id) {
        JsonObject s = find("stores", "id", id);
        if (s == null || !"1".equals(str(s, "state"))) throw no("店铺不存在");
        return s;
    }

    static JsonObject goods(JsonObject shop, String id) {
        for (JsonElement e : shop.getAsJsonArray("commodities")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw no("商品不存在");
    }

    static JsonObject needRow(JsonObject n) {
        JsonObject poster = find("users", "id", str(n, "userId"));
        JsonObject v = pick(n, "id", "state", "mouldName", "crtTime", "remark", "purchasePrice", "originalPrice", "files");
        v.addProperty("discount", dec(n, "discount"));
        v.addProperty("level", str(poster, "level").isEmpty() ? "0" : str(poster, "level"));
        v.addProperty("nickName", str(poster, "nickName"));
        v.addProperty("logoAddress", str(poster, "pictureAddress"));
        if (n.has("tripHotel")) v.add("tripHotel", n.get("tripHotel"));
        if (n.has("tripTravel")) v.add("tripTravel", n.get("tripTravel"));
        return v;
    }

    static JsonObject orderRow(JsonObject o) {
        JsonObject v = pick(o, "id", "state", "phone", "number", "price", "originalPrice");
        v.addProperty("orderState", str(o, "state"));
        v.addProperty("stayDays", str(o, "days"));
        v.addProperty("startTime", str(o, "liveTime"));
        v.addProperty("endTime", str(o, "leaveTime"));
        if ("hotel".equals(str(o, "mouldName"))) {
            JsonObject h = find("hotels", "id", str(o, "hotelId"));
            v.addProperty("hotelName", str(h, "name"));
            v.addProperty("address", str(h, "address"));
            v.addProperty("indexImg", str(h, "pic"));
            v.addProperty("layoutName", str(layout(h, str(o, "layoutId")), "name"));
        } else {
            JsonObject s = find("stores", "id", str(o, "storeId"));
            JsonObject g = goods(s, str(o, "commodityId"));
            v.addProperty("storeName", str(s, "name"));
            v.addProperty("address", str(s, "address"));
            v.addProperty("commodityName", str(g, "name"));
            v.addProperty("indexImg", str(g, "indexImg"));
        }
        return v;
    }

    /** Contacts named by a comma list of ids, copied (the need/order keeps them if they are deleted later). */
    static JsonArray contactsOf(String ids, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : strings(ids)) {
            JsonObject c = find("contacts", "id", id.getAsString());
            if (c == null || !r.uid().equals(str(c, "userId"))) throw no("参与人不存在");
            out.add(pick(c, "id", "name", "certificateNo", "passengerType", "phone"));
        }
        return out;
    }

    static String days(String from, String to) {
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("y-M-d");
            long d = ChronoUnit.DAYS.between(LocalDate.parse(from.split(" ")[0], f), LocalDate.parse(to.split(" ")[0], f));
            return String.valueOf(Math.max(1, d));
        } catch (Exception e) { return "1"; }
    }

    static List<String> needStates(String tab, boolean taker) {
        if (taker) return Arrays.asList(tab.equals("1") ? new String[]{"1"} : tab.equals("2") ? new String[]{"2"} : new String[]{"3", "4", "104"});
        switch (tab) {
            case "1": return Arrays.asList("102", "101");
            case "2": return Arrays.asList("0");
            case "3": return Arrays.asList("1", "2", "3", "104");
            case "4": return Arrays.asList("4");
            default: return Arrays.asList("5", "103");
        }
    }

    static JsonObject myNeed(Req r) {
        JsonObject n = get("needs", r.need("id", "缺少需求id"), "需求不存在");
        if (!r.uid().equals(str(n, "userId"))) throw no("这不是您发布的需求");
        return n;
    }

    static JsonObject takenNeed(Req r) {
        JsonObject n = get("needs", r.need("id", "缺少需求id"), "需求不存在");
        if (!r.uid().equals(str(n, "takerId"))) throw no("这不是您接的需求");
        return n;
    }

    static JsonObject address(Req r, JsonObject a) {
        for (String k : new String[]{"name", "phone", "province", "city", "area", "address"}) {
            if (r.s(k).isEmpty()) throw no("请填写完整的收货信息");
            a.addProperty(k, r.s(k));
        }
        if ("1".equals(r.s("isDefault"))) for (JsonObject o : list("addresses", x -> str(x, "userId").equals(str(a, "userId")))) o.addProperty("isDefault", "0");
        a.addProperty("isDefault", "1".equals(r.s("isDefault")) ? "1" : "0");
        return a;
    }

    static JsonObject contact(Req r, JsonObject c) {
        c.addProperty("name", r.need("name", "请输入姓名"));
        c.addProperty("certificateNo", r.need("certificateNo", "请输入证件号码"));
        c.addProperty("passengerType", r.need("passengerType", "请选择旅客类型"));
        c.addProperty("phone", r.need("phone", "请输入手机号码"));
        return c;
    }

    static JsonObject newRecord(String name, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", newId());
        o.addProperty("userId", r.uid());
        o.addProperty("crtTime", now());
        arr(name).add(o);
        return o;
    }

    static JsonObject needCommon(Req r, String mould) {
        String original = r.need("originalPrice", "请输入产品原价");
        money(original, "请输入正确的产品原价");
        String discount = r.need("discount", "请选择折扣");
        String phone = r.need("phone", "请输入手机号");
        String platform = r.need("platformType", "请选择参考渠道");
        JsonArray contacts = contactsOf(r.s("contacaIds"), r);
        if (contacts.size() == 0) throw no("请添加乘客");
        JsonObject n = newRecord("needs", r);
        n.addProperty("mouldName", mould);
        n.addProperty("state", "102");
        n.addProperty("platformType", platform);
        n.addProperty("takeType", "1");
        n.addProperty("remark", r.s("remark"));
        n.addProperty("receiptRemark", "");
        n.addProperty("originalPrice", original);
        n.addProperty("discount", discount);
        String purchase = r.s("purchasePrice");
        if (purchase.isEmpty()) purchase = new BigDecimal(original).multiply(new BigDecimal(discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP).toPlainString();
        n.addProperty("purchasePrice", purchase);
        n.addProperty("phone", phone);
        n.add("files", strings(r.s("pictures")));
        n.add("voucher", new JsonArray());
        n.add("contacts", contacts);
        return n;
    }

    // ---- payment -----------------------------------------------------------------------------

    static String pay(Req r, BigDecimal amount) {
        JsonObject u = r.user;
        String mould = r.need("theirMould", "缺少支付类型");
        String done;
        JsonObject target = null;
        switch (mould) {
            case "TICKETEDEMAND": case "HOTELDEMAND":
                target = get("needs", r.s("theirId"), "需求不存在");
                if (!r.uid().equals(str(target, "userId"))) throw no("这不是您发布的需求");
                if (!"102".equals(str(target, "state")) && !"101".equals(str(target, "state"))) throw no("该需求无需支付");
                done = "0";
                break;
            case "ORDERHOTEL": case "ORDERSTORE":
                target = mine("orders", r.s("theirId"), r);
                if (!"1".equals(str(target, "state"))) throw no("该订单无需支付");
                done = "2";
                break;
            case "GoldCard":
                if (!"0".equals(str(u, "level")) && !str(u, "level").isEmpty()) throw no("您已是会员");
                done = "1";
                break;
            case "DEPOSIT": throw no("充值请选择支付宝或微信");
            default: throw no("不支持的支付类型");
        }
        if (dec(u, "deAvailableAmount").compareTo(amount) < 0) throw no("余额不足");
        add(u, "deAvailableAmount", amount.negate());
        if (target == null) {
            u.addProperty("level", done);
        } else {
            target.addProperty("state", done);
            setMoney(target, "paidAmount", amount);
            target.addProperty("payTime", now());
            if ("ORDERSTORE".equals(mould)) {
                JsonArray codes = new JsonArray();
                for (int i = 0; i < Math.max(1, Integer.parseInt(str(target, "number"))); i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("couponCode", String.format("%010d", Math.abs((long) (str(target, "id") + "#" + i).hashCode()) % 10000000000L));
                    c.addProperty("state", "0");   // 0 unused
                    c.addProperty("crtTime", now());
                    c.addProperty("orderId", str(target, "id"));
                    codes.add(c);
                }
                target.add("coupons", codes);
            }
        }
        JsonObject referrer = find("users", "userCode", r.s("shareCode"));
        if (referrer != null && referrer != u) {
            BigDecimal cut = amount.multiply(new BigDecimal(str(db.getAsJsonObject("config"), "shareRate")));
            for (String k : new String[]{"brokerageAmount", "withdrawAmount", "shareIncomeAmount"}) add(referrer, k, cut);
            record("awards", referrer, "1", cut, "分享佣金");
        }
        return "支付成功";
    }

    // ---- routes ------------------------------------------------------------------------------

    static void install() {
        final boolean FREE = false, AUTH = true;

        // auth
        on("mobile/auth/login", FREE, r -> { r.msg = "登录成功"; return issueToken(userByPhone(r.need("username", "请输入手机号"), true)); });
        on("mobile/auth/verifyOpenId", FREE, r -> {
            String type = r.need("type", "缺少登录类型"), openId = r.need("openId", "缺少openId");
            for (JsonObject u : list("users", x -> true))
                if (openId.equals(str(u.getAsJsonObject("openIds"), type))) { r.msg = "登录成功"; return issueToken(u); }
            throw new Refuse(402, "第三方账号未绑定");
        });
        on("mobile/auth/thirdPartyBinding", FREE, r -> {
            String type = r.need("type", "缺少登录类型"), openId = r.need("openId", "缺少openId");
            JsonObject u = userByPhone(r.need("phone", "请输入手机号"), true);
            String bound = str(u.getAsJsonObject("openIds"), type);
            if (!bound.isEmpty() && !bound.equals(openId)) throw new Refuse(11, "该手机号已绑定其他微信");
            for (JsonObject o : list("users", x -> x != u)) if (openId.equals(str(o.getAsJsonObject("openIds"), type))) throw no("该账号已绑定其他手机号");
            u.getAsJsonObject("openIds").addProperty(type, openId);
            r.msg = "绑定成功";
            return issueToken(u);
        });
        on("mobile/auth/info", AUTH, r -> userView(r.user));
        on("mobile/auth/edit", AUTH, r -> {
            String[][] map = {{"pictureAddress", "pictureAddress"}, {"nickName", "nickName"}, {"username", "name"}, {"sex", "sex"},
                    {"brithday", "brithday"}, {"phone", "phone"}, {"email", "email"}, {"provinceId", "provinceId"}, {"cityId", "cityId"}};
            if (!r.s("phone").isEmpty() && !r.s("phone").equals(str(r.user, "phone")) && find("users", "phone", r.s("phone")) != null) throw no("该手机号已被使用");
            for (String[] m : map) if (r.q.containsKey(m[0]) && !r.s(m[0]).isEmpty()) r.user.addProperty(m[1], r.s(m[0]));
            JsonObject province = find("areas", "areaId", str(r.user, "provinceId"));   // area: its name, then the city's
            for (JsonElement c : province == null ? new JsonArray() : province.getAsJsonArray("cities")) {
                if (str(c.getAsJsonObject(), "areaId").equals(str(r.user, "cityId"))) r.user.addProperty("area", str(province, "areaName") + str(c.getAsJsonObject(), "areaName"));
            }
            r.msg = "修改成功";
            return userView(r.user);
        });
        on("mobile/auth/authentication", AUTH, r -> {
            if ("1".equals(str(r.user, "authentication"))) throw no("您已通过实名认证");
            r.user.addProperty("certificatesPicPositive", r.need("certificatesPicPositive", "请上传身份证人像面"));
            r.user.addProperty("certificatesPicOther", r.need("certificatesPicOther", "请上传身份证国徽面"));
            r.user.addProperty("name", r.need("name", "请填写您的真实姓名"));
            String id = r.need("certificates", "请填写您的身份证号码");
            if (!id.matches("\\d{17}[\\dXx]|\\d{15}")) throw no("身份证号码格式不正确");
            r.user.addProperty("certificates", id);
            r.user.addProperty("authentication", "0");   // pending review, as the app itself writes
            r.msg = "提交成功";
            return "";
        });
        on("mobile/auth/getUserProving", AUTH, r -> "1".equals(str(r.user, "authentication")) ? "true" : "false");
        on("mobile/auth/getUserState", AUTH, r -> !str(r.user, "password").isEmpty());
        on("mobile/auth/setPassword", AUTH, r -> {
            String p = r.need("password", "请输入密码");
            if (p.length() < 6) throw no("密码至少6位");
            r.user.addProperty("password", p);
            r.msg = "设置成功";
            return "";
        });
        on("mobile/auth/showBindInfo", AUTH, r -> {
            JsonObject v = new JsonObject();
            JsonObject a = r.user.getAsJsonObject("alipay"), w = r.user.getAsJsonObject("wechat");
            v.addProperty("alipayState", a == null ? "0" : "1");
            v.addProperty("wechatState", w == null ? "0" : "1");
            if (a != null) v.add("alipay", pick(a, "alipayNumber", "realName"));
            if (w != null) v.add("wechat", pick(w, "nickName"));
            return v;
        });
        on("mobile/auth/bindWeChat", AUTH, r -> {
            String openId = r.need("openId", "微信授权失败");
            for (JsonObject o : list("users", x -> x != r.user)) if (openId.equals(str(o.getAsJsonObject("wechat"), "openId"))) throw new Refuse(11, "该微信已绑定其他账号");
            JsonObject w = new JsonObject();
            w.addProperty("openId", openId);
            w.addProperty("nickName", r.s("nickName"));
            w.addProperty("photo", r.s("photo"));
            r.user.add("wechat", w);
            r.msg = "绑定成功";
            return "";
        });
        on("mobile/auth/bindAlipay", AUTH, r -> {
            JsonObject a = new JsonObject();
            a.addProperty("realName", r.need("realName", "请输入真实姓名"));
            a.addProperty("alipayNumber", r.need("alipayNumber", "请输入支付宝账号"));
            r.user.add("alipay", a);
            r.msg = "绑定成功";
            return "";
        });
        on("mobile/auth/getMyCardState", AUTH, r -> r.user.has("bankCard"));
        // The sign field is a fixed word rather than an RSA2 signature, so the Alipay SDK receives
        // an auth string that Alipay itself would reject.
        on("mobile/alipay/getUserAuth", AUTH, r -> "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&target_id=" + r.uid() + System.currentTimeMillis() + "&sign_type=RSA2&sign=stub");

        // contacts and addresses
        on("mobile/contacts/getListPage", AUTH, r -> page(list("contacts", c -> r.uid().equals(str(c, "userId"))), r,
                c -> pick(c, "id", "name", "certificateNo", "passengerType", "phone")));
        on("mobile/contacts/add", AUTH, r -> { r.msg = "保存成功"; return pick(contact(r, newRecord("contacts", r)), "id", "name", "certificateNo", "passengerType", "phone"); });
        on("mobile/contacts/edit", AUTH, r -> { r.msg = "保存成功"; return pick(contact(r, mine("contacts", r.s("id"), r)), "id", "name", "certificateNo", "passengerType", "phone"); });
        on("mobile/contacts/del", AUTH, r -> { remove("contacts", mine("contacts", r.s("id"), r)); r.msg = "删除成功"; return ""; });
        String[] addrKeys = {"id", "name", "phone", "isDefault", "province", "city", "area", "address"};
        on("mobile/userAddress/getListPage", AUTH, r -> {
            List<JsonObject> l = list("addresses", a -> r.uid().equals(str(a, "userId")));
            l.sort(Comparator.comparing(a -> "1".equals(str(a, "isDefault")) ? 0 : 1));
            return page(l, r, a -> pick(a, addrKeys));
        });
        on("mobile/userAddress/add", AUTH, r -> {
            JsonObject a = new JsonObject();
            a.addProperty("userId", r.uid());
            address(r, a);
            a.addProperty("id", newId());
            arr("addresses").add(a);
            r.msg = "新增地址成功";
            return pick(a, addrKeys);
        });
        on("mobile/userAddress/edit", AUTH, r -> { r.msg = "修改地址成功"; return pick(address(r, mine("addresses", r.s("id"), r)), addrKeys); });
        on("mobile/userAddress/del", AUTH, r -> { remove("addresses", mine("addresses", r.s("id"), r)); r.msg = "删除成功"; return ""; });
        on("mobile/baseFeedback/add", AUTH, r -> { newRecord("feedback", r).addProperty("content", r.need("content", "请输入反馈内容")); r.msg = "感谢您的反馈"; return ""; });

        // city, banners, benefits
        on("mobile/area/getCityPage", FREE, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("cities", x -> true)) out.add(pick(c, "id", "name", "letter"));
            return out;
        });
        on("mobile/area/getInfoByName", FREE, r -> {
            String name = r.need("name", "请输入城市名称").replaceAll("市$", "");
            for (JsonObject c : list("cities", x -> true)) if (str(c, "name").equals(name)) return pick(c, "id", "name", "letter");
            throw no("暂未开通该城市");
        });
        on("mobile/baseBanner/getLits", FREE, r -> {
            JsonArray b = db.getAsJsonObject("banners").getAsJsonArray(r.s("type"));
            return b == null ? new JsonArray() : b;
        });
        on("mobile/baseBanner/getBenefits", FREE, r -> db.get("benefits"));

        // hotels
        on("mobile/baseHotel/getListPage", FREE, r -> {
            double[] pos = position(r);
            String name = r.s("name");
            List<JsonObject> l = list("hotels", h -> "1".equals(str(h, "state")) && str(h, "name").contains(name));
            if (pos != null) l.sort(Comparator.comparingLong(h -> distance(h, pos)));
            return page(l, r, h -> hotelRow(h, pos));
        });
        on("mobile/baseHotel/getHotelInfo", FREE, r -> {
            JsonObject h = hotel(r.need("id", "缺少酒店id"));
            JsonObject v = hotelRow(h, position(r));
            JsonArray fac = new JsonArray(), labels = new JsonArray();
            for (JsonElement id : h.getAsJsonArray("facilities")) {
                JsonObject f = find("hotelFacilities", "id", id.getAsString());
                if (f != null) fac.add(pick(f, "name", "icons"));
            }
            Set<String> seen = new HashSet<>();
            for (JsonElement e : h.getAsJsonArray("layouts")) if (seen.add(str(e.getAsJsonObject(), "badType"))) labels.add(e);
            v.add("facilitiesList", fac);
            v.add("layouts", labels);   // one per bed type: the detail screen's filter labels
            v.add("pics", h.get("pics"));
            return v;
        });
        on("mobile/baseHotel/getHotelLayoutList", FREE, r -> page(filterLayouts(hotel(r.need("id", "缺少酒店id")), r.s("badType")), r, l -> l));
        on("mobile/baseHotel/getLayoutInfo", FREE, r -> layout(hotel(r.need("hotelId", "缺少酒店id")), r.need("id", "缺少房型id")));
        on("mobile/baseHotel/getHotelFacilities", FREE, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : list("hotelFacilities", x -> true)) { JsonObject v = pick(f, "id", "name", "icons"); v.addProperty("state", 1); out.add(v); }
            return out;
        });
        on("mobile/baseHotel/add", AUTH, r -> {
            JsonObject h = new JsonObject();
            h.addProperty("name", r.need("hotelName", "请输入酒店名称"));
            h.addProperty("address", r.need("address", "请选择酒店地址"));
            h.addProperty("phone", r.need("phone", "请输入联系方式"));
            for (String k : new String[]{"lat", "lng"}) h.addProperty(k, Double.parseDouble(r.need(k, "请选择酒店地址")));
            h.addProperty("startDate", r.need("startDate", "请选择开始时间"));
            h.addProperty("endDate", r.need("endDate", "请选择结束时间"));
            h.add("facilities", strings(r.need("facilities", "请选择酒店设施")));
            h.add("license", strings(r.need("licenseIds", "请上传营业执照")));
            h.addProperty("pic", r.need("indexImg", "请上传门口照"));
            JsonArray pics = new JsonArray();
            for (JsonElement p : strings(r.need("pictureIds", "请上传酒店图片"))) { JsonObject b = new JsonObject(); b.add("pic", p); b.addProperty("url", ""); pics.add(b); }
            h.add("pics", pics);
            h.addProperty("remark", r.s("remark"));
            h.addProperty("id", newId());
            h.addProperty("userId", r.uid());
            h.addProperty("state", "0");   // under review: not listed until approved
            h.addProperty("cityId", r.header("cityId"));
            h.add("layouts", new JsonArray());
            arr("hotels").add(h);
            r.msg = "提交成功，请等待审核";
            return hotelRow(h, null);
        });

        // shops
        on("mobile/baseStore/getStoreType", FREE, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : list("storeTypes", x -> true)) { JsonObject v = pick(t, "id", "name", "type"); v.addProperty("check", false); out.add(v); }
            return out;
        });
        on("mobile/baseStore/getQualityStorePage", FREE, r -> {
            double[] pos = position(r);
            return page(list("stores", s -> "1".equals(str(s, "state")) && "1".equals(str(s, "quality"))), r, s -> shopRow(s, pos));
        });
        on("mobile/baseStore/getPage", FREE, r -> {
            double[] pos = position(r);
            String name = r.s("name");
            Set<String> types = new HashSet<>();
            for (JsonElement t : strings(r.s("storeType"))) types.add(t.getAsString());
            double radius = r.s("radius").isEmpty() ? -1 : Double.parseDouble(r.s("radius")) * 1000;
            List<JsonObject> l = list("stores", s -> "1".equals(str(s, "state")) && str(s, "name").contains(name)
                    && (types.isEmpty() || types.contains(str(s, "storeType")))
                    && (radius < 0 || pos == null || distance(s, pos) <= radius));
            if (pos != null) l.sort(Comparator.comparingLong(s -> distance(s, pos)));
            return page(l, r, s -> shopRow(s, pos));
        });
        on("mobile/baseStore/getStoreDetails", FREE, r -> {
            JsonObject s = shop(r.need("id", "缺少店铺id")), v = new JsonObject();
            v.add("baseStore", shopRow(s, position(r)));
            JsonArray goods = new JsonArray();
            for (JsonElement g : s.getAsJsonArray("commodities")) goods.add(goodsView(g.getAsJsonObject()));
            v.add("commodities", goods);
            return v;
        });
        on("mobile/baseStore/getCommodityInfo", FREE, r -> goodsView(goods(shop(r.need("storeId", "缺少店铺id")), r.need("id", "缺少商品id"))));
        on("mobile/baseStore/add", AUTH, r -> {
            JsonObject s = new JsonObject();
            s.addProperty("name", r.need("name", "请输入店铺名称"));
            s.addProperty("address", r.need("address", "请选择店铺店址"));
            for (String k : new String[]{"lat", "lng"}) s.addProperty(k, Double.parseDouble(r.need(k, "请选择店铺店址")));
            s.addProperty("businessStart", r.need("businessStart", "请选择开始时间"));
            s.addProperty("businessEnd", r.need("businessEnd", "请选择结束时间"));
            s.addProperty("phone", r.need("phone", "请填写联系电话"));
            JsonArray door = strings(r.need("attIds", "请上传门头照"));
            s.add("picture", door);
            s.add("pic", door.get(0));
            s.add("indexImg", door.get(0));
            s.add("license", strings(r.need("licenseIds", "请上传营业执照")));
            String type = r.need("storeType", "请选择店铺类型");
            if (find("storeTypes", "id", type) == null) throw no("店铺类型不存在");
            s.addProperty("storeType", type);
            s.addProperty("id", newId());
            s.addProperty("userId", r.uid());
            s.addProperty("state", "0");   // under review
            s.addProperty("quality", "0");
            s.addProperty("cityId", r.header("cityId"));
            s.add("commodities", new JsonArray());
            arr("stores").add(s);
            r.msg = "提交成功，请等待审核";
            return shopRow(s, null);
        });

        // orders
        on("mobile/baseOrder/add", AUTH, r -> {
            String mould = r.need("mouldName", "缺少订单类型");
            int number = r.i("number", 0);
            if (number < 1) throw no("请选择数量");
            boolean member = !"0".equals(str(r.user, "level")) && !str(r.user, "level").isEmpty();
            JsonObject o;
            if (mould.equals("hotel")) {
                JsonObject h = hotel(r.need("hotelId", "缺少酒店id")), l = layout(h, r.need("hotelLayoutId", "缺少房型id"));
                String live = r.need("liveTime", "请选择入住/退房时间"), leave = r.need("leaveTime", "请选择入住/退房时间");
                JsonArray contacts = contactsOf(r.s("contacaIds"), r);
                if (contacts.size() == 0) throw no("请选择入住人");
                String phone = r.need("phone", "请输入手机号");
                if (dec(l, "stockNum").intValue() < number) throw no("房间库存不足");
                String days = days(live, leave);
                BigDecimal unit = dec(l, member ? "vipPrice" : "price");
                o = newRecord("orders", r);
                o.addProperty("hotelId", str(h, "id"));
                o.addProperty("layoutId", str(l, "id"));
                o.addProperty("liveTime", live);
                o.addProperty("leaveTime", leave);
                o.addProperty("days", days);
                o.addProperty("phone", phone);
                o.add("contacts", contacts);
                o.addProperty("price", unit);
                o.addProperty("originalPrice", unit.multiply(BigDecimal.valueOf((long) number * Integer.parseInt(days))));
                l.addProperty("stockNum", String.valueOf(dec(l, "stockNum").intValue() - number));
            } else if (mould.equals("commodity")) {
                JsonObject s = shop(r.need("storeId", "缺少店铺id")), g = goods(s, r.need("commodityId", "缺少商品id"));
                BigDecimal unit = dec(g, member ? "activityPrice" : "price");
                o = newRecord("orders", r);
                o.addProperty("storeId", str(s, "id"));
                o.addProperty("commodityId", str(g, "id"));
                o.addProperty("phone", r.s("phone").isEmpty() ? str(r.user, "phone") : r.s("phone"));
                o.addProperty("price", unit);
                o.addProperty("originalPrice", unit.multiply(BigDecimal.valueOf(number)));
            } else throw no("不支持的订单类型");
            o.addProperty("mouldName", mould);
            o.addProperty("number", String.valueOf(number));
            o.addProperty("state", "1");
            r.msg = "下单成功";
            return str(o, "id");
        });
        Handler orderPage = r -> {
            String mould = r.s("mouldName").isEmpty() ? "hotel" : r.s("mouldName"), state = r.s("state");
            List<JsonObject> l = list("orders", o -> r.uid().equals(str(o, "userId")) && mould.equals(str(o, "mouldName"))
                    && (state.isEmpty() || state.equals(str(o, "state"))));
            return page(newestFirst(l), r, Routes::orderRow);
        };
        on("mobile/baseOrder/getOrderPage", AUTH, orderPage);
        on("mobile/baseOrder/getThirdPartyPage", AUTH, orderPage);
        on("mobile/baseOrder/getHotelInfo", AUTH, r -> {
            JsonObject o = mine("orders", r.s("id"), r), h = find("hotels", "id", str(o, "hotelId")), v = new JsonObject();
            if (!"hotel".equals(str(o, "mouldName"))) throw no("记录不存在");
            v.add("info", orderRow(o));
            v.add("hotelLayout", layout(h, str(o, "layoutId")));
            JsonObject trip = pick(o, "liveTime", "leaveTime", "days", "number", "crtTime");
            trip.addProperty("name", str(h, "name"));
            trip.addProperty("address", str(h, "address"));
            trip.addProperty("orderId", str(o, "id"));
            v.add("tripHotel", trip);
            v.add("contacts", o.get("contacts"));
            return v;
        });
        on("mobile/baseOrder/getStoreInfo", AUTH, r -> {
            JsonObject o = mine("orders", r.s("id"), r), v = new JsonObject();
            if (!"commodity".equals(str(o, "mouldName"))) throw no("记录不存在");
            JsonObject s = find("stores", "id", str(o, "storeId"));
            v.add("info", orderRow(o));
            v.add("store", shopRow(s, null));
            v.add("storeCommodity", pick(goods(s, str(o, "commodityId")), "name", "indexImg", "discount", "price", "activityPrice"));
            v.add("couponOrderList", o.has("coupons") ? o.get("coupons") : new JsonArray());
            return v;
        });
        on("mobile/baseOrder/cancel", AUTH, r -> {
            JsonObject o = mine("orders", r.s("id"), r);
            if (!"1".equals(str(o, "state"))) throw no("只有待付款的订单可以取消");
            o.addProperty("state", "4");
            if ("hotel".equals(str(o, "mouldName"))) {
                JsonObject l = layout(find("hotels", "id", str(o, "hotelId")), str(o, "layoutId"));
                l.addProperty("stockNum", String.valueOf(dec(l, "stockNum").intValue() + Integer.parseInt(str(o, "number"))));
            }
            r.msg = "订单已取消";
            return "";
        });

        // payment
        on("mobile/pay/payment", AUTH, r -> { r.msg = pay(r, money(r.s("amount"), "支付金额不正确")); return ""; });
        on("mobile/pay/recharge", AUTH, r -> {
            BigDecimal amount = money(r.s("amount"), "请输入大于0的数");
            String channel = r.need("channel", "请选择支付方式");
            if (!channel.equals("alipay") && !channel.equals("wx")) throw no("不支持的支付方式");
            String mould = r.need("theirMould", "缺少支付类型");
            if (!Arrays.asList("DEPOSIT", "GoldCard", "TICKETEDEMAND", "HOTELDEMAND", "ORDERHOTEL", "ORDERSTORE").contains(mould)) throw no("不支持的支付类型");
            JsonObject ch = new JsonObject();   // a Ping++ charge; nothing is paid until the SDK reports success
            ch.addProperty("id", "ch_stub" + newId());
            ch.addProperty("object", "charge");
            ch.addProperty("created", System.currentTimeMillis() / 1000);
            ch.addProperty("livemode", false);
            ch.addProperty("paid", false);
            ch.addProperty("app", "app_stub");
            ch.addProperty("channel", channel);
            ch.addProperty("order_no", mould + r.s("theirId") + System.currentTimeMillis());
            ch.addProperty("client_ip", "127.0.0.1");
            ch.addProperty("amount", amount.movePointRight(2).intValue());
            ch.addProperty("currency", "cny");
            ch.addProperty("subject", mould.equals("DEPOSIT") ? "零钱充值" : "订单支付");
            ch.addProperty("body", mould);
            // A real Ping++ charge carries the channel's payment parameters in credential; it is
            // empty here, so no payment can actually start from this charge.
            ch.add("credential", new JsonObject());
            JsonObject rec = ch.deepCopy();
            rec.addProperty("userId", r.uid());
            rec.addProperty("theirId", r.s("theirId"));
            arr("charges").add(rec);
            return ch;
        });

        // needs
        on("mobile/baseDemand/getDiscountConfig", AUTH, r -> cfg("need"));
        on("mobile/baseDemand/addTicket", AUTH, r -> {
            String[] trip = {"startingStation", "请输入出发地", "endStation", "请输入目的地", "goTime", "请选择时间", "shift", "请输入列车号"};
            JsonObject t = new JsonObject();
            for (int i = 0; i < trip.length; i += 2) t.addProperty(trip[i], r.need(trip[i], trip[i + 1]));
            JsonObject n = needCommon(r, "trainTicket");
            n.add("tripTravel", t);
            if ("2".equals(r.s("takeType"))) {
                JsonObject a = find("addresses", "id", r.s("addressId"));
                if (a == null || !r.uid().equals(str(a, "userId"))) { remove("needs", n); throw no("请选择收货地址"); }
                n.addProperty("takeType", "2");
                n.add("sendAddress", pick(a, "id", "name", "phone", "province", "city", "area", "address"));
            }
            r.msg = "发布成功";
            return str(n, "id");
        });
        on("mobile/baseDemand/addHotel", AUTH, r -> {
            String[] trip = {"name", "请输入酒店名称", "liveTime", "请选择入住时间", "leaveTime", "请选择离店时间",
                    "classroomType", "请输入房型", "number", "请输入房间数", "address", "请输入酒店地址"};
            JsonObject t = new JsonObject();
            for (int i = 0; i < trip.length; i += 2) t.addProperty(trip[i], r.need(trip[i], trip[i + 1]));
            JsonObject n = needCommon(r, "hotel");
            t.addProperty("days", days(r.s("liveTime"), r.s("leaveTime")));
            t.addProperty("crtTime", str(n, "crtTime"));
            t.addProperty("orderId", str(n, "id"));
            n.add("tripHotel", t);
            r.msg = "发布成功";
            return str(n, "id");
        });
        on("mobile/baseDemand/getListPage", FREE, r -> {
            String mould = r.s("mouldName").startsWith("train") ? "trainTicket" : r.s("mouldName");
            String key = r.s("type").equals("discount") ? "discount" : r.s("type").equals("amount") ? "purchasePrice" : "crtTime";
            List<JsonObject> l = list("needs", n -> "0".equals(str(n, "state")) && (mould.isEmpty() || mould.equals(str(n, "mouldName"))));
            Comparator<JsonObject> c = key.equals("crtTime") ? Comparator.comparing((JsonObject n) -> str(n, key)) : Comparator.comparing((JsonObject n) -> dec(n, key));
            l.sort("2".equals(r.s("sort")) ? c.reversed() : c);
            return page(l, r, Routes::needRow);
        });
        on("mobile/baseDemand/getInfo", AUTH, r -> {
            JsonObject n = get("needs", r.need("id", "缺少需求id"), "需求不存在"), v = new JsonObject();
            v.add("info", pick(n, "id", "state", "mouldName", "platformType", "takeType", "remark", "receiptRemark", "crtTime", "purchasePrice", "originalPrice", "discount"));
            // the poster as others may see them (no balances); the app masks phone and ID itself
            v.add("user", pick(find("users", "id", str(n, "userId")), "id", "userCode", "name", "nickName", "phone", "pictureAddress", "level", "authentication"));
            for (String k : new String[]{"sendAddress", "tripHotel", "tripTravel", "contacts", "files", "voucher"}) if (n.has(k)) v.add(k, n.get(k));
            return v;
        });
        on("mobile/baseDemand/accept", AUTH, r -> {
            JsonObject n = get("needs", r.need("id", "缺少需求id"), "需求不存在");
            String st = str(n, "state");
            if (r.uid().equals(str(n, "userId"))) throw no("不能接自己发布的需求");
            if (!"1".equals(str(r.user, "authentication"))) throw no("请先完成实名认证");
            boolean retake = (st.equals("3") || st.equals("104")) && r.uid().equals(str(n, "takerId"));
            if (!st.equals("0") && !retake) throw no(st.equals("102") ? "该需求尚未支付" : "该需求已被接单");
            n.addProperty("takerId", r.uid());
            n.addProperty("state", "1");
            n.add("voucher", new JsonArray());
            n.addProperty("receiptRemark", "");
            n.addProperty("takeTime", now());
            r.msg = "接单成功";
            return "";
        });
        on("mobile/baseDemand/cancelOrder", AUTH, r -> {
            JsonObject n = takenNeed(r);
            if (!"1".equals(str(n, "state"))) throw no("当前状态不能取消接单");
            n.remove("takerId");
            n.addProperty("state", "0");
            r.msg = "已取消接单";
            return "";
        });
        on("mobile/baseDemand/uploadVoucher", AUTH, r -> {
            JsonObject n = takenNeed(r);
            if (!"1".equals(str(n, "state"))) throw no("当前状态不能上传凭证");
            String remark = r.need("receiptRemark", "请输入下单凭证描述");
            n.add("voucher", strings(r.need("ids", "请上传下单凭证图片")));
            n.addProperty("receiptRemark", remark);
            n.addProperty("state", "2");
            r.msg = "凭证已提交";
            return "";
        });
        on("mobile/baseDemand/appeal", AUTH, r -> {
            JsonObject n = myNeed(r);
            if (!Arrays.asList("1", "2", "3").contains(str(n, "state"))) throw no("当前状态不能申诉");
            n.addProperty("appealRemark", r.need("appealRemark", "请输入申诉描述"));
            n.add("appealPics", strings(r.need("pics", "请上传申诉图片")));
            n.addProperty("state", "104");
            r.msg = "申诉已提交";
            return "";
        });
        on("mobile/baseDemand/confirmationOfReceipt", AUTH, r -> {
            JsonObject n = myNeed(r);
            if (!Arrays.asList("1", "2", "3").contains(str(n, "state"))) throw no("当前状态不能确认");
            n.addProperty("state", "4");
            JsonObject taker = find("users", "id", str(n, "takerId"));
            BigDecimal pay = dec(n, "paidAmount");
            if (taker != null && pay.signum() > 0) {
                add(taker, "withdrawAmount", pay);
                add(taker, "brokerageAmount", pay);
                record("awards", taker, "1", pay, "需求完成结算");
            }
            r.msg = "订单已完成";
            return "";
        });
        on("mobile/baseDemand/cancel", AUTH, r -> {
            JsonObject n = myNeed(r);
            String st = str(n, "state");
            if (!st.equals("102") && !st.equals("101") && !st.equals("0")) throw no("该需求已被接单，不能取消");
            boolean paid = st.equals("0") && dec(n, "paidAmount").signum() > 0;
            if (paid) add(r.user, "deAvailableAmount", dec(n, "paidAmount"));
            n.addProperty("state", paid ? "103" : "5");
            r.msg = "订单已取消";
            return "";
        });
        on("mobile/baseDemand/getMyPage", AUTH, r -> {
            List<String> states = needStates(r.s("state"), false);
            List<JsonObject> l = list("needs", n -> r.uid().equals(str(n, "userId")) && states.contains(str(n, "state")));
            l.sort(Comparator.comparing((JsonObject n) -> str(n, "crtTime")).reversed());
            return page(l, r, Routes::needRow);
        });
        on("mobile/baseDemand/getMyReceiptPage", AUTH, r -> {
            List<String> states = needStates(r.s("state"), true);
            List<JsonObject> l = list("needs", n -> r.uid().equals(str(n, "takerId")) && states.contains(str(n, "state")));
            l.sort(Comparator.comparing((JsonObject n) -> str(n, "takeTime")).reversed());
            return page(l, r, Routes::needRow);
        });

        // wallet, U-coin
        on("mobile/userAward/getSummary", AUTH, r -> pick(r.user, "brokerageAmount", "withdrawAmount"));
        on("mobile/userAward/getAwardPage", AUTH, r -> page(newestFirst(list("awards", a -> r.uid().equals(str(a, "userId"))
                && (r.s("type").isEmpty() || r.s("type").equals("0") || r.s("type").equals(str(a, "type"))))), r, Routes::recordView));
        for (String way : new String[]{"alipay", "wechat"}) {
            on("mobile/userAward/" + way + "Withdraw", AUTH, r -> {
                if (!r.user.has(way)) throw no(way.equals("alipay") ? "您还未绑定支付宝" : "您还未绑定微信");
                BigDecimal amount = money(r.s("amount"), "请输入正确的提现金额");
                if (dec(r.user, "withdrawAmount").compareTo(amount) < 0) throw no("可提现金额不足");
                add(r.user, "withdrawAmount", amount.negate());
                record("awards", r.user, "3", amount.negate(), (way.equals("alipay") ? "提现到支付宝" : "提现到微信") + ("quick".equals(r.s("type")) ? "(快速)" : "(普通)"));
                r.msg = "提现申请已提交";
                return "";
            });
        }
        on("baseCurrency/getSummary", AUTH, r -> {
            JsonObject v = new JsonObject();
            BigDecimal usable = dec(r.user, "deBbAmount"), freeze = dec(r.user, "freezeBb");
            v.addProperty("usableAmount", usable.toPlainString());
            v.addProperty("freezeAmount", freeze.toPlainString());
            BigDecimal received = BigDecimal.ZERO;   // all U-coin ever received: the positive records
            for (JsonObject c : list("currency", a -> r.uid().equals(str(a, "userId")))) {
                if (dec(c, "amount").signum() > 0) received = received.add(dec(c, "amount"));
            }
            v.addProperty("totalAmount", received.stripTrailingZeros().toPlainString());
            return v;
        });
        on("baseCurrency/getListPage", AUTH, r -> page(newestFirst(list("currency", a -> r.uid().equals(str(a, "userId"))
                && (r.i("type", 0) == 0 || r.s("type").equals(str(a, "type"))))), r, Routes::recordView));

        // red envelopes
        on("redEnvelope/getActivityInfo", AUTH, r -> {
            JsonObject v = pick(cfg("redEnvelope"), "consume", "regulation");
            v.addProperty("usableAmount", str(r.user, "deBbAmount"));
            v.addProperty("withdRawable", str(r.user, "withdrawAmount"));
            return v;
        });
        on("redEnvelope/getRedEnvelopeList", AUTH, r -> {
            JsonArray out = new JsonArray();
            long t = System.currentTimeMillis();
            for (JsonObject p : list("redPackets", p -> r.uid().equals(str(p, "userId")))) {
                JsonObject v = pick(p, "id", "amount", "matureTime");
                v.addProperty("countDown", Math.max(0, p.get("matureTime").getAsLong() - t));
                out.add(v);
            }
            return out;
        });
        on("redEnvelope/partInRedEnvelope", AUTH, r -> {
            JsonObject c = cfg("redEnvelope");
            BigDecimal cost = dec(c, "consume");
            if (cost.signum() < 0) throw no("活动未开始");
            if (dec(r.user, "deBbAmount").compareTo(cost) < 0) throw no("U币不足");
            r.user.addProperty("deBbAmount", dec(r.user, "deBbAmount").subtract(cost).stripTrailingZeros().toPlainString());
            record("currency", r.user, "2", cost.negate(), "种红包");
            JsonObject p = newRecord("redPackets", r);
            p.addProperty("amount", str(c, "amount"));
            p.addProperty("matureTime", System.currentTimeMillis() + c.get("matureMinutes").getAsLong() * 60000);
            r.msg = "种植成功";
            return str(p, "id");
        });
        on("redEnvelope/drawRedEnvelope", AUTH, r -> {
            JsonObject p = mine("redPackets", r.s("id"), r);
            if (p.get("matureTime").getAsLong() > System.currentTimeMillis()) throw no("还未成熟");
            add(r.user, "withdrawAmount", dec(p, "amount"));
            record("awards", r.user, "4", dec(p, "amount"), "红包返现");
            remove("redPackets", p);
            r.msg = "领取成功";
            return str(p, "amount");
        });

        // group chat
        on("rongCloud/getMyGroupListPage", AUTH, r -> page(list("groups", g -> g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(r.uid()))), r,
                g -> pick(g, "groupId", "groupName", "groupInfo", "cityId", "rongToken", "headPic")));
        on("rongCloud/joinGroup", AUTH, r -> {
            String city = r.header("cityId");
            if (city.isEmpty()) throw no("请先选择所在城市");
            List<JsonObject> near = list("groups", g -> city.equals(str(g, "cityId")));
            if (near.isEmpty()) throw no("当前城市暂无群聊");
            for (JsonObject g : near) {
                if (g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(r.uid()))) continue;
                g.getAsJsonArray("members").add(r.uid());
                r.msg = "已加入" + str(g, "groupName");
                return pick(g, "groupId", "groupName");
            }
            throw no("您已加入附近群聊");
        });
        on("rongCloud/queryGroupMembers", AUTH, r -> {
            JsonObject g = find("groups", "groupId", r.need("groupId", "缺少群id"));
            if (g == null) throw no("群聊不存在");
            JsonArray out = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                JsonObject u = find("users", "id", id.getAsString()), v = new JsonObject();
                v.addProperty("groupId", str(g, "groupId"));
                v.addProperty("nickName", str(u, "nickName"));
                v.addProperty("headPic", str(u, "pictureAddress"));
                out.add(v);
            }
            return out;
        });
        on("rongCloud/quitGroupMembers", AUTH, r -> {
            JsonObject g = find("groups", "groupId", r.need("groupId", "缺少群id"));
            if (g == null || !g.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(r.uid()))) throw no("您不在该群聊中");
            r.msg = "已退出群聊";
            return new JsonObject();
        });

        // share, upload token
        on("mobile/shareCash/addShareRecord", AUTH, r -> { newRecord("shareRecords", r).addProperty("shareType", r.s("shareType")); r.msg = "分享成功"; return ""; });
        on("mobile/shareCash/getActivity", FREE, r -> db.getAsJsonObject("config").get("shareActivity").getAsBoolean());
        on("qiniuapi/getQiniuUpToken", FREE, r -> {
            JsonObject v = new JsonObject();
            v.addProperty("token", newUpToken());
            v.addProperty("domain", host() + "/files");
            return v;
        });
    }

    static List<JsonObject> filterLayouts(JsonObject hotel, String badType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : hotel.getAsJsonArray("layouts"))
            if (badType.isEmpty() || badType.equals(str(e.getAsJsonObject(), "badType"))) out.add(e.getAsJsonObject());
        return out;
    }
}
