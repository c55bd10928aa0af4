/*
 * Stands in for the app's backend HTTP server (test and launcher use only). It answers every call of
 * network.ApiStores from its own in-memory state and the request, and serves the images, web pages and
 * APK that its answers link to. Its fixed content (pages, links, share texts, newest version) comes from
 * catalogue.json beside it; URLs there are relative and are made absolute with this server's base URL.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import network.AppClient;

public class BackendServer {

    private static final Set<String> CALLS = Set.of("user/create", "user/bindMobile", "sms/code", "user/invite",
            "user/info", "app/checkUpdate", "app/common", "app/share", "app/scroll", "stat/upload", "page/home",
            "page/applyCard", "page/queryCard", "page/vipCenter");
    private static final Pattern LOCAL_URL = Pattern.compile("(img|web|apk)/.*");
    private static final Pattern IMG = Pattern.compile("img/[A-Za-z0-9_-]+\\.png");
    private static final Pattern WEB = Pattern.compile("web/([A-Za-z0-9_-]+)\\.html");
    private static final String TEXT = "text/plain; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JSONObject catalogue;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JSONObject> usersById = new LinkedHashMap<>();
    private final Map<String, String> userIdByCode = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private int nextUserId = 10001;
    private int latestCode;
    private int latestStatus;
    private boolean failing;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IOException("catalogue.json is not on the class path");
            catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        latestCode = catalogue.getJSONObject("version").getIntValue("code");
        latestStatus = catalogue.getJSONObject("version").getIntValue("status");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Starts the server on 127.0.0.1 (port 0: a free port). It is started from a daemon thread, so its
     * dispatcher thread is a daemon too and never holds the JVM open.
     */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            Thread starter = new Thread(server.http::start, "backend-stub-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    /** "http://127.0.0.1:<port>/", the value for the system property AppClient.BASE_URL_SETTING. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** While true every request answers HTTP 500, as a backend that is down. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The code that the last SMS to this mobile carried; null when none is pending. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The newest version: a request with a lower version_code is offered it; status 2 forces it. */
    public synchronized void setLatestVersion(int code, int status) {
        latestCode = code;
        latestStatus = status;
    }

    /** The events that stat/upload received, in order. */
    public synchronized List<JSONObject> uploadedEvents() {
        return new ArrayList<>(events);
    }

    // ------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            boolean get = "GET".equals(ex.getRequestMethod());
            Matcher web = WEB.matcher(path);
            if (isFailing()) {
                send(ex, 500, TEXT, "backend down".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && CALLS.contains(path)) {
                JSONObject answer = call(path, parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            } else if (get && IMG.matcher(path).matches()) {
                send(ex, 200, "image/png", png(path));
            } else if (get && web.matches()) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + web.group(1)
                        + "</title></head><body><h1>金卡 · " + web.group(1) + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (get && path.equals(catalogue.getJSONObject("version").getString("apk"))) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                send(ex, 404, TEXT, ("not found: /" + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized boolean isFailing() {
        return failing;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    // ------------------------------------------------------------------------------------ calls

    private synchronized JSONObject call(String path, Map<String, String> form) {
        Map<String, String> unsigned = new HashMap<>(form);
        String sign = unsigned.remove("sign");
        if (sign == null || !sign.equals(AppClient.getDefaultSign(unsigned))) return fail("签名错误");
        switch (path) {
            case "user/create": return userCreate(form.get("code"));
            case "sms/code": return smsSend(form.get("mobile"));
            case "app/checkUpdate": return checkUpdate(form.get("version_code"));
            case "app/common": return ok(absolute(catalogue.get("common")));
            case "app/scroll": return ok(absolute(catalogue.get("scroll")));
            case "stat/upload": return upload(form.get("data"));
            case "app/share": {
                Object share = catalogue.getJSONObject("share").get(String.valueOf(form.get("type")));
                return share == null ? fail("分享类型错误") : ok(absolute(share));
            }
            case "page/home": case "page/applyCard": case "page/queryCard": case "page/vipCenter":
                return ok(absolute(catalogue.getJSONObject("pages").get(path.substring("page/".length()))));
            default: // the calls about the current user
                break;
        }
        JSONObject user = usersById.get(form.get("user_id"));
        if (user == null || !user.getString("token").equals(form.get("token"))) return fail("请先登录");
        if (path.equals("user/bindMobile")) {
            String mobile = form.get("mobile");
            String code = mobile == null ? null : smsCodes.get(mobile);
            if (code == null || !code.equals(form.get("verify_code"))) return fail("验证码错误");
            smsCodes.remove(mobile);
            user.put("mobile", mobile);
        } else if (path.equals("user/invite")) {
            String fatherId = form.get("father_id");
            if (fatherId == null || !usersById.containsKey(fatherId) || fatherId.equals(user.getString("user_id"))) {
                return fail("邀请人不存在");
            }
            user.put("father_id", fatherId);
            return answer("success", null, null);
        }
        return ok(view(user));
    }

    private JSONObject userCreate(String code) {
        if (code == null || code.isEmpty()) return fail("授权失败");
        String id = userIdByCode.get(code);
        if (id == null) {
            JSONArray nicks = catalogue.getJSONArray("nicks");
            id = String.valueOf(nextUserId++);
            JSONObject user = new JSONObject(true);
            user.put("user_id", id);
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            user.put("nick", nicks.getString(random.nextInt(nicks.size())) + (1000 + random.nextInt(9000)));
            user.put("head_ico", baseUrl + "img/head_" + Integer.toHexString(random.nextInt(0x1000000)) + ".png");
            user.put("mobile", "");
            user.putAll(copy(catalogue.getJSONObject("new_user"))); // father_id "0", level_tag, money, attr
            usersById.put(id, user);
            userIdByCode.put(code, id);
        }
        return ok(view(usersById.get(id)));
    }

    /** The user as answered; its fans are the users that entered it as their inviter. */
    private JSONObject view(JSONObject user) {
        JSONObject copy = copy(user);
        copy.getJSONObject("attr").put("fans", (int) usersById.values().stream()
                .filter(other -> user.getString("user_id").equals(other.getString("father_id"))).count());
        return copy;
    }

    private JSONObject smsSend(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // Unlike a real SMS backend, this stub sends no text message: the code is only printed to
        // standard output and kept in smsCodes, where smsCode() and user/bindMobile read it.
        System.out.println("SMS to " + mobile + ": " + code);
        JSONObject result = new JSONObject(true);
        result.put("msg", "验证码已发送");
        return ok(result);
    }

    private JSONObject checkUpdate(String versionCode) {
        int current;
        try {
            current = Integer.parseInt(String.valueOf(versionCode).trim());
        } catch (NumberFormatException e) {
            current = 0;
        }
        if (latestCode <= current) return fail("已是最新版本");
        JSONObject version = catalogue.getJSONObject("version");
        JSONObject result = new JSONObject(true);
        result.put("title", version.getString("title"));
        result.put("content", version.getString("content"));
        result.put("status", latestStatus);
        result.put("url", baseUrl + version.getString("apk"));
        return ok(result);
    }

    private JSONObject upload(String data) {
        List<JSONObject> received = new ArrayList<>();
        try {
            for (Object item : JSON.parseArray(data)) {
                if (!(item instanceof JSONObject) || ((JSONObject) item).getString("key") == null
                        || ((JSONObject) item).getString("date") == null) return fail("数据格式错误");
                received.add((JSONObject) item);
            }
        } catch (RuntimeException e) { // not an array, or none at all
            return fail("数据格式错误");
        }
        events.addAll(received);
        return answer("success", "message", "已接收 " + received.size() + " 条");
    }

    // ------------------------------------------------------------------------------------ helpers

    private static JSONObject answer(String status, String key, Object value) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        if (key != null) answer.put(key, value);
        return answer;
    }

    private static JSONObject ok(Object result) {
        return answer("success", "result", result);
    }

    private static JSONObject fail(String message) {
        return answer("fail", "message", message);
    }

    /** A deep copy in which every server-relative URL (img/, web/, apk/) is made absolute. */
    private Object absolute(Object value) {
        if (value instanceof String && LOCAL_URL.matcher((String) value).matches()) return baseUrl + value;
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            ((JSONObject) value).forEach((k, v) -> copy.put(k, absolute(v)));
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            ((JSONArray) value).forEach(v -> copy.add(absolute(v)));
            return copy;
        }
        return value;
    }

    private static JSONObject copy(JSONObject value) {
        return JSON.parseObject(value.toJSONString(), Feature.OrderedField);
    }

    /** A small PNG in one colour derived from its name. */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((path.hashCode() * 0x9E3779B1) & 0xFFFFFF));
        g.fillRect(0, 0, 160, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A stand-in APK: a zip holding the version it is. */
    private synchronized byte[] apk() {
        // The download is a plain zip holding only version.txt, not an installable APK like the
        // one a real update server would serve.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("jinka version_code=" + latestCode + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Runs it alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stub at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
