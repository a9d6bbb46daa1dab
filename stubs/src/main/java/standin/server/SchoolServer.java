// Stand-in for the school backend server (the kindergarten app's API host, which can't be had here).
// A small JDK HttpServer on 127.0.0.1 and a free port; data held in memory, seeded from
// standin/seed/<area>.json (each a JSON object: table name -> array of records). Transport as the app
// uses it: form posts (gb2312 or UTF-8 per Content-Type), token in header `token` (form field `token`
// as fallback), answers {"code":200,"msg":...,"data":...} in application/json; charset=utf-8.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.server.api.AlbumApi;
import standin.server.api.CircleApi;
import standin.server.api.DutyApi;
import standin.server.api.HealthApi;
import standin.server.api.HomeApi;
import standin.server.api.LoginApi;
import standin.server.api.MeApi;
import standin.server.api.MessageApi;
import standin.server.api.PushApi;
import standin.server.api.SchoolApi;
import standin.server.api.TimetableApi;

public class SchoolServer {

    /** Seed files read at start, in this order: standin/seed/<name>.json (missing files are skipped). */
    public static final String[] SEED_FILES = {
            "school", "login", "me", "home", "message", "duty", "timetable", "health", "album", "circle", "push"};

    /** Code of the answer for a request without a valid token. */
    public static final int CODE_TOKEN = 401;

    public interface Handler {
        /** Returns the answer: a JSONObject (see ok/fail), or a {@link Raw} body. May throw {@link ApiError}. */
        Object handle(Req req) throws Exception;
    }

    /** A failure that becomes {"code":code,"msg":msg,"data":{}}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer (e.g. an HTML page). */
    public static class Raw {
        public final String contentType;
        public final byte[] body;
        /** HTTP status of the answer (200 unless set). */
        public int status = 200;
        /** Extra response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(String contentType, String body) {
            this(contentType, body.getBytes(Charset.forName("UTF-8")));
        }

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Placeholder picture (8x8 solid PNG) served for every /static/... path, so seeded image URLs resolve here. */
    private static final String PLACEHOLDER_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOo2vEAK2IYWhIArEWEgZsDRqwAAAAASUVORK5CYII=";

    private static volatile SchoolServer current;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, JSONArray> tables = new LinkedHashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private String baseUrl;

    public SchoolServer() {
        seed();
        route("/static/*", new Handler() {
            @Override
            public Object handle(Req req) {
                return new Raw("image/png", java.util.Base64.getDecoder().decode(PLACEHOLDER_PNG));
            }
        });
        LoginApi.install(this);
        HomeApi.install(this);
        MessageApi.install(this);
        DutyApi.install(this);
        TimetableApi.install(this);
        HealthApi.install(this);
        SchoolApi.install(this);
        MeApi.install(this);
        AlbumApi.install(this);
        CircleApi.install(this);
        PushApi.install(this);
    }

    /** The most recently started server (null when none). */
    public static SchoolServer current() {
        return current;
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized SchoolServer start() {
        if (http != null) return this;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        current = this;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
            if (current == this) current = null;
        }
        // Not under the lock: stop waits for the request in hand, which may need it.
        if (running != null) running.stop(0);
    }

    /**
     * Registers a route for an exact path (dots and all; no trailing-slash magic); a path ending in "*"
     * matches every path starting with what precedes the "*". A second registration of a path replaces
     * the first (and says so on stderr).
     */
    public synchronized void route(String path, Handler h) {
        if (routes.put(path, h) != null) {
            System.err.println("[stand-in server] route registered twice, last one wins: " + path);
        }
    }

    private synchronized Handler handlerFor(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))
                    && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : routes.get(best);
    }

    /** "METHOD path {params}" of every request served, oldest first. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    // ---------------------------------------------------------------- answers

    public static JSONObject ok(Object data) {
        return ok(data, "成功");
    }

    public static JSONObject ok(Object data, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", 200);
            o.put("msg", msg);
            o.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    public static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
            o.put("data", new JSONObject());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    public static Raw html(String body) {
        return new Raw("text/html; charset=utf-8", body);
    }

    /** Paged list answer shape {"total":n,"per_page":k,"current_page":p,"last_page":l,"data":[...]}. */
    public static JSONObject page(List<JSONObject> rows, int page, int perPage) {
        if (page < 1) page = 1;
        if (perPage < 1) perPage = rows.size() == 0 ? 1 : rows.size();
        JSONArray arr = new JSONArray();
        for (int i = (page - 1) * perPage; i < rows.size() && i < page * perPage; i++) arr.put(rows.get(i));
        JSONObject o = new JSONObject();
        try {
            o.put("total", rows.size());
            o.put("per_page", perPage);
            o.put("current_page", page);
            o.put("last_page", Math.max(1, (rows.size() + perPage - 1) / perPage));
            o.put("data", arr);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Req req = new Req(this, ex);
            requestLog.add(req.toString());
            Handler h = handlerFor(req.path);
            if (h == null) {
                status = 404;
                System.err.println("[stand-in server] no route: " + req.method + " " + req.path);
                answer = fail(404, "没有这个接口: " + req.path);
            } else {
                synchronized (this) {
                    answer = h.handle(req);
                }
            }
        } catch (ApiError e) {
            answer = fail(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(500, "服务器错误: " + e);
        }
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        if (answer instanceof Raw) {
            type = ((Raw) answer).contentType;
            bytes = ((Raw) answer).body;
            status = ((Raw) answer).status;
            for (Map.Entry<String, String> h : ((Raw) answer).headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        } else {
            // Seeded image URLs are written "{base}/static/..." and point back at this server.
            bytes = String.valueOf(answer).replace("{base}", baseUrl).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** One request: path, method, headers, params (query + form body merged), PHP-style arrays. */
    public static class Req {
        public final SchoolServer server;
        public final String path;
        public final String method;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** Every parameter as sent (array items under their raw keys such as "ids[0]" too). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** PHP-style arrays: "ids[0]","ids[1]" (or "ids[]") -> list "ids", in index order. */
        public final Map<String, List<String>> arrays = new LinkedHashMap<>();
        /** The request body as sent (empty when none). */
        public final byte[] body;
        private JSONObject teacher;

        Req(SchoolServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = ex.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            }
            Map<String, TreeMap<Integer, String>> idx = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, "UTF-8", idx);
            body = readAll(ex.getRequestBody());
            String btype = String.valueOf(headers.get("Content-Type")).toLowerCase(Locale.ROOT);
            // file bodies (e.g. an OSS object PUT) are left as they are, in body
            if (body.length > 0 && !btype.startsWith("image/") && !btype.startsWith("video/")
                    && !btype.contains("octet-stream")) {
                String charset = charsetOf(headers.get("Content-Type"));
                String ctype = String.valueOf(headers.get("Content-Type")).toLowerCase(Locale.ROOT);
                if (ctype.contains("json")) {
                    try {
                        JSONObject o = new JSONObject(new String(body, charset));
                        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                            String k = it.next();
                            put(k, o.optString(k), idx);
                        }
                    } catch (JSONException ignored) {
                    }
                } else {
                    parseForm(new String(body, "ISO-8859-1"), charset, idx);
                }
            }
            for (Map.Entry<String, TreeMap<Integer, String>> e : idx.entrySet()) {
                arrays.put(e.getKey(), new ArrayList<>(e.getValue().values()));
            }
        }

        private static String charsetOf(String contentType) {
            String cs = "UTF-8";
            if (contentType != null) {
                for (String part : contentType.split(";")) {
                    part = part.trim();
                    if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                        cs = part.substring(8).trim().replace("\"", "");
                    }
                }
            }
            // GBK is a superset of GB2312: decode with it so nothing valid is lost.
            if (cs.equalsIgnoreCase("gb2312")) cs = "GBK";
            try {
                Charset.forName(cs);
            } catch (Exception e) {
                cs = "UTF-8";
            }
            return cs;
        }

        private void parseForm(String raw, String charset, Map<String, TreeMap<Integer, String>> idx)
                throws IOException {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset), idx);
            }
        }

        private void put(String k, String v, Map<String, TreeMap<Integer, String>> idx) {
            params.put(k, v);
            int b = k.indexOf('[');
            if (b > 0 && k.endsWith("]")) {
                String name = k.substring(0, b);
                String inner = k.substring(b + 1, k.length() - 1);
                TreeMap<Integer, String> m = idx.get(name);
                if (m == null) idx.put(name, m = new TreeMap<>());
                int i;
                try {
                    i = Integer.parseInt(inner);
                } catch (NumberFormatException e) {
                    i = m.isEmpty() ? 0 : m.lastKey() + 1;
                }
                m.put(i, v);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A PHP-style array param ("name[0]", "name[1]" ...); a plain "name" gives a one-item list. */
        public List<String> list(String name) {
            List<String> l = arrays.get(name);
            if (l != null) return l;
            List<String> one = new ArrayList<>();
            if (params.containsKey(name)) one.add(params.get(name));
            return one;
        }

        /** A param that must be present and non-empty. */
        public String require(String name, String msg) {
            String v = param(name).trim();
            if (v.isEmpty()) throw new ApiError(400, msg);
            return v;
        }

        /** The session token: header `token`, else form field `token` (not on /mobile, where it is the one-tap token). */
        public String token() {
            String t = headers.get("token");
            if (t != null && !t.isEmpty()) return t;
            if (!"/mobile".equals(path)) return param("token");
            return "";
        }

        /** The signed-in teacher (record of table "users"), or null when the token isn't a live session. */
        public JSONObject teacherOrNull() {
            if (teacher == null) teacher = server.userForToken(token());
            return teacher;
        }

        /** The signed-in teacher; ApiError(401) when the token isn't a live session. */
        public JSONObject teacher() {
            JSONObject t = teacherOrNull();
            if (t == null) throw new ApiError(CODE_TOKEN, "登录已过期，请重新登录");
            return t;
        }

        public String userId() {
            return teacher().optString("user_id");
        }

        /** The signed-in teacher's current school id. */
        public String schoolId() {
            return server.currentSchoolOf(teacher());
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    // ---------------------------------------------------------------- store

    private void seed() {
        for (String name : SEED_FILES) {
            String res = "standin/seed/" + name + ".json";
            InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream(res);
            if (in == null) continue;
            try {
                JSONObject o = new JSONObject(new String(Req.readAll(in), "UTF-8"));
                in.close();
                for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String table = it.next();
                    JSONArray rows = o.getJSONArray(table);
                    JSONArray t = table(table);
                    for (int i = 0; i < rows.length(); i++) t.put(rows.get(i));
                }
            } catch (Exception e) {
                throw new RuntimeException("bad seed file " + res + ": " + e, e);
            }
        }
    }

    /** Loads more records (JSON object: table -> array) into the store, e.g. from a test. */
    public synchronized void load(String json) {
        try {
            JSONObject o = new JSONObject(json);
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String table = it.next();
                JSONArray rows = o.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) insert(table, rows.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The live array of a table (created empty when new). Mutate under synchronized(server). */
    public synchronized JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) tables.put(name, t = new JSONArray());
        return t;
    }

    /** Every record of a table. */
    public synchronized List<JSONObject> all(String table) {
        JSONArray t = table(table);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < t.length(); i++) l.add(t.optJSONObject(i));
        return l;
    }

    /** Records whose field equals value (compared as text); pairs: field1, value1, field2, value2 ... */
    public synchronized List<JSONObject> where(String table, Object... fieldValues) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : all(table)) {
            if (matches(r, fieldValues)) l.add(r);
        }
        return l;
    }

    /** The first record matching (see where), or null. */
    public synchronized JSONObject find(String table, Object... fieldValues) {
        for (JSONObject r : all(table)) {
            if (matches(r, fieldValues)) return r;
        }
        return null;
    }

    private static boolean matches(JSONObject r, Object[] fv) {
        for (int i = 0; i + 1 < fv.length; i += 2) {
            if (!r.optString((String) fv[i]).equals(String.valueOf(fv[i + 1]))) return false;
        }
        return true;
    }

    /** Adds a record; returns it. */
    public synchronized JSONObject insert(String table, JSONObject record) {
        table(table).put(record);
        return record;
    }

    /** Removes the records matching (see where); returns how many. */
    public synchronized int delete(String table, Object... fieldValues) {
        JSONArray t = table(table);
        JSONArray keep = new JSONArray();
        int n = 0;
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.optJSONObject(i);
            if (r != null && matches(r, fieldValues)) n++;
            else keep.put(t.opt(i));
        }
        tables.put(table, keep);
        return n;
    }

    /** One more than the largest numeric value of field in the table (1 for an empty table). */
    public synchronized long nextId(String table, String field) {
        long max = 0;
        for (JSONObject r : all(table)) {
            try {
                max = Math.max(max, Long.parseLong(r.optString(field).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** Sets a field of a record (JSONException-free). */
    public static JSONObject set(JSONObject r, String field, Object value) {
        try {
            r.put(field, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return r;
    }

    /** A shallow copy of a record, limited to the given fields when any are named ("" for missing ones). */
    public static JSONObject copy(JSONObject r, String... fields) {
        JSONObject o = new JSONObject();
        try {
            if (fields.length == 0) {
                for (java.util.Iterator<String> it = r.keys(); it.hasNext(); ) {
                    String k = it.next();
                    o.put(k, r.get(k));
                }
            } else {
                for (String f : fields) o.put(f, r.has(f) && !r.isNull(f) ? r.get(f) : "");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    public static JSONArray array(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(r);
        return a;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // ---------------------------------------------------------------- auth

    /** Tokens are random; sessions live in table "sessions" {token, ref_token, user_id, issued, expires, ref_expires}. */
    public synchronized String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Access-token lifetime in ms (tests may shorten it). */
    public long tokenLifetimeMs = 7L * 24 * 3600 * 1000;
    /** Refresh-token lifetime in ms (tests may shorten it). */
    public long refreshLifetimeMs = 30L * 24 * 3600 * 1000;

    /** Opens a session for a user: returns the session record (token, ref_token, user_id ...). */
    public synchronized JSONObject openSession(String userId) {
        long now = System.currentTimeMillis();
        JSONObject s = new JSONObject();
        set(s, "token", newToken());
        set(s, "ref_token", newToken());
        set(s, "user_id", userId);
        set(s, "issued", now);
        set(s, "expires", now + tokenLifetimeMs);
        set(s, "ref_expires", now + refreshLifetimeMs);
        return insert("sessions", s);
    }

    /** The user record (table "users") of a live session token, or null. */
    public synchronized JSONObject userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        JSONObject s = find("sessions", "token", token);
        if (s == null || s.optLong("expires") < System.currentTimeMillis()) return null;
        JSONObject u = find("users", "user_id", s.optString("user_id"));
        return u == null || "1".equals(u.optString("i_deleted")) ? null : u;
    }

    /** The user record of a cell phone, or null. */
    public synchronized JSONObject userByPhone(String phone) {
        return find("users", "cell_phone", phone);
    }

    /** The current school id of a user: field current_school_id, else the first school of table school_teachers. */
    public synchronized String currentSchoolOf(JSONObject user) {
        String id = user.optString("current_school_id");
        if (!id.isEmpty()) return id;
        JSONObject m = find("school_teachers", "user_id", user.optString("user_id"));
        return m == null ? "" : m.optString("school_id");
    }

    // ---------------------------------------------------------------- SMS

    /** The last SMS code "texted" to a phone (null when none). */
    public synchronized String smsCode(String phone) {
        List<JSONObject> l = where("sms_codes", "cell_phone", phone);
        return l.isEmpty() ? null : l.get(l.size() - 1).optString("code");
    }

    /** The last SMS code texted by the running server. */
    public static String lastSmsCode(String phone) {
        SchoolServer s = current;
        return s == null ? null : s.smsCode(phone);
    }

    // ---------------------------------------------------------------- run alone

    public static void main(String[] args) throws Exception {
        SchoolServer s = new SchoolServer();
        if (args.length > 0) {
            // fixed port wanted: start on it instead of a free one
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
            s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.serve(ex);
                }
            });
            s.http.start();
            s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
            current = s;
        } else {
            s.start();
        }
        System.out.println("stand-in school server at " + s.getBaseUrl());
        for (JSONObject u : s.all("users")) {
            if (s.find("school_teachers", "user_id", u.optString("user_id")) == null) continue;
            System.out.println("  teacher " + u.optString("user_name") + " " + u.optString("cell_phone"));
        }
        System.out.println("SMS codes are printed here as they are sent.");
        Thread.currentThread().join();
    }
}
