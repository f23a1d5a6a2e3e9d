// Stand-in backend endpoints (not the real server): study structure, tasks and progress, offline
// resources, wrong questions and collections. Each handler "static Object name(Req)" serves NAME.aspx.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import standin.Store.Collect;
import standin.Store.Course;
import standin.Store.Pkg;
import standin.Store.Plate;
import standin.Store.Progress;
import standin.Store.Question;
import standin.Store.Task;
import standin.Store.Unit;
import standin.Store.User;
import standin.Store.UserPkg;
import standin.Store.Wrong;

import static standin.Store.all;
import static standin.Store.find;

class StudyApi extends Api {

    // ---------------------------------------------------------------- progress helpers

    private static boolean done(User u, Task t) {
        Progress p = u == null ? null : db().prog(u.id, t.id);
        return p != null && p.exed == 1;
    }

    private static int doneCount(User u, List<Task> ts) {
        return (int) ts.stream().filter(t -> done(u, t)).count();
    }

    private static double rate(User u, List<Task> ts) {
        return r2(ts.stream().filter(t -> done(u, t)).mapToDouble(t -> db().prog(u.id, t.id).correctrate)
                .average().orElse(0));
    }

    private static String pct(int d, int n) {
        return String.format(Locale.US, "%.2f", n == 0 ? 0 : (double) d / n);
    }

    private static Progress touch(User u, Task t) {
        Progress p = db().prog(u.id, t.id);
        if (p == null) {
            p = new Progress();
            p.userId = u.id;
            p.taskId = t.id;
            db().progress.add(p);
        }
        p.time = db().next();
        return p;
    }

    // the user's most recently touched task, within a package's courses when p is given
    private static Task lastTask(User u, Pkg p) {
        if (u == null) return null;
        Task last = null;
        long t = -1;
        for (Progress x : all(db().progress, y -> y.userId == u.id)) {
            Task k = db().task(x.taskId);
            if (k != null && x.time > t && (p == null || p.courses.contains(db().plate(k.plateId).courseId))) {
                last = k;
                t = x.time;
            }
        }
        return last;
    }

    // a stage id names a unit, a structure or a plate (the seed keeps their ids apart)
    private static List<Task> stage(int id) {
        if (find(db().units, x -> x.id == id) != null) return all(db().tasks, t -> t.unitId == id);
        if (find(db().structs, x -> x.id == id) != null) {
            Set<Integer> us = all(db().units, x -> x.structId == id).stream().map(x -> x.id).collect(Collectors.toSet());
            return all(db().tasks, t -> us.contains(t.unitId));
        }
        return db().plateTasks(id);
    }

    private static String stageName(int id) {
        Unit un = find(db().units, x -> x.id == id);
        Store.Struct s = find(db().structs, x -> x.id == id);
        Plate pl = db().plate(id);
        return un != null ? un.name : s != null ? s.name : pl != null ? pl.name : "";
    }

    private static Set<Integer> ids(List<Task> ts) {
        return ts.stream().map(t -> t.id).collect(Collectors.toSet());
    }

    // ---------------------------------------------------------------- task lists and structure

    static Object gettaskdetail_nostruct(Req r) {
        if (badKey(r)) return relogin();
        Plate pl = db().plate(r.i("plateid"));
        if (pl == null) return fail(1, "暂无数据");
        return taskList(r, pl.name, pl, db().plateTasks(pl.id));
    }

    static Object gettaskdetail_struct(Req r) {
        if (badKey(r)) return relogin();
        Unit un = find(db().units, x -> x.id == r.i("structid"));
        if (un == null) return fail(1, "暂无数据");
        Store.Struct s = find(db().structs, x -> x.id == un.structId);
        return taskList(r, un.name, db().plate(s.plateId), all(db().tasks, t -> t.unitId == un.id));
    }

    // tasks unlock in order (the first one, or after the previous is done) unless the plate is unsorted
    private static Object taskList(Req r, String name, Plate pl, List<Task> ts) {
        User u = user(r);
        int issort = r.s("issort").isEmpty() ? pl.issort : r.i("issort");
        Course c = db().course(pl.courseId);
        List<Object> l = new ArrayList<>();
        boolean open = true;
        for (Task t : ts) {
            Progress p = u == null ? null : db().prog(u.id, t.id);
            l.add(m("id", t.id, "title", t.title, "types", t.types, "typeid", t.typeid, "amount", t.amount,
                    "scores", t.scores, "myscore", p == null ? 0 : p.myscore, "bestscore", p == null ? 0 : p.bestscore,
                    "correctrate", p == null ? 0 : p.correctrate, "exed", p == null ? 0 : p.exed,
                    "status", p == null ? 0 : p.status, "unlock", issort == 0 || open ? 1 : 0, "isfree", t.isfree,
                    "timespan", t.timespan, "content", t.content, "kens", t.kens, "vediourl", t.vediourl,
                    "vediofile", t.vediofile, "vediotime", t.vediotime, "imgurl", t.imgurl, "isrules", 0,
                    "bounds", t.coin, "cname", c.name, "pname", pl.name, "platename", pl.name, "subname", c.name));
            open = p != null && p.exed == 1;
        }
        return ok(l.isEmpty() ? "暂无数据" : "成功", "data", m("name", name, "plateid", pl.id,
                "ErrorCount", pl.ErrorCount, "tasklist", l));
    }

    static Object getstruct(Req r) {
        if (badKey(r)) return relogin();
        Plate pl = db().plate(r.i("plateid"));
        if (pl == null) return fail(1, "暂无数据");
        User u = user(r);
        List<Object> sl = new ArrayList<>();
        int utid = 0;
        String utname = "";
        for (Store.Struct s : all(db().structs, x -> x.plateId == pl.id)) {
            List<Object> ul = new ArrayList<>();
            List<Task> st = new ArrayList<>();
            for (Unit un : all(db().units, x -> x.structId == s.id)) {
                List<Task> ts = all(db().tasks, t -> t.unitId == un.id);
                int d = doneCount(u, ts);
                boolean complete = d == ts.size();
                if (!complete && utid == 0) {
                    utid = un.id;
                    utname = un.name;
                }
                ul.add(m("twostructid", un.id, "twostructname", un.name, "taskcount", ts.size(), "completetask", d,
                        "correctrate", rate(u, ts), "nowstruct", complete ? 1 : 0, "twostructpecent", pct(d, ts.size())));
                st.addAll(ts);
            }
            sl.add(m("structid", s.id, "structname", s.name, "taskcount", st.size(), "completetask", doneCount(u, st),
                    "correctrate", rate(u, st), "twostructlist", ul));
        }
        return ok(sl.isEmpty() ? "暂无数据" : "成功", "data", m("plateid", pl.id, "name", pl.name, "utid", utid,
                "utname", utname, "issort", pl.issort, "structlist", sl));
    }

    static Object getsummary(Req r) {
        User u = user(r);
        List<Task> ts = stage(r.i("plateid"));
        Set<Integer> ids = ids(ts);
        int d = doneCount(u, ts);
        int errors = u == null ? 0 : all(db().wrongs, w -> w.userId == u.id && ids.contains(w.taskId)).size();
        return ok("成功", "data", m("Table", Collections.singletonList(m("name", stageName(r.i("plateid")),
                "ftasknum", d, "ntasknum", ts.size() - d, "errorquestionnum", errors))));
    }

    static Object getstagedetailnew(Req r) {
        return schedule(user(r), Collections.singletonList(r.i("courseid")));
    }

    static Object GetLearnSchedule(Req r) {
        Pkg p = db().pkg(r.i("pid"));
        return schedule(user(r), db().course(r.i("sid")) != null ? Collections.singletonList(r.i("sid"))
                : p != null ? p.courses : new ArrayList<>());
    }

    private static Object schedule(User u, List<Integer> courses) {
        List<Object> l = new ArrayList<>();
        int total = 0, all = 0;
        for (Plate x : all(db().plates, x -> courses.contains(x.courseId))) {
            List<Task> ts = db().plateTasks(x.id);
            int d = doneCount(u, ts);
            l.add(m("id", x.id, "name", x.name, "type", x.type, "issort", x.issort, "ppecent",
                    ts.isEmpty() ? 0 : r2((double) d / ts.size()), "jd", d + "/" + ts.size(), "utask", d,
                    "pamount", ts.size()));
            total += d;
            all += ts.size();
        }
        return ok(l.isEmpty() ? "暂无数据" : "成功", "data", m("taskamount", all, "usertask", total, "platelist", l));
    }

    static Object getstudefault(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Object> pl = new ArrayList<>();
        for (UserPkg up : all(db().userPackages, x -> x.userId == u.id)) {
            Pkg p = db().pkg(up.packageId);
            List<Object> cl = new ArrayList<>();
            for (int cid : p.courses) {
                List<Plate> plates = all(db().plates, x -> x.courseId == cid);
                List<Task> ts = all(db().tasks, t -> plates.stream().anyMatch(x -> x.id == t.plateId));
                cl.add(m("courseid", cid, "coursename", db().course(cid).name, "coursepecent",
                        pct(doneCount(u, ts), ts.size()), "issort", plates.isEmpty() ? 0 : plates.get(0).issort,
                        "type", plates.isEmpty() ? 0 : plates.get(0).type));
            }
            pl.add(m("packageid", p.id, "packagename", p.name, "packageimg", p.imgurl, "coursecount",
                    AccountApi.lessons(p), "totaluser", all(db().userPackages, x -> x.packageId == p.id).size(),
                    "istry", AccountApi.istry(up), "expiresdate", up.expiresdate, "courselist", cl));
        }
        Map<String, Object> d = m("msgnum", AccountApi.unread(u), "packagelist", pl);
        Task t = lastTask(u, null);
        Plate x = t != null ? db().plate(t.plateId) : null;
        Pkg p = null;
        if (x == null) {
            UserPkg up = find(db().userPackages, y -> y.userId == u.id);
            p = up == null ? null : db().pkg(up.packageId);
            Pkg first = p;
            x = p == null ? null : find(db().plates, y -> y.courseId == first.courses.get(0));
        } else {
            for (UserPkg up : all(db().userPackages, y -> y.userId == u.id)) {
                if (db().pkg(up.packageId).courses.contains(db().plate(t.plateId).courseId)) p = db().pkg(up.packageId);
            }
            if (p == null) p = db().pkgOfCourse(x.courseId);
        }
        if (x != null && p != null) {
            List<Task> ts = db().plateTasks(x.id);
            UserPkg up = db().held(u.id, p.id);
            d.putAll(m("lastpackageid", p.id, "lastcourseid", x.courseId, "lastcoursename", db().course(x.courseId).name,
                    "lastplateid", x.id, "lastplatename", x.name, "lastplatetype", x.type, "lastplateissort", x.issort,
                    "lastistry", up == null ? 1 : AccountApi.istry(up), "platepecent", pct(doneCount(u, ts), ts.size())));
        } else {
            d.putAll(m("lastcoursename", "", "lastplatename", "", "platepecent", "0.00"));
        }
        return ok("成功", "data", d);
    }

    static Object GetLeanInfo(Req r) {
        User u = user(r);
        Pkg p = db().pkg(r.i("cpid"));
        UserPkg held = u == null ? null : find(db().userPackages, x -> x.userId == u.id);
        if (p == null) p = held != null ? db().pkg(held.packageId) : db().packages.get(0);
        Pkg pk = p;
        Store.Group g = find(db().groups, x -> x.id == pk.groupId);
        Course c = db().course(p.courses.contains(r.i("sid")) ? r.i("sid") : p.courses.get(0));
        Task lt = lastTask(u, p);
        Plate cur = lt != null ? db().plate(lt.plateId) : find(db().plates, x -> x.courseId == c.id);
        Unit ut = lt == null ? null : find(db().units, x -> x.id == lt.unitId);
        List<Object> subs = new ArrayList<>(), courses = new ArrayList<>(), kids = new ArrayList<>();
        for (int i = 0; i < p.courses.size(); i++) {
            Course k = db().course(p.courses.get(i));
            subs.add(m("Sid", k.id, "Sname", k.name));
            List<Object> plates = new ArrayList<>();
            boolean video = false;
            for (Plate x : all(db().plates, y -> y.courseId == k.id)) {
                List<Task> ts = db().plateTasks(x.id);
                video |= x.isVideoPlate == 1;
                plates.add(m("Id", x.id, "Type", x.type, "Name", x.name, "Cid", k.id, "TaskCount", ts.size(),
                        "CompleteCount", doneCount(u, ts), "PackageId", pk.id, "Ico", "", "IsSorts", x.issort,
                        "IsTry", x.isfree, "Layout", x.layout, "IsVideoPlate", x.isVideoPlate));
            }
            courses.add(m("Id", k.id, "Name", k.name, "ExamTypeId", u == null ? 0 : u.currentPid, "SubjectId", k.id,
                    "SyllabusId", 0, "Sort", i, "IsVedio", video ? 1 : 0, "Ctype", 1, "CourseImg", pk.imgurl,
                    "Plates", plates));
        }
        for (Pkg x : all(db().packages, y -> y.groupId == pk.groupId)) {
            double fin = r2(x.personalprice * AccountApi.discount(x) / 10);
            kids.add(m("Id", x.id, "Name", x.name, "Price", x.personalprice, "Isbuy", AccountApi.bought(u, x) ? 1 : 0,
                    "Rcount", all(db().userPackages, y -> y.packageId == x.id).size(), "EndTime", x.timeamount,
                    "Ccount", AccountApi.lessons(x), "PersonalPrice", x.personalprice, "FinalPrice", fin,
                    "discountlimit", (int) AccountApi.discount(x)));
        }
        List<Object> activ = new ArrayList<>();
        if (!AccountApi.acts(p).isEmpty()) {
            activ.add(m("Oid", p.id, "PersonalPrice", (int) Math.round(p.personalprice), "FinalPrice",
                    (int) Math.round(p.personalprice * AccountApi.discount(p) / 10), "DiscountLimit",
                    (int) AccountApi.discount(p)));
        }
        Map<String, Object> res = m("state", true, "message", "成功", "adIMG", g.info.get("adIMG1"),
                "adURL", g.info.get("adURL1"));
        res.putAll(g.info);
        res.put("data", m("Cpid", p.id, "CpName", p.name, "CourseId", c.id, "Subid", c.id, "SubName", c.name,
                "TaskSid", lt == null ? 0 : lt.id, "UtId", ut == null ? 0 : ut.id, "UtName", ut == null ? "" : ut.name,
                "UtplateId", cur.id, "UtplateName", cur.name, "PlateIsSort", cur.issort, "Layout", cur.layout,
                "Currentcpid", p.id, "Currentpid", r.s("pid").isEmpty() && u != null ? u.currentPid : r.i("pid"),
                "PlateType", cur.type, "IsVideoPlate", cur.isVideoPlate, "ActivList", activ, "SubLists", subs,
                "SubChildPackages", kids, "Courses", courses));
        return res;
    }

    // ---------------------------------------------------------------- task progress

    static Object createtask(Req r) {
        User u = user(r);
        Task t = db().task(r.i("taskid"));
        if (u == null) return noUser();
        if (t == null) return fail(1, "任务不存在");
        Progress p = touch(u, t);
        if (p.exed == 0 && p.status == 0) p.status = 2;
        return ok("成功", "userAnswer", parse(p.useranswer));
    }

    static Object finishtask(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        boolean remove = r.s("removeerror").isEmpty() ? u.removeerror == 1 : "1".equals(r.s("removeerror"));
        if (remove) {
            for (String id : r.s("rightid").split(",")) db().wrongs.removeIf(w -> w.userId == u.id && w.qid == toInt(id));
        }
        if (r.i("taskid") <= 0) return ok("提交成功");
        Task t = db().task(r.i("taskid"));
        if (t == null) return fail(1, "任务不存在");
        Progress p = touch(u, t);
        int status = r.i("status");
        double score = toD(r.s("score"));
        p.status = status;
        p.myscore = score;
        p.completeqid = r.s("completeqid");
        p.useranswer = r.s("useranswer");
        if (status != 2) {
            p.exed = 1;
            p.bestscore = Math.max(p.bestscore, score);
        }
        JsonElement ua = parse(p.useranswer);
        if (ua != null && ua.isJsonObject() && ua.getAsJsonObject().has("question")) {
            JsonObject o = ua.getAsJsonObject();
            int right = 0, n = 0;
            for (JsonElement e : o.getAsJsonArray("question")) {
                JsonObject q = e.getAsJsonObject();
                int qid = toInt(q.get("qid").getAsString()), isright = q.has("isright") ? q.get("isright").getAsInt() : 0;
                n++;
                if (isright == 1) right++;
                if (isright == 2 && status != 2) {
                    addWrong(u, qid, 0, t.id, r.i("packageid"), q.has("answer") ? q.get("answer").getAsString() : "", "", true);
                }
            }
            int count = Math.max(n, o.has("qcount") ? o.get("qcount").getAsInt() : 0);
            if (count > 0) p.correctrate = r2((double) right / count);
        }
        return ok("提交成功");
    }

    private static JsonElement parse(String s) {
        try {
            return s.isEmpty() ? null : new JsonParser().parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Object updateTask(Req r) {
        Task t = db().task(r.i("id"));
        if (t == null) return fail(1, "任务不存在");
        t.watchTime += r.i("time");
        return ok("成功");
    }

    static Object removetask(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        return db().progress.removeIf(p -> p.userId == u.id && p.taskId == r.i("taskid")) ? ok("已重置")
                : fail(1, "暂无学习记录");
    }

    static Object addcoin(Req r) {
        User u = user(r);
        Task t = db().task(r.i("taskid"));
        if (u == null) return noUser();
        if (t == null || t.coin <= 0) return fail(1, "该任务没有K币奖励");
        Progress p = touch(u, t);
        if (p.coinGiven == 1) return fail(1, "已领取过该任务的K币");
        p.coinGiven = 1;
        u.gold = r2(u.gold + t.coin);
        return ok("领取成功", "gold", u.gold);
    }

    static Object getcswvideo(Req r) {
        for (JsonElement e : db().cswVideos.getAsJsonArray()) {
            if (e.getAsJsonObject().get("lessonid").getAsString().equals(r.s("lessonid"))) return ok("成功", "data", e);
        }
        return fail(1, "暂无数据");
    }

    // ---------------------------------------------------------------- offline resources

    static Object getpackagedown(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Object> l = new ArrayList<>();
        for (UserPkg up : all(db().userPackages, x -> x.userId == u.id && AccountApi.istry(x) != 2)) {
            Pkg p = db().pkg(up.packageId);
            l.add(m("packageid", p.id, "packagename", p.name, "version", p.resVersion, "filesize",
                    resourceXml(p.id).length, "xmlurl", "{base}/res/pkg" + p.id + ".xml"));
        }
        return list(l);
    }

    static Object adduserpackage(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        UserPkg up = db().held(u.id, r.i("packageid"));
        if (up == null) return fail(1, "未购买该课程");
        up.resVersion = r.s("version");
        return ok("成功");
    }

    // <task>/<paper> entries: the question list (JSON, as in the local bank) of each practice task by
    // task id (T_Task.QuestionDesc) and of each paper the package's tasks use (T_Paper.QuestionDetail)
    static byte[] resourceXml(int pkgId) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resource>\n");
        Pkg p = db().pkg(pkgId);
        Set<Integer> papers = new LinkedHashSet<>();
        for (Task t : p == null ? new ArrayList<Task>() : all(db().tasks, t -> p.courses.contains(db().plate(t.plateId).courseId))) {
            if (t.typeid <= 0) continue;
            if (t.types == 2) entry(sb, "task", t.id, t.typeid);
            papers.add(t.typeid);
        }
        for (int id : papers) entry(sb, "paper", id, id);
        return sb.append("</resource>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void entry(StringBuilder sb, String tag, int id, int paper) {
        List<Object> l = new ArrayList<>();
        for (Question q : all(db().questions, x -> x.paper == paper)) l.add(q(null, q));
        sb.append('<').append(tag).append("><taskid>").append(id).append("</taskid><content>")
                .append(esc(StandInServer.GSON.toJson(l))).append("</content></").append(tag).append(">\n");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- wrong questions

    // finishtask counts each wrong answer (bump); a wrong added by hand only makes sure the record exists
    private static Wrong addWrong(User u, int qid, int qtype, int taskId, int pkgId, String answer, String groupid,
                                  boolean bump) {
        Wrong w = find(db().wrongs, x -> x.userId == u.id && x.qid == qid);
        if (w == null) {
            w = new Wrong();
            w.id = db().next();
            w.userId = u.id;
            w.qid = qid;
            db().wrongs.add(w);
        }
        Question q = db().question(qid);
        Task t = db().task(taskId);
        if (t == null && q != null) t = taskOf(q, 0);
        w.qtype = q != null ? q.QType : qtype;
        w.taskId = t == null ? taskId : t.id;
        w.packageId = pkgId;
        w.answer = answer;
        w.groupid = groupid;
        w.ErrorNum = bump ? w.ErrorNum + 1 : Math.max(1, w.ErrorNum);
        w.time = now();
        return w;
    }

    // the first task (in a course when courseId > 0) whose paper holds the question
    private static Task taskOf(Question q, int courseId) {
        return find(db().tasks, t -> t.typeid == q.paper && (courseId == 0 || db().plate(t.plateId).courseId == courseId));
    }

    private static int courseOf(int taskId) {
        Task t = db().task(taskId);
        return t == null ? 0 : db().plate(t.plateId).courseId;
    }

    private static List<Wrong> wrongs(User u) {
        return u == null ? new ArrayList<>() : all(db().wrongs, w -> w.userId == u.id);
    }

    static Object submiterrorquestion(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        if (r.i("questionid") <= 0) return fail(1, "题目不存在");
        Wrong w = addWrong(u, r.i("questionid"), r.i("qtype"), r.i("taskid"), r.i("packageid"), r.s("answer"),
                r.s("groupid"), false);
        if (r.i("errortagid") > 0 || w.errortagid == 0) {
            w.errortagid = r.i("errortagid");
            w.errorcontent = r.s("errorconetent");
        }
        return ok("已成功加入了错题！");
    }

    static Object updateerrortag(Req r) {
        Wrong w = find(wrongs(user(r)), x -> x.qid == r.i("questionid"));
        if (w == null) return fail(1, "错题不存在");
        w.errortagid = r.i("errorid");
        w.errorcontent = r.s("errortag");
        return ok("修改成功");
    }

    static Object removeerrorquestion(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        return db().wrongs.removeIf(w -> w.userId == u.id && w.qid == r.i("questionid")) ? ok("移除成功")
                : fail(1, "错题不存在");
    }

    static Object removeerrorall(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        db().wrongs.removeIf(w -> w.userId == u.id && (r.s("cid").isEmpty() || courseOf(w.taskId) == r.i("cid")));
        return ok("清除成功");
    }

    static Object geterrorlist(Req r) {
        Set<Integer> ids = ids(stage(r.i("id")));
        List<Wrong> ws = all(wrongs(user(r)), w -> ids.contains(w.taskId));
        Map<Integer, Integer> tags = new HashMap<>();
        for (Wrong w : ws) tags.merge(w.errortagid, 1, Integer::sum);
        List<Object> el = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : tags.entrySet()) {
            el.add(m("errortagid", e.getKey(), "errorpecent", r2(100.0 * e.getValue() / ws.size()), "pernum", e.getValue()));
        }
        return ok(ws.isEmpty() ? "暂无数据" : "成功", "data", m("amount", ws.size(), "elist", el));
    }

    static Object geterrorlistnew(Req r) {
        List<Integer> ts = new ArrayList<>();
        for (Wrong w : wrongs(user(r))) {
            if (r.s("courseid").isEmpty() || courseOf(w.taskId) == r.i("courseid")) ts.add(w.taskId);
        }
        return tree(ts, "暂无错题");
    }

    static Object geterrorbyid(Req r) {
        User u = user(r);
        List<Integer> qs = new ArrayList<>();
        for (Wrong w : wrongs(u)) if (inNode(r, w.taskId)) qs.add(w.qid);
        return questions(u, qs);
    }

    static Object geterrorquestion(Req r) {
        return stageWrongs(r, r.i("errornum"));
    }

    static Object geterrorquestionall(Req r) {
        return stageWrongs(r, 0);
    }

    // the stage's wrong questions, most often wrong first, at most limit of them when limit > 0
    private static Object stageWrongs(Req r, int limit) {
        User u = user(r);
        Set<Integer> ids = ids(stage(r.i("pid")));
        List<Wrong> ws = all(wrongs(u), w -> ids.contains(w.taskId));
        ws.sort(Comparator.comparingInt((Wrong w) -> -w.ErrorNum));
        List<Integer> qs = new ArrayList<>();
        for (Wrong w : ws) if (limit <= 0 || qs.size() < limit) qs.add(w.qid);
        return questions(u, qs);
    }

    static Object geterrorbytask(Req r) {
        List<Object> l = new ArrayList<>();
        for (Wrong w : wrongs(user(r))) {
            if (w.taskId != r.i("taskid")) continue;
            Question q = db().question(w.qid);
            l.add(m("Id", w.qid, "EId", w.errortagid, "ErrorContent", w.errorcontent, "KenName",
                    q == null ? "" : q.KenName, "TagName", q == null ? "" : q.TagName, "QType", w.qtype));
        }
        return list(l);
    }

    static Object adderrorcorrectioninfo(Req r) {
        if (r.i("qid") <= 0) return fail(1, "题目不存在");
        if (r.s("content").trim().isEmpty() && r.s("errorType").isEmpty()) return fail(1, "请填写纠错内容");
        Map<String, String> c = new HashMap<>(r.p);
        c.put("time", now());
        db().corrections.add(c);
        return ok("提交成功");
    }

    // ---------------------------------------------------------------- collections

    static Object addcollect(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        int qid = r.i("qid");
        if (qid <= 0) return fail(1, "题目不存在");
        if (find(db().collects, c -> c.userId == u.id && c.qid == qid) != null) return fail(1, "已收藏");
        Collect c = new Collect();
        c.userId = u.id;
        c.qid = qid;
        c.qtype = r.i("qtype");
        c.cid = r.i("cid");
        c.answer = r.s("answer");
        c.gid = r.s("gid");
        db().collects.add(c);
        return ok("收藏成功");
    }

    static Object removecollect(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        return db().collects.removeIf(c -> c.userId == u.id && c.qid == r.i("qid")) ? ok("已取消收藏") : fail(1, "未收藏");
    }

    static Object getcollect(Req r) {
        User u = user(r);
        Task t = db().task(r.i("taskid"));
        List<Object> l = new ArrayList<>();
        for (Collect c : collects(u)) {
            Question q = db().question(c.qid);
            if (t == null || q == null || q.paper == t.typeid) l.add(m("qid", c.qid));
        }
        return list(l);
    }

    static Object getcollectlist(Req r) {
        List<Integer> ts = new ArrayList<>();
        for (Collect c : collects(user(r))) {
            Task t = collectTask(c);
            if (t != null && (r.s("courseid").isEmpty() || courseOf(t.id) == r.i("courseid"))) ts.add(t.id);
        }
        return tree(ts, "暂无收藏");
    }

    static Object getcollectquestion(Req r) {
        User u = user(r);
        List<Integer> qs = new ArrayList<>();
        for (Collect c : collects(u)) {
            Task t = collectTask(c);
            if (t != null && inNode(r, t.id)) qs.add(c.qid);
        }
        return questions(u, qs);
    }

    private static List<Collect> collects(User u) {
        return u == null ? new ArrayList<>() : all(db().collects, c -> c.userId == u.id);
    }

    private static Task collectTask(Collect c) {
        Question q = db().question(c.qid);
        return q == null ? null : taskOf(q, c.cid);
    }

    // ctype "2" names a task row, else a plate row of the trees below
    private static boolean inNode(Req r, int taskId) {
        Task t = db().task(taskId);
        return t != null && ("2".equals(r.s("ctype")) ? t.id : t.plateId) == r.i("cid");
    }

    // two-level tree: plates (parentid 0) with their tasks, rcount = questions under each
    private static Object tree(List<Integer> taskIds, String none) {
        List<Object> l = new ArrayList<>();
        for (Plate x : db().plates) {
            List<Object> kids = new ArrayList<>();
            int n = 0;
            for (Task t : db().plateTasks(x.id)) {
                int k = (int) taskIds.stream().filter(id -> id == t.id).count();
                if (k > 0) kids.add(m("id", t.id, "name", t.title, "parentid", x.id, "rcount", k));
                n += k;
            }
            if (n == 0) continue;
            l.add(m("id", x.id, "name", x.name, "parentid", 0, "rcount", n));
            l.addAll(kids);
        }
        if (!l.isEmpty()) return ok("成功", "data", l);
        Map<String, Object> f = fail(1, none);
        f.put("data", l);
        return f;
    }

    // question JSON: compound questions (5/10 with their 9/11 parts) go to bquestionlist, the rest to squestionlist
    private static Object questions(User u, List<Integer> qids) {
        List<Object> s = new ArrayList<>(), b = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int id : qids) {
            Question q = db().question(id);
            if (q == null) continue;
            Question top = q.QType == 9 || q.QType == 11 ? db().question(q.SID) : q;
            if (top == null || !seen.add(top.Id)) continue;
            if (top.QType == 5 || top.QType == 10) {
                b.add(q(u, top));
                for (Question c : all(db().questions, x -> x.SID == top.Id && x.Id != top.Id)) b.add(q(u, c));
            } else {
                s.add(q(u, top));
            }
        }
        return ok(s.isEmpty() && b.isEmpty() ? "暂无数据" : "成功", "data", m("squestionlist", s, "bquestionlist", b));
    }

    private static Map<String, Object> q(User u, Question q) {
        Wrong w = find(wrongs(u), x -> x.qid == q.Id);
        Collect c = find(collects(u), x -> x.qid == q.Id);
        // the answer the user gave when the question went into the wrong book or the collection
        String ua = w != null ? w.answer : c != null && c.answer != null ? c.answer : "";
        return m("Id", q.Id, "QType", q.QType, "STitle", q.STitle, "SOption", q.SOption, "Answer", q.Answer,
                "Analysis", q.Analysis, "Score", q.Score, "KenName", q.KenName, "TagName", q.TagName, "QtypeName",
                q.QtypeName, "qtName", q.QtypeName, "SID", q.SID, "QuestionGroupId", q.SID, "Difficulty", q.Difficulty,
                "ErrorNum", w == null ? 0 : w.ErrorNum, "Errorcontent", w == null ? "" : w.errorcontent,
                "errortagid", w == null ? 0 : w.errortagid, "iscol", c != null ? 1 : 0, "VedioUrl", "",
                "FileUrl", "", "Useranswer", ua.matches("[0-9,]+") ? ua.replace(',', ':') : ua);
    }
}
