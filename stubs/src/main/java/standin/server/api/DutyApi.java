// Stand-in for the school backend server: the Duty area (server-api.md §4) — a teacher's attendance
// punches for a day, leave requests (lists, detail, approve/reject, a teacher applying for leave).
// Seed: standin/seed/duty.json — attend_shifts (the day's check-in slots of a school), attend_punches
// (card times actually punched; no app call writes them), leave_types, leave_approvers (who approves
// teacher leave at a school), leaves.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class DutyApi {

    /** start_am / end_am: 1 = morning (上午), 2 = afternoon (下午). */
    public static final String AM = "1";
    public static final String PM = "2";

    public static final String REPLY_PENDING = "审批中";
    public static final String REPLY_PASSED = "已通过";
    public static final String REPLY_REJECTED = "已驳回";

    /** Dates as the app sends them: "2024-04-09" or unpadded "2024-4-9". */
    private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("y-M-d");
    private static final DateTimeFormatter DAY_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static void install(final SchoolServer s) {

        // The punches of one teacher on one day, one entry per check-in slot of the school (at most 7).
        s.route("/cms/attend.teacher/teacherattend", new Handler() {
            @Override
            public Object handle(Req req) {
                String me = req.userId();
                String userId = req.param("user_id", me);
                String school = req.schoolId();
                if (!userId.equals(me) && s.find("school_teachers", "user_id", userId, "school_id", school) == null) {
                    throw new ApiError(403, "无权查看该老师的考勤");
                }
                LocalDate day = req.param("attend_date").trim().isEmpty()
                        ? LocalDate.now() : parseDay(req.param("attend_date"), "考勤日期格式不对");
                return SchoolServer.ok(attendance(s, school, userId, day));
            }
        });

        // type 1 = waiting for my approval, 2 = student leave I approve, 3 = teacher leave I approve, 4 = mine.
        s.route("/cms/v1.vacation.vacation/actionListForTeacher", new Handler() {
            @Override
            public Object handle(Req req) {
                String me = req.userId();
                String school = req.schoolId();
                int type = req.intParam("type", 0);
                if (type < 1 || type > 4) throw new ApiError(400, "列表类型不对");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject l : s.where("leaves", "school_id", school)) {
                    boolean approver = isApprover(l, me);
                    boolean keep;
                    switch (type) {
                        case 1:
                            keep = approver && "0".equals(l.optString("i_complete"));
                            break;
                        case 2:
                            keep = approver && "student".equals(l.optString("kind"));
                            break;
                        case 3:
                            keep = approver && "teacher".equals(l.optString("kind"));
                            break;
                        default:
                            keep = "teacher".equals(l.optString("kind")) && me.equals(l.optString("apply_user_id"));
                    }
                    if (keep) rows.add(l);
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int c = b.optString("create_time").compareTo(a.optString("create_time"));
                        return c != 0 ? c : Long.compare(b.optLong("id"), a.optLong("id"));
                    }
                });
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject l : rows) out.add(listRow(s, l));
                return SchoolServer.ok(SchoolServer.page(out, 1, 0));
            }
        });

        s.route("/cms/v1.vacation.vacation/detailForEdit", new Handler() {
            @Override
            public Object handle(Req req) {
                String me = req.userId();
                JSONObject l = leave(s, req.require("id", "缺少请假记录"), req.schoolId());
                if (!isApprover(l, me) && !me.equals(l.optString("apply_user_id"))) {
                    throw new ApiError(403, "无权查看该请假记录");
                }
                return SchoolServer.ok(detail(s, l));
            }
        });

        Handler dispose = new Handler() {
            @Override
            public Object handle(Req req) {
                return dispose(s, req);
            }
        };
        // Batch approve (action_type 1) / reject (2) of id[0..n]; single approve from the detail page.
        s.route("/cms/v1.vacation.vacation/disposeList", dispose);
        // Reject of one request (id[0]) with its reason, from the detail page.
        s.route("/cms/v1.vacation.vacation/disposeEdit", dispose);

        s.route("/cms/v1.vacation.vacation/applyForTeacher", new Handler() {
            @Override
            public Object handle(Req req) {
                return apply(s, req);
            }
        });
    }

    // ---------------------------------------------------------------- attendance

    static JSONArray attendance(SchoolServer s, String school, String userId, LocalDate day) {
        JSONArray data = new JSONArray();
        DayOfWeek dow = day.getDayOfWeek();
        if (dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY) return data;
        String date = day.format(DAY_OUT);
        boolean future = day.isAfter(LocalDate.now());
        List<JSONObject> shifts = s.where("attend_shifts", "school_id", school);
        Collections.sort(shifts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optString("time").compareTo(b.optString("time"));
            }
        });
        // Status is worked out from the slot's time and the punch: none (leave / not yet / missed),
        // late in, early out, or on time. type "2" marks the ones the app shows in orange.
        for (JSONObject shift : shifts) {
            if (data.length() >= 7) break;
            String kind = shift.optString("kind"); // "in" = 上班, "out" = 下班
            String time = shift.optString("time");
            JSONObject punch = s.find("attend_punches", "user_id", userId, "date", date,
                    "card_name", shift.optString("card_name"));
            String cardTime = punch == null ? "" : punch.optString("card_time");
            String status;
            boolean warn;
            if (cardTime.isEmpty()) {
                if (onLeave(s, school, userId, day, "in".equals(kind) ? AM : PM)) {
                    status = "请假";
                    warn = false;
                } else if (future || day.equals(LocalDate.now())) {
                    status = "未打卡";
                    warn = false;
                } else {
                    status = "缺卡";
                    warn = true;
                }
            } else if ("in".equals(kind) && cardTime.compareTo(time) > 0) {
                status = "迟到";
                warn = true;
            } else if ("out".equals(kind) && cardTime.compareTo(time) < 0) {
                status = "早退";
                warn = true;
            } else {
                status = "正常";
                warn = false;
            }
            JSONObject r = new JSONObject();
            SchoolServer.set(r, "card_name", shift.optString("card_name"));
            SchoolServer.set(r, "time", time);
            SchoolServer.set(r, "card_time", cardTime);
            SchoolServer.set(r, "status", status);
            SchoolServer.set(r, "type", warn ? "2" : "1");
            data.put(r);
        }
        return data;
    }

    /** Whether an approved leave of the teacher covers that half day. */
    static boolean onLeave(SchoolServer s, String school, String userId, LocalDate day, String half) {
        int slot = slot(day, half);
        for (JSONObject l : s.where("leaves", "school_id", school, "kind", "teacher", "apply_user_id", userId,
                "i_icon", "1")) {
            LocalDate from = parseDay(l.optString("start_time"), "bad seed");
            LocalDate to = parseDay(l.optString("end_time"), "bad seed");
            if (slot >= slot(from, l.optString("start_am")) && slot <= slot(to, l.optString("end_am"))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- leave

    static JSONObject leave(SchoolServer s, String id, String school) {
        JSONObject l = s.find("leaves", "id", id.trim());
        if (l == null || !school.equals(l.optString("school_id"))) throw new ApiError(404, "请假记录不存在");
        return l;
    }

    static boolean isApprover(JSONObject l, String userId) {
        JSONArray a = l.optJSONArray("approver_ids");
        if (a == null) return false;
        for (int i = 0; i < a.length(); i++) {
            if (userId.equals(a.optString(i))) return true;
        }
        return false;
    }

    static String typeName(SchoolServer s, String typeId) {
        JSONObject t = s.find("leave_types", "id", typeId);
        return t == null ? "" : t.optString("name");
    }

    static String half(String am) {
        return PM.equals(am) ? "下午" : "上午";
    }

    /** Half-day index: two per day, the morning first. */
    static int slot(LocalDate day, String am) {
        return (int) (day.toEpochDay() * 2 + (PM.equals(am) ? 1 : 0));
    }

    /** Length in days of a leave, in half days: "1", "0.5", "2.5". */
    static String rangeDays(JSONObject l) {
        LocalDate from = parseDay(l.optString("start_time"), "bad date");
        LocalDate to = parseDay(l.optString("end_time"), "bad date");
        int halves = slot(to, l.optString("end_am")) - slot(from, l.optString("start_am")) + 1;
        return halves % 2 == 0 ? String.valueOf(halves / 2) : (halves / 2) + ".5";
    }

    static JSONObject applicant(SchoolServer s, JSONObject l) {
        return s.find("users", "user_id", l.optString("apply_user_id"));
    }

    static String applyName(SchoolServer s, JSONObject l) {
        if ("student".equals(l.optString("kind"))) return l.optString("student_name");
        JSONObject u = applicant(s, l);
        return u == null ? "" : u.optString("user_name");
    }

    static String headUrl(SchoolServer s, JSONObject l) {
        if ("student".equals(l.optString("kind"))) return l.optString("student_head");
        JSONObject u = applicant(s, l);
        return u == null ? "" : u.optString("head_img_cover");
    }

    static JSONObject listRow(SchoolServer s, JSONObject l) {
        JSONObject r = new JSONObject();
        String who = applyName(s, l);
        if ("student".equals(l.optString("kind"))) who = who + "(" + l.optString("class_name") + ")";
        SchoolServer.set(r, "id", l.optString("id"));
        SchoolServer.set(r, "title", who + "的" + typeName(s, l.optString("type")) + "申请");
        SchoolServer.set(r, "create_time", l.optString("create_time"));
        SchoolServer.set(r, "start_time", l.optString("start_time") + " " + half(l.optString("start_am")));
        SchoolServer.set(r, "end_time", l.optString("end_time") + " " + half(l.optString("end_am")));
        SchoolServer.set(r, "i_complete", l.optString("i_complete"));
        SchoolServer.set(r, "reply", l.optString("reply"));
        SchoolServer.set(r, "head_url", headUrl(s, l));
        return r;
    }

    static JSONObject detail(SchoolServer s, JSONObject l) {
        JSONObject d = new JSONObject();
        boolean student = "student".equals(l.optString("kind"));
        String reply = l.optString("reply");
        if (REPLY_REJECTED.equals(reply) && !l.optString("dispose_reason").isEmpty()) {
            reply = reply + "（" + l.optString("dispose_reason") + "）";
        }
        SchoolServer.set(d, "id", l.optString("id"));
        SchoolServer.set(d, "apply_name", student ? l.optString("student_name") + "家长" : applyName(s, l));
        SchoolServer.set(d, "start_time", l.optString("start_time") + " " + half(l.optString("start_am")));
        SchoolServer.set(d, "end_time", l.optString("end_time") + " " + half(l.optString("end_am")));
        SchoolServer.set(d, "description", l.optString("description"));
        SchoolServer.set(d, "reply", reply);
        SchoolServer.set(d, "apply_time", l.optString("create_time"));
        SchoolServer.set(d, "range_time", rangeDays(l));
        SchoolServer.set(d, "type", typeName(s, l.optString("type")));
        SchoolServer.set(d, "i_icon", l.optString("i_icon"));
        SchoolServer.set(d, "i_complete", l.optString("i_complete"));
        JSONObject school = s.find("schools", "id", l.optString("school_id"));
        JSONObject who = new JSONObject();
        SchoolServer.set(who, "name", applyName(s, l));
        SchoolServer.set(who, "school_name", school == null ? "" : school.optString("name"));
        String place = l.optString("class_name");
        if (!student) {
            JSONObject m = s.find("school_teachers", "user_id", l.optString("apply_user_id"),
                    "school_id", l.optString("school_id"));
            place = m == null ? "" : m.optString("duty_name");
        }
        SchoolServer.set(who, "class_name", place);
        SchoolServer.set(who, "head_url", headUrl(s, l));
        SchoolServer.set(d, "student", who);
        return d;
    }

    static Object dispose(SchoolServer s, Req req) {
        String me = req.userId();
        String school = req.schoolId();
        String action = req.param("action_type", "/cms/v1.vacation.vacation/disposeEdit".equals(req.path) ? "2" : "");
        if (!"1".equals(action) && !"2".equals(action)) throw new ApiError(400, "操作类型不对");
        String reason = req.param("description").trim();
        if ("2".equals(action) && reason.isEmpty()) throw new ApiError(400, "请输入驳回理由");
        Set<String> ids = new LinkedHashSet<>();
        for (String id : req.list("id")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (ids.isEmpty()) throw new ApiError(400, "请先选中需要操作的记录");
        // Every request is checked first, so a batch either goes through whole or changes nothing.
        List<JSONObject> todo = new ArrayList<>();
        for (String id : ids) {
            JSONObject l = leave(s, id, school);
            if (!isApprover(l, me)) throw new ApiError(403, "您无权审批" + applyName(s, l) + "的请假");
            if (!"0".equals(l.optString("i_complete"))) {
                throw new ApiError(409, applyName(s, l) + "的请假已经审批过了");
            }
            todo.add(l);
        }
        String now = SchoolServer.now();
        for (JSONObject l : todo) {
            boolean pass = "1".equals(action);
            SchoolServer.set(l, "i_complete", "1");
            SchoolServer.set(l, "i_icon", pass ? "1" : "2");
            SchoolServer.set(l, "reply", pass ? REPLY_PASSED : REPLY_REJECTED);
            SchoolServer.set(l, "dispose_user_id", me);
            SchoolServer.set(l, "dispose_time", now);
            SchoolServer.set(l, "dispose_reason", pass ? "" : reason);
            if ("teacher".equals(l.optString("kind"))) {
                notify(s, l.optString("apply_user_id"), school, l.optString("id"),
                        "您的" + typeName(s, l.optString("type")) + "申请" + (pass ? "已通过" : "被驳回：" + reason));
            }
        }
        return SchoolServer.ok(new JSONObject(), "操作成功");
    }

    static Object apply(SchoolServer s, Req req) {
        JSONObject me = req.teacher();
        String myId = me.optString("user_id");
        String school = req.schoolId();
        String applyUser = req.param("apply_user_id", myId).trim();
        if (!applyUser.equals(myId)) throw new ApiError(403, "只能为自己请假");
        String type = req.require("type", "请选择请假类型");
        if (s.find("leave_types", "id", type) == null) throw new ApiError(400, "请假类型不对");
        LocalDate from = parseDay(req.require("start_time", "请选择开始时间"), "开始时间格式不对");
        String fromAm = req.require("start_am", "请选择开始时间是上午还是下午");
        LocalDate to = parseDay(req.require("end_time", "请选择结束时间"), "结束时间格式不对");
        String toAm = req.require("end_am", "请选择结束时间是上午还是下午");
        if (!(AM.equals(fromAm) || PM.equals(fromAm)) || !(AM.equals(toAm) || PM.equals(toAm))) {
            throw new ApiError(400, "上午/下午不对");
        }
        String description = req.require("description", "请填写请假事由");
        if (slot(to, toAm) < slot(from, fromAm)) throw new ApiError(400, "结束时间不能早于开始时间");
        JSONArray approvers = new JSONArray();
        for (JSONObject a : s.where("leave_approvers", "school_id", school)) {
            if (!myId.equals(a.optString("user_id"))) approvers.put(a.optString("user_id"));
        }
        if (approvers.length() == 0) throw new ApiError(409, "本园还没有设置审批人");
        JSONObject l = new JSONObject();
        String id = String.valueOf(s.nextId("leaves", "id"));
        SchoolServer.set(l, "id", id);
        SchoolServer.set(l, "school_id", school);
        SchoolServer.set(l, "kind", "teacher");
        SchoolServer.set(l, "apply_user_id", myId);
        SchoolServer.set(l, "type", type);
        SchoolServer.set(l, "start_time", from.format(DAY_OUT));
        SchoolServer.set(l, "start_am", fromAm);
        SchoolServer.set(l, "end_time", to.format(DAY_OUT));
        SchoolServer.set(l, "end_am", toAm);
        SchoolServer.set(l, "description", description);
        SchoolServer.set(l, "create_time", SchoolServer.now());
        SchoolServer.set(l, "approver_ids", approvers);
        SchoolServer.set(l, "i_complete", "0");
        SchoolServer.set(l, "i_icon", "0");
        SchoolServer.set(l, "reply", REPLY_PENDING);
        s.insert("leaves", l);
        for (int i = 0; i < approvers.length(); i++) {
            notify(s, approvers.optString(i), school, id, me.optString("user_name") + "老师提交了"
                    + typeName(s, type) + "申请，请审批。");
        }
        JSONObject data = new JSONObject();
        SchoolServer.set(data, "id", id);
        return SchoolServer.ok(data, "申请成功");
    }

    /** A 请假通知 message (category 3) for a user, pointing at the leave. */
    static void notify(SchoolServer s, String userId, String school, String leaveId, String text) {
        JSONObject m = new JSONObject();
        SchoolServer.set(m, "id", String.valueOf(s.nextId("messages", "id")));
        SchoolServer.set(m, "user_id", userId);
        SchoolServer.set(m, "school_id", school);
        SchoolServer.set(m, "category", "3");
        SchoolServer.set(m, "message_type", "3");
        SchoolServer.set(m, "title", "请假通知");
        SchoolServer.set(m, "message", text);
        SchoolServer.set(m, "detail_id", leaveId);
        SchoolServer.set(m, "status", "1");
        SchoolServer.set(m, "read", "0");
        SchoolServer.set(m, "create_time", SchoolServer.now());
        s.insert("messages", m);
    }

    static LocalDate parseDay(String text, String msg) {
        String t = text.trim();
        if (t.length() > 10 && t.charAt(10) == ' ') t = t.substring(0, 10);
        try {
            return LocalDate.parse(t, DAY_IN);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, msg);
        }
    }
}
