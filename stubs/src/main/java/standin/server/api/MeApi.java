// Stand-in for the school backend server: the Me area (server-api.md §2, §12) — the signed-in teacher's
// profile (teacherMine) and its edits (changeInfo), and the app packages (getUpdate; the package files
// served under /download/). The family routes (user/family, user/invitation) are SchoolApi's.
//   packages(id, platform, version_code, version_name, title, description, is_mast "1" = forced, file, create_time)
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Raw;
import standin.server.SchoolServer.Req;

public class MeApi {

    /** Profile fields teacherMine answers with (from table "users"). */
    static final String[] PROFILE = {"user_id", "user_name", "head_img", "head_img_cover", "skill", "cell_phone",
            "standby_phone", "sign_content", "brief_introduction", "gender", "birthday", "education_id", "role_set",
            "college", "profession", "politics_id", "marital_id", "nation_id", "i_deleted", "workplace",
            "home_address"};

    /** Fields changeInfo may change. */
    static final String[] EDITABLE = {"user_name", "education_id", "college", "profession", "skill", "sign_content",
            "brief_introduction", "head_img", "head_img_cover", "gender", "birthday", "standby_phone",
            "home_address"};

    public static void install(final SchoolServer s) {

        s.route("/api/v1/user/teacherMine", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject me = req.teacher();
                JSONObject data = SchoolServer.copy(me, PROFILE);
                // The posts held at the current school, as a JSON list text (the app strips the brackets).
                JSONArray duties = new JSONArray();
                for (JSONObject m : s.where("school_teachers", "user_id", req.userId(), "school_id", req.schoolId())) {
                    duties.put(m.optString("duty_name"));
                }
                SchoolServer.set(data, "duty_name", duties.toString());
                JSONObject school = s.find("schools", "id", req.schoolId());
                if (school != null) SchoolServer.set(data, "workplace", school.optString("name"));
                return SchoolServer.ok(data);
            }
        });

        s.route("/api/v1/user/changeInfo", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject me = req.teacher();
                int changed = 0;
                for (String f : EDITABLE) {
                    if (!req.has(f)) continue;
                    String v = req.param(f).trim();
                    if (f.equals("user_name") && v.isEmpty()) throw new ApiError(400, "姓名不能为空");
                    if (f.equals("education_id") && !v.matches("[1-7]")) throw new ApiError(400, "学历不正确");
                    if (f.equals("gender") && !v.matches("[12]")) throw new ApiError(400, "性别不正确");
                    SchoolServer.set(me, f, v);
                    changed++;
                }
                if (changed == 0) throw new ApiError(400, "没有要修改的内容");
                return SchoolServer.ok(new JSONObject(), "修改成功");
            }
        });

        // No token: the app asks before sign-in too. A newer package of the platform → isUpdate "1"
        // with the newest one's text and file; isMast "1" when any newer package is a forced one.
        s.route("/super/v1.package.package/getUpdate", new Handler() {
            @Override
            public Object handle(Req req) {
                String platform = req.require("platform", "缺少平台");
                int version;
                try {
                    version = Integer.parseInt(req.require("version", "缺少版本号").trim());
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "版本号不正确");
                }
                JSONObject newest = null;
                boolean forced = false;
                for (JSONObject p : s.where("packages", "platform", platform)) {
                    int code = p.optInt("version_code");
                    if (code <= version) continue;
                    forced |= "1".equals(p.optString("is_mast"));
                    if (newest == null || code > newest.optInt("version_code")) newest = p;
                }
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "isUpdate", newest == null ? "0" : "1");
                SchoolServer.set(data, "isMast", forced ? "1" : "0");
                SchoolServer.set(data, "version_name", newest == null ? "" : newest.optString("version_name"));
                SchoolServer.set(data, "title", newest == null ? "" : newest.optString("title"));
                SchoolServer.set(data, "description", newest == null ? "" : newest.optString("description"));
                SchoolServer.set(data, "apk_uri", newest == null ? "" : "{base}/download/" + newest.optString("file"));
                return SchoolServer.ok(data);
            }
        });

        // A package file: a zip (as an APK is) holding a note of the package's version.
        s.route("/download/*", new Handler() {
            @Override
            public Object handle(Req req) throws IOException {
                String file = req.path.substring("/download/".length());
                JSONObject p = file.isEmpty() ? null : s.find("packages", "file", file);
                if (p == null) {
                    Raw missing = new Raw("text/plain; charset=utf-8", "没有这个文件");
                    missing.status = 404;
                    return missing;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(bytes);
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("platform=" + p.optString("platform") + "\nversionCode=" + p.optString("version_code")
                        + "\nversionName=" + p.optString("version_name") + "\n").getBytes("UTF-8"));
                zip.closeEntry();
                zip.close();
                return new Raw("application/vnd.android.package-archive", bytes.toByteArray());
            }
        });
    }
}
