// Stand-in for the school backend server: the Album area (server-api.md §8) — class photo albums, their
// photos, the STS upload credentials (oss_token) — and a stand-in for Aliyun OSS itself: the buckets of
// table oss_buckets, served path-style at /<bucket>/<key> (PUT stores an object when the request is
// signed with credentials this server handed out, GET gives it back), objects kept in table oss_objects.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Raw;
import standin.server.SchoolServer.Req;

/**
 * Registers every route on the given server at install time: album handlers read and write the
 * albums and photos tables, oss_token stores the credentials it mints in oss_credentials, and
 * putObject later looks those up, so an upload works only with a token fetched within its
 * lifetime. Bucket routes are built from oss_buckets once, here, so a bucket added afterwards gets
 * no route.
 */
public class AlbumApi {

    public static void install(final SchoolServer s) {

        // Albums of the current school, newest first, paged by page/list_rows; images = the album's photos
        // oldest first (the app takes the last one as the cover).
        s.route("/api/v1/photoAlbum/teachers_visible", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                List<JSONObject> albums = new ArrayList<>(s.where("albums", "school_id", req.schoolId()));
                Collections.sort(albums, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("create_time").compareTo(a.optString("create_time"));
                    }
                });
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : albums) {
                    JSONObject o = SchoolServer.copy(a, "id", "name", "description", "modified_id", "status");
                    JSONArray images = new JSONArray();
                    for (JSONObject p : s.where("photos", "album_id", a.optString("id"))) {
                        images.put(SchoolServer.copy(p, "id", "img", "img_cover"));
                    }
                    SchoolServer.set(o, "photo_numbers", images.length());
                    SchoolServer.set(o, "images", images);
                    rows.add(o);
                }
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 20)));
            }
        });

        // A new album of the current school, visible to the classes of class_id (comma list).
        s.route("/api/v1/photoAlbum/add", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String name = req.require("name", "相册名不能为空");
                if (s.find("albums", "school_id", req.schoolId(), "name", name) != null) {
                    throw new ApiError(400, "相册已存在");
                }
                JSONObject a = new JSONObject();
                SchoolServer.set(a, "id", String.valueOf(s.nextId("albums", "id")));
                SchoolServer.set(a, "school_id", req.schoolId());
                SchoolServer.set(a, "name", name);
                SchoolServer.set(a, "description", req.param("description"));
                SchoolServer.set(a, "status", req.param("status", "1"));
                SchoolServer.set(a, "class_ids", req.param("class_id"));
                SchoolServer.set(a, "modified_id", req.userId());
                SchoolServer.set(a, "creator", req.userId());
                SchoolServer.set(a, "create_time", SchoolServer.now());
                s.insert("albums", a);
                return SchoolServer.ok(null, "新建成功");
            }
        });

        // The photos of one album, oldest first (the app shows the last one's time as 最后更新时间).
        s.route("/api/v1/photoAlbum/browse", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject album = album(s, req, req.require("id", "缺少相册"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : photosOf(s, album.optString("id"))) {
                    rows.add(SchoolServer.copy(p, "id", "album_id", "img", "img_cover", "create_time"));
                }
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 0)));
            }
        });

        // Records uploaded photos: images / images_cover are comma lists of object URLs, paired by position.
        s.route("/api/v1/photoAlbum/upload", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject album = album(s, req, req.require("id", "缺少相册"));
                List<String> images = split(req.param("images"));
                List<String> covers = split(req.param("images_cover"));
                if (images.isEmpty()) throw new ApiError(400, "请选择照片");
                String now = SchoolServer.now();
                for (int i = 0; i < images.size(); i++) {
                    JSONObject p = new JSONObject();
                    SchoolServer.set(p, "id", String.valueOf(s.nextId("photos", "id")));
                    SchoolServer.set(p, "album_id", album.optString("id"));
                    SchoolServer.set(p, "img", images.get(i));
                    SchoolServer.set(p, "img_cover", i < covers.size() ? covers.get(i) : "");
                    SchoolServer.set(p, "create_time", now);
                    SchoolServer.set(p, "uploader", req.userId());
                    s.insert("photos", p);
                }
                SchoolServer.set(album, "modified_id", req.userId());
                return SchoolServer.ok(null, "上传成功");
            }
        });

        // Deletes photos (images_id = comma list of photo ids) of one album.
        s.route("/api/v1/photoAlbum/photos_delete", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject album = album(s, req, req.require("id", "缺少相册"));
                List<String> ids = split(req.param("images_id"));
                if (ids.isEmpty()) throw new ApiError(400, "请选择要删除的照片");
                int n = 0;
                for (String id : ids) {
                    n += s.delete("photos", "album_id", album.optString("id"), "id", id);
                }
                if (n == 0) throw new ApiError(404, "照片不存在");
                SchoolServer.set(album, "modified_id", req.userId());
                return SchoolServer.ok(null, "删除成功");
            }
        });

        // Short-lived STS credentials for uploading to the OSS stand-in (one set per call, 1 hour).
        s.route("/api/v1/oss_token", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONObject c = new JSONObject();
                SchoolServer.set(c, "access_key_id", "STS." + s.newToken().substring(0, 24));
                SchoolServer.set(c, "access_key_secret", s.newToken().substring(0, 30));
                SchoolServer.set(c, "security_token", s.newToken() + s.newToken());
                SchoolServer.set(c, "user_id", req.userId());
                SchoolServer.set(c, "expires", System.currentTimeMillis() + STS_LIFETIME_MS);
                s.insert("oss_credentials", c);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "AccessKeyId", c.optString("access_key_id"));
                SchoolServer.set(data, "AccessKeySecret", c.optString("access_key_secret"));
                SchoolServer.set(data, "SecurityToken", c.optString("security_token"));
                SchoolServer.set(data, "Expiration", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Locale.ROOT).format(new java.util.Date(c.optLong("expires"))));
                return SchoolServer.ok(data);
            }
        });

        // The OSS stand-in: one route per bucket.
        for (JSONObject b : s.all("oss_buckets")) {
            final String bucket = b.optString("name");
            s.route("/" + bucket + "/*", new Handler() {
                @Override
                public Object handle(Req req) throws Exception {
                    String key = URLDecoder.decode(req.path.substring(bucket.length() + 2).replace("+", "%2B"), "UTF-8");
                    if (key.isEmpty()) return ossError(400, "InvalidObjectName", "The object name is empty.");
                    if (req.method.equals("PUT")) {
                        return putObject(s, req, bucket, key);
                    }
                    if (req.method.equals("GET")) {
                        // GET hands out any stored object without checking a signature or
                        // credentials; real OSS demands a signed request unless the bucket or
                        // object allows public read.
                        JSONObject o = s.find("oss_objects", "bucket", bucket, "key", key);
                        if (o == null) return ossError(404, "NoSuchKey", "The specified key does not exist.");
                        Raw r = new Raw(o.optString("content_type"), Base64.getDecoder().decode(o.optString("data")));
                        r.headers.put("ETag", "\"" + o.optString("etag") + "\"");
                        return r;
                    }
                    // Only PUT and GET are served, so HEAD and DELETE, which real OSS answers on
                    // objects, get MethodNotAllowed here.
                    return ossError(405, "MethodNotAllowed", "The specified method is not allowed.");
                }
            });
        }
    }

    static final long STS_LIFETIME_MS = 3600L * 1000;

    /** The album of the signed-in teacher's current school with this id; ApiError 404 when none. */
    private static JSONObject album(SchoolServer s, Req req, String id) {
        req.teacher();
        JSONObject a = s.find("albums", "id", id, "school_id", req.schoolId());
        if (a == null) throw new ApiError(404, "相册不存在");
        return a;
    }

    /** An album's photos, oldest first. */
    private static List<JSONObject> photosOf(SchoolServer s, String albumId) {
        List<JSONObject> l = new ArrayList<>(s.where("photos", "album_id", albumId));
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = a.optString("create_time").compareTo(b.optString("create_time"));
                return c != 0 ? c : Long.compare(a.optLong("id"), b.optLong("id"));
            }
        });
        return l;
    }

    private static List<String> split(String commaList) {
        List<String> l = new ArrayList<>();
        for (String x : commaList.split(",")) {
            if (!x.trim().isEmpty()) l.add(x.trim());
        }
        return l;
    }

    /** OSS PutObject: checks the STS credentials and the V1 signature, then stores the body. */
    private static Object putObject(SchoolServer s, Req req, String bucket, String key) throws Exception {
        String auth = String.valueOf(req.headers.get("Authorization"));
        if (!auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return ossError(403, "AccessDenied", "You have no right to access this object.");
        }
        String keyId = auth.substring(4, auth.lastIndexOf(':')).trim();
        String signature = auth.substring(auth.lastIndexOf(':') + 1).trim();
        JSONObject cred = s.find("oss_credentials", "access_key_id", keyId);
        if (cred == null) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        // The Date header is signed but never compared with the clock; real OSS refuses a request
        // more than about 15 minutes off with RequestTimeTooSkewed.
        if (cred.optLong("expires") < System.currentTimeMillis()) {
            return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        if (!cred.optString("security_token").equals(req.headers.get("x-oss-security-token"))) {
            return ossError(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        if (!sign(cred.optString("access_key_secret"), stringToSign(req, bucket, key)).equals(signature)) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        // A Content-MD5 header only goes into the signature and is never checked against the body,
        // whereas real OSS answers InvalidDigest when they differ.
        String etag = hex(MessageDigest.getInstance("MD5").digest(req.body)).toUpperCase(Locale.ROOT);
        s.delete("oss_objects", "bucket", bucket, "key", key);
        JSONObject o = new JSONObject();
        SchoolServer.set(o, "bucket", bucket);
        SchoolServer.set(o, "key", key);
        String type = req.headers.get("Content-Type");
        SchoolServer.set(o, "content_type", type == null ? "application/octet-stream" : type);
        SchoolServer.set(o, "size", req.body.length);
        SchoolServer.set(o, "etag", etag);
        SchoolServer.set(o, "user_id", cred.optString("user_id"));
        SchoolServer.set(o, "last_modified", SchoolServer.now());
        SchoolServer.set(o, "data", Base64.getEncoder().encodeToString(req.body));
        // The upload callback asked for (x-oss-callback, base64 JSON) is kept but not made: its address
        // is a host outside this machine.
        SchoolServer.set(o, "callback", header(req, "x-oss-callback"));
        s.insert("oss_objects", o);
        Raw r = new Raw("application/xml", new byte[0]);
        r.headers.put("ETag", "\"" + etag + "\"");
        r.headers.put("x-oss-request-id", s.newToken().substring(0, 24).toUpperCase(Locale.ROOT));
        return r;
    }

    /** OSS V1: VERB, Content-MD5, Content-Type, Date, the x-oss-* headers (sorted), /bucket/key. */
    private static String stringToSign(Req req, String bucket, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(req.method).append('\n');
        sb.append(header(req, "Content-MD5")).append('\n');
        sb.append(header(req, "Content-Type")).append('\n');
        sb.append(header(req, "Date")).append('\n');
        Map<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, String> h : req.headers.entrySet()) {
            String k = h.getKey().toLowerCase(Locale.ROOT);
            if (k.startsWith("x-oss-")) oss.put(k, h.getValue().trim());
        }
        for (Map.Entry<String, String> h : oss.entrySet()) sb.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        // The query string is left out of the signed resource; real OSS adds sub-resources such as
        // acl or uploadId from it, so a signed request that carries them fails here with
        // SignatureDoesNotMatch.
        sb.append('/').append(bucket).append('/').append(key);
        return sb.toString();
    }

    private static String header(Req req, String name) {
        String v = req.headers.get(name);
        return v == null ? "" : v.trim();
    }

    private static String sign(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(Charset.forName("UTF-8"))));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** An OSS error answer (XML, as OSS sends it). */
    private static Raw ossError(int status, String code, String message) {
        Raw r = new Raw("application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code
                + "</Code>\n  <Message>" + message + "</Message>\n</Error>\n");
        r.status = status;
        return r;
    }
}
