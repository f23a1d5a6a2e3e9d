/*
 * Wraps each server endpoint in a method that builds a parameter map and sends it through OkGo as
 * a GET or a form POST, then reports the outcome to an HttpEngineListener. Every endpoint method
 * fills a fresh HashMap, whose keys become the request parameter names, and hands it to one of
 * four senders. doGet and doPost run without any UI, while doGet1 and doPost1 also show a loading
 * dialog from the start of the request until it ends. That dialog is built from a static Context
 * that only getInstance(Context) sets, so it follows whichever Context was passed there last. Each
 * successful body is parsed by JsonUtil.parseJsonToMap and passed to the listener along with the
 * raw text, and transport failures go to onErroe.
 */
package com.torlenor.wyk88.utils;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.torlenor.wyk88.widget.CustomProgressDialog;

import java.text.ParseException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * A lazily created singleton with no instance fields. Each request method builds its own map, so
 * calls share no request state, and the only state they do share is the static context.
 */
public class OkGoUtils {
    /**
     * Created on the first call to either getInstance overload and reused after that. Both
     * overloads return this same object.
     */
    private static OkGoUtils okGoUtils = null;
    /**
     * Holds the Context most recently passed to getInstance(Context), which doGet1 and doPost1 use
     * to build the loading dialog. It keeps referring to that Context until another
     * getInstance(Context) call replaces it.
     */
    private static Context context;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private OkGoUtils() {
    }

    /**
     * Returns the shared instance and leaves context alone. Whatever Context was stored earlier,
     * possibly none, still decides whether the dialog senders can show anything.
     */
    public static OkGoUtils getInstance() {
        if (okGoUtils == null) {
            okGoUtils = new OkGoUtils();
        }
        return okGoUtils;
    }

    /**
     * Stores the argument before the null check, so every call replaces the stored Context even
     * when the instance already exists. Passing null clears it, and doGet1 then skips its dialog.
     */
    public static OkGoUtils getInstance(Context context) {
        OkGoUtils.context = context;
        if (okGoUtils == null) {
            okGoUtils = new OkGoUtils();
        }
        return okGoUtils;
    }

    /**
     * Sends qid, uid, content and errorType as query parameters on the silent GET path. The parsed
     * reply reaches listener through doGet.
     */
    public void adderrorcorrectioninfo(String qid, String uid, String content, String errorType, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("qid", qid);
        map.put("uid", uid);
        map.put("content", content);
        map.put("errorType", errorType);
        // Goes through getInstance() rather than this. Since the constructor is private and only
        // getInstance creates objects, both refer to the same singleton, so the result is
        // identical.
        OkGoUtils.getInstance().doGet("http://server6.example:8118/adderrorcorrectioninfo.aspx", map, listener);
    }

    /**
     * A silent GET with appkey, packageid and username. No dialog is shown, so this layer gives
     * the calling screen no loading feedback.
     */
    public void getPachageDefaultInfo(String appkey, String packageid, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey ", appkey);
        map.put("packageid", packageid);
        map.put("username", username);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getPachageDefaultInfo.aspx", map, listener);
    }

    /**
     * A silent GET. couponidlist is forwarded as one string value unchanged, so any combining of
     * several ids has to happen before this call.
     */
    public void lingqu(String appkey, String couponidlist, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey ", appkey);
        map.put("username", username);
        map.put("couponidlist", couponidlist);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/receivecoupon.aspx", map, listener);
    }

    /**
     * A silent GET with only appkey and packageid.
     */
    public void getInfolist(String appkey, String packageid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey ", appkey);
        map.put("packageid", packageid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getInfoList.aspx", map, listener);
    }

    /**
     * A silent GET, so mobile and username travel in the URL query string rather than in a form
     * body.
     */
    public void bindmobile(String appkey, String mobile, String username, String appid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey ", appkey);
        map.put("mobile", mobile);
        map.put("username", username);
        map.put("appid", appid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/bindmobile.aspx", map, listener);
    }

    /**
     * A silent GET keyed by userid, pid and sid, with the reply handled as in doGet.
     */
    public void GetLearnSchedule(String userid, String pid, String sid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("userid", userid);
        map.put("pid", pid);
        map.put("sid", sid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/GetLearnSchedule.aspx", map, listener);
    }

    /**
     * Takes the same parameters as GetLearnSchedule plus cpid and sends them to a different
     * endpoint over a silent GET.
     */
    public void GetLeanInfo(String userid, String pid, String cpid, String sid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("userid", userid);
        map.put("pid", pid);
        map.put("cpid", cpid);
        map.put("sid", sid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/GetLeanInfo.aspx", map, listener);
    }

    /**
     * Passes an empty map, so the GET carries no query parameters and doGet logs an empty key set.
     */
    public void getEXAMTYPE(final HttpEngineListener listener) {
        HashMap map = new HashMap();
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getExceTypes.aspx", map, listener);
    }

    /**
     * A silent GET with taskid and uid.
     */
    public void getcollect(String taskid, String uid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("taskid", taskid);
        map.put("uid", uid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getcollect.aspx", map, listener);
    }

    /**
     * A silent GET with qid and uid. Like every method here, it leaves the result, success or not,
     * to the listener.
     */
    public void removecollect(String qid, String uid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("qid", qid);
        map.put("uid", uid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/removecollect.aspx", map, listener);
    }

    /**
     * Adds six values under their own names. The order of insertion differs from the argument
     * order, which has no effect because a HashMap keeps no order.
     */
    public void addcollect(String qid, String qtype, String cid, String uid, String answer, String gid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("qid", qid);
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("answer", answer);
        map.put("gid", gid);
        map.put("qtype", qtype);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/addcollect.aspx", map, listener);
    }

    /**
     * A silent GET with uid and cid.
     */
    public void removeerrorall(String cid, String uid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("uid", uid);
        map.put("cid", cid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/removeerrorall.aspx", map, listener);
    }

    /**
     * A silent GET carrying ctype, uid, cid and pid.
     */
    public void geterrorbyid(String ctype, String cid, String uid, String pid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("ctype", ctype);
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("pid", pid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/geterrorbyid.aspx", map, listener);
    }

    /**
     * A silent GET carrying ctype, uid and cid.
     */
    public void getcollectquestion(String ctype, String cid, String uid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("ctype", ctype);
        map.put("uid", uid);
        map.put("cid", cid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getcollectquestion.aspx", map, listener);
    }

    /**
     * A silent GET with userid and courseid.
     */
    public void getcollectlist(String courseid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("userid", userid);
        map.put("courseid", courseid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getcollectlist.aspx", map, listener);
    }

    /**
     * A silent GET with userid, courseid and packageid.
     */
    public void geterrorlistnew(String packageid, String courseid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("userid", userid);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/geterrorlistnew.aspx", map, listener);
    }

    /**
     * A silent GET keyed only by packageid.
     */
    public void getcoursebypackage(String packageid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("packageid", packageid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getcoursebypackage.aspx", map, listener);
    }

    /**
     * Builds the same username and sign map as updatesign and sends it to the same endpoint, so
     * the two methods produce identical requests.
     */
    public void collection(String username, String sign, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("username", username);
        map.put("sign", sign);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/updatesign.aspx", map, listener);
    }

    /**
     * A silent GET with username and sign.
     */
    public void updatesign(String username, String sign, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("username", username);
        map.put("sign", sign);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/updatesign.aspx", map, listener);
    }

    /**
     * examdate is forwarded exactly as given. No date parsing or formatting happens here, so the
     * caller decides its text form.
     */
    public void updateexamdate(String username, String examdate, String pid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("username", username);
        map.put("examdate", examdate);
        map.put("pid", pid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/updateexamdate.aspx", map, listener);
    }

    /**
     * A silent GET with id, time and type, all passed through as strings.
     */
    public void updateTask(String id, String time, String type, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("id", id);
        map.put("time", time);
        map.put("type", type);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/updateTask.aspx", map, listener);
    }

    /**
     * Uses the silent POST path, so userid and removeerror go in the form body instead of the URL.
     */
    public void removeon(String userid, String removeerror, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("userid", userid);
        map.put("removeerror", removeerror);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/removeon.aspx", map, listener);
    }

    /**
     * A silent POST with userid and taskid.
     */
    public void removetask(String userid, String taskid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("userid", userid);
        map.put("taskid", taskid);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/removetask.aspx", map, listener);
    }

    /**
     * A parameterless silent GET to a host different from the one every other method here uses.
     */
    public void aa(final HttpEngineListener listener) {
        HashMap map = new HashMap();
        OkGoUtils.getInstance().doGet("http://wxpay.wxutil.com/pub_v2/app/app_pay.php", map, listener);
    }

    /**
     * A silent GET with appkey, id and packageid.
     */
    public void getmyorderdetail(String appkey, String id, String packageid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("id", id);
        map.put("packageid", packageid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getmyorderdetail.aspx", map, listener);
    }

    /**
     * A silent GET with appkey, id and username.
     */
    public void adddiscount(String appkey, String id, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("id", id);
        map.put("username", username);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/adddiscount.aspx", map, listener);
    }

    /**
     * Like adddiscount, but identifies the discount by number instead of id and sends it to its
     * own endpoint.
     */
    public void adddiscountbynumber(String appkey, String number, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("number", number);
        map.put("username", username);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/adddiscountbynumber.aspx", map, listener);
    }

    /**
     * A silent GET with appkey and username.
     */
    public void getdiscountlist(String appkey, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("username", username);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getdiscountlist.aspx", map, listener);
    }

    /**
     * Takes the same two parameters as getdiscountlist but sends them to a different endpoint.
     */
    public void getdiscount(String appkey, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("username", username);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getdiscount.aspx", map, listener);
    }

    /**
     * Sends the card and password over the silent POST. doPost logs only the key names, so the
     * password value stays out of the debug log.
     */
    public void recordcard(String appkey, String card, String password, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("card", card);
        map.put("password", password);
        map.put("username", username);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/recordcard.aspx", map, listener);
    }

    /**
     * A silent GET with appkey and userid.
     */
    public void getpackagedown(String appkey, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getpackagedown.aspx", map, listener);
    }

    /**
     * A silent POST with appkey, packageid, userid and version, all strings.
     */
    public void adduserpackage(String appkey, String packageid, String version, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("packageid", packageid);
        map.put("userid", userid);
        map.put("version", version);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/adduserpackage.aspx", map, listener);
    }

    /**
     * Every value, coin included, is a String. Nothing is validated or converted here before the
     * silent POST.
     */
    public void addcoin(String appkey, String coin, String packageid, String taskid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("coin", coin);
        map.put("packageid", packageid);
        map.put("taskid", taskid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/addcoin.aspx", map, listener);
    }

    /**
     * Sends twelve values over a silent GET, each put under its own key, so all of them appear in
     * the query string.
     */
    public void submiterrorquestion(String appkey, String answer, String errorconetent, String errortagid,
                                    String groupid, String packageid, String platetype, String qtype,
                                    String questionid, String stageid, String taskid, String userid,
                                    final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("answer", answer);
        map.put("errorconetent", errorconetent);
        map.put("errortagid", errortagid);
        map.put("groupid", groupid);
        map.put("packageid", packageid);
        // Map keys are sent exactly as written as parameter names, so this value goes out as
        // PlateType even though the argument is named platetype.
        map.put("PlateType", platetype);
        map.put("qtype", qtype);
        map.put("questionid", questionid);
        map.put("stageid", stageid);
        map.put("taskid", taskid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/submiterrorquestion.aspx", map, listener);
    }

    /**
     * A silent GET with five identifiers, passed through unchanged.
     */
    public void geterrorbytask(String appkey, String courseid, String packageid, String taskid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        map.put("taskid", taskid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/geterrorbytask.aspx", map, listener);
    }

    /**
     * A silent GET with seven values, including errorid and errortag.
     */
    public void updateerrortag(String appkey, String errorid, String errortag, String packageid,
                               String plateid, String questionid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("errorid", errorid);
        map.put("errortag", errortag);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("questionid", questionid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/updateerrortag.aspx", map, listener);
    }

    /**
     * A silent GET with appkey, id, packageid, type and userid.
     */
    public void geterrorlist(String appkey, String id, String packageid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("id", id);
        map.put("packageid", packageid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/geterrorlist.aspx", map, listener);
    }

    /**
     * errornum is the second argument but is added last, which doesn't matter in a HashMap. This
     * variant uses the silent GET, unlike geterrorquestion1.
     */
    public void geterrorquestion(String appkey, String errornum, String courseid, String packageid, String pid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        map.put("pid", pid);
        map.put("type", type);
        map.put("userid", userid);
        map.put("errornum", errornum);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/geterrorquestion.aspx", map, listener);
    }

    /**
     * Hits the same endpoint as geterrorquestion but omits errornum and goes through doGet1, so a
     * loading dialog appears when the stored context is a live Activity.
     */
    public void geterrorquestion1(String appkey, String courseid, String packageid, String pid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        map.put("pid", pid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet1("http://server6.example:8118/geterrorquestion.aspx", map, listener);
    }

    /**
     * Takes the same six parameters as geterrorquestion1 but sends them to its own endpoint over
     * the silent GET.
     */
    public void geterrorquestionall(String appkey, String courseid, String packageid, String pid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        map.put("pid", pid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/geterrorquestionall.aspx", map, listener);
    }

    /**
     * A silent GET with appkey, plateid, packageid, questionid and userid.
     */
    public void removeerrorquestion(String appkey, String packageid, String plateid, String questionid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("plateid", plateid);
        map.put("packageid", packageid);
        map.put("questionid", questionid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/removeerrorquestion.aspx", map, listener);
    }

    /**
     * Sends the credentials and uuid through the silent POST. The map given to listener is
     * whatever JsonUtil parses from the reply body.
     */
    public void doLogin(String password, String username, String uuid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("password", password);
        map.put("username", username);
        map.put("uuid", uuid);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/login.aspx", map, listener);
    }

    /**
     * Posts eleven package fields silently, all as strings. starttime and endtime are forwarded as
     * given, with no date handling.
     */
    public void addfreepackage(String appkey, String childpackageid, String coursecount, String endtime, String expriestype,
                               String packageimg, String packagename, String packageprice, String starttime, String userid,
                               String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("childpackageid", childpackageid);
        map.put("coursecount", coursecount);
        map.put("endtime", endtime);
        map.put("expriestype", expriestype);
        map.put("packageimg", packageimg);
        map.put("packagename", packagename);
        map.put("packageprice", packageprice);
        map.put("starttime", starttime);
        map.put("userid", userid);
        map.put("username", username);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/addfreepackage.aspx", map, listener);
    }

    /**
     * A silent POST with qqid, uuid and bindType.
     */
    public void qqLogin(String qqid, String uuid, String bindType, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("qqid", qqid);
        map.put("uuid", uuid);
        map.put("bindType", bindType);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/qqlogin.aspx", map, listener);
    }

    /**
     * The phone argument is sent under the key phonenumber, and type is sent as given.
     */
    public void getCode(String phone, String type, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("phonenumber", phone);
        map.put("type", type);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/getverificationcode.aspx", map, listener);
    }

    /**
     * Posts the new password with phonenumber and appkey. No old password is sent, unlike
     * updatePwd.
     */
    public void resetPwd(String appkey, String password, String phonenumber, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("password", password);
        map.put("phonenumber", phonenumber);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/getpwd.aspx", map, listener);
    }

    /**
     * Posts both passwords with userid. doPost's start log lists only these key names, not their
     * values.
     */
    public void updatePwd(String appkey, String oldpassword, String newpassword, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("oldpassword", oldpassword);
        map.put("newpassword", newpassword);
        map.put("userid", userid);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/updatepwd.aspx", map, listener);
    }

    /**
     * Calls getInstance(context) with the static field itself, which stores the same value back,
     * so this behaves exactly like getInstance(). doGet then sends the request without a dialog.
     */
    public void getPackageList(String appkey, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/getpackagelist.aspx", map, listener);
    }

    /**
     * A silent GET with appkey and userid.
     */
    public void getuserinfo(String appkey, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/userinfo.aspx", map, listener);
    }

    /**
     * Posts the payment fields silently. The one conditional field is user_address_id, added
     * below.
     */
    public void getOrderParameter(String appkey, String useCoupon, String discountMoney, String coin, String email, String packageid, String packagename, String paytype, String phone, String price, String time, String totalprice, String trade_no, String userid, String username, int addressId, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("useCoupon", useCoupon);
        map.put("discountMoney", discountMoney);
        map.put("coin", coin);
        map.put("email", email);
        map.put("packageid", packageid);
        map.put("packagename", packagename);
        map.put("paytype", paytype);
        map.put("phone", phone);
        map.put("price", price);
        map.put("time", time);
        // addressId is optional. Only a positive id is added, converted to its decimal string, so
        // 17 becomes "17". A value of 0 or below leaves user_address_id out of the request
        // entirely.
        if (addressId > 0)
            map.put("user_address_id", addressId + "");
        map.put("trade_no", trade_no);
        map.put("userid", userid);
        map.put("username", username);
        map.put("totalprice", totalprice);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/GetPayInfo.aspx", map, listener);
    }

    /**
     * Builds the same map as getOrderParameter, key for key, but posts it to a different endpoint.
     * A field added to one method is not picked up by the other.
     */
    public void getOrderParameterW(String appkey, String useCoupon, String discountMoney, String coin, String email, String packageid, String packagename, String paytype, String phone, String price, String time, String totalprice, String trade_no, String userid, String username, int addressId, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("useCoupon", useCoupon);
        map.put("discountMoney", discountMoney);
        map.put("coin", coin);
        map.put("email", email);
        map.put("packageid", packageid);
        map.put("packagename", packagename);
        // Follows the same optional-address rule as getOrderParameter: only ids greater than 0 are
        // sent.
        if (addressId > 0)
            map.put("user_address_id", addressId + "");
        map.put("paytype", paytype);
        map.put("phone", phone);
        map.put("price", price);
        map.put("time", time);
        map.put("trade_no", trade_no);
        map.put("userid", userid);
        map.put("username", username);
        map.put("totalprice", totalprice);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/WxPay.aspx", map, listener);
    }

    /**
     * Goes through doGet1, so a dialog shows while it loads if the stored context is a
     * non-finishing Activity.
     */
    public void getCourseDetail(String appkey, String packageid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("packageid", packageid);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet1("http://server6.example:8118/getcoursedetail.aspx", map, listener);
    }

    /**
     * Sends the same three values as getCourseDetail to a different endpoint, but silently through
     * doGet.
     */
    public void getChildPackage(String appkey, String packageid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("packageid", packageid);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/getchildpackage.aspx", map, listener);
    }

    /**
     * A silent POST. getInstance(context) here stores the same value back, so the static context
     * is unchanged.
     */
    public void removepackage(String appkey, String packageid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("packageid", packageid);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doPost("http://server6.example:8118/removepackage.aspx", map, listener);
    }

    /**
     * Goes through doGet1, so it shows the dialog under the same Activity conditions as
     * getCourseDetail.
     */
    public void getstudefault(String appkey, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet1("http://server6.example:8118/getstudefault.aspx", map, listener);
    }

    /**
     * A silent GET with appkey and userid.
     */
    public void getstuinfo(String appkey, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/getstuinfo.aspx", map, listener);
    }

    /**
     * A silent GET with appkey and username.
     */
    public void getMess(String appkey, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("username", username);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/getmessage.aspx", map, listener);
    }

    /**
     * typeid is forwarded unchanged in a silent POST. This layer does not interpret it.
     */
    public void readordelmsg(String appkey, String id, String typeid, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("id", id);
        map.put("typeid", typeid);
        map.put("username", username);
        OkGoUtils.getInstance(context).doPost("http://server6.example:8118/readordelmsg.aspx", map, listener);
    }

    /**
     * Loads through doGet1 with a dialog. The four keys are appkey, courseid, userid and
     * packageid.
     */
    public void getstagedetail(String appkey, String courseid, String userid, String packageid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("userid", userid);
        map.put("packageid", packageid);
        OkGoUtils.getInstance(context).doGet1("http://server6.example:8118/getstagedetailnew.aspx", map, listener);
    }

    /**
     * A silent GET with seven values, issort and type among them.
     */
    public void gettaskdetail_nostruct(String appkey, String courseid, String issort, String packageid, String plateid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("issort", issort);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/gettaskdetail_nostruct.aspx", map, listener);
    }

    /**
     * Builds the same request as gettaskdetail_nostruct but sends it through doGet1, so the only
     * difference is the loading dialog.
     */
    public void gettaskdetail_nostruct1(String appkey, String courseid, String issort, String packageid, String plateid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("issort", issort);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet1("http://server6.example:8118/gettaskdetail_nostruct.aspx", map, listener);
    }

    /**
     * A silent GET identified by structid rather than courseid and type.
     */
    public void gettaskdetail_struct(String appkey, String issort, String packageid, String plateid, String structid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("issort", issort);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("structid", structid);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/gettaskdetail_struct.aspx", map, listener);
    }

    /**
     * The same request as gettaskdetail_struct, but with the doGet1 dialog.
     */
    public void gettaskdetail_struct1(String appkey, String issort, String packageid, String plateid, String structid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("issort", issort);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("structid", structid);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet1("http://server6.example:8118/gettaskdetail_struct.aspx", map, listener);
    }

    /**
     * A silent GET with appkey, courseid, packageid, plateid, type and userid.
     */
    public void getstruct(String appkey, String courseid, String packageid, String plateid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/getstruct.aspx", map, listener);
    }

    /**
     * Sends eight values over a silent GET, so taskname ends up in the URL query string.
     */
    public void createtask(String appkey, String courseid, String packageid, String plateid, String taskid, String taskname, String tasktype, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("courseid", courseid);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("taskid", taskid);
        map.put("taskname", taskname);
        map.put("tasktype", tasktype);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/createtask.aspx", map, listener);
    }

    /**
     * Posts the task result fields silently. completeqid is put twice with the same value; the
     * second put replaces the first, so only one such parameter is sent.
     */
    public void finishtask(String appkey, String status, String completeqid, String packageid, String qcount, String rightid, String score, String taskid, String useranswer, String removeerror, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("status", status);
        map.put("completeqid", completeqid);
        map.put("completeqid", completeqid);
        map.put("packageid", packageid);
        map.put("qcount", qcount);
        map.put("rightid", rightid);
        map.put("score", score);
        map.put("taskid", taskid);
        map.put("useranswer", useranswer);
        map.put("removeerror", removeerror);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doPost("http://server6.example:8118/finishtask.aspx", map, listener);
    }

    /**
     * A silent GET with five values, including plateid and type.
     */
    public void getsummary(String appkey, String packageid, String plateid, String type, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("packageid", packageid);
        map.put("plateid", plateid);
        map.put("type", type);
        map.put("userid", userid);
        OkGoUtils.getInstance(context).doGet("http://server6.example:8118/getsummary.aspx", map, listener);
    }

    /**
     * userheadportrait is sent as an ordinary form string, not as a file part, so the image has to
     * arrive here already in string form.
     */
    public void postImg(String appkey, String userheadportrait, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("userheadportrait", userheadportrait);
        map.put("username", username);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/uploadimg.aspx", map, listener);
    }

    /**
     * A silent GET with appkey and mobile.
     */
    public void verificationmobile(String appkey, String mobile, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("mobile", mobile);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/verificationmobile.aspx", map, listener);
    }

    /**
     * A silent GET with appkey, packageid and userid.
     */
    public void getmyorder(String appkey, String packageid, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("packageid", packageid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getmyorder.aspx", map, listener);
    }

    /**
     * Posts the mobile number with a password and userid. Only the key names reach the debug log.
     */
    public void updatemobile(String appkey, String mobile, String password, String userid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("userid", userid);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/updatemobile.aspx", map, listener);
    }

    /**
     * Posts six profile fields silently, all as strings, with birthday forwarded unformatted.
     */
    public void stuinfo(String appkey, String birthday, String city, String examtype, String province, String userid, String usersex, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("birthday", birthday);
        map.put("city", city);
        map.put("examtype", examtype);
        map.put("province", province);
        map.put("userid", userid);
        map.put("usersex", usersex);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/stuinfo.aspx", map, listener);
    }

    /**
     * A silent GET carrying only appkey.
     */
    public void getversion(String appkey, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getversion.aspx", map, listener);
    }

    /**
     * Posts nine values silently. The argument order differs from the order the keys are inserted,
     * which has no effect in a HashMap.
     */
    public void register(String adminid, String appid, String email, String password, String phonenumber, String qqid, String type, String username, String bindtype, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("adminid", adminid);
        map.put("appid", appid);
        map.put("email", email);
        map.put("password", password);
        map.put("phonenumber", phonenumber);
        map.put("username", username);
        map.put("qqid", qqid);
        map.put("bindtype", bindtype);
        map.put("type", type);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/regist.aspx", map, listener);
    }

    /**
     * A silent POST with appkey, content, email, qq and username.
     */
    public void addfeedback(String appkey, String content, String email, String qq, String username, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("appkey", appkey);
        map.put("content", content);
        map.put("email", email);
        map.put("qq", qq);
        map.put("username", username);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/addfeedback.aspx", map, listener);
    }

    /**
     * A silent GET keyed by uid.
     */
    public void getMyAddress(String uid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("uid", uid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getaddresslist.aspx", map, listener);
    }

    /**
     * Posts the address fields through doPost1, so the save shows the loading dialog.
     */
    public void addOrModifyAddress(String uid, String truename, String mobile, String province, String city, String arear, String address, String id, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("uid", uid);
        map.put("truename", truename);
        map.put("mobile", mobile);
        map.put("province", province);
        map.put("city", city);
        map.put("arear", arear);
        map.put("address", address);
        // id is added only when StringUtils.isValid accepts it. That lets one method send the
        // request either without an id or with the id of an existing address.
        if (StringUtils.isValid(id)) {
            map.put("id", id);
        }
        OkGoUtils.getInstance().doPost1("http://server6.example:8118/addorupdateaddress.aspx", map, listener);
    }

    /**
     * A silent POST carrying only id.
     */
    public void setMorenAddress(String id, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("id", id);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/setdefaultaddress.aspx", map, listener);
    }

    /**
     * A silent POST carrying only id, sent to its own endpoint.
     */
    public void setTopAddress(String id, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("id", id);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/settop.aspx", map, listener);
    }

    /**
     * A silent POST carrying only the id of the address to delete.
     */
    public void deleteAddress(String id, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("id", id);
        OkGoUtils.getInstance().doPost("http://server6.example:8118/deleteaddress.aspx", map, listener);
    }

    /**
     * isShowLoad only picks the sender: true goes through doGet1 with its dialog, and false goes
     * through the silent doGet. Either way the request is the same parameterless GET.
     */
    public void getAreasInfo(boolean isShowLoad, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        if (isShowLoad) {
            OkGoUtils.getInstance().doGet1("http://server6.example:8118/getarear.aspx", map, listener);
        } else {
            OkGoUtils.getInstance().doGet("http://server6.example:8118/getarear.aspx", map, listener);
        }
    }

    /**
     * A parameterless silent GET, like getEXAMTYPE.
     */
    public void getAdInfo(final HttpEngineListener listener) {
        HashMap map = new HashMap();
        OkGoUtils.getInstance().doGet("http://server6.example:8118/openad.aspx", map, listener);
    }

    /**
     * A silent GET carrying only number.
     */
    public void getWuliuInfo(String number, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("number", number);//物流单号
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getlogisticsinformation.aspx", map, listener);
    }

    /**
     * A silent GET carrying only id.
     */
    public void getFreight(String id, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("id", id);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getfreight.aspx", map, listener);
    }

    /**
     * A silent GET with lessonid and userid.
     */
    public void getCSWVideo(String userid, String lessonid, final HttpEngineListener listener) {
        HashMap map = new HashMap();
        map.put("lessonid", lessonid);
        map.put("userid", userid);
        OkGoUtils.getInstance().doGet("http://server6.example:8118/getcswvideo.aspx", map, listener);
    }

    /**
     * Sends the map as a form POST and shows a loading dialog for the whole request. It is the
     * only sender that builds its dialog without checking the stored context.
     */
    public void doPost1(final String url, HashMap mHttpHeaders, final HttpEngineListener listener) {
        // only parameter names are logged, values may hold passwords
        MyLog.debug("doPost1Start:" + url + "/" + mHttpHeaders.keySet());
        // Adds the map as form fields. execute is asynchronous, so this method returns before any
        // callback runs.
        OkGo.post(url)
                .params(mHttpHeaders)
                .execute(new StringCallback() {
                    // Each request gets its own anonymous callback and so its own dialog field,
                    // which means overlapping requests don't dismiss each other's dialogs.
                    private CustomProgressDialog dialog;

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Built from whatever Context was last stored by getInstance(Context), not
                        // from anything the caller passes in.
                        dialog = CustomProgressDialog.createDialog(context);
                        dialog.setMessage("加载中...");
                        dialog.show();
                        // Cancelable is set after show, so the user can close the dialog with
                        // back. Closing it does not cancel the request, whose callbacks still run.
                        dialog.setCancelable(true);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Logs the full response body, whereas the start log lists only the
                        // parameter names.
                        MyLog.debug("doPost1Result:" + s);
                        if (listener != null) {
                            try {
                                // The raw body and its parsed map both go to listener, and the
                                // boolean it returns is ignored.
                                listener.onSuccess(s, JsonUtil.parseJsonToMap(s));
                            } catch (ParseException e) {
                                // If parsing throws, listener.onSuccess is never reached and
                                // onErroe is not called either, so the caller hears nothing. An
                                // exception thrown by the listener itself also ends here and is
                                // only printed.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Concatenating a null message logs the text "null", so that line carries
                        // no detail for such exceptions.
                        MyLog.debug("doPost1Error:" + e.getMessage());
                        if (listener != null) {
                            // Only the Call and the exception are forwarded. The Response argument
                            // is not passed on, so listeners can't read it from here.
                            listener.onErroe(call, e);
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs once the request finishes, after onSuccess or onError. dialog was
                        // set in onBefore, which OkGo calls before sending.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the same form POST as doPost1, minus the dialog, so it never reads the static context.
     * Most POST endpoint methods use it.
     */
    public void doPost(final String url, HashMap mHttpHeaders, final HttpEngineListener listener) {
        // only parameter names are logged, values may hold passwords
        MyLog.debug("doPostStart:" + url + "/" + mHttpHeaders.keySet());
        // Asynchronous like doPost1: the callbacks below run later and this method returns
        // immediately.
        OkGo.post(url)
                .params(mHttpHeaders)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyLog.debug("doPostResult:" + s);
                        if (listener != null) {
                            try {
                                // Follows the same parse-and-forward rule as doPost1: a parse
                                // failure is printed and the listener is not told.
                                listener.onSuccess(s, JsonUtil.parseJsonToMap(s));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The error is logged before the listener is notified, and it is logged
                        // even when there is no listener.
                        MyLog.debug("doPostError:" + e.getMessage());
                        if (listener != null) {
                            // A null listener means failures are only logged.
                            listener.onErroe(call, e);
                        }
                    }
                });
    }

    /**
     * Appends the map to the URL as query parameters and shows no dialog, which makes it safe to
     * call without any stored Context. Most endpoint methods use it.
     */
    public void doGet(final String url, HashMap mHttpHeaders, final HttpEngineListener listener) {
        // only parameter names are logged, values may hold passwords
        MyLog.debug("doGetStart:" + url + "/" + mHttpHeaders.keySet());
        // Asynchronous, so any caller that needs the result has to wait for listener rather than
        // for this method to return.
        OkGo.get(url)
                .params(mHttpHeaders)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyLog.debug("doGetResult:" + s);
                        if (listener != null) {
                            try {
                                // Gets the same handling as in doPost1: the raw body and the
                                // parsed map, or nothing at all if parsing throws.
                                listener.onSuccess(s, JsonUtil.parseJsonToMap(s));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Logs only the exception message, not the URL, so the matching start log
                        // is what identifies the request.
                        MyLog.debug("doGetError:" + e.getMessage());
                        if (listener != null) {
                            // Passes on only the Call and the exception, as the other senders do.
                            listener.onErroe(call, e);
                        }
                    }
                });
    }

    /**
     * Sends a query-string GET like doGet but adds a loading dialog, shown only when the stored
     * context can host one. Both the dialog creation and its dismissal are wrapped so that UI
     * trouble can't break the request.
     */
    public void doGet1(final String url, HashMap mHttpHeaders, final HttpEngineListener listener) {
        // only parameter names are logged, values may hold passwords
        MyLog.debug("doGet1Start:" + url + "/" + mHttpHeaders.keySet());
        OkGo.get(url)
                .params(mHttpHeaders)
                .execute(new StringCallback() {
                    // Stays null when the guard in onBefore skips the dialog, which is why onAfter
                    // checks it before dismissing.
                    private CustomProgressDialog dialog;

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Any exception while creating or showing the dialog is printed here, and
                        // the request still goes ahead.
                        try {
                            // The dialog is shown only for a non-null Activity that isn't
                            // finishing, since a dialog needs a live window. With any other
                            // Context, or none, the request runs with no dialog.
                            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                dialog = CustomProgressDialog.createDialog(context);
                                dialog.setMessage("加载中...");
                                dialog.show();
                                dialog.setCancelable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Logs the full body before parsing, so even a body that later fails to
                        // parse shows up in the debug log.
                        MyLog.debug("doGet1Result:" + s);
                        if (listener != null) {
                            try {
                                // As with the other senders, the boolean returned by listener is
                                // ignored.
                                listener.onSuccess(s, JsonUtil.parseJsonToMap(s));
                            } catch (ParseException e) {
                                // A parse failure only prints here: the listener gets neither
                                // onSuccess nor onErroe for this request.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Logs failures under the doGet1 prefix, keeping them apart from doGet's
                        // log lines.
                        MyLog.debug("doGet1Error:" + e.getMessage());
                        if (listener != null) {
                            // Passes on only the Call and the exception, as in doGet.
                            listener.onErroe(call, e);
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        try {
                            // Checks both null and isShowing because onBefore may have skipped the
                            // dialog, or the user may already have closed it with back.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e1) {
                            // Printing instead of rethrowing keeps a failed dismiss from surfacing
                            // to OkGo once the request is already finished.
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The callback contract shared by every method here. Each request ends in at most one of these
     * calls: onSuccess on a parsed reply, onErroe on an OkGo failure, and neither if parsing fails
     * or no listener was given.
     */
    public interface HttpEngineListener {
        /**
         * Receives the raw body and the map built by JsonUtil.parseJsonToMap. It may throw either
         * checked exception, which the senders catch and print, and all four senders ignore the
         * boolean it returns.
         */
        boolean onSuccess(String data, HashMap<String, Object> map) throws ParseException, JSONException;

        /**
         * Called on OkGo failures with the request's Call and the exception. Implementers must use
         * this exact spelling, onErroe, to override it.
         */
        void onErroe(Call call, Exception e);
    }
}
