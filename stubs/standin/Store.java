// Stand-in backend store (not the real server's database): plain records held in memory, seeded
// from seed.json; the stand-in server's handlers read and change them.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    static Store db;

    static class User {
        int id, currentPid, removeerror, sex = -1, examtype = 1;
        String username, password, phone = "", email = "", qqid = "", wxid = "", appkey = "", uuid = "";
        String signature = "", imgurl, examdate = "", birthday = "", province = "", city = "";
        double gold;
    }

    static class Group {
        int id, Sort;
        String name, InitTIme = "", UpdateTime = "";
        Map<String, String> info = new LinkedHashMap<>();
    }

    static class Pkg {
        int id, groupId, timeday, onlyonlinepayment, needdistribution, isAudition, worth;
        String name, imgurl = "", img1 = "", img2 = "", img3 = "", img4 = "", packagedetail = "", timeamount = "";
        String tagname = "", video = "", AuditionUrl = "", AuditionTitle = "", resVersion = "1", freightExplain = "";
        double personalprice, discountlimit = 10, freight;
        List<Integer> courses = new ArrayList<>();
    }

    static class Activity {
        int packageId;
        String activitiesName, activitiesType, startTime, endTime;
        double limit;
    }

    static class Course {
        int id;
        String name;
    }

    static class Plate {
        int id, courseId, type, layout, issort, isfree, isVideoPlate, ErrorCount;
        String name;
    }

    static class Struct {
        int id, plateId;
        String name;
    }

    static class Unit {
        int id, structId;
        String name;
    }

    static class Task {
        int id, plateId, unitId, types, typeid, amount, scores, timespan, isfree, coin, watchTime;
        String title, content = "", kens = "", vediourl = "", vediofile = "", vediotime = "", imgurl = "";
    }

    // paper = the local T_Paper id the question belongs to (tasks name it as typeid)
    static class Question {
        int Id, paper, QType, SID, Difficulty;
        String STitle, SOption = "", Answer = "", Analysis = "", Score = "0", KenName = "", TagName = "", QtypeName = "";
    }

    static class UserPkg {
        int userId, packageId, istry;
        String starttime, expiresdate, resVersion = "";
    }

    static class Progress {
        int userId, taskId, status, exed, coinGiven;
        double myscore, bestscore, correctrate;
        String useranswer = "", completeqid = "";
        long time;
    }

    static class Wrong {
        int id, userId, qid, qtype, taskId, packageId, errortagid, ErrorNum;
        String answer = "", errorcontent = "", groupid = "", time;
    }

    static class Collect {
        int userId, qid, qtype, cid;
        String answer, gid;
    }

    // field names are the keys of the order list the app reads
    static class Order {
        int userId, couponId, needdistribution, pid, ispay, istry, courseid, virtualcoin;
        double balance, totalprice, logistics_money;
        String ordernumber, tradeno, inittime, coursename, packageimg, paytypecode, usecoupon = "", discountmoney = "0";
        String user_address_id = "", logistics_status = "", logistics_number = "", mobile = "", email = "", username = "";
    }

    static class Coupon {
        int id, groupId, numb, commoditytype;
        String name, type, money, content = "", packagename = "", starttime, endtime, couponnumber = "";
    }

    static class UserCoupon {
        int id, userId, tplId, used;
    }

    static class Card {
        String card, password;
        double gold;
        int usedBy;
    }

    static class Msg {
        int id, userId;
        String title, body, datetime, endtime;
    }

    static class Address {
        int id, uid, isdefault, istop;
        String truename, mobile, province, city, arear, address, addtime;
    }

    static class Article {
        int information_id, groupId;
        String information_title, information_url, information_updatedate, information_source;
    }

    List<User> users = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Pkg> packages = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Plate> plates = new ArrayList<>();
    List<Struct> structs = new ArrayList<>();
    List<Unit> units = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<Question> questions = new ArrayList<>();
    List<UserPkg> userPackages = new ArrayList<>();
    List<Progress> progress = new ArrayList<>();
    List<Wrong> wrongs = new ArrayList<>();
    List<Collect> collects = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<UserCoupon> userCoupons = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    JsonElement examCategories, examPackages, areas, version, ad, shipments, cswVideos;
    Set<String> readMsgs = new HashSet<>(), delMsgs = new HashSet<>();
    List<Map<String, String>> feedback = new ArrayList<>(), corrections = new ArrayList<>();
    Map<String, String> codes = new HashMap<>();
    Map<String, byte[]> images = new HashMap<>();
    int seq = 1000;

    static Store load() {
        return new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8), Store.class);
    }

    int next() {
        return ++seq;
    }

    static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> all(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    User user(int id) {
        return find(users, u -> u.id == id);
    }

    User byName(String s) {
        return s.isEmpty() ? null : find(users, u -> s.equals(u.username) || s.equals(u.phone));
    }

    User byPhone(String s) {
        return s.isEmpty() ? null : find(users, u -> s.equals(u.phone));
    }

    User byKey(String s) {
        return s.isEmpty() ? null : find(users, u -> s.equals(u.appkey));
    }

    Pkg pkg(int id) {
        return find(packages, p -> p.id == id);
    }

    Course course(int id) {
        return find(courses, c -> c.id == id);
    }

    Plate plate(int id) {
        return find(plates, p -> p.id == id);
    }

    Task task(int id) {
        return find(tasks, t -> t.id == id);
    }

    Question question(int id) {
        return find(questions, q -> q.Id == id);
    }

    Progress prog(int userId, int taskId) {
        return find(progress, p -> p.userId == userId && p.taskId == taskId);
    }

    UserPkg held(int userId, int pkgId) {
        return find(userPackages, p -> p.userId == userId && p.packageId == pkgId);
    }

    List<Task> plateTasks(int plateId) {
        return all(tasks, t -> t.plateId == plateId);
    }

    // the package holding a course (first match), for packages reached through a course
    Pkg pkgOfCourse(int courseId) {
        return find(packages, p -> p.courses.contains(courseId));
    }
}
