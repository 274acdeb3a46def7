/*
 * A stand-in for the app's backend (http://mobile.example/ssmi) and for the Wi-Fi captive portal
 * (http://mobile.server.example/ssmi), not the real server. Requests reach it through the proxy
 * settings http.proxyHost/http.proxyPort; users, sessions, codes, usage and advice live in memory.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStandIn {

    private static final String SVERSION = "1.0.3";
    private static final String HBT = "60";
    private static final double BASE = 0.10;

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JSONObject> advice = new ArrayList<>();
    private final Map<String, Content> published = new HashMap<>();
    private final Set<String> knownAps = new HashSet<>();
    private final Random random = new Random();
    private boolean portalOn = true;
    private String portalQuery = "wlanacip=192.168.100.1&wlanuserip=192.168.100.23&vslanusermac=02:00:00:00:00:01";
    private int latestVersion;

    private static class User {
        String userId, mobile, password, session;
        long createDate, sessionStart, lastBeat, bytes;
    }

    private record Content(String type, byte[] bytes) {
    }

    private BackendStandIn(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        byte[] apk = new byte[64 * 1024];
        new Random(6).nextBytes(apk);
        setLatestVersion(6, apk);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1 and points this JVM's HTTP proxy settings at it. */
    public static BackendStandIn start() {
        try {
            BackendStandIn b = new BackendStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            System.clearProperty("http.nonProxyHosts");
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("backend stand-in listening on 127.0.0.1:" + start().port());
    }

    /** Stops serving; the proxy settings stay, so later requests fail instead of leaving the machine. */
    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Off: the portal check answers 200 without a redirect (not on the free Wi-Fi). */
    public synchronized void setPortal(boolean on) {
        portalOn = on;
    }

    public synchronized void setPortalAp(String wlanacip, String wlanuserip, String vslanusermac) {
        portalQuery = "wlanacip=" + wlanacip + "&wlanuserip=" + wlanuserip + "&vslanusermac=" + vslanusermac;
    }

    public synchronized void setKnownAps(String... apMacs) {
        knownAps.clear();
        for (String mac : apMacs) {
            knownAps.add(mac.toLowerCase());
        }
    }

    /** Sets the latest version code and serves its file at /ssmi/download/app-CODE.apk. */
    public synchronized void setLatestVersion(int code, byte[] apk) {
        latestVersion = code;
        publish(downloadPath(code), "application/vnd.android.package-archive", apk);
    }

    /** Serves bytes on GET of this path (any host), e.g. "/ssmi/img/a.png". */
    public synchronized void publish(String path, String contentType, byte[] bytes) {
        published.put(path, new Content(contentType, bytes));
    }

    public synchronized void addUser(String mobile, String password) {
        newUser(mobile, password);
    }

    /** Logs the user in elsewhere: a new session, so the older one is answered "9". */
    public synchronized String newSession(String mobile) {
        return openSession(users.get(mobile));
    }

    public synchronized String passwordOf(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : u.password;
    }

    public synchronized String codeOf(String mobile) {
        return codes.get(mobile);
    }

    public synchronized String sessionOf(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : u.session;
    }

    /** Stored advice, each {mobile, content, contact}. */
    public synchronized List<JSONObject> advice() {
        return new ArrayList<>(advice);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Content content;
            synchronized (this) {
                content = published.get(path);
                if (path.startsWith("/ssmi/rest/user/")) {
                    content = new Content("text/plain;charset=UTF-8", api(path.substring("/ssmi/rest".length()), body));
                } else if (portalOn && "mobile.server.example".equals(host) && "/ssmi".equals(path)) {
                    ex.getResponseHeaders().set("Location", "http://mobile.server.example/portal?" + portalQuery);
                    ex.sendResponseHeaders(302, -1);
                    return;
                }
            }
            if (content == null && Arrays.asList("/", "/ssmi", "/portal").contains(path)) {
                content = new Content("text/html;charset=UTF-8", ("<html><body><h1>Free Wi-Fi</h1><p>" + host + path
                        + " (stand-in page)</p></body></html>").getBytes(UTF_8));
            }
            if (content == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", content.type());
            ex.sendResponseHeaders(200, content.bytes().length == 0 ? -1 : content.bytes().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(content.bytes());
            }
        } finally {
            ex.close();
        }
    }

    /** Answers one action: the URL-encoded JSON response, computed from the form field jsonStr. */
    private byte[] api(String action, byte[] body) {
        JSONObject req = JSON.parseObject(formField(body, "jsonStr"));
        JSONArray requests = req.getJSONArray("requestlist");
        JSONObject p = requests == null || requests.isEmpty() ? new JSONObject() : requests.getJSONObject(0);
        String mobile = p.getString("mobile");
        String session = empty(req.getString("sessionid")) ? "" : req.getString("sessionid");
        User user = !empty(mobile) ? users.get(mobile) : byId(req.getString("uid"));
        JSONObject res = new JSONObject();
        res.put("requestid", empty(req.getString("requestid")) ? UUID.randomUUID().toString() : req.getString("requestid"));
        res.put("sessionid", session);
        res.put("uid", empty(req.getString("uid")) ? "" : req.getString("uid"));
        JSONArray list = new JSONArray();
        String code = "1";
        boolean loggingIn = action.equals("/user/login") || action.equals("/user/regist");
        if (!loggingIn && user != null && user.session != null && !session.isEmpty() && !session.equals(user.session)) {
            code = "9";
            res.put("sessionid", "");
        } else switch (action) {
            case "/user/getIdentifyCode" -> {
                // Registering needs an unregistered mobile; resetting or changing needs a registered one.
                if ("0".equals(p.getString("type")) != users.containsKey(mobile)) {
                    String identifycode = String.format("%06d", random.nextInt(1_000_000));
                    codes.put(mobile, identifycode);
                    list.add(item("identifycode", identifycode, "mobile", mobile));
                    code = "0";
                }
            }
            case "/user/regist" -> {
                // The code sent for the mobile must come back, once; "2" when it does not.
                if (!empty(mobile) && !empty(p.getString("password")) && !users.containsKey(mobile)) {
                    if (codes.remove(mobile, p.getString("identifycode"))) {
                        user = newUser(mobile, p.getString("password"));
                        code = loginAnswer(user, p, res, list);
                    } else {
                        code = "2";
                    }
                }
            }
            case "/user/login" -> {
                if (user != null && Objects.equals(user.password, p.getString("password"))) {
                    code = loginAnswer(user, p, res, list);
                }
            }
            case "/user/pwdreset" -> {
                if (user != null && !empty(p.getString("password")) && codes.remove(mobile, p.getString("identifycode"))) {
                    user.password = p.getString("password");
                    list.add(item("hbt", HBT));
                    code = "0";
                }
            }
            case "/user/heartBeat" -> {
                String apmac = p.getString("apmac");
                if (!empty(apmac) && !knownAps.contains(apmac.toLowerCase())) {
                    code = "8";
                } else {
                    if (user != null && user.session != null) {
                        user.lastBeat = System.currentTimeMillis();
                    }
                    list.add(item("online", online(p)));
                    code = "0";
                }
            }
            case "/user/getUseage" -> {
                if (user != null && user.session != null) {
                    list.add(item("usingtime", user.lastBeat - user.sessionStart, "netusing", user.bytes, "base", BASE));
                    code = "0";
                }
            }
            case "/user/insertAdvice" -> {
                // Advice is kept for a known user only.
                if (user != null && !empty(p.getString("content"))) {
                    advice.add(item("mobile", mobile, "content", p.getString("content"), "contact", p.getString("contact")));
                    code = "0";
                }
            }
            case "/user/exit" -> {
                if (user != null) {
                    user.session = null;
                }
                res.put("sessionid", "");
                code = "0";
            }
            case "/user/getNewVersion" -> {
                String vcode = p.getString("vcode");
                if (latestVersion > (vcode != null && vcode.matches("\\d+") ? Integer.parseInt(vcode) : 0)) {
                    list.add(item("msg", "Version " + latestVersion + " is available.", "url", downloadPath(latestVersion)
                            .substring("/ssmi".length())));
                    code = "0";
                }
            }
            default -> {
            }
        }
        res.put("resultcode", code);
        res.put("resultmsg", switch (code) {
            case "0" -> "success";
            case "2" -> "wrong identify code";
            case "8" -> "unknown access point";
            case "9" -> "logged in elsewhere";
            default -> "failed";
        });
        res.put("sversion", SVERSION);
        res.put("resultlist", list);
        byte[] out = URLEncoder.encode(res.toJSONString(), UTF_8).getBytes(UTF_8);
        if (user != null && user.session != null && user.session.equals(res.getString("sessionid"))) {
            user.bytes += body.length + out.length;
        }
        return out;
    }

    /** Opens a new session for the user and fills the login entity; returns "0". */
    private String loginAnswer(User user, JSONObject p, JSONObject res, JSONArray list) {
        openSession(user);
        res.put("sessionid", user.session);
        res.put("uid", user.userId);
        JSONObject resultuser = item("userId", user.userId, "mobile", user.mobile, "userPwd", user.password,
                "createDate", user.createDate, "token", user.session, "clientType", p.getString("client"));
        list.add(item("online", online(p), "hbt", HBT, "resultuser", resultuser));
        return "0";
    }

    private String openSession(User user) {
        user.session = UUID.randomUUID().toString();
        user.sessionStart = user.lastBeat = System.currentTimeMillis();
        user.bytes = 0;
        return user.session;
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.userId = String.valueOf(10000 + users.size());
        u.mobile = mobile;
        u.password = password;
        u.createDate = System.currentTimeMillis();
        users.put(mobile, u);
        return u;
    }

    private User byId(String uid) {
        return users.values().stream().filter(u -> u.userId.equals(uid)).findFirst().orElse(null);
    }

    /** 0 (free Wi-Fi) when the request carries the portal's AP fields, else 1. */
    private static int online(JSONObject p) {
        return empty(p.getString("wlanacip")) && empty(p.getString("wlanuserip")) && empty(p.getString("vslanusermac")) ? 1 : 0;
    }

    private static String downloadPath(int code) {
        return "/ssmi/download/app-" + code + ".apk";
    }

    private static JSONObject item(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static String formField(byte[] body, String name) {
        for (String pair : new String(body, UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            }
        }
        return "{}";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
