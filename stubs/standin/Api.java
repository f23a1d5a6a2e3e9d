// Stand-in backend helpers (not the real server): the request view and the reply envelope shared by
// the stand-in server's endpoint handlers.
package standin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {
    static class Req {
        final Map<String, String> p;
        final String base;

        Req(Map<String, String> p, String base) {
            this.p = p;
            this.base = base;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return toInt(s(k));
        }
    }

    static Store db() {
        return Store.db;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = m("code", 0, "result", 0, "message", msg);
        r.putAll(m(kv));
        return r;
    }

    static Map<String, Object> fail(int result, String msg) {
        return m("code", result, "result", result, "message", msg);
    }

    static Map<String, Object> list(List<?> l) {
        return ok(l.isEmpty() ? "暂无数据" : "成功", "data", l);
    }

    static Map<String, Object> noUser() {
        return fail(1, "用户不存在");
    }

    static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double toD(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // the user named by userid/uid, else by username (or phone), else by the session key
    static Store.User user(Req r) {
        for (String k : new String[]{"userid", "uid"}) {
            if (!r.s(k).isEmpty()) return db().user(r.i(k));
        }
        Store.User u = db().byName(r.s("username"));
        return u != null ? u : db().byKey(r.s("appkey"));
    }

    // true when appkey names no session, or a session of another user than userid
    static boolean badKey(Req r) {
        Store.User u = db().byKey(r.s("appkey"));
        return u == null || !r.s("userid").isEmpty() && r.i("userid") != u.id;
    }

    static Map<String, Object> relogin() {
        return fail(2, "登录已失效，请重新登录");
    }
}
