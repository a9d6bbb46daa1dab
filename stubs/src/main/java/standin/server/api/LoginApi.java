// Stand-in for the school backend server: the Login area (server-api.md §1) — SMS code, sign-in by
// code, one-tap sign-in, token refresh, sign-out and account deletion. Sessions are real: random
// tokens kept in table "sessions" and checked on every call (see SchoolServer.openSession/userForToken).
package standin.server.api;

import org.json.JSONObject;

import java.util.List;
import java.util.Random;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class LoginApi {

    /** The one-tap token the phone-number auth stand-in hands out: this prefix + the device's 11-digit number. */
    public static final String ONE_TAP_PREFIX = "gatewayauth:";
    /** How long an SMS code is good for. */
    public static final long SMS_LIFETIME_MS = 5 * 60 * 1000;

    private static final Random random = new Random();

    public static void install(final SchoolServer s) {

        s.route("/api/v1/sendsms", new Handler() {
            @Override
            public Object handle(Req req) {
                String phone = req.param("cell_phone").trim();
                checkPhone(phone);
                teacherOf(s, phone);
                String code = String.format("%06d", random.nextInt(1000000));
                JSONObject r = new JSONObject();
                SchoolServer.set(r, "cell_phone", phone);
                SchoolServer.set(r, "code", code);
                SchoolServer.set(r, "expires", System.currentTimeMillis() + SMS_LIFETIME_MS);
                s.insert("sms_codes", r);
                // No SMS goes out here: the code is only printed to the console, where a real
                // sign-in backend sends it to the phone. A sign-in test reads the code from the
                // server's output and has five minutes (SMS_LIFETIME_MS) to use it.
                System.out.println("[stand-in server] SMS to " + phone + ": 验证码 " + code);
                return SchoolServer.ok(new JSONObject(), "发送成功");
            }
        });

        s.route("/obtain", new Handler() {
            @Override
            public Object handle(Req req) {
                String phone = req.param("cell_phone").trim();
                String code = req.param("code").trim();
                checkPhone(phone);
                if (code.isEmpty()) throw new ApiError(400, "请输入验证码");
                List<JSONObject> sent = s.where("sms_codes", "cell_phone", phone);
                JSONObject last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
                if (last == null) throw new ApiError(400, "请先获取验证码");
                if (last.optLong("expires") < System.currentTimeMillis()) throw new ApiError(400, "验证码已过期");
                if (!last.optString("code").equals(code)) throw new ApiError(400, "验证码错误");
                JSONObject user = teacherOf(s, phone);
                s.delete("sms_codes", "cell_phone", phone);
                return SchoolServer.ok(signIn(s, user, req), "登录成功");
            }
        });

        s.route("/mobile", new Handler() {
            @Override
            public Object handle(Req req) {
                // Here the form field `token` is the one-tap token, not a session.
                String t = req.param("token").trim();
                if (!t.startsWith(ONE_TAP_PREFIX)) throw new ApiError(400, "一键登录失败，请使用验证码登录");
                String phone = t.substring(ONE_TAP_PREFIX.length());
                checkPhone(phone);
                JSONObject user = teacherOf(s, phone);
                return SchoolServer.ok(signIn(s, user, req), "登录成功");
            }
        });

        s.route("/api/v1/refreshToken", new Handler() {
            @Override
            public Object handle(Req req) {
                String ref = req.param("ref_token").trim();
                JSONObject session = ref.isEmpty() ? null : s.find("sessions", "ref_token", ref);
                if (session == null || session.optLong("ref_expires") < System.currentTimeMillis()) {
                    throw new ApiError(403, "登录已过期，请重新登录");
                }
                JSONObject user = s.find("users", "user_id", session.optString("user_id"));
                if (user == null || "1".equals(user.optString("i_deleted"))) {
                    throw new ApiError(403, "账号不存在");
                }
                s.delete("sessions", "ref_token", ref);
                JSONObject fresh = s.openSession(user.optString("user_id"));
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "token", fresh.optString("token"));
                SchoolServer.set(data, "ref_token", fresh.optString("ref_token"));
                return SchoolServer.ok(data, "刷新成功");
            }
        });

        s.route("/api/v1/signOut", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                s.delete("sessions", "token", req.token());
                return SchoolServer.ok(new JSONObject(), "已退出登录");
            }
        });

        s.route("/cms/index/delFromSystem", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject user = req.teacher();
                SchoolServer.set(user, "i_deleted", "1");
                s.delete("sessions", "user_id", user.optString("user_id"));
                return SchoolServer.ok(new JSONObject(), "账号已注销");
            }
        });
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
    }

    /** The teacher account of a phone: a user that isn't deleted and works at a school at least. */
    static JSONObject teacherOf(SchoolServer s, String phone) {
        JSONObject user = s.userByPhone(phone);
        if (user == null || "1".equals(user.optString("i_deleted"))
                || s.find("school_teachers", "user_id", user.optString("user_id")) == null) {
            throw new ApiError(404, "该手机号未开通教师账号");
        }
        if ("1".equals(user.optString("i_dimission"))) throw new ApiError(403, "该教师已离职，无法登录");
        return user;
    }

    private static JSONObject signIn(SchoolServer s, JSONObject user, Req req) {
        String userId = user.optString("user_id");
        JSONObject session = s.openSession(userId);
        SchoolServer.set(session, "imei", req.param("imei"));
        String push = user.optString("push_account");
        if (push.isEmpty()) {
            push = "teacher_" + userId;
            SchoolServer.set(user, "push_account", push);
        }
        JSONObject data = new JSONObject();
        SchoolServer.set(data, "token", session.optString("token"));
        SchoolServer.set(data, "ref_token", session.optString("ref_token"));
        SchoolServer.set(data, "push_account", push);
        SchoolServer.set(data, "cell_phone", user.optString("cell_phone"));
        SchoolServer.set(data, "user_id", userId);
        SchoolServer.set(data, "user_name", user.optString("user_name"));
        return data;
    }
}
