// Stand-in for the school backend server: the Home area (server-api.md §2) — the teacher's schools,
// the current school and switching it, school introduction, home banner, the home menu, and the
// articles (home feed, school news) with their web page and share card.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class HomeApi {

    public static void install(final SchoolServer s) {

        // Every school the teacher works at, with the post held there.
        s.route("/api/v1/teachers/school", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONArray data = new JSONArray();
                for (JSONObject m : s.where("school_teachers", "user_id", req.userId())) {
                    JSONObject school = s.find("schools", "id", m.optString("school_id"));
                    if (school != null) data.put(schoolRow(school, m));
                }
                return SchoolServer.ok(data);
            }
        });

        s.route("/api/v1/teachers/cur_school", new Handler() {
            @Override
            public Object handle(Req req) {
                String id = req.schoolId();
                JSONObject m = s.find("school_teachers", "user_id", req.userId(), "school_id", id);
                JSONObject school = s.find("schools", "id", id);
                if (m == null || school == null) return SchoolServer.ok(new JSONObject(), "暂无学校");
                return SchoolServer.ok(schoolRow(school, m));
            }
        });

        s.route("/api/v1/teachers/school/change", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject me = req.teacher();
                String id = req.require("id", "请选择学校");
                if (s.find("school_teachers", "user_id", req.userId(), "school_id", id) == null) {
                    throw new ApiError(403, "您不在该学校任职");
                }
                SchoolServer.set(me, "current_school_id", id);
                return SchoolServer.ok(new JSONObject(), "切换成功");
            }
        });

        s.route("/api/v1/School/info", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject school = s.find("schools", "id", req.schoolId());
                if (school == null) throw new ApiError(404, "暂无学校信息");
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "school_id", school.optString("id"));
                SchoolServer.set(data, "school_name", school.optString("name"));
                for (String f : new String[]{"cover", "cover_thumb", "telephone", "address", "content", "i_top",
                        "i_type", "i_delete"}) {
                    SchoolServer.set(data, f, school.optString(f));
                }
                JSONArray about = new JSONArray();
                for (JSONObject a : s.where("school_about", "school_id", school.optString("id"), "i_delete", "0")) {
                    about.put(SchoolServer.copy(a, "about_id", "image", "image_thumb", "i_delete"));
                }
                SchoolServer.set(data, "about_img", about);
                return SchoolServer.ok(data);
            }
        });

        // Home banner pictures of the current school (the app shows the last one).
        s.route("/cms/web.about/getSchoolPic", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONArray data = new JSONArray();
                for (JSONObject p : s.where("school_pics", "school_id", req.schoolId())) {
                    data.put(SchoolServer.copy(p, "id", "cover"));
                }
                return SchoolServer.ok(data);
            }
        });

        // The home menu of the current school: rows of table live_menu grouped by menu_name, in seed order.
        s.route("/api/v1/liveMenu", new Handler() {
            @Override
            public Object handle(Req req) {
                Map<String, JSONArray> groups = new LinkedHashMap<>();
                for (JSONObject r : s.where("live_menu", "school_id", req.schoolId())) {
                    String name = r.optString("menu_name");
                    JSONArray icons = groups.get(name);
                    if (icons == null) groups.put(name, icons = new JSONArray());
                    icons.put(SchoolServer.copy(r, "icon_url", "icon_name", "page_type_android",
                            "page_url_android", "new_tags"));
                }
                JSONArray data = new JSONArray();
                for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
                    JSONObject menu = new JSONObject();
                    SchoolServer.set(menu, "menu_name", e.getKey());
                    SchoolServer.set(menu, "icon", e.getValue());
                    data.put(menu);
                }
                return SchoolServer.ok(data);
            }
        });

        // Articles of the current school (table articles), newest first, page by page; optional
        // id = sort (1 通知活动, 2 园所新闻, 3 育儿知识), none = every sort. A page past the end is empty.
        s.route("/api/v1/Article/by_sort", new Handler() {
            @Override
            public Object handle(Req req) {
                String sort = req.param("id");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : s.where("articles", "school_id", req.schoolId(), "i_deleted", "0")) {
                    if (sort.isEmpty() || sort.equals(a.optString("sort"))) rows.add(SchoolServer.copy(a, ARTICLE_FIELDS));
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        int top = y.optString("i_top").compareTo(x.optString("i_top"));
                        return top != 0 ? top : y.optString("publishing_time").compareTo(x.optString("publishing_time"));
                    }
                });
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 10)));
            }
        });

        // The article page the web view opens (GET, no token): title, writer, time and content of
        // the article; each visit counts as a read.
        s.route("/article/getDetail", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject a = s.find("articles", "id", req.param("article_id"), "i_deleted", "0");
                if (a == null) {
                    return SchoolServer.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>文章不存在</title></head>"
                            + "<body><p>文章不存在或已删除</p></body></html>");
                }
                SchoolServer.set(a, "read_numbers", String.valueOf(parseInt(a.optString("read_numbers")) + 1));
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                        + "<title>" + esc(a.optString("title")) + "</title></head><body>"
                        + "<h2>" + esc(a.optString("title")) + "</h2>"
                        + "<p>" + esc(a.optString("writer")) + " " + esc(a.optString("publishing_time"))
                        + " 阅读 " + esc(a.optString("read_numbers")) + "</p>"
                        + "<img src=\"" + esc(a.optString("sort_cover")) + "\" style=\"max-width:100%\">"
                        + "<div>" + a.optString("content") + "</div></body></html>";
                return SchoolServer.html(page.replace("{base}", s.getBaseUrl()));
            }
        });

        // The WeChat share card of an article.
        s.route("/cms/web.article/shareArticle", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONObject a = s.find("articles", "id", req.require("id", "文章不存在"), "i_deleted", "0");
                if (a == null) throw new ApiError(404, "文章不存在");
                return SchoolServer.ok(SchoolServer.copy(a, "id", "title", "description", "cover_thumb"));
            }
        });
    }

    private static final String[] ARTICLE_FIELDS = {"id", "school_id", "content_id", "title", "key_words",
            "description", "writer", "source_url", "create_id", "create_user", "publishing_time", "sort_cover",
            "cover_thumb", "comment_numbers", "praised_numbers", "read_numbers", "i_top", "i_forwarded",
            "i_recommended", "i_deleted", "i_type"};

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject schoolRow(JSONObject school, JSONObject membership) {
        JSONObject o = new JSONObject();
        SchoolServer.set(o, "id", school.optString("id"));
        SchoolServer.set(o, "name", school.optString("name"));
        SchoolServer.set(o, "duty_name", membership.optString("duty_name"));
        SchoolServer.set(o, "logo", school.optString("logo"));
        return o;
    }
}
