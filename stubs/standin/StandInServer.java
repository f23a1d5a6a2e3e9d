// Stand-in for the app's backend (http://server6.example:8118/NAME.aspx): not the real server. A small
// HTTP server on 127.0.0.1 over one in-memory store seeded from seed.json; every reply is computed from
// the stored state. It also serves the update APK, the offline question XML, article pages and images,
// and stands in for WeChat's sign-in server (/sns/...).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Method> API = new HashMap<>();
    private static final Map<String, String> QUERIES = new ConcurrentHashMap<>();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static {
        for (Class<?> c : new Class<?>[]{AccountApi.class, StudyApi.class}) {
            for (Method m : c.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] == Api.Req.class && m.getReturnType() == Object.class) {
                    API.put(m.getName().toLowerCase(Locale.ROOT), m);
                }
            }
        }
        reset();
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static synchronized void reset() {
        Store.db = Store.load();
    }

    // the last SMS code issued for a phone (for tests; the app reads it from the reply)
    public static synchronized String lastCode(String phone) {
        return Store.db.codes.get(phone);
    }

    // the query text of the last request to a page ("login.aspx"), as it went over the network (for tests)
    public static String lastQuery(String page) {
        return QUERIES.get(page);
    }

    // the error reports (adderrorcorrectioninfo) received so far (for tests; the app never reads them back)
    public static synchronized List<Map<String, String>> corrections() {
        return Store.db.corrections;
    }

    // the feedback (addfeedback) received so far (for tests; the app never reads it back)
    public static synchronized List<Map<String, String>> feedback() {
        return Store.db.feedback;
    }

    // the resource version a user registered for a held package (adduserpackage; for tests, the app never reads it back)
    public static synchronized String resVersion(int userId, int packageId) {
        return Store.db.held(userId, packageId).resVersion;
    }

    // test hook standing in for a payment notification: settles an unpaid order
    public static synchronized boolean markPaid(String orderNumber) {
        Store.Order o = Store.find(Store.db.orders, x -> x.ordernumber.equals(orderNumber));
        if (o == null || o.ispay == 1) return false;
        AccountApi.settle(o);
        return true;
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8118);
        System.out.println("stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            QUERIES.put(name, String.valueOf(ex.getRequestURI().getRawQuery()));
            Map<String, String> params = params(ex);
            if (name.endsWith(".aspx")) {
                Method m = API.get(name.substring(0, name.length() - 5));
                Object reply;
                if (m == null) {
                    status = 404;
                    reply = Api.fail(1, "接口不存在");
                } else {
                    synchronized (StandInServer.class) {
                        reply = m.invoke(null, new Api.Req(params, base));
                    }
                }
                body = GSON.toJson(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            } else synchronized (StandInServer.class) {
                if (path.startsWith("/static/")) {
                    type = "image/png";
                    body = Store.db.images.containsKey(name) ? Store.db.images.get(name) : PNG;
                } else if (path.startsWith("/info/")) {
                    type = "text/html; charset=utf-8";
                    body = AccountApi.articlePage(Api.toInt(name.replace(".html", ""))).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/res/") && name.startsWith("pkg")) {
                    type = "text/xml; charset=utf-8";
                    body = StudyApi.resourceXml(Api.toInt(name.substring(3).replace(".xml", "")));
                } else if (path.startsWith("/sns/")) {
                    body = GSON.toJson(AccountApi.weixin(name, params)).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/apk/wyk88.apk")) {
                    type = "application/vnd.android.package-archive";
                    body = apk();
                } else {
                    status = 404;
                    body = GSON.toJson(Api.fail(1, "资源不存在")).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            t.printStackTrace();
            status = 500;
            body = GSON.toJson(Api.fail(1, "服务器繁忙，请稍后再试")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            parse(new String(out.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    // form or query text: names trimmed ("appkey " arrives as "appkey+"), values decoded as UTF-8
    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8").trim();
            if (!k.isEmpty()) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // the update package: a small zip under a fixed name; it carries no signature of the app
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("stand-in update " + Store.db.version.getAsJsonObject().get("showversion").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
