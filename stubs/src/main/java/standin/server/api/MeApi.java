// Stand-in for the school backend server: the Me area (server-api.md §2) — the signed-in teacher's
// profile (teacherMine) and its edits (changeInfo).
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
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
    }
}
