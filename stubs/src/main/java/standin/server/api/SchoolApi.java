// Stand-in for the school backend server: the School area (server-api.md §3) — grades and classes,
// students and their parents, the school's teachers, and the parent-app student routes. Everything is
// read from and written to the in-memory tables (see SchoolServer); seed in standin/seed/school.json.
//
// Tables used here:
//   grades(id, name, school_id)                          — the school's grades
//   departments(id, pid, name, grade_name, description, school_id)
//                                                        — a class is a department whose pid (or grade_id)
//                                                          is a grade of its school
//   students(student_id, student_name, student_gender, student_birthday, enrollment_time, card_number,
//            class_id, grade_id, school_id, student_code, nick_name, home_address, food_allergy,
//            blood_type, head_img, head_img_cover, i_delete, i_graduate, nation_name)
//   cards(card_number, school_id)                        — attendance cards the school has issued
//   users(user_id, user_name, cell_phone, card_number, head_img, head_img_cover, gender, birthday,
//         i_dimission, role ...)                         — teachers, and parents (role "parent"); one id space
//   school_teachers(school_id, user_id, duty_name)       — who teaches where (home area's table)
//   class_teachers(class_id, user_id, duty_name, i_main) — a teacher's posts in classes
//   student_parents(student_id, user_id, kin_id)         — a parent of a student, with the relationship
//   relationships(id, kin)                               — 爸爸, 妈妈 …
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class SchoolApi {

    public static void install(final SchoolServer s) {

        // ------------------------------------------------------------ grades and classes

        s.route("/cms/v1.department.team/getAll", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.param("school_id", req.schoolId());
                if (s.find("school_teachers", "school_id", school, "user_id", req.userId()) == null) {
                    throw new ApiError(403, "没有该学校的权限");
                }
                JSONArray data = new JSONArray();
                for (JSONObject c : classesOf(s, school)) {
                    data.put(SchoolServer.copy(c, "id", "pid", "name", "type", "description"));
                }
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/v1.department.team/getList", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : classesOf(s, school)) {
                    JSONObject r = SchoolServer.copy(c, "id", "pid", "name");
                    JSONObject g = gradeOf(s, c);
                    SchoolServer.set(r, "grade_id", g.optString("id"));
                    SchoolServer.set(r, "grade_name", g.optString("name"));
                    rows.add(r);
                }
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1),
                        req.intParam("per_page", rows.size())));
            }
        });

        s.route("/cms/v1.department.grade/getList", new Handler() {
            @Override
            public Object handle(Req req) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject g : s.where("grades", "school_id", req.schoolId())) {
                    rows.add(SchoolServer.copy(g, "id", "name"));
                }
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1),
                        req.intParam("per_page", 20)));
            }
        });

        s.route("/cms/v1.department.api/getGradeTree", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                List<JSONObject> classes = classesOf(s, school);
                JSONArray data = new JSONArray();
                for (JSONObject g : s.where("grades", "school_id", school)) {
                    JSONArray children = new JSONArray();
                    for (JSONObject c : classes) {
                        if (!gradeIdOf(c).equals(g.optString("id"))) continue;
                        JSONObject child = new JSONObject();
                        SchoolServer.set(child, "id", c.optString("id"));
                        SchoolServer.set(child, "pid", c.optString("pid"));
                        SchoolServer.set(child, "label", c.optString("name"));
                        SchoolServer.set(child, "type", c.optString("type"));
                        children.put(child);
                    }
                    JSONObject node = new JSONObject();
                    SchoolServer.set(node, "id", g.optString("id"));
                    SchoolServer.set(node, "label", g.optString("name"));
                    SchoolServer.set(node, "children", children);
                    data.put(node);
                }
                return SchoolServer.ok(data);
            }
        });

        // ------------------------------------------------------------ students of a class

        s.route("/cms/crew.students/index", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                JSONObject cls = classOf(s, school, req.require("class_id", "请选择班级"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject st : s.where("students", "class_id", cls.optString("id"), "school_id", school)) {
                    if ("1".equals(st.optString("i_delete"))) continue;
                    rows.add(listRow(st));
                }
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "studentsData", SchoolServer.page(rows, req.intParam("page", 1),
                        req.intParam("page_size", 15)));
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/crew.students/showedit", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject st = studentOf(s, req.schoolId(), req.require("id", "缺少学生id"));
                JSONObject cls = s.find("departments", "id", st.optString("class_id"));
                JSONObject r = SchoolServer.copy(st, "student_id", "student_name", "student_gender", "card_number",
                        "student_birthday", "enrollment_time", "grade_id", "class_id");
                SchoolServer.set(r, "class_name", cls == null ? "" : cls.optString("name"));
                JSONArray parents = new JSONArray();
                for (JSONObject link : s.where("student_parents", "student_id", st.optString("student_id"))) {
                    JSONObject p = s.find("users", "user_id", link.optString("user_id"));
                    if (p == null) continue;
                    JSONObject kin = s.find("relationships", "id", link.optString("kin_id"));
                    JSONObject row = new JSONObject();
                    SchoolServer.set(row, "user_id", p.optString("user_id"));
                    SchoolServer.set(row, "user_name", p.optString("user_name"));
                    SchoolServer.set(row, "cell_phone", p.optString("cell_phone"));
                    SchoolServer.set(row, "user_card_number", p.optString("card_number"));
                    SchoolServer.set(row, "head_img_cover", p.optString("head_img_cover"));
                    SchoolServer.set(row, "kin", kin == null ? "" : kin.optString("kin"));
                    parents.put(row);
                }
                SchoolServer.set(r, "get_user_parents", parents);
                JSONArray data = new JSONArray();
                data.put(r);
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/crew.students/addstudent", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                JSONObject st = new JSONObject();
                String cardMsg = fillStudent(s, req, school, st, null);
                String id = String.valueOf(s.nextId("students", "student_id"));
                SchoolServer.set(st, "student_id", id);
                SchoolServer.set(st, "school_id", school);
                SchoolServer.set(st, "student_code", school + "-" + id);
                for (String f : new String[]{"nick_name", "home_address", "food_allergy", "blood_type",
                        "head_img", "head_img_cover", "nation_name"}) {
                    SchoolServer.set(st, f, "");
                }
                SchoolServer.set(st, "i_delete", "0");
                SchoolServer.set(st, "i_graduate", "0");
                s.insert("students", st);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "student_id", id);
                return SchoolServer.ok(data, cardMsg == null ? "添加成功" : cardMsg);
            }
        });

        s.route("/cms/crew.students/editstudent", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                JSONObject st = studentOf(s, school, req.require("student_id", "缺少学生id"));
                // checked on a copy so a refused edit changes nothing
                JSONObject edited = SchoolServer.copy(st);
                String cardMsg = fillStudent(s, req, school, edited, st.optString("student_id"));
                for (String f : new String[]{"student_name", "student_gender", "student_birthday", "enrollment_time",
                        "class_id", "grade_id", "card_number"}) {
                    SchoolServer.set(st, f, edited.opt(f));
                }
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "student_id", st.optString("student_id"));
                return SchoolServer.ok(data, cardMsg == null ? "修改成功" : cardMsg);
            }
        });

        // ------------------------------------------------------------ parents

        s.route("/api/v1/students/relationship", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONArray data = new JSONArray();
                for (JSONObject k : s.all("relationships")) data.put(SchoolServer.copy(k, "id", "kin"));
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/crew.parents/addparent", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject st = studentOf(s, req.schoolId(), req.require("student_id", "请先保存学生信息"));
                String studentId = st.optString("student_id");
                String kinId = kinIdOf(s, req);
                String name = req.require("user_name", "家长姓名不能为空");
                String phone = phoneOf(req);
                JSONObject parent = s.userByPhone(phone);
                if (parent != null && s.find("student_parents", "student_id", studentId,
                        "user_id", parent.optString("user_id")) != null) {
                    throw new ApiError(400, "该家长已添加");
                }
                if (parent == null) {
                    parent = new JSONObject();
                    SchoolServer.set(parent, "user_id", String.valueOf(nextPersonId(s)));
                    SchoolServer.set(parent, "role", "parent");
                    SchoolServer.set(parent, "cell_phone", phone);
                    SchoolServer.set(parent, "head_img", "");
                    SchoolServer.set(parent, "head_img_cover", "");
                    s.insert("users", parent);
                }
                SchoolServer.set(parent, "user_name", name);
                SchoolServer.set(parent, "card_number", req.param("card_number").trim());
                JSONObject link = new JSONObject();
                SchoolServer.set(link, "student_id", studentId);
                SchoolServer.set(link, "user_id", parent.optString("user_id"));
                SchoolServer.set(link, "kin_id", kinId);
                s.insert("student_parents", link);
                return SchoolServer.ok(new JSONObject(), "添加成功");
            }
        });

        s.route("/cms/crew.parents/editparent", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject st = studentOf(s, req.schoolId(), req.require("student_id", "缺少学生id"));
                String userId = req.require("user_id", "缺少家长id");
                JSONObject link = s.find("student_parents", "student_id", st.optString("student_id"), "user_id", userId);
                JSONObject parent = s.find("users", "user_id", userId);
                if (link == null || parent == null) throw new ApiError(404, "家长不存在");
                String kinId = kinIdOf(s, req);
                String name = req.require("user_name", "家长姓名不能为空");
                String phone = phoneOf(req);
                JSONObject other = s.userByPhone(phone);
                if (other != null && !other.optString("user_id").equals(userId)) {
                    throw new ApiError(400, "该手机号已被其他家长使用");
                }
                SchoolServer.set(parent, "user_name", name);
                SchoolServer.set(parent, "cell_phone", phone);
                SchoolServer.set(parent, "card_number", req.param("card_number").trim());
                SchoolServer.set(link, "kin_id", kinId);
                return SchoolServer.ok(new JSONObject(), "修改成功");
            }
        });

        s.route("/cms/crew.parents/deleteparent", new Handler() {
            @Override
            public Object handle(Req req) {
                List<String> ids = req.list("ids");
                String userId = ids.isEmpty() ? "" : ids.get(0).trim();
                String studentId = req.param("student_id", ids.size() > 1 ? ids.get(1) : "").trim();
                if (userId.isEmpty()) throw new ApiError(400, "缺少家长id");
                JSONObject st = studentOf(s, req.schoolId(), studentId);
                if (s.delete("student_parents", "student_id", st.optString("student_id"), "user_id", userId) == 0) {
                    throw new ApiError(404, "家长不存在");
                }
                return SchoolServer.ok(new JSONObject(), "删除成功");
            }
        });

        // ------------------------------------------------------------ teachers

        s.route("/cms/v1.user.api/getTeachers", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONArray data = new JSONArray();
                for (JSONObject t : teachersOf(s, req.schoolId())) {
                    JSONObject r = new JSONObject();
                    SchoolServer.set(r, "user_id", t.optString("user_id"));
                    SchoolServer.set(r, "user_name", t.optString("user_name"));
                    SchoolServer.set(r, "head_url", t.optString("head_img"));
                    data.put(r);
                }
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/crew.teachers/index", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject t : teachersOf(s, school)) {
                    JSONObject r = SchoolServer.copy(t, "user_name", "gender", "birthday", "cell_phone",
                            "head_img_cover");
                    SchoolServer.set(r, "user_id", Long.parseLong(t.optString("user_id")));
                    SchoolServer.set(r, "head_url", t.optString("head_img"));
                    SchoolServer.set(r, "i_dimission", t.optString("i_dimission", "0"));
                    rows.add(r);
                }
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "dataList", SchoolServer.page(rows, req.intParam("page", 1),
                        req.intParam("page_size", 15)));
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/crew.teachers/showedit", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                JSONObject t = teacherOf(s, school, req.require("user_id", "缺少教师id"));
                JSONObject r = SchoolServer.copy(t, "user_id", "user_name", "gender", "birthday", "cell_phone");
                SchoolServer.set(r, "id_card", t.optString("id_card", t.optString("card_number")));
                SchoolServer.set(r, "i_dimission", t.optString("i_dimission", "0"));
                JSONArray posts = new JSONArray();
                for (JSONObject p : s.where("class_teachers", "user_id", t.optString("user_id"))) {
                    JSONObject dep = s.find("departments", "id", p.optString("class_id"));
                    if (dep == null || !school.equals(dep.optString("school_id"))) continue;
                    JSONObject row = new JSONObject();
                    SchoolServer.set(row, "dep_name", dep.optString("name"));
                    SchoolServer.set(row, "duty_name", p.optString("duty_name"));
                    SchoolServer.set(row, "i_main", p.optString("i_main", "0"));
                    posts.put(row);
                }
                SchoolServer.set(r, "get_users_departments", posts);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "dataList", r);
                return SchoolServer.ok(data);
            }
        });

        s.route("/cms/crew.teachers/addteacherinfo", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                JSONObject form = teacherForm(req);
                String phone = form.optString("cell_phone");
                JSONObject user = s.userByPhone(phone);
                if (user != null && s.find("school_teachers", "school_id", school,
                        "user_id", user.optString("user_id")) != null) {
                    throw new ApiError(400, "该手机号已是本校教师");
                }
                if (user == null) {
                    user = new JSONObject();
                    SchoolServer.set(user, "user_id", String.valueOf(nextPersonId(s)));
                    SchoolServer.set(user, "head_img", "");
                    SchoolServer.set(user, "head_img_cover", "");
                    SchoolServer.set(user, "current_school_id", school);
                    s.insert("users", user);
                }
                putTeacher(user, form);
                JSONObject m = new JSONObject();
                SchoolServer.set(m, "school_id", school);
                SchoolServer.set(m, "user_id", user.optString("user_id"));
                SchoolServer.set(m, "duty_name", "教师");
                s.insert("school_teachers", m);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "user_id", user.optString("user_id"));
                return SchoolServer.ok(data, "添加成功");
            }
        });

        s.route("/cms/crew.teachers/editteacherinfo", new Handler() {
            @Override
            public Object handle(Req req) {
                String school = req.schoolId();
                JSONObject user = teacherOf(s, school, req.require("user_id", "缺少教师id"));
                JSONObject form = teacherForm(req);
                JSONObject other = s.userByPhone(form.optString("cell_phone"));
                if (other != null && !other.optString("user_id").equals(user.optString("user_id"))) {
                    throw new ApiError(400, "该手机号已被其他账号使用");
                }
                putTeacher(user, form);
                return SchoolServer.ok(new JSONObject(), "修改成功");
            }
        });

        // ------------------------------------------------------------ parent-app student routes

        s.route("/api/v1/students", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONArray data = new JSONArray();
                for (JSONObject st : managedStudents(s, req)) data.put(fullStudent(s, st));
                return SchoolServer.ok(data);
            }
        });

        s.route("/api/v1/students/homepage", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject st = currentStudent(s, req);
                if (st == null) throw new ApiError(404, "暂无学生");
                return SchoolServer.ok(fullStudent(s, st));
            }
        });

        s.route("/api/v1/students/change", new Handler() {
            @Override
            public Object handle(Req req) {
                String id = req.require("id", "缺少学生id");
                for (JSONObject st : managedStudents(s, req)) {
                    if (st.optString("student_id").equals(id)) {
                        SchoolServer.set(req.teacher(), "current_student_id", id);
                        return SchoolServer.ok(new JSONObject(), "切换成功");
                    }
                }
                throw new ApiError(404, "学生不存在");
            }
        });

        s.route("/api/v1/students/changeInfo", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject st = null;
                String id = req.require("student_id", "缺少学生id");
                for (JSONObject m : managedStudents(s, req)) {
                    if (m.optString("student_id").equals(id)) st = m;
                }
                if (st == null) throw new ApiError(404, "学生不存在");
                String birthday = req.param("student_birthday").trim();
                if (req.has("student_birthday") && !birthday.isEmpty()) {
                    SchoolServer.set(st, "student_birthday", date(birthday, "生日格式不正确，请按 2019-01-31 填写"));
                }
                for (String f : new String[]{"home_address", "nick_name", "head_img", "head_img_cover"}) {
                    if (req.has(f)) SchoolServer.set(st, f, req.param(f));
                }
                return SchoolServer.ok(new JSONObject(), "修改成功");
            }
        });

        s.route("/api/v1/user/family", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONArray data = new JSONArray();
                JSONObject st = currentStudent(s, req);
                if (st == null) return SchoolServer.ok(data);
                for (JSONObject link : s.where("student_parents", "student_id", st.optString("student_id"))) {
                    JSONObject p = s.find("users", "user_id", link.optString("user_id"));
                    if (p == null) continue;
                    JSONObject r = SchoolServer.copy(st, "student_id", "class_id", "grade_id", "school_id");
                    SchoolServer.set(r, "user_id", p.optString("user_id"));
                    JSONObject info = SchoolServer.copy(p, "user_name", "head_img", "head_img_cover", "cell_phone",
                            "sign_content", "brief_introduction", "education_id", "workplace", "home_address",
                            "gender", "birthday", "standby_phone");
                    SchoolServer.set(info, "id_card", p.optString("card_number"));
                    SchoolServer.set(r, "users_info", info);
                    JSONObject kin = s.find("relationships", "id", link.optString("kin_id"));
                    JSONObject k = new JSONObject();
                    SchoolServer.set(k, "kin", kin == null ? "" : kin.optString("kin"));
                    SchoolServer.set(r, "users_kin", k);
                    data.put(r);
                }
                return SchoolServer.ok(data);
            }
        });

        s.route("/api/v1/user/invitation", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject st = currentStudent(s, req);
                if (st == null) throw new ApiError(404, "暂无学生");
                String kinId = kinIdOf(s, req);
                String name = req.require("name", "请输入家人姓名");
                String phone = phoneOf(req);
                JSONObject parent = s.userByPhone(phone);
                if (parent != null && s.find("student_parents", "student_id", st.optString("student_id"),
                        "user_id", parent.optString("user_id")) != null) {
                    throw new ApiError(400, "该家人已在家庭中");
                }
                if (parent == null) {
                    parent = new JSONObject();
                    SchoolServer.set(parent, "user_id", String.valueOf(nextPersonId(s)));
                    SchoolServer.set(parent, "role", "parent");
                    SchoolServer.set(parent, "user_name", name);
                    SchoolServer.set(parent, "cell_phone", phone);
                    SchoolServer.set(parent, "card_number", "");
                    SchoolServer.set(parent, "head_img", "");
                    SchoolServer.set(parent, "head_img_cover", "");
                    s.insert("users", parent);
                }
                JSONObject link = new JSONObject();
                SchoolServer.set(link, "student_id", st.optString("student_id"));
                SchoolServer.set(link, "user_id", parent.optString("user_id"));
                SchoolServer.set(link, "kin_id", kinId);
                s.insert("student_parents", link);
                return SchoolServer.ok(new JSONObject(), "邀请成功");
            }
        });
    }

    // ---------------------------------------------------------------- classes

    /** The grade id of a department: its grade_id, else its pid. */
    static String gradeIdOf(JSONObject dep) {
        String g = dep.optString("grade_id");
        return g.isEmpty() ? dep.optString("pid") : g;
    }

    /** The classes of a school: departments whose grade is one of that school's grades. */
    public static List<JSONObject> classesOf(SchoolServer s, String school) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : s.where("departments", "school_id", school)) {
            if (s.find("grades", "id", gradeIdOf(d), "school_id", school) != null) l.add(d);
        }
        return l;
    }

    static JSONObject gradeOf(SchoolServer s, JSONObject cls) {
        JSONObject g = s.find("grades", "id", gradeIdOf(cls));
        return g == null ? new JSONObject() : g;
    }

    static JSONObject classOf(SchoolServer s, String school, String id) {
        for (JSONObject c : classesOf(s, school)) {
            if (c.optString("id").equals(id)) return c;
        }
        throw new ApiError(404, "班级不存在");
    }

    // ---------------------------------------------------------------- students

    static JSONObject studentOf(SchoolServer s, String school, String id) {
        JSONObject st = s.find("students", "student_id", id, "school_id", school);
        if (st == null || "1".equals(st.optString("i_delete"))) throw new ApiError(404, "学生不存在");
        return st;
    }

    /**
     * Checks the add/edit form and writes it into st (student_name, gender, dates, class, grade, card).
     * Returns "卡号不存在" when the card number given is not one of the school's cards (the student is
     * still saved, without a card), else null. selfId: the student being edited (null when adding).
     */
    static String fillStudent(SchoolServer s, Req req, String school, JSONObject st, String selfId) {
        String name = req.require("student_name", "学生姓名不能为空");
        String gender = req.param("student_gender").trim();
        if (!gender.equals("1") && !gender.equals("2")) throw new ApiError(400, "请选择性别");
        String birthday = date(req.require("student_birthday", "出生年月日不能为空"), "出生年月日格式不正确");
        String enrolled = date(req.require("enrollment_time", "入校时间不能为空"), "入校时间格式不正确");
        // class_id[0] = grade, class_id[1] = class
        List<String> ids = req.list("class_id");
        String classId = ids.isEmpty() ? "" : ids.get(ids.size() - 1).trim();
        if (classId.isEmpty()) throw new ApiError(400, "班级不能为空");
        JSONObject cls = classOf(s, school, classId);
        String gradeId = gradeIdOf(cls);
        if (ids.size() > 1 && !ids.get(0).trim().isEmpty() && !ids.get(0).trim().equals(gradeId)) {
            throw new ApiError(400, "所选班级不属于该年级");
        }
        String card = req.param("card_number").trim();
        String cardMsg = null;
        if (!card.isEmpty()) {
            if (s.find("cards", "card_number", card, "school_id", school) == null) {
                cardMsg = "卡号不存在";
                card = selfId == null ? "" : st.optString("card_number");
            } else {
                for (JSONObject other : s.where("students", "card_number", card, "school_id", school)) {
                    if (!other.optString("student_id").equals(selfId) && !"1".equals(other.optString("i_delete"))) {
                        throw new ApiError(400, "该卡号已被其他学生使用");
                    }
                }
            }
        }
        SchoolServer.set(st, "student_name", name);
        SchoolServer.set(st, "student_gender", gender);
        SchoolServer.set(st, "student_birthday", birthday);
        SchoolServer.set(st, "enrollment_time", enrolled);
        SchoolServer.set(st, "class_id", classId);
        SchoolServer.set(st, "grade_id", gradeId);
        SchoolServer.set(st, "card_number", card);
        return cardMsg;
    }

    /** A row of the class's student list (crew.students/index). */
    static JSONObject listRow(JSONObject st) {
        JSONObject r = SchoolServer.copy(st, "student_id", "student_name", "student_gender", "student_code",
                "home_address", "food_allergy", "blood_type", "class_id", "school_id", "grade_id", "i_delete",
                "i_graduate", "nick_name", "head_img", "head_img_cover");
        SchoolServer.set(r, "student_age", String.valueOf(age(st.optString("student_birthday"))[0]));
        return r;
    }

    /** A student as the parent-app routes give it (/api/v1/students, homepage). */
    static JSONObject fullStudent(SchoolServer s, JSONObject st) {
        JSONObject r = listRow(st);
        int[] a = age(st.optString("student_birthday"));
        JSONObject detail = new JSONObject();
        SchoolServer.set(detail, "year", String.valueOf(a[0]));
        SchoolServer.set(detail, "month", String.valueOf(a[1]));
        SchoolServer.set(detail, "day", String.valueOf(a[2]));
        JSONObject b = new JSONObject();
        SchoolServer.set(b, "birthday", st.optString("student_birthday"));
        SchoolServer.set(b, "age_detail", detail);
        SchoolServer.set(r, "student_birthday", b);
        JSONObject school = s.find("schools", "id", st.optString("school_id"));
        JSONObject sch = new JSONObject();
        SchoolServer.set(sch, "school_name", school == null ? "" : school.optString("name"));
        SchoolServer.set(r, "school", sch);
        JSONObject cls = s.find("departments", "id", st.optString("class_id"));
        if (cls != null) {
            JSONObject c = new JSONObject();
            SchoolServer.set(c, "name", cls.optString("name"));
            SchoolServer.set(r, "classes", c);
        }
        if (!st.optString("nation_name").isEmpty()) {
            JSONObject n = new JSONObject();
            SchoolServer.set(n, "nation_name", st.optString("nation_name"));
            SchoolServer.set(r, "nation", n);
        }
        return r;
    }

    /**
     * The students the signed-in teacher looks after: those of the classes the teacher holds a post in
     * (class_teachers), or every student of the school when the teacher holds no class post.
     */
    static List<JSONObject> managedStudents(SchoolServer s, Req req) {
        String school = req.schoolId();
        List<String> classIds = new ArrayList<>();
        for (JSONObject p : s.where("class_teachers", "user_id", req.userId())) {
            classIds.add(p.optString("class_id"));
        }
        boolean anyClass = false;
        for (JSONObject c : classesOf(s, school)) {
            if (classIds.contains(c.optString("id"))) anyClass = true;
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject st : s.where("students", "school_id", school)) {
            if ("1".equals(st.optString("i_delete"))) continue;
            if (!anyClass || classIds.contains(st.optString("class_id"))) l.add(st);
        }
        return l;
    }

    /** The student chosen with /api/v1/students/change, else the first one looked after (null when none). */
    static JSONObject currentStudent(SchoolServer s, Req req) {
        List<JSONObject> l = managedStudents(s, req);
        String cur = req.teacher().optString("current_student_id");
        for (JSONObject st : l) {
            if (st.optString("student_id").equals(cur)) return st;
        }
        return l.isEmpty() ? null : l.get(0);
    }

    /** Whole years, months and days from a y-m-d birthday to today ({0,0,0} when unknown or future). */
    static int[] age(String birthday) {
        try {
            Period p = Period.between(LocalDate.parse(birthday), LocalDate.now());
            if (p.isNegative()) return new int[]{0, 0, 0};
            return new int[]{p.getYears(), p.getMonths(), p.getDays()};
        } catch (Exception e) {
            return new int[]{0, 0, 0};
        }
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /** A y-m-d date (month and day with or without a leading zero) as yyyy-MM-dd; ApiError(400, msg) otherwise. */
    static String date(String v, String msg) {
        Matcher m = DATE.matcher(v.trim());
        if (m.matches()) {
            try {
                return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))).toString();
            } catch (Exception ignored) {
            }
        }
        throw new ApiError(400, msg);
    }

    // ---------------------------------------------------------------- parents and teachers

    static String kinIdOf(SchoolServer s, Req req) {
        String kinId = req.require("kin_id", "身份不能为空");
        if (s.find("relationships", "id", kinId) == null) throw new ApiError(400, "身份不存在");
        return kinId;
    }

    static String phoneOf(Req req) {
        String phone = req.require("cell_phone", "手机号码不能为空");
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
        return phone;
    }

    /** People (teachers and parents) share one id space, table users. */
    static long nextPersonId(SchoolServer s) {
        return s.nextId("users", "user_id");
    }

    /** The teachers of a school (users with a school_teachers record there), in the order they joined. */
    static List<JSONObject> teachersOf(SchoolServer s, String school) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : s.where("school_teachers", "school_id", school)) {
            JSONObject u = s.find("users", "user_id", m.optString("user_id"));
            if (u != null && !"1".equals(u.optString("i_deleted"))) l.add(u);
        }
        return l;
    }

    static JSONObject teacherOf(SchoolServer s, String school, String userId) {
        for (JSONObject t : teachersOf(s, school)) {
            if (t.optString("user_id").equals(userId)) return t;
        }
        throw new ApiError(404, "教师不存在");
    }

    /** The checked fields of the teacher add/edit form. */
    static JSONObject teacherForm(Req req) {
        JSONObject f = new JSONObject();
        SchoolServer.set(f, "user_name", req.require("user_name", "教师姓名不能为空"));
        SchoolServer.set(f, "cell_phone", phoneOf(req));
        String gender = req.param("gender").trim();
        if (!gender.equals("1") && !gender.equals("2")) throw new ApiError(400, "请选择性别");
        SchoolServer.set(f, "gender", gender);
        SchoolServer.set(f, "birthday", date(req.require("birthday", "出生年月日不能为空"), "出生年月日格式不正确"));
        String dim = req.param("i_dimission").trim();
        if (!dim.equals("0") && !dim.equals("1")) throw new ApiError(400, "请选择是否离职");
        SchoolServer.set(f, "i_dimission", dim);
        SchoolServer.set(f, "card_number", req.param("card_number").trim());
        return f;
    }

    /** Writes the form into the user record; the card field is kept under both names the app uses. */
    static void putTeacher(JSONObject user, JSONObject form) {
        for (String k : new String[]{"user_name", "cell_phone", "gender", "birthday", "i_dimission"}) {
            SchoolServer.set(user, k, form.optString(k));
        }
        SchoolServer.set(user, "id_card", form.optString("card_number"));
        SchoolServer.set(user, "card_number", form.optString("card_number"));
    }
}
