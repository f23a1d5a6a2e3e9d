// Stand-in backend endpoints (not the real server): account, profile, catalogue, orders, coupons,
// recharge cards, messages and addresses. Each handler "static Object name(Req)" serves NAME.aspx.
package standin;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.Store.Address;
import standin.Store.Card;
import standin.Store.Coupon;
import standin.Store.Group;
import standin.Store.Msg;
import standin.Store.Order;
import standin.Store.Pkg;
import standin.Store.User;
import standin.Store.UserCoupon;
import standin.Store.UserPkg;

import static standin.Store.all;
import static standin.Store.find;

class AccountApi extends Api {

    // ---------------------------------------------------------------- account

    static Object login(Req r) {
        User u = db().byName(r.s("username"));
        if (u == null || !u.password.equals(r.s("password"))) return fail(1, "账户密码错误");
        return session(u, r);
    }

    static Object qqlogin(Req r) {
        String id = r.s("qqid");
        boolean wx = "1".equals(r.s("bindType"));
        User u = id.isEmpty() ? null : find(db().users, x -> id.equals(wx ? x.wxid : x.qqid));
        return u == null ? fail(1, "该账号尚未绑定") : session(u, r);
    }

    // WeChat's sign-in server (/sns/oauth2/access_token, /sns/userinfo): the code that WeChat hands back
    // names the WeChat account, whose openid is "wx-openid-" + code and whose nickname is the code
    static Object weixin(String name, Map<String, String> p) {
        if (name.equals("access_token")) {
            String code = p.getOrDefault("code", "");
            // Any non-empty code is accepted here, and it can be used again. WeChat accepts only a
            // code it issued itself, once and for a few minutes.
            if (code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
            String openid = "wx-openid-" + code;
            // The token is derived from the openid, so the same code always gives the same token.
            // Unlike WeChat's answer, this one carries no refresh_token.
            return m("access_token", weixinToken(openid), "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
        }
        String openid = p.getOrDefault("openid", "");
        if (!name.equals("userinfo")) return m("errcode", 40066, "errmsg", "invalid url");
        if (!weixinToken(openid).equals(p.get("access_token"))) return m("errcode", 40001, "errmsg", "invalid credential");
        // Only openid, nickname and sex are returned, whereas WeChat's /sns/userinfo also gives
        // headimgurl, province, city, country and privilege.
        return m("openid", openid, "nickname", openid.substring("wx-openid-".length()), "sex", 0);
    }

    private static String weixinToken(String openid) {
        return "wxtoken-" + Integer.toHexString(openid.hashCode());
    }

    private static Map<String, Object> session(User u, Req r) {
        if (u.appkey.isEmpty()) u.appkey = UUID.randomUUID().toString().replace("-", "");
        if (!r.s("uuid").isEmpty()) u.uuid = r.s("uuid");
        return ok("登录成功", "appkey", u.appkey, "data", m("id", u.id, "id1", u.currentPid, "username", u.username,
                "phone", u.phone, "email", u.email, "signature", u.signature, "imgurl", u.imgurl, "gold", u.gold,
                "hasnotreadmessage", unread(u) > 0 ? 1 : 0, "examdate", u.examdate, "removeerror", u.removeerror,
                "userstatus", 0, "isbind", u.qqid.isEmpty() && u.wxid.isEmpty() ? 0 : 1, "appkey", u.appkey,
                "QQId", u.qqid));
    }

    static Object regist(Req r) {
        Store d = db();
        String name = r.s("username"), pwd = r.s("password"), phone = r.s("phonenumber"), qq = r.s("qqid");
        boolean wx = "1".equals(r.s("bindtype"));
        if ("1".equals(r.s("type"))) {
            User u = d.byName(name);
            if (u == null || !u.password.equals(pwd)) return fail(1, "用户名或密码错误");
            if (qq.isEmpty()) return fail(1, "缺少第三方账号");
            User other = find(d.users, x -> qq.equals(wx ? x.wxid : x.qqid));
            if (other != null && other != u) return fail(1, "该第三方账号已绑定其他用户");
            if (wx) u.wxid = qq;
            else u.qqid = qq;
            return ok("绑定成功");
        }
        String n = name.isEmpty() ? phone : name;
        if (n.isEmpty() || pwd.isEmpty()) return fail(1, "用户名和密码不能为空");
        if (d.byName(n) != null) return fail(1, "用户名已存在");
        if (d.byPhone(phone) != null) return fail(1, "该手机号已注册");
        if (!phone.isEmpty() && d.codes.remove(phone) == null) return fail(1, "请先获取短信验证码");
        User u = new User();
        u.id = d.next();
        u.username = n;
        u.password = pwd;
        u.phone = phone;
        u.email = r.s("email");
        if (wx) u.wxid = qq;
        else u.qqid = qq;
        d.users.add(u);
        return ok("注册成功");
    }

    static Object getverificationcode(Req r) {
        String phone = r.s("phonenumber");
        if (!phone.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        boolean known = db().byPhone(phone) != null;
        if ("1".equals(r.s("type")) != known) return fail(1, known ? "该手机号已经注册" : "该手机未注册");
        String code = String.format("%06d", new Random().nextInt(1000000));
        db().codes.put(phone, code);
        System.out.println("stand-in SMS to " + phone + ": " + code);
        return ok("验证码已发送", "data", m("verificationcode", code));
    }

    static Object getpwd(Req r) {
        User u = db().byPhone(r.s("phonenumber"));
        if (u == null) return fail(1, "该手机未注册");
        if (r.s("password").isEmpty()) return fail(1, "密码不能为空");
        if (db().codes.remove(u.phone) == null) return fail(1, "请先获取短信验证码");
        u.password = r.s("password");
        return ok("密码重置成功");
    }

    static Object updatepwd(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (!u.password.equals(r.s("oldpassword"))) return fail(1, "原密码错误");
        if (r.s("newpassword").isEmpty()) return fail(1, "新密码不能为空");
        u.password = r.s("newpassword");
        return ok("密码修改成功");
    }

    static Object bindmobile(Req r) {
        User u = user(r);
        String phone = r.s("mobile");
        if (u == null) return noUser();
        User other = db().byPhone(phone);
        if (other != null && other != u) return fail(1, "该手机号已注册");
        if (db().codes.remove(phone) == null) return fail(3, "请先获取短信验证码");
        u.phone = phone;
        return ok("绑定成功");
    }

    static Object verificationmobile(Req r) {
        String phone = r.s("mobile");
        if (!phone.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        return db().byPhone(phone) != null ? fail(1, "该手机号已注册") : ok("手机号可用");
    }

    static Object updatemobile(Req r) {
        User u = user(r);
        String phone = r.s("mobile");
        if (u == null) return noUser();
        if (!u.password.equals(r.s("password"))) return fail(1, "密码错误");
        if (db().byPhone(phone) != null) return fail(1, "该手机号已注册");
        if (db().codes.remove(phone) == null) return fail(1, "请先获取短信验证码");
        u.phone = phone;
        return ok("修改成功");
    }

    static Object userinfo(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        return ok("成功", "data", m("username", u.username, "mobile", u.phone, "email", u.email, "imgurl", u.imgurl,
                "gold", u.gold, "hasnotreadmessage", unread(u) > 0 ? 1 : 0));
    }

    static Object uploadimg(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.s("userheadportrait"));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0) return fail(1, "图片格式错误");
        String name = "head" + u.id + "_" + db().next() + ".png";
        db().images.put(name, img);
        u.imgurl = "{base}/static/" + name;
        return ok("上传成功", "data", m("imgurl", u.imgurl));
    }

    static Object updatesign(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        u.signature = r.s("sign");
        return ok("已保存");
    }

    static Object updateexamdate(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        u.examdate = r.s("examdate");
        if (r.i("pid") > 0) u.currentPid = r.i("pid");
        return ok("已保存");
    }

    static Object getstuinfo(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        return ok("成功", "data", m("birthday", u.birthday, "city", u.city, "province", u.province, "sex", u.sex,
                "examtype", u.examtype));
    }

    static Object stuinfo(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        u.birthday = r.s("birthday");
        u.city = r.s("city");
        u.province = r.s("province");
        u.sex = r.s("usersex").isEmpty() ? -1 : r.i("usersex");
        u.examtype = r.i("examtype");
        return ok("保存成功");
    }

    static Object removeon(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        u.removeerror = r.i("removeerror") == 1 ? 1 : 0;
        return ok("设置成功");
    }

    static Object getversion(Req r) {
        return ok("成功", "data", db().version);
    }

    static Object openad(Req r) {
        return ok("成功", "data", db().ad);
    }

    static Object addfeedback(Req r) {
        if (r.s("content").trim().isEmpty()) return fail(1, "反馈内容不能为空");
        Map<String, String> f = new LinkedHashMap<>(r.p);
        f.remove("appkey");
        f.put("time", now());
        db().feedback.add(f);
        return ok("提交成功");
    }

    // ---------------------------------------------------------------- catalogue

    static Object getExceTypes(Req r) {
        return ok("成功", "state", true, "odata", db().examCategories, "packages", db().examPackages);
    }

    static Object getpackagelist(Req r) {
        List<Object> l = new ArrayList<>();
        for (Group g : db().groups) {
            l.add(m("id", g.id, "name", g.name, "Sort", g.Sort, "IsStatus", 0, "InitTIme", g.InitTIme,
                    "UpdateTime", g.UpdateTime));
        }
        return list(l);
    }

    static Object getchildpackage(Req r) {
        if (badKey(r)) return relogin();
        User u = user(r);
        List<Object> l = new ArrayList<>();
        for (Pkg p : all(db().packages, x -> x.groupId == r.i("packageid"))) {
            List<Object> acts = acts(p);
            l.add(m("id", p.id, "Oid", p.id, "name", p.name, "imgurl", p.imgurl, "coursecount", lessons(p),
                    "totaluser", all(db().userPackages, x -> x.packageId == p.id).size(), "timeday", p.timeday,
                    "timeamount", p.timeamount, "personalprice", p.personalprice, "discountlimit", discount(p),
                    "tagname", p.tagname, "isbuy", bought(u, p) ? 1 : 0, "ispay", acts.isEmpty() ? 0 : 1,
                    "onlyonlinepayment", p.onlyonlinepayment, "needdistribution", p.needdistribution,
                    "discountlist", acts));
        }
        return list(l);
    }

    static Object getPachageDefaultInfo(Req r) {
        if (badKey(r)) return relogin();
        Group g = find(db().groups, x -> x.id == r.i("packageid"));
        if (g == null) return fail(1, "暂无数据");
        User u = user(r);
        List<Object> coupons = new ArrayList<>();
        boolean open = false;
        for (Coupon c : all(db().coupons, x -> x.groupId == g.id && !expired(x))) {
            boolean got = claimed(u, c);
            open |= !got && c.numb > 0;
            coupons.add(m("id", c.id, "couponname", c.name, "content", c.content, "money", toD(c.money),
                    "state", got ? 1 : 0, "ling", got));
        }
        Map<String, String> info = new LinkedHashMap<>(g.info);
        info.put("isshowcoupon", open ? "1" : "0");
        return ok("成功", "data", Collections.singletonList(info), "coupon_data", coupons);
    }

    static Object getInfoList(Req r) {
        return list(all(db().articles, a -> a.groupId == r.i("packageid")));
    }

    static String articlePage(int id) {
        Store.Article a = find(db().articles, x -> x.information_id == id);
        if (a == null) return "<html><body><p>文章不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"><title>" + a.information_title + "</title></head><body><h3>"
                + a.information_title + "</h3><p>" + a.information_source + " " + a.information_updatedate
                + "</p></body></html>";
    }

    static Object getcoursedetail(Req r) {
        Pkg p = db().pkg(r.i("packageid"));
        if (p == null) return fail(1, "暂无数据");
        User u = user(r);
        List<Object> cl = new ArrayList<>();
        for (int cid : p.courses) {
            Store.Course c = db().course(cid);
            List<Object> pl = new ArrayList<>();
            for (Store.Plate x : all(db().plates, x -> x.courseId == cid)) {
                pl.add(m("plateid", x.id, "platename", x.name, "isfree", x.isfree, "issort", x.issort, "layout",
                        x.layout, "type", x.type, "isVideoPlate", x.isVideoPlate, "courseid", cid));
            }
            cl.add(m("courseid", cid, "coursename", c.name, "platelist", pl));
        }
        Store.Course first = db().course(p.courses.get(0));
        return ok("成功", "data", m("packagename", p.name, "packagedetail", p.packagedetail, "img1", p.img1,
                "img2", p.img2, "img3", p.img3, "img4", p.img4, "video", p.video, "isAudition", p.isAudition,
                "AuditionUrl", p.AuditionUrl, "AuditionTitle", p.AuditionTitle, "ImgUrl", p.imgurl,
                "PersonalPrice", p.personalprice, "discountlimit", discount(p), "TimeAmount", p.timeamount,
                "TimeDay", p.timeday, "CourseCount", lessons(p), "worth", p.worth,
                "onlyonlinepayment", p.onlyonlinepayment, "coin", u == null ? 0 : u.gold, "discountlist", acts(p),
                "courselist", cl, "lastcourseid", first.id, "lastcoursename", first.name, "lastpackageid", p.id));
    }

    static Object getcoursebypackage(Req r) {
        Pkg p = db().pkg(r.i("packageid"));
        List<Object> l = new ArrayList<>();
        if (p != null) {
            for (int i = 0; i < p.courses.size(); i++) {
                Store.Course c = db().course(p.courses.get(i));
                l.add(m("id", c.id, "name", c.name, "Sort", i, "IsStatus", 1));
            }
        }
        return list(l);
    }

    static Object addfreepackage(Req r) {
        User u = user(r);
        Pkg p = db().pkg(r.i("childpackageid"));
        if (u == null) return noUser();
        if (p == null) return fail(1, "课程不存在");
        if (db().held(u.id, p.id) == null) grant(u, p, 1);
        return ok("已加入试用");
    }

    static Object removepackage(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        UserPkg up = db().held(u.id, r.i("packageid"));
        if (up == null) return fail(1, "未找到该课程");
        db().userPackages.remove(up);
        return ok("删除成功");
    }

    static Object getfreight(Req r) {
        Pkg p = db().pkg(r.i("id"));
        if (p == null) return fail(1, "课程不存在");
        return ok("成功", "data", m("freight", p.needdistribution == 1 ? p.freight : 0, "explain", p.freightExplain));
    }

    // ---------------------------------------------------------------- orders

    static Object GetPayInfo(Req r) {
        return pay(r, false);
    }

    static Object WxPay(Req r) {
        return pay(r, true);
    }

    // creates or updates the user's order; it is settled at once when nothing is left to pay outside
    private static Object pay(Req r, boolean wx) {
        Store d = db();
        User u = user(r);
        Pkg p = d.pkg(r.i("packageid"));
        if (u == null) return noUser();
        if (p == null) return fail(1, "课程不存在");
        if (bought(u, p)) return fail(1, "您已购买该课程");
        String no = r.s("trade_no");
        Order o = find(d.orders, x -> x.userId == u.id && (no.isEmpty() ? x.courseid == p.id && x.ispay == 0
                : x.ordernumber.equals(no)));
        if (!no.isEmpty() && o == null) return fail(1, "订单不存在");
        if (o != null && o.ispay == 1) return fail(1, "订单已支付");
        // the order keeps the undiscounted price; its discount money is the activity's and the coupon's
        // together, and 100 K币 pay ¥1 (as the app's order detail reads them)
        double total = r2(p.personalprice * discount(p) / 10), off = 0;
        String cp = r.s("useCoupon");
        UserCoupon uc = null;
        if (!cp.isEmpty()) {
            uc = find(d.userCoupons, x -> x.userId == u.id && (cp.equals("" + x.id) || cp.equals(number(x))));
            if (uc == null || status(uc) != 0 || !fits(tpl(uc), p)) return fail(1, "优惠券不可用");
            Coupon t = tpl(uc);
            off = r2("打折券".equals(t.type) ? total * (1 - toD(t.money) / 10) : Math.min(total, toD(t.money)));
        }
        double freight = p.needdistribution == 1 ? p.freight : 0, due = r2(total - off + freight);
        String type = r.s("paytype").isEmpty() ? "1" : r.s("paytype");
        int coins = 0;
        if ("2".equals(type)) coins = (int) Math.round(due * 100);
        else if ("3".equals(type) || "5".equals(type)) coins = (int) Math.min(Math.min(toD(r.s("coin")), u.gold), Math.round(due * 100));
        if (coins > u.gold) return fail(1, "K币余额不足");
        if (o == null) {
            o = new Order();
            o.ordernumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + d.next();
            o.userId = u.id;
            o.inittime = now();
            d.orders.add(o);
        }
        o.tradeno = o.ordernumber;
        o.courseid = p.id;
        o.pid = p.groupId;
        o.coursename = p.name;
        o.packageimg = p.imgurl;
        o.totalprice = p.personalprice;
        o.virtualcoin = coins;
        o.balance = Math.max(0, r2(due - coins / 100.0));
        o.discountmoney = String.valueOf(r2(p.personalprice - total + off));
        o.couponId = uc == null ? 0 : uc.id;
        o.usecoupon = uc == null ? "" : number(uc);
        o.paytypecode = type;
        o.needdistribution = p.needdistribution;
        o.logistics_money = freight;
        o.user_address_id = r.s("user_address_id");
        o.email = r.s("email");
        o.mobile = r.s("phone");
        o.username = u.username;
        if (o.balance <= 0) {
            settle(o);
            return ok("支付成功", "data", m("trade_no", o.ordernumber, "out_trade_no", o.ordernumber, "total_amount",
                    String.valueOf(due), "name_product", p.name, "code", "10000", "msg", "Success", "style_pay", type,
                    "pid", String.valueOf(p.id), "timestamp", now()));
        }
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (wx) {
            return ok("订单已创建", "data", m("prepay_id", "wx" + o.ordernumber, "nonce_str", UUID.randomUUID().toString()
                            .replace("-", ""), "trade_no", o.ordernumber, "name_product", p.name, "timestamp1", stamp,
                    "timestamp", stamp, "sign", "standin", "style_pay", type));
        }
        return ok("订单已创建", "data", m("trade_no", o.ordernumber, "signstr", "app_id=standin&out_trade_no="
                + o.ordernumber + "&total_amount=" + o.balance + "&subject=" + p.name + "&timestamp=" + stamp));
    }

    static void settle(Order o) {
        User u = db().user(o.userId);
        u.gold = r2(u.gold - o.virtualcoin);
        o.ispay = 1;
        UserCoupon uc = find(db().userCoupons, x -> x.id == o.couponId);
        if (uc != null) uc.used = 1;
        grant(u, db().pkg(o.courseid), 0);
        if (o.needdistribution == 1) {
            o.logistics_status = "已发货";
            o.logistics_number = "SF" + o.ordernumber;
        }
    }

    static Object getmyorder(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Order> l = all(db().orders, o -> o.userId == u.id && (r.s("packageid").isEmpty()
                || o.courseid == r.i("packageid")));
        Collections.reverse(l);
        return list(l);
    }

    static Object getmyorderdetail(Req r) {
        Order o = find(db().orders, x -> x.ordernumber.equals(r.s("id")));
        if (o == null) return fail(1, "订单不存在");
        Pkg p = db().pkg(o.courseid);
        return ok("成功", "data", m("orderlist", Collections.singletonList(m("balance", o.balance, "totalprice",
                o.totalprice, "timeamount", p.timeamount, "coursecount", "" + lessons(p), "discountmoney",
                o.discountmoney, "timeday", p.timeday, "virtualcoin", o.virtualcoin, "usecoupon", o.usecoupon,
                "logistics_money", o.logistics_money, "paytypecode", o.paytypecode, "needdistribution",
                o.needdistribution)), "discountlist", acts(p)));
    }

    static Object getlogisticsinformation(Req r) {
        String no = r.s("number");
        for (JsonElement e : db().shipments.getAsJsonArray()) {
            if (e.getAsJsonObject().get("number").getAsString().equals(no)) return m("status", "0", "msg", "ok", "result", e);
        }
        Order o = no.isEmpty() ? null : find(db().orders, x -> no.equals(x.logistics_number));
        if (o == null) return m("status", "1", "msg", "暂无物流信息");
        Address a = find(db().addresses, x -> ("" + x.id).equals(o.user_address_id));
        return m("status", "0", "msg", "ok", "result", m("number", no, "expName", "顺丰速运", "shippingAddress",
                a == null ? "" : a.province + a.city + a.arear + a.address, "list",
                Collections.singletonList(m("status", "已发货", "time", o.inittime))));
    }

    static Object recordcard(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Card c = find(db().cards, x -> x.card.equals(r.s("card")) && x.password.equals(r.s("password")));
        if (c == null) return fail(1, "卡号或密码错误");
        if (c.usedBy != 0) return fail(1, "该卡已使用");
        c.usedBy = u.id;
        u.gold = r2(u.gold + c.gold);
        return ok("充值成功", "gold", u.gold);
    }

    // ---------------------------------------------------------------- coupons

    static Object getdiscount(Req r) {
        User u = user(r);
        List<Object> l = new ArrayList<>();
        for (Coupon c : all(db().coupons, x -> x.couponnumber.isEmpty() && !expired(x))) {
            l.add(coupon(c, c.id, claimed(u, c) ? 1 : 0, ""));
        }
        return list(l);
    }

    static Object adddiscount(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Coupon c = find(db().coupons, x -> x.id == r.i("id"));
        if (c == null) return fail(1, "优惠券不存在");
        String err = claim(u, c);
        return err == null ? ok("领取成功") : fail(1, err);
    }

    static Object adddiscountbynumber(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        String no = r.s("number").trim();
        Coupon c = no.isEmpty() ? null : find(db().coupons, x -> no.equalsIgnoreCase(x.couponnumber));
        if (c == null) return fail(1, "兑换码无效");
        if (claimed(u, c)) return fail(1, "该兑换码已使用");
        String err = claim(u, c);
        return err == null ? ok("兑换成功") : fail(1, err);
    }

    static Object receivecoupon(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        int n = 0;
        for (String id : r.s("couponidlist").split(",")) {
            Coupon c = find(db().coupons, x -> x.id == toInt(id));
            if (c != null && claim(u, c) == null) n++;
        }
        return n == 0 ? fail(1, "您已领取过这些优惠券") : ok("领取成功");
    }

    static Object getdiscountlist(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Object> l = new ArrayList<>();
        for (UserCoupon uc : all(db().userCoupons, x -> x.userId == u.id)) {
            l.add(coupon(tpl(uc), uc.id, status(uc), number(uc)));
        }
        return list(l);
    }

    private static Map<String, Object> coupon(Coupon c, int id, int status, String number) {
        return m("id", id, "name", c.name, "type", c.type, "money", c.money, "packagename", c.packagename,
                "content", c.content, "starttime", c.starttime, "endtime", c.endtime, "status", status,
                "commoditytype", c.commoditytype, "couponnumber", number, "numb", c.numb,
                "usernum", all(db().userCoupons, x -> x.tplId == c.id).size());
    }

    private static String claim(User u, Coupon c) {
        if (claimed(u, c)) return "您已领取过该优惠券";
        if (expired(c)) return "优惠券已过期";
        if (c.numb <= 0) return "优惠券已领完";
        UserCoupon uc = new UserCoupon();
        uc.id = db().next();
        uc.userId = u.id;
        uc.tplId = c.id;
        db().userCoupons.add(uc);
        c.numb--;
        return null;
    }

    private static boolean claimed(User u, Coupon c) {
        return u != null && find(db().userCoupons, x -> x.userId == u.id && x.tplId == c.id) != null;
    }

    private static Coupon tpl(UserCoupon uc) {
        return find(db().coupons, c -> c.id == uc.tplId);
    }

    private static int status(UserCoupon uc) {
        return uc.used == 1 ? 1 : expired(tpl(uc)) ? 2 : 0;
    }

    private static String number(UserCoupon uc) {
        String n = tpl(uc).couponnumber;
        return n.isEmpty() ? "YH" + uc.id : n;
    }

    private static boolean expired(Coupon c) {
        return c.endtime.compareTo(now()) < 0;
    }

    private static boolean fits(Coupon c, Pkg p) {
        return c.commoditytype == 0 || Arrays.asList(c.packagename.split(",")).contains(p.name);
    }

    // ---------------------------------------------------------------- package helpers

    // the package's discount activities running now
    static List<Object> acts(Pkg p) {
        List<Object> l = new ArrayList<>();
        String t = now();
        for (Store.Activity a : db().activities) {
            if ((a.packageId == 0 || a.packageId == p.id) && a.startTime.compareTo(t) <= 0 && a.endTime.compareTo(t) >= 0) {
                l.add(m("activitiesName", a.activitiesName, "activitiesType", a.activitiesType, "limit", a.limit,
                        "discountlimit", a.limit, "startTime", a.startTime, "endTime", a.endTime));
            }
        }
        return l;
    }

    // 0-10 "折": a running activity overrides the package's own discount; 限时免费 makes it free
    static double discount(Pkg p) {
        for (Object o : acts(p)) {
            Map<?, ?> a = (Map<?, ?>) o;
            return "限时免费".equals(a.get("activitiesType")) ? 0 : (Double) a.get("limit");
        }
        return p.discountlimit;
    }

    static int lessons(Pkg p) {
        int n = 0;
        for (Store.Plate x : db().plates) if (p.courses.contains(x.courseId)) n += db().plateTasks(x.id).size();
        return n;
    }

    static boolean bought(User u, Pkg p) {
        UserPkg up = u == null ? null : db().held(u.id, p.id);
        return up != null && istry(up) == 0;
    }

    // 0 bought, 1 trial, 2 expired
    static int istry(UserPkg up) {
        return up.expiresdate.compareTo(day(0)) < 0 ? 2 : up.istry;
    }

    static void grant(User u, Pkg p, int istry) {
        UserPkg up = db().held(u.id, p.id);
        if (up == null) {
            up = new UserPkg();
            up.userId = u.id;
            up.packageId = p.id;
            db().userPackages.add(up);
        }
        up.istry = istry;
        up.starttime = day(0);
        up.expiresdate = istry == 1 ? day(7) : p.timeday > 0 ? day(p.timeday) : p.timeamount;
    }

    // ---------------------------------------------------------------- messages

    static int unread(User u) {
        return all(visible(u), x -> !db().readMsgs.contains(u.id + ":" + x.id)).size();
    }

    private static List<Msg> visible(User u) {
        return all(db().messages, x -> (x.userId == 0 || x.userId == u.id) && !db().delMsgs.contains(u.id + ":" + x.id));
    }

    static Object getmessage(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Object> l = new ArrayList<>();
        for (Msg x : visible(u)) {
            l.add(0, m("id", x.id, "title", x.title, "body", x.body, "datetime", x.datetime, "endtime", x.endtime,
                    "isread", db().readMsgs.contains(u.id + ":" + x.id) ? 1 : 0));
        }
        return list(l);
    }

    static Object readordelmsg(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        boolean del = "1".equals(r.s("typeid"));
        int n = 0;
        for (String id : r.s("id").split(",")) {
            Msg x = find(visible(u), y -> y.id == toInt(id));
            if (x == null) continue;
            (del ? db().delMsgs : db().readMsgs).add(u.id + ":" + x.id);
            n++;
        }
        return n == 0 ? fail(1, "消息不存在") : ok(del ? "删除成功" : "已读");
    }

    // ---------------------------------------------------------------- addresses

    static Object getaddresslist(Req r) {
        return list(all(db().addresses, a -> a.uid == r.i("uid")));
    }

    static Object addorupdateaddress(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (r.s("truename").trim().isEmpty() || r.s("mobile").trim().isEmpty() || r.s("address").trim().isEmpty()) {
            return fail(1, "请填写完整的收货信息");
        }
        Address a;
        boolean edit = !r.s("id").isEmpty();
        if (edit) {
            a = find(db().addresses, x -> x.id == r.i("id") && x.uid == u.id);
            if (a == null) return fail(1, "地址不存在");
        } else {
            a = new Address();
            a.id = db().next();
            a.uid = u.id;
            a.addtime = now();
            a.isdefault = find(db().addresses, x -> x.uid == u.id) == null ? 1 : 0;
            db().addresses.add(a);
        }
        a.truename = r.s("truename");
        a.mobile = r.s("mobile");
        a.province = r.s("province");
        a.city = r.s("city");
        a.arear = r.s("arear");
        a.address = r.s("address");
        return ok(edit ? "修改成功" : "添加成功");
    }

    static Object setdefaultaddress(Req r) {
        return flag(r, true);
    }

    static Object settop(Req r) {
        return flag(r, false);
    }

    // default and pinned are exclusive per owner
    private static Object flag(Req r, boolean def) {
        Address a = find(db().addresses, x -> x.id == r.i("id"));
        if (a == null) return fail(1, "地址不存在");
        for (Address x : all(db().addresses, y -> y.uid == a.uid)) {
            if (def) x.isdefault = x == a ? 1 : 0;
            else x.istop = x == a ? 1 : 0;
        }
        return ok("设置成功");
    }

    static Object deleteaddress(Req r) {
        Address a = find(db().addresses, x -> x.id == r.i("id"));
        if (a == null) return fail(1, "地址不存在");
        db().addresses.remove(a);
        Address rest = find(db().addresses, x -> x.uid == a.uid);
        if (a.isdefault == 1 && rest != null) rest.isdefault = 1;
        return ok("删除成功");
    }

    static Object getarear(Req r) {
        return ok("成功", "data", db().areas);
    }
}
