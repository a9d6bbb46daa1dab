// Stand-in for the school backend server: the Health area (server-api.md §7) — daily health reports
// of the students of a school and of its teachers.
//
// Data: table health_categories {cate_id, cate_name, app_project ("1" = teachers report the students,
// "2" = each teacher reports himself), start_time / due_time ("HH:mm" of the day: before start_time the
// report can't be written yet, after due_time it is overdue), start_date (first day it is due),
// school_id}; table health_reports, one record per report slot = (category, day, student or teacher):
// {id, cate_id, do_date, school_id, class_id, student_id ("" for a teacher), user_id (the teacher of a
// teacher slot), done "0"/"1", temperature, symptom, live_at_home, remarks_column, place, report_time,
// reporter_id, abn_tags ("0" open, "1" normal, "2" abnormal)}. Slots of a day are made when that day is
// first looked at (and again for students/teachers added later); addData fills a slot.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class HealthApi {

    static final String CATS = "health_categories";
    static final String REPORTS = "health_reports";

    /** A temperature at or above this, or any symptom but 无, makes a report abnormal. */
    static final double FEVER = 37.3;

    public static void install(final SchoolServer s) {

        // Today's reports still to do whose deadline hasn't passed (first section of 健康报备).
        s.route("/api/v1/health/beGoingTo", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONArray arr = todo(s, req, SchoolServer.today(), false);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "count", arr.length());
                SchoolServer.set(data, "array", arr);
                return SchoolServer.ok(data);
            }
        });

        // Reports of a day still to do whose deadline has passed (逾期 section).
        s.route("/api/v1/health/dueTime", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                return SchoolServer.ok(todo(s, req, date(req.param("do_date", SchoolServer.today())), true));
            }
        });

        // The students of a class with their slot of a category and day; tags 1 = already reported.
        s.route("/api/v1/health/selectStudents", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String day = date(req.require("do_date", "请选择日期"));
                String classId = req.require("class_id", "请先选择班级");
                JSONObject cat = category(s, req, req.require("cate_id", "请选择报备类别"));
                if (!"1".equals(cat.optString("app_project"))) throw new ApiError(400, "该报备不是学生报备");
                if (s.find("departments", "id", classId, "school_id", req.schoolId()) == null) {
                    throw new ApiError(404, "班级不存在");
                }
                if (day.compareTo(SchoolServer.today()) > 0) throw new ApiError(400, "还没到报备日期");
                ensureDay(s, req.schoolId(), day);
                JSONArray data = new JSONArray();
                for (JSONObject st : students(s, classId)) {
                    JSONObject slot = s.find(REPORTS, "cate_id", cat.optString("cate_id"), "do_date", day,
                            "student_id", st.optString("student_id"));
                    if (slot == null) continue; // category not yet running that day
                    JSONObject o = new JSONObject();
                    SchoolServer.set(o, "student_name", st.optString("student_name"));
                    SchoolServer.set(o, "student_id", st.optString("student_id"));
                    SchoolServer.set(o, "tags", "1".equals(slot.optString("done")) ? "1" : "0");
                    SchoolServer.set(o, "id", slot.optString("id"));
                    data.put(o);
                }
                return SchoolServer.ok(data);
            }
        });

        // Fills a slot: a student's report (student_id sent) or the teacher's own.
        s.route("/api/v1/health/addData", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject me = req.teacher();
                String id = req.require("id", "请先选择报备对象");
                JSONObject slot = s.find(REPORTS, "id", id, "school_id", req.schoolId());
                if (slot == null) throw new ApiError(404, "报备不存在");
                if (slot.optString("student_id").isEmpty()) {
                    if (!slot.optString("user_id").equals(me.optString("user_id"))) {
                        throw new ApiError(403, "只能填写自己的报备");
                    }
                } else if (!slot.optString("student_id").equals(req.param("student_id").trim())) {
                    throw new ApiError(400, "请先选择学生");
                }
                if ("1".equals(slot.optString("done"))) throw new ApiError(400, "已经报备过了");
                if (slot.optString("do_date").compareTo(SchoolServer.today()) > 0) {
                    throw new ApiError(400, "还没到报备日期");
                }
                JSONObject cat = s.find(CATS, "cate_id", slot.optString("cate_id"));
                if (cat != null && slot.optString("do_date").equals(SchoolServer.today())
                        && nowTime().compareTo(cat.optString("start_time")) < 0) {
                    throw new ApiError(400, "未到填报时间");
                }
                String t = req.require("temperature", "请先填写温度");
                double temp;
                try {
                    temp = Double.parseDouble(t);
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "体温格式不对");
                }
                if (temp < 34.0 || temp > 42.9) throw new ApiError(400, "体温数值不正确，请重新填写");
                String symptom = req.require("symptom", "请选择症状");
                String live = req.require("live_at_home", "请选择是否居家");
                if (!live.equals("是") && !live.equals("否")) throw new ApiError(400, "请选择是否居家");
                String place = req.require("place", "请先选择报备地点");
                if (!place.equals("园所") && !place.equals("居家")) throw new ApiError(400, "请先选择报备地点");
                boolean abnormal = temp >= FEVER || !symptom.equals("无");
                SchoolServer.set(slot, "temperature", String.format(Locale.ROOT, "%.1f", temp));
                SchoolServer.set(slot, "symptom", symptom);
                SchoolServer.set(slot, "live_at_home", live);
                SchoolServer.set(slot, "remarks_column", req.param("remarks_column"));
                SchoolServer.set(slot, "place", place);
                SchoolServer.set(slot, "report_time", SchoolServer.now().substring(0, 16));
                SchoolServer.set(slot, "reporter_id", me.optString("user_id"));
                SchoolServer.set(slot, "abn_tags", abnormal ? "2" : "1");
                SchoolServer.set(slot, "done", "1");
                return SchoolServer.ok(null, "报备成功");
            }
        });

        // Reports of a day: 1 per class (pupils reported / still to report, abnormal count), 2 the teachers', 3 mine; 4 one student's history.
        s.route("/api/v1/health/lookUp", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String school = req.schoolId();
                String tags = req.param("get_tags", "1");
                if (tags.equals("4")) {
                    String studentId = req.param("student_id").trim();
                    String day = req.param("do_date").trim();
                    if (!day.isEmpty()) day = date(day);
                    List<JSONObject> rows = new ArrayList<>();
                    if (!studentId.isEmpty()) {
                        for (JSONObject r : s.where(REPORTS, "school_id", school, "student_id", studentId, "done", "1")) {
                            if (day.isEmpty() || r.optString("do_date").equals(day)) rows.add(row(s, r));
                        }
                    }
                    Collections.sort(rows, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.optString("due_time").compareTo(a.optString("due_time"));
                        }
                    });
                    return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 20)));
                }
                String day = date(req.param("do_date", SchoolServer.today()));
                ensureDay(s, school, day);
                if (tags.equals("1")) {
                    JSONArray arr = new JSONArray();
                    for (JSONObject c : classes(s, school)) {
                        // Pupils: done when every check of the day that has started is reported.
                        Set<String> pupils = new HashSet<>(), open = new HashSet<>();
                        for (JSONObject r : s.where(REPORTS, "class_id", c.optString("id"), "do_date", day)) {
                            pupils.add(r.optString("student_id"));
                            if (!"1".equals(r.optString("done")) && started(s, r)) open.add(r.optString("student_id"));
                        }
                        int undo = open.size(), done = pupils.size() - undo;
                        JSONObject o = new JSONObject();
                        SchoolServer.set(o, "class_id", c.optString("id"));
                        SchoolServer.set(o, "name", c.optString("name"));
                        SchoolServer.set(o, "done_total", done);
                        SchoolServer.set(o, "undo_total", undo);
                        arr.put(o);
                    }
                    JSONObject data = new JSONObject();
                    SchoolServer.set(data, "abn_total", abnormalCount(studentSlots(s, school, day, "")));
                    SchoolServer.set(data, "array", arr);
                    return SchoolServer.ok(data);
                }
                if (tags.equals("2")) {
                    List<JSONObject> slots = teacherSlots(s, school, day, null);
                    JSONObject data = new JSONObject();
                    SchoolServer.set(data, "abn_total", abnormalCount(slots));
                    SchoolServer.set(data, "array", rows(s, slots));
                    return SchoolServer.ok(data);
                }
                if (tags.equals("3")) {
                    return SchoolServer.ok(rows(s, teacherSlots(s, school, day, req.userId())));
                }
                throw new ApiError(400, "get_tags 不正确");
            }
        });

        // Every report slot of a class on a day, a page at a time, with the day's abnormal count.
        s.route("/api/v1/health/oneClassReport", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String classId = req.require("class_id", "请先选择班级");
                if (s.find("departments", "id", classId, "school_id", req.schoolId()) == null) {
                    throw new ApiError(404, "班级不存在");
                }
                String day = date(req.param("do_date", SchoolServer.today()));
                ensureDay(s, req.schoolId(), day);
                List<JSONObject> slots = studentSlots(s, req.schoolId(), day, classId);
                JSONObject data = SchoolServer.page(list(rows(s, slots)), req.intParam("page", 1), req.intParam("list_rows", 20));
                SchoolServer.set(data, "abn_total", abnormalCount(slots));
                return SchoolServer.ok(data);
            }
        });

        // Today's abnormal reports (cate_tags 1) or overdue ones (2): class_id a class, "0" every
        // class, "-1" the teachers.
        s.route("/api/v1/health/abnContent", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String school = req.schoolId();
                String day = SchoolServer.today();
                ensureDay(s, school, day);
                String classId = req.param("class_id").trim();
                List<JSONObject> slots;
                if (classId.equals("-1")) slots = teacherSlots(s, school, day, null);
                else slots = studentSlots(s, school, day, classId.equals("0") ? "" : classId);
                String tags = req.param("cate_tags", "1");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject r : slots) {
                    boolean keep = tags.equals("2") ? overdue(s, r) : "2".equals(r.optString("abn_tags"));
                    if (keep) rows.add(row(s, r));
                }
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 10)));
            }
        });

        // One report with the person it is about.
        s.route("/api/v1/health/reportDetail", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONObject r = s.find(REPORTS, "id", req.require("id", "报备不存在"), "school_id", req.schoolId());
                if (r == null) throw new ApiError(404, "报备不存在");
                JSONObject o = row(s, r);
                SchoolServer.set(o, "symptom", value(r, "symptom"));
                SchoolServer.set(o, "live_at_home", value(r, "live_at_home"));
                SchoolServer.set(o, "remarks_column", value(r, "remarks_column"));
                SchoolServer.set(o, "place", value(r, "place"));
                String grade = "", cls = "", head = "";
                if (!r.optString("student_id").isEmpty()) {
                    JSONObject st = s.find("students", "student_id", r.optString("student_id"));
                    if (st != null) head = st.optString("head_img_cover");
                    JSONObject c = s.find("departments", "id", r.optString("class_id"));
                    if (c != null) {
                        cls = c.optString("name");
                        JSONObject g = s.find("grades", "id", c.optString("pid"));
                        grade = g != null ? g.optString("name") : c.optString("grade_name");
                    }
                } else {
                    JSONObject u = s.find("users", "user_id", r.optString("user_id"));
                    if (u != null) head = u.optString("head_img_cover");
                }
                SchoolServer.set(o, "head_img_cover", head);
                SchoolServer.set(o, "grade_name", grade);
                SchoolServer.set(o, "class_name", cls);
                return SchoolServer.ok(o);
            }
        });

        // Calendar marks of the month of do_date: days with reports (grey) and with abnormal ones
        // (orange), for get_tags 1 students, 2 teachers, 3 mine.
        s.route("/api/v1/health/selectDate", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String school = req.schoolId();
                String tags = req.param("get_tags", "1");
                Set<String> due = new HashSet<>(), abn = new HashSet<>();
                String month = date(req.param("do_date", SchoolServer.today())).substring(0, 7);
                for (JSONObject r : s.where(REPORTS, "school_id", school, "done", "1")) {
                    if (!r.optString("do_date").startsWith(month)) continue;
                    boolean student = !r.optString("student_id").isEmpty();
                    if (tags.equals("2") || tags.equals("3")) {
                        if (student) continue;
                        if (tags.equals("3") && !r.optString("user_id").equals(req.userId())) continue;
                    } else if (!student) {
                        continue;
                    }
                    due.add(r.optString("do_date"));
                    if ("2".equals(r.optString("abn_tags"))) abn.add(r.optString("do_date"));
                }
                return SchoolServer.ok(marks(due, abn));
            }
        });

        // Calendar marks for the overdue section: days of the month with overdue reports still to do
        // (grey) and days with abnormal student reports (orange).
        s.route("/api/v1/health/dueDateOneMonth", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String school = req.schoolId();
                Set<String> due = new HashSet<>(), abn = new HashSet<>();
                Calendar c = Calendar.getInstance();
                c.setTime(parse(date(req.param("do_date", SchoolServer.today()))));
                c.set(Calendar.DAY_OF_MONTH, 1);
                int month = c.get(Calendar.MONTH);
                while (c.get(Calendar.MONTH) == month) {
                    String day = format(c.getTime());
                    if (day.compareTo(SchoolServer.today()) > 0) break;
                    ensureDay(s, school, day);
                    if (todo(s, req, day, true).length() > 0) due.add(day);
                    if (abnormalCount(studentSlots(s, school, day, "")) > 0) abn.add(day);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                return SchoolServer.ok(marks(due, abn));
            }
        });
    }

    // ---------------------------------------------------------------- the to-do lists

    /**
     * The categories of a day still to do for this teacher: a students' category while any student
     * slot is open, a teachers' category while the teacher's own slot is open; overdue = the deadline
     * has passed (else: not yet).
     */
    static JSONArray todo(SchoolServer s, Req req, String day, boolean overdue) {
        String school = req.schoolId();
        JSONArray arr = new JSONArray();
        if (day.compareTo(SchoolServer.today()) > 0) return arr;
        ensureDay(s, school, day);
        for (JSONObject cat : categories(s, school)) {
            String due = day + " " + cat.optString("due_time");
            boolean late = due.compareTo(nowMinute()) < 0;
            if (late != overdue) continue;
            String id = "0";
            boolean open = false;
            if ("1".equals(cat.optString("app_project"))) {
                for (JSONObject r : s.where(REPORTS, "school_id", school, "cate_id", cat.optString("cate_id"), "do_date", day)) {
                    if (!r.optString("student_id").isEmpty() && !"1".equals(r.optString("done"))) open = true;
                }
            } else {
                JSONObject mine = s.find(REPORTS, "cate_id", cat.optString("cate_id"), "do_date", day,
                        "student_id", "", "user_id", req.userId());
                if (mine != null && !"1".equals(mine.optString("done"))) {
                    open = true;
                    id = mine.optString("id");
                }
            }
            if (!open) continue;
            boolean started = !day.equals(SchoolServer.today()) || nowTime().compareTo(cat.optString("start_time")) >= 0;
            JSONObject o = new JSONObject();
            SchoolServer.set(o, "cate_name", cat.optString("cate_name"));
            SchoolServer.set(o, "due_time", due);
            SchoolServer.set(o, "app_project", cat.optString("app_project"));
            SchoolServer.set(o, "write_tags", started ? "1" : "0");
            SchoolServer.set(o, "cate_id", cat.optString("cate_id"));
            SchoolServer.set(o, "id", id);
            arr.put(o);
        }
        return arr;
    }

    // ---------------------------------------------------------------- slots

    /** Makes the missing slots of a day (nothing for days to come or before a category starts). */
    static void ensureDay(SchoolServer s, String school, String day) {
        if (day.compareTo(SchoolServer.today()) > 0) return;
        Set<String> have = new HashSet<>();
        for (JSONObject r : s.where(REPORTS, "school_id", school, "do_date", day)) {
            have.add(r.optString("cate_id") + "/" + r.optString("student_id") + "/" + r.optString("user_id"));
        }
        for (JSONObject cat : categories(s, school)) {
            if (day.compareTo(cat.optString("start_date")) < 0) continue;
            String cid = cat.optString("cate_id");
            if ("1".equals(cat.optString("app_project"))) {
                for (JSONObject c : classes(s, school)) {
                    for (JSONObject st : students(s, c.optString("id"))) {
                        if (have.contains(cid + "/" + st.optString("student_id") + "/")) continue;
                        newSlot(s, cat, school, day, c.optString("id"), st.optString("student_id"), "");
                    }
                }
            } else {
                for (JSONObject u : teachers(s, school)) {
                    if (have.contains(cid + "//" + u.optString("user_id"))) continue;
                    newSlot(s, cat, school, day, "", "", u.optString("user_id"));
                }
            }
        }
    }

    static void newSlot(SchoolServer s, JSONObject cat, String school, String day, String classId,
                        String studentId, String userId) {
        JSONObject r = new JSONObject();
        SchoolServer.set(r, "id", String.valueOf(s.nextId(REPORTS, "id")));
        SchoolServer.set(r, "cate_id", cat.optString("cate_id"));
        SchoolServer.set(r, "do_date", day);
        SchoolServer.set(r, "school_id", school);
        SchoolServer.set(r, "class_id", classId);
        SchoolServer.set(r, "student_id", studentId);
        SchoolServer.set(r, "user_id", userId);
        SchoolServer.set(r, "done", "0");
        SchoolServer.set(r, "abn_tags", "0");
        s.insert(REPORTS, r);
    }

    /** Student slots of a day, of one class or ("") every class of the school, in list order. */
    static List<JSONObject> studentSlots(SchoolServer s, String school, String day, String classId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : s.where(REPORTS, "school_id", school, "do_date", day)) {
            if (r.optString("student_id").isEmpty()) continue;
            if (!classId.isEmpty() && !classId.equals(r.optString("class_id"))) continue;
            l.add(r);
        }
        sort(s, l);
        return l;
    }

    /** Teacher slots of a day: every teacher's, or one teacher's (userId not null). */
    static List<JSONObject> teacherSlots(SchoolServer s, String school, String day, String userId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : s.where(REPORTS, "school_id", school, "do_date", day, "student_id", "")) {
            if (userId == null || userId.equals(r.optString("user_id"))) l.add(r);
        }
        sort(s, l);
        return l;
    }

    /** By category (start time), then class, then person. */
    static void sort(final SchoolServer s, List<JSONObject> l) {
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = key(a).compareTo(key(b));
                return c;
            }

            String key(JSONObject r) {
                JSONObject cat = s.find(CATS, "cate_id", r.optString("cate_id"));
                return (cat == null ? "" : cat.optString("start_time")) + "|" + r.optString("cate_id") + "|"
                        + pad(r.optString("class_id")) + "|" + pad(r.optString("student_id")) + "|" + pad(r.optString("user_id"));
            }
        });
    }

    static String pad(String id) {
        StringBuilder b = new StringBuilder();
        for (int i = id.length(); i < 12; i++) b.append('0');
        return b.append(id).toString();
    }

    /** Whether the slot's category is open for writing (a past day, or today after its start time). */
    static boolean started(SchoolServer s, JSONObject r) {
        if (!r.optString("do_date").equals(SchoolServer.today())) return true;
        JSONObject cat = s.find(CATS, "cate_id", r.optString("cate_id"));
        return cat == null || nowTime().compareTo(cat.optString("start_time")) >= 0;
    }

    static boolean overdue(SchoolServer s, JSONObject r) {
        if ("1".equals(r.optString("done"))) return false;
        JSONObject cat = s.find(CATS, "cate_id", r.optString("cate_id"));
        return cat != null && (r.optString("do_date") + " " + cat.optString("due_time")).compareTo(nowMinute()) < 0;
    }

    static int abnormalCount(List<JSONObject> slots) {
        int n = 0;
        for (JSONObject r : slots) if ("2".equals(r.optString("abn_tags"))) n++;
        return n;
    }

    /**
     * A list row of a slot: id, cate_id, cate_name, student_id, student_name, user_id, user_name,
     * temperature (null while open), due_time (the time reported, or the deadline while open), abn_tags.
     */
    static JSONObject row(SchoolServer s, JSONObject r) {
        JSONObject cat = s.find(CATS, "cate_id", r.optString("cate_id"));
        boolean done = "1".equals(r.optString("done"));
        JSONObject o = new JSONObject();
        SchoolServer.set(o, "id", r.optString("id"));
        SchoolServer.set(o, "cate_id", r.optString("cate_id"));
        SchoolServer.set(o, "cate_name", cat == null ? "" : cat.optString("cate_name"));
        SchoolServer.set(o, "student_id", r.optString("student_id"));
        String studentName = "";
        if (!r.optString("student_id").isEmpty()) {
            JSONObject st = s.find("students", "student_id", r.optString("student_id"));
            if (st != null) studentName = st.optString("student_name");
        }
        SchoolServer.set(o, "student_name", studentName);
        SchoolServer.set(o, "user_id", r.optString("user_id"));
        String userName = "";
        if (!r.optString("user_id").isEmpty()) {
            JSONObject u = s.find("users", "user_id", r.optString("user_id"));
            if (u != null) userName = u.optString("user_name");
        }
        SchoolServer.set(o, "user_name", userName);
        SchoolServer.set(o, "temperature", done ? r.optString("temperature") : JSONObject.NULL);
        SchoolServer.set(o, "due_time", done ? r.optString("report_time")
                : r.optString("do_date") + " " + (cat == null ? "" : cat.optString("due_time")));
        SchoolServer.set(o, "abn_tags", r.optString("abn_tags", "0"));
        return o;
    }

    static JSONArray rows(SchoolServer s, List<JSONObject> slots) {
        JSONArray a = new JSONArray();
        for (JSONObject r : slots) a.put(row(s, r));
        return a;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    /** A filled-in field of a report, JSON null while the slot is open. */
    static Object value(JSONObject r, String field) {
        return "1".equals(r.optString("done")) ? r.optString(field) : JSONObject.NULL;
    }

    static JSONObject marks(Set<String> due, Set<String> abn) {
        List<String> d = new ArrayList<>(due), a = new ArrayList<>(abn);
        Collections.sort(d);
        Collections.sort(a);
        JSONObject data = new JSONObject();
        SchoolServer.set(data, "due_date", new JSONArray(d));
        SchoolServer.set(data, "abn_date", new JSONArray(a));
        return data;
    }

    // ---------------------------------------------------------------- school data

    static List<JSONObject> categories(SchoolServer s, String school) {
        List<JSONObject> l = s.where(CATS, "school_id", school);
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optString("start_time").compareTo(b.optString("start_time"));
            }
        });
        return l;
    }

    static JSONObject category(SchoolServer s, Req req, String cateId) {
        JSONObject c = s.find(CATS, "cate_id", cateId, "school_id", req.schoolId());
        if (c == null) throw new ApiError(404, "报备类别不存在");
        return c;
    }

    /** The classes of a school (departments under a grade), by id. */
    static List<JSONObject> classes(SchoolServer s, String school) {
        List<JSONObject> l = s.where("departments", "school_id", school);
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return pad(a.optString("id")).compareTo(pad(b.optString("id")));
            }
        });
        return l;
    }

    /** The students of a class still in it (not deleted, not graduated). */
    static List<JSONObject> students(SchoolServer s, String classId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject st : s.where("students", "class_id", classId)) {
            if ("1".equals(st.optString("i_delete")) || "1".equals(st.optString("i_graduate"))) continue;
            l.add(st);
        }
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return pad(a.optString("student_id")).compareTo(pad(b.optString("student_id")));
            }
        });
        return l;
    }

    /** The teachers of a school still in post. */
    static List<JSONObject> teachers(SchoolServer s, String school) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : s.where("school_teachers", "school_id", school)) {
            JSONObject u = s.find("users", "user_id", m.optString("user_id"));
            if (u == null || "1".equals(u.optString("i_deleted")) || "1".equals(u.optString("i_dimission"))) continue;
            l.add(u);
        }
        return l;
    }

    // ---------------------------------------------------------------- dates

    /** A yyyy-MM-dd day (ApiError when it isn't one). */
    static String date(String v) {
        v = v.trim();
        try {
            return format(parse(v));
        } catch (RuntimeException e) {
            throw new ApiError(400, "日期格式不对");
        }
    }

    static Date parse(String v) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setLenient(false);
        try {
            return f.parse(v);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
    }

    static String nowMinute() {
        return SchoolServer.now().substring(0, 16);
    }

    static String nowTime() {
        return SchoolServer.now().substring(11, 16);
    }
}
