// Stand-in for the school backend server: the Circle area (server-api.md §9) — the class circle (家园) posts
// of a school, their comments and likes, posting and deleting, and the background-music tracks with the audio
// they stream. Tables: circle_posts {id, school_id, class_ids (comma ids), user_id, i_role, content, i_status,
// music_id, images[{image, image_cover}], create_time}; circle_comments {id, circle_id, user_id, i_role,
// type (1 comment, 0 like), comment, create_time}; music_categories {id, category_name}; music_tracks {id,
// category_id, music_name, tone (Hz of the tone served as its audio)}. Lesson photos posted with circleTags=1
// (TimetableApi's table lesson_posts) show in the circle too, under the id "lesson_<id>".
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Raw;
import standin.server.SchoolServer.Req;

public class CircleApi {

    /** Id prefix of the lesson-photo posts shown in the circle. */
    static final String LESSON = "lesson_";

    public static void install(final SchoolServer s) {

        // The posts of the teacher's current school, newest first, paged by page/list_rows, each with its
        // author, pictures, comments, likes and music.
        s.route("/api/v1/circle/teachers", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                List<JSONObject> posts = postsOf(s, req.schoolId());
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : posts) rows.add(answer(s, req.schoolId(), p));
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 20)));
            }
        });

        // A new post: content and/or pictures (img / img_cover comma lists paired by position), for the
        // chosen classes of the school (class_id comma list), with an optional music track (music_id).
        s.route("/api/v1/circle/send", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject teacher = req.teacher();
                String school = req.schoolId();
                String content = req.param("content").trim();
                List<String> images = split(req.param("img"));
                List<String> covers = split(req.param("img_cover"));
                if (!"1".equals(req.param("i_photo"))) images.clear();
                if (content.isEmpty() && images.isEmpty()) throw new ApiError(400, "请输入内容或选择图片");
                List<JSONObject> classes = SchoolApi.classesOf(s, school);
                List<String> classIds = new ArrayList<>();
                for (String id : split(req.param("class_id"))) {
                    if (hasId(classes, id) && !classIds.contains(id)) classIds.add(id);
                }
                if (classIds.isEmpty()) throw new ApiError(400, "请选择班级");
                String music = req.param("music_id").trim();
                if (s.find("music_tracks", "id", music) == null) music = "";
                JSONArray pictures = new JSONArray();
                for (int i = 0; i < images.size(); i++) {
                    JSONObject pic = new JSONObject();
                    SchoolServer.set(pic, "image", images.get(i));
                    SchoolServer.set(pic, "image_cover", i < covers.size() ? covers.get(i) : images.get(i));
                    pictures.put(pic);
                }
                JSONObject post = new JSONObject();
                SchoolServer.set(post, "id", String.valueOf(s.nextId("circle_posts", "id")));
                SchoolServer.set(post, "school_id", school);
                SchoolServer.set(post, "class_ids", String.join(",", classIds));
                SchoolServer.set(post, "user_id", teacher.optString("user_id"));
                SchoolServer.set(post, "i_role", roleOf(teacher));
                SchoolServer.set(post, "content", content);
                SchoolServer.set(post, "i_status", req.param("i_status", "1"));
                SchoolServer.set(post, "music_id", music);
                SchoolServer.set(post, "images", pictures);
                SchoolServer.set(post, "create_time", SchoolServer.now());
                s.insert("circle_posts", post);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "id", post.optString("id"));
                return SchoolServer.ok(data, "发布成功");
            }
        });

        // A comment (type 1) or like (type 0) on a post; comment_id given with an empty comment takes back
        // the teacher's own comment / like instead. Answers the comment's id.
        s.route("/api/v1/circle/comment/add", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject teacher = req.teacher();
                String circleId = post(s, req, req.require("id", "缺少动态")).optString("id");
                String comment = req.param("comment").trim();
                String commentId = req.param("comment_id").trim();
                JSONObject data = new JSONObject();
                if (!commentId.isEmpty() && comment.isEmpty()) {
                    JSONObject c = s.find("circle_comments", "id", commentId, "circle_id", circleId);
                    if (c == null) throw new ApiError(404, "评论不存在");
                    if (!c.optString("user_id").equals(teacher.optString("user_id"))) {
                        throw new ApiError(403, "只能删除自己的评论");
                    }
                    s.delete("circle_comments", "id", commentId);
                    SchoolServer.set(data, "id", commentId);
                    return SchoolServer.ok(data, "已取消");
                }
                String type = "0".equals(req.param("type").trim()) ? "0" : "1";
                if (type.equals("1") && comment.isEmpty()) throw new ApiError(400, "请输入评论内容");
                if (type.equals("0")) {
                    JSONObject liked = s.find("circle_comments", "circle_id", circleId, "type", "0",
                            "user_id", teacher.optString("user_id"));
                    if (liked != null) {
                        SchoolServer.set(data, "id", liked.optString("id"));
                        return SchoolServer.ok(data, "已赞");
                    }
                }
                JSONObject c = new JSONObject();
                SchoolServer.set(c, "id", String.valueOf(s.nextId("circle_comments", "id")));
                SchoolServer.set(c, "circle_id", circleId);
                SchoolServer.set(c, "user_id", teacher.optString("user_id"));
                SchoolServer.set(c, "i_role", roleOf(teacher));
                SchoolServer.set(c, "type", type);
                SchoolServer.set(c, "comment", type.equals("1") ? comment : "");
                SchoolServer.set(c, "create_time", SchoolServer.now());
                s.insert("circle_comments", c);
                SchoolServer.set(data, "id", c.optString("id"));
                return SchoolServer.ok(data, type.equals("1") ? "评论成功" : "点赞成功");
            }
        });

        // Deletes the teacher's own post with its comments and likes (a lesson-photo post only leaves the circle).
        s.route("/api/v1/circle/delete", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject teacher = req.teacher();
                JSONObject post = post(s, req, req.require("id", "缺少动态"));
                if (!post.optString("user_id").equals(teacher.optString("user_id"))) {
                    throw new ApiError(403, "只能删除自己发布的动态");
                }
                String id = post.optString("id");
                if (id.startsWith(LESSON)) {
                    JSONObject lesson = s.find("lesson_posts", "id", id.substring(LESSON.length()));
                    SchoolServer.set(lesson, "circle_tags", "0");
                } else {
                    s.delete("circle_posts", "id", id);
                }
                s.delete("circle_comments", "circle_id", id);
                return SchoolServer.ok(null, "删除成功");
            }
        });

        // The music library by category; category_id of a track is the track's own id (the app sends it
        // back as music_id).
        s.route("/api/v1/circle/bgmusic", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONArray data = new JSONArray();
                for (JSONObject cat : s.all("music_categories")) {
                    JSONArray lists = new JSONArray();
                    for (JSONObject t : s.where("music_tracks", "category_id", cat.optString("id"))) {
                        JSONObject o = new JSONObject();
                        SchoolServer.set(o, "music_name", t.optString("music_name"));
                        SchoolServer.set(o, "url", musicUrl(t));
                        SchoolServer.set(o, "category_id", t.optString("id"));
                        lists.put(o);
                    }
                    JSONObject o = new JSONObject();
                    SchoolServer.set(o, "category_name", cat.optString("category_name"));
                    SchoolServer.set(o, "lists", lists);
                    data.put(o);
                }
                return SchoolServer.ok(data);
            }
        });

        // A track's audio: /music/<id>.wav, a few seconds of its tone.
        s.route("/music/*", new Handler() {
            @Override
            public Object handle(Req req) {
                String name = req.path.substring("/music/".length());
                JSONObject t = s.find("music_tracks", "id", name.replace(".wav", ""));
                if (t == null || !name.endsWith(".wav")) {
                    Raw none = new Raw("text/plain; charset=utf-8", "no such track");
                    none.status = 404;
                    return none;
                }
                return new Raw("audio/wav", wav(t.optInt("tone", 440), 3));
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The posts a teacher of the school sees: its circle posts and its lesson photos posted to the circle, newest first. */
    static List<JSONObject> postsOf(SchoolServer s, String school) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : s.where("circle_posts", "school_id", school)) {
            if (!"0".equals(p.optString("i_status"))) l.add(p);
        }
        for (JSONObject p : s.where("lesson_posts", "school_id", school, "circle_tags", "1")) l.add(fromLesson(p));
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.optString("create_time").compareTo(a.optString("create_time"));
                return c != 0 ? c : b.optString("id").compareTo(a.optString("id"));
            }
        });
        return l;
    }

    /** A lesson-photo upload in the shape of a circle post. */
    static JSONObject fromLesson(JSONObject p) {
        JSONObject o = SchoolServer.copy(p, "school_id", "user_id", "content", "music_id", "create_time");
        SchoolServer.set(o, "id", LESSON + p.optString("id"));
        SchoolServer.set(o, "class_ids", p.optString("class_id"));
        SchoolServer.set(o, "i_role", "1");
        JSONArray pictures = new JSONArray();
        JSONArray images = p.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject pic = new JSONObject();
            SchoolServer.set(pic, "image", images.optJSONObject(i).optString("img"));
            SchoolServer.set(pic, "image_cover", images.optJSONObject(i).optString("img_cover"));
            pictures.put(pic);
        }
        SchoolServer.set(o, "images", pictures);
        return o;
    }

    /** The post of this id the teacher can see (404 otherwise). */
    static JSONObject post(SchoolServer s, Req req, String id) {
        for (JSONObject p : postsOf(s, req.schoolId())) {
            if (p.optString("id").equals(id)) return p;
        }
        throw new ApiError(404, "动态不存在");
    }

    /** A post as circle/teachers answers it. */
    static JSONObject answer(SchoolServer s, String school, JSONObject p) {
        String id = p.optString("id");
        JSONObject author = s.find("users", "user_id", p.optString("user_id"));
        if (author == null) author = new JSONObject();
        JSONObject o = SchoolServer.copy(p, "id", "i_role", "content", "create_time", "user_id");
        JSONObject name = new JSONObject();
        SchoolServer.set(name, "user_name", author.optString("user_name"));
        JSONObject duty = s.find("school_teachers", "school_id", school, "user_id", p.optString("user_id"));
        SchoolServer.set(name, "tag", duty == null ? "" : duty.optString("duty_name"));
        SchoolServer.set(o, "user_name", name);
        JSONObject info = new JSONObject();
        SchoolServer.set(info, "head_img", author.optString("head_img"));
        SchoolServer.set(o, "info", info);
        JSONArray pictures = new JSONArray();
        JSONArray images = p.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject pic = SchoolServer.copy(images.optJSONObject(i), "image", "image_cover");
            SchoolServer.set(pic, "circle_id", id);
            pictures.put(pic);
        }
        SchoolServer.set(o, "circle_images", pictures);
        JSONArray comments = new JSONArray();
        JSONArray likes = new JSONArray();
        for (JSONObject c : s.where("circle_comments", "circle_id", id)) {
            JSONObject user = s.find("users", "user_id", c.optString("user_id"));
            JSONObject co = SchoolServer.copy(c, "circle_id", "id", "i_role", "user_id", "comment");
            SchoolServer.set(co, "user_name", user == null ? "" : user.optString("user_name"));
            ("0".equals(c.optString("type")) ? likes : comments).put(co);
        }
        SchoolServer.set(o, "circle_comment", comments);
        SchoolServer.set(o, "circle_comment_pra", likes);
        JSONObject track = s.find("music_tracks", "id", p.optString("music_id"));
        if (track != null) {
            JSONObject music = new JSONObject();
            SchoolServer.set(music, "url", musicUrl(track));
            SchoolServer.set(music, "music_name", track.optString("music_name"));
            SchoolServer.set(o, "music", music);
        }
        return o;
    }

    static String musicUrl(JSONObject track) {
        return "{base}/music/" + track.optString("id") + ".wav";
    }

    /** "1" for a teacher, "2" for a parent. */
    static String roleOf(JSONObject user) {
        return "parent".equals(user.optString("role")) ? "2" : "1";
    }

    static boolean hasId(List<JSONObject> rows, String id) {
        for (JSONObject r : rows) if (r.optString("id").equals(id)) return true;
        return false;
    }

    static List<String> split(String list) {
        List<String> l = new ArrayList<>();
        for (String x : list.split(",")) {
            if (!x.trim().isEmpty()) l.add(x.trim());
        }
        return l;
    }

    /** A mono 8 kHz 8-bit WAV of a sine tone. */
    static byte[] wav(int hz, int seconds) {
        int rate = 8000;
        int n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, n);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) out.write(c);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v & 0xffff);
        writeShort(out, (v >>> 16) & 0xffff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
