// Stand-in for the school backend server: the Timetable area (server-api.md §5 and §6) — the week's
// lessons of a class with their photos, the old curriculum view, and the school's cookbook.
//
// Seed (timetable.json): courses {course_name, color}; lessons = the weekly timetable of each class
// {id, class_id, weekday 1 (Mon) .. 7, start_lesson, end_lesson (default start_lesson), course_name,
// teacher_name[], color (default: the course's)}; plans = week plans of a class {class_id, monday
// ("yyyy-MM-dd" of the week it is for, "" = every week without its own), works[{title, content}]};
// meals {meal_id, school_id, meal_name, px}; cookbook = the weekly menu of a school {id, school_id,
// weekday, meal_id, food_name}.
// Made on demand: lesson_days {plan_id, class_id, do_date} and lesson_items {id, plan_id, lesson_id,
// class_id, do_date} (a lesson held on a date: the id photos are added to); lesson_posts (one per upload:
// {id, item_id, plan_id, school_id, class_id, user_id, content, circle_tags, music_id, images[{img,
// img_cover}], create_time}); cook_items {id, school_id, cook_date, cookbook_id, meal_id} (a dish served on
// a date) and cook_photos {id, cook_id, img, img_cover, user_id, create_time}.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.server.SchoolServer;
import standin.server.SchoolServer.ApiError;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class TimetableApi {

    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Lesson slots of a day: start time, end time; slots 1-3 are 上午, the rest 下午. */
    static final String[][] SLOTS = {{"08:30", "09:10"}, {"09:30", "10:10"}, {"10:30", "11:10"},
            {"14:30", "15:10"}, {"15:30", "16:10"}, {"16:30", "17:10"}};

    public static void install(final SchoolServer s) {

        // The week of do_date (Mon-Sun) of a class: the school's classes, the week plan, each day's lessons.
        s.route("/api/v1/lesson/obtain", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                Calendar day = date(req.param("do_date", SchoolServer.today()));
                List<JSONObject> classes = classesOf(s, req.schoolId());
                String classId = req.param("class_id");
                if (classId.isEmpty()) {
                    classId = ownClass(s, req, classes);
                } else if (!contains(classes, classId)) {
                    throw new ApiError(404, "班级不存在");
                }
                JSONArray classList = new JSONArray();
                for (JSONObject c : classes) {
                    JSONObject o = new JSONObject();
                    SchoolServer.set(o, "class_id", c.optString("id"));
                    SchoolServer.set(o, "class_name", c.optString("name"));
                    SchoolServer.set(o, "active", c.optString("id").equals(classId) ? "1" : "0");
                    classList.put(o);
                }
                Calendar monday = mondayOf(day);
                JSONArray lesson = new JSONArray();
                for (int i = 0; i < 7; i++) {
                    Calendar d = (Calendar) monday.clone();
                    d.add(Calendar.DAY_OF_MONTH, i);
                    String doDate = text(d);
                    JSONObject o = new JSONObject();
                    SchoolServer.set(o, "name", WEEK[i]);
                    SchoolServer.set(o, "date", doDate);
                    SchoolServer.set(o, "active", doDate.equals(SchoolServer.today()) ? "1" : "0");
                    SchoolServer.set(o, "data", classId.isEmpty() ? new JSONArray() : dayNodes(s, classId, d));
                    lesson.put(o);
                }
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "class_list", classList);
                SchoolServer.set(data, "works", works(s, classId, text(monday)));
                SchoolServer.set(data, "lesson", lesson);
                return SchoolServer.ok(data);
            }
        });

        // The lessons of one day plan (plan_id + its date) with their photos.
        s.route("/api/v1/lesson/todayLessonIMG", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                JSONObject plan = s.find("lesson_days", "plan_id", req.require("id", "请选择课程"));
                if (plan == null || !contains(classesOf(s, req.schoolId()), plan.optString("class_id"))
                        || (req.has("do_date") && !plan.optString("do_date").equals(text(date(req.param("do_date")))))) {
                    throw new ApiError(404, "没有找到当天的课程");
                }
                JSONArray data = new JSONArray();
                for (JSONObject item : items(s, plan)) {
                    JSONObject lesson = s.find("lessons", "id", item.optString("lesson_id"));
                    if (lesson == null) continue;
                    JSONObject o = new JSONObject();
                    SchoolServer.set(o, "content", lesson.optString("course_name"));
                    SchoolServer.set(o, "time_range", timeRange(lesson));
                    SchoolServer.set(o, "images", images(s, item.optString("id")));
                    data.put(o);
                }
                return SchoolServer.ok(data);
            }
        });

        // Photos of a lesson held on a day (id = lesson_items id); circleTags "1" = also for the class circle.
        s.route("/api/v1/lesson/getLessonImg", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject teacher = req.teacher();
                JSONObject item = s.find("lesson_items", "id", req.require("id", "请选择课程"));
                if (item == null || !contains(classesOf(s, req.schoolId()), item.optString("class_id"))) {
                    throw new ApiError(404, "课程不存在");
                }
                JSONArray images = imageList(req.param("img"), req.param("img_cover"));
                if (!"1".equals(req.param("i_photo")) || images.length() == 0) {
                    throw new ApiError(400, "请选择照片");
                }
                JSONObject post = new JSONObject();
                synchronized (s) {
                    SchoolServer.set(post, "id", String.valueOf(s.nextId("lesson_posts", "id")));
                    SchoolServer.set(post, "item_id", item.optString("id"));
                    SchoolServer.set(post, "plan_id", item.optString("plan_id"));
                    SchoolServer.set(post, "school_id", req.schoolId());
                    SchoolServer.set(post, "class_id", req.param("class_id", item.optString("class_id")));
                    SchoolServer.set(post, "user_id", teacher.optString("user_id"));
                    SchoolServer.set(post, "content", req.param("content"));
                    SchoolServer.set(post, "circle_tags", req.param("circleTags", "0"));
                    SchoolServer.set(post, "music_id", req.param("music_id"));
                    SchoolServer.set(post, "images", images);
                    SchoolServer.set(post, "create_time", SchoolServer.now());
                    s.insert("lesson_posts", post);
                }
                return SchoolServer.ok(new JSONObject(), "上传成功");
            }
        });

        // The old curriculum view: list[weekday-1] = that day's lessons of the class.
        s.route("/cms/crew.curriculum/index", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String classId = req.require("class_id", "请选择班级");
                if (!contains(classesOf(s, req.schoolId()), classId)) throw new ApiError(404, "班级不存在");
                JSONArray list = new JSONArray();
                for (int w = 1; w <= 7; w++) {
                    JSONArray day = new JSONArray();
                    for (JSONObject l : lessonsOf(s, classId, w)) {
                        JSONObject o = new JSONObject();
                        SchoolServer.set(o, "course_name", l.optString("course_name"));
                        SchoolServer.set(o, "schooltime", timeRange(l));
                        SchoolServer.set(o, "teacher_name", teachers(l));
                        SchoolServer.set(o, "color", color(s, l));
                        SchoolServer.set(o, "start_lesson", start(l));
                        SchoolServer.set(o, "end_lesson", end(l));
                        day.put(o);
                    }
                    list.put(day);
                }
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "list", list);
                return SchoolServer.ok(data);
            }
        });

        // A new lesson for a class: on today's weekday, in the slot after that day's last lesson.
        s.route("/cms/crew.curriculum/addlesson", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject teacher = req.teacher();
                String name = req.require("course_name", "请输入课程名称").trim();
                String classId = req.require("class_id", "请选择班级");
                if (name.isEmpty()) throw new ApiError(400, "请输入课程名称");
                if (!contains(classesOf(s, req.schoolId()), classId)) throw new ApiError(404, "班级不存在");
                int weekday = weekday(date(SchoolServer.today()));
                JSONObject l = new JSONObject();
                synchronized (s) {
                    int slot = 1;
                    for (JSONObject o : lessonsOf(s, classId, weekday)) slot = Math.max(slot, end(o) + 1);
                    String id = String.valueOf(s.nextId("lessons", "id"));
                    SchoolServer.set(l, "id", id);
                    SchoolServer.set(l, "class_id", classId);
                    SchoolServer.set(l, "weekday", String.valueOf(weekday));
                    SchoolServer.set(l, "start_lesson", String.valueOf(slot));
                    SchoolServer.set(l, "end_lesson", String.valueOf(slot));
                    SchoolServer.set(l, "course_name", name);
                    SchoolServer.set(l, "teacher_name", new JSONArray().put(teacher.optString("user_name")));
                    if (!req.param("color").isEmpty()) SchoolServer.set(l, "color", req.param("color"));
                    s.insert("lessons", l);
                }
                JSONObject o = SchoolServer.copy(l, "id", "class_id", "weekday", "start_lesson", "end_lesson", "course_name");
                SchoolServer.set(o, "color", color(s, l));
                SchoolServer.set(o, "schooltime", timeRange(l));
                SchoolServer.set(o, "cover", s.getBaseUrl() + "/static/course/" + l.optString("id") + ".png");
                return SchoolServer.ok(new JSONArray().put(o), "添加成功");
            }
        });

        // The school's menu for the week of date (Mon-Sun), one entry per meal and day, meals by px.
        s.route("/api/v1/cookbook/teacher", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                String schoolId = req.schoolId();
                Calendar monday = mondayOf(date(req.param("date", SchoolServer.today())));
                List<JSONObject> meals = new ArrayList<>(s.where("meals", "school_id", schoolId));
                Collections.sort(meals, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.compare(a.optInt("px"), b.optInt("px"));
                    }
                });
                JSONArray data = new JSONArray();
                for (int i = 0; i < 7; i++) {
                    Calendar d = (Calendar) monday.clone();
                    d.add(Calendar.DAY_OF_MONTH, i);
                    for (JSONObject meal : meals) {
                        JSONObject dish = s.find("cookbook", "school_id", schoolId, "weekday", String.valueOf(i + 1),
                                "meal_id", meal.optString("meal_id"));
                        if (dish == null) continue;
                        JSONObject item = cookItem(s, schoolId, text(d), dish);
                        JSONArray images = new JSONArray();
                        for (JSONObject p : s.where("cook_photos", "cook_id", item.optString("id"))) {
                            images.put(SchoolServer.copy(p, "cook_id", "img", "img_cover"));
                        }
                        JSONObject book = new JSONObject();
                        SchoolServer.set(book, "id", item.optString("id"));
                        SchoolServer.set(book, "food_name", dish.optString("food_name"));
                        SchoolServer.set(book, "figure", images.length() > 0 ? images.optJSONObject(0).optString("img_cover") : "");
                        SchoolServer.set(book, "images", images);
                        JSONObject cookDay = new JSONObject();
                        SchoolServer.set(cookDay, "cook_day", String.valueOf(d.get(Calendar.DAY_OF_MONTH)));
                        SchoolServer.set(cookDay, "cook_month", String.valueOf(d.get(Calendar.MONTH) + 1));
                        SchoolServer.set(cookDay, "week", WEEK[i]);
                        JSONObject interval = SchoolServer.copy(meal, "meal_name", "px");
                        JSONObject o = new JSONObject();
                        SchoolServer.set(o, "cook_date", text(d));
                        SchoolServer.set(o, "week", WEEK[i]);
                        SchoolServer.set(o, "meal_name", meal.optString("meal_name"));
                        SchoolServer.set(o, "meal_id", meal.optString("meal_id"));
                        SchoolServer.set(o, "px", meal.optString("px"));
                        SchoolServer.set(o, "cook_book", book);
                        SchoolServer.set(o, "cook_day", cookDay);
                        SchoolServer.set(o, "meal_interval", interval);
                        data.put(o);
                    }
                }
                return SchoolServer.ok(data);
            }
        });

        // Photos of a dish served on a day (view.todayFoodAdd): cook_id = the cook_book id of the list.
        s.route("/api/v1/cookbook/upload", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject teacher = req.teacher();
                JSONObject item = s.find("cook_items", "id", req.require("cook_id", "请选择菜品"));
                if (item == null || !item.optString("school_id").equals(req.schoolId())) {
                    throw new ApiError(404, "菜品不存在");
                }
                JSONArray images = imageList(req.param("img"), req.param("img_cover"));
                if (images.length() == 0) throw new ApiError(400, "请选择照片");
                synchronized (s) {
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject p = images.optJSONObject(i);
                        SchoolServer.set(p, "id", String.valueOf(s.nextId("cook_photos", "id")));
                        SchoolServer.set(p, "cook_id", item.optString("id"));
                        SchoolServer.set(p, "user_id", teacher.optString("user_id"));
                        SchoolServer.set(p, "create_time", SchoolServer.now());
                        s.insert("cook_photos", p);
                    }
                }
                return SchoolServer.ok(new JSONObject(), "上传成功");
            }
        });
    }

    // ---------------------------------------------------------------- classes

    /** The classes of a school (departments under one of its grades), by id. */
    static List<JSONObject> classesOf(SchoolServer s, String schoolId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : s.where("departments", "school_id", schoolId)) {
            if (s.find("grades", "id", d.optString("pid"), "school_id", schoolId) != null) l.add(d);
        }
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong("id"), b.optLong("id"));
            }
        });
        return l;
    }

    static boolean contains(List<JSONObject> classes, String classId) {
        for (JSONObject c : classes) if (c.optString("id").equals(classId)) return true;
        return false;
    }

    /** The teacher's own class in the school (a main post first), else the school's first class, else "". */
    static String ownClass(SchoolServer s, Req req, List<JSONObject> classes) {
        String found = "";
        for (JSONObject post : s.where("class_teachers", "user_id", req.userId())) {
            if (!contains(classes, post.optString("class_id"))) continue;
            if ("1".equals(post.optString("i_main"))) return post.optString("class_id");
            if (found.isEmpty()) found = post.optString("class_id");
        }
        if (found.isEmpty() && !classes.isEmpty()) found = classes.get(0).optString("id");
        return found;
    }

    // ---------------------------------------------------------------- lessons

    /** A class's lessons on a weekday (1 = Monday), by slot. */
    static List<JSONObject> lessonsOf(SchoolServer s, String classId, int weekday) {
        List<JSONObject> l = new ArrayList<>(s.where("lessons", "class_id", classId, "weekday", String.valueOf(weekday)));
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Integer.compare(start(a), start(b));
                return c != 0 ? c : Long.compare(a.optLong("id"), b.optLong("id"));
            }
        });
        return l;
    }

    static int start(JSONObject l) {
        return l.optInt("start_lesson", 1);
    }

    static int end(JSONObject l) {
        return l.optInt("end_lesson", start(l));
    }

    static String timeRange(JSONObject l) {
        int a = start(l), b = end(l);
        if (a < 1 || b > SLOTS.length || b < a) return "";
        return SLOTS[a - 1][0] + "-" + SLOTS[b - 1][1];
    }

    static String node(JSONObject l) {
        return start(l) <= 3 ? "上午" : "下午";
    }

    static JSONArray teachers(JSONObject l) {
        JSONArray a = l.optJSONArray("teacher_name");
        return a != null ? a : new JSONArray();
    }

    static String color(SchoolServer s, JSONObject l) {
        if (!l.optString("color").isEmpty()) return l.optString("color");
        JSONObject c = s.find("courses", "course_name", l.optString("course_name"));
        return c != null ? c.optString("color") : "#B0BEC5";
    }

    /** The day plan of a class on a date (made when the class has lessons that weekday), or null. */
    static JSONObject dayPlan(SchoolServer s, String classId, Calendar day) {
        synchronized (s) {
            JSONObject plan = s.find("lesson_days", "class_id", classId, "do_date", text(day));
            if (plan == null && !lessonsOf(s, classId, weekday(day)).isEmpty()) {
                plan = new JSONObject();
                SchoolServer.set(plan, "plan_id", String.valueOf(s.nextId("lesson_days", "plan_id")));
                SchoolServer.set(plan, "class_id", classId);
                SchoolServer.set(plan, "do_date", text(day));
                s.insert("lesson_days", plan);
            }
            return plan;
        }
    }

    /** The lessons held under a day plan, in timetable order (one lesson_items record each, made when new). */
    static List<JSONObject> items(SchoolServer s, JSONObject plan) {
        List<JSONObject> l = new ArrayList<>();
        synchronized (s) {
            String doDate = plan.optString("do_date");
            for (JSONObject lesson : lessonsOf(s, plan.optString("class_id"), weekday(date(doDate)))) {
                JSONObject item = s.find("lesson_items", "lesson_id", lesson.optString("id"), "do_date", doDate);
                if (item == null) {
                    item = new JSONObject();
                    SchoolServer.set(item, "id", String.valueOf(s.nextId("lesson_items", "id")));
                    SchoolServer.set(item, "plan_id", plan.optString("plan_id"));
                    SchoolServer.set(item, "lesson_id", lesson.optString("id"));
                    SchoolServer.set(item, "class_id", plan.optString("class_id"));
                    SchoolServer.set(item, "do_date", doDate);
                    s.insert("lesson_items", item);
                }
                l.add(item);
            }
        }
        return l;
    }

    /** A day's lessons grouped by node: [{node, list:[{content, id, do_date, plan_id, time_range, images[]}]}]. */
    static JSONArray dayNodes(SchoolServer s, String classId, Calendar day) {
        JSONArray nodes = new JSONArray();
        JSONObject plan = dayPlan(s, classId, day);
        if (plan == null) return nodes;
        JSONObject current = null;
        for (JSONObject item : items(s, plan)) {
            JSONObject lesson = s.find("lessons", "id", item.optString("lesson_id"));
            if (current == null || !current.optString("node").equals(node(lesson))) {
                current = new JSONObject();
                SchoolServer.set(current, "node", node(lesson));
                SchoolServer.set(current, "list", new JSONArray());
                nodes.put(current);
            }
            JSONObject o = new JSONObject();
            SchoolServer.set(o, "content", lesson.optString("course_name"));
            SchoolServer.set(o, "id", item.optString("id"));
            SchoolServer.set(o, "do_date", item.optString("do_date"));
            SchoolServer.set(o, "plan_id", plan.optString("plan_id"));
            SchoolServer.set(o, "time_range", timeRange(lesson));
            SchoolServer.set(o, "images", images(s, item.optString("id")));
            current.optJSONArray("list").put(o);
        }
        return nodes;
    }

    /** The photos of a lesson held on a day, oldest first: [{img, img_cover}]. */
    static JSONArray images(SchoolServer s, String itemId) {
        JSONArray a = new JSONArray();
        for (JSONObject post : s.where("lesson_posts", "item_id", itemId)) {
            JSONArray imgs = post.optJSONArray("images");
            for (int i = 0; imgs != null && i < imgs.length(); i++) a.put(imgs.optJSONObject(i));
        }
        return a;
    }

    /** The works of the class's plan for the week (its own, else the every-week one); "" when there is none. */
    static Object works(SchoolServer s, String classId, String monday) {
        JSONObject plan = s.find("plans", "class_id", classId, "monday", monday);
        if (plan == null) plan = s.find("plans", "class_id", classId, "monday", "");
        JSONArray works = plan != null ? plan.optJSONArray("works") : null;
        return works != null && works.length() > 0 ? works : "";
    }

    // ---------------------------------------------------------------- cookbook

    /** The dish of a menu entry served on a date (made when first asked for). */
    static JSONObject cookItem(SchoolServer s, String schoolId, String cookDate, JSONObject dish) {
        synchronized (s) {
            JSONObject item = s.find("cook_items", "cookbook_id", dish.optString("id"), "cook_date", cookDate);
            if (item == null) {
                item = new JSONObject();
                SchoolServer.set(item, "id", String.valueOf(s.nextId("cook_items", "id")));
                SchoolServer.set(item, "school_id", schoolId);
                SchoolServer.set(item, "cook_date", cookDate);
                SchoolServer.set(item, "cookbook_id", dish.optString("id"));
                SchoolServer.set(item, "meal_id", dish.optString("meal_id"));
                s.insert("cook_items", item);
            }
            return item;
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Comma lists of pictures and their covers → [{img, img_cover}] (a missing cover = the picture). */
    static JSONArray imageList(String img, String cover) {
        JSONArray a = new JSONArray();
        String[] imgs = img.split(",");
        String[] covers = cover.split(",");
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i].trim().isEmpty()) continue;
            JSONObject o = new JSONObject();
            SchoolServer.set(o, "img", imgs[i].trim());
            SchoolServer.set(o, "img_cover", i < covers.length && !covers[i].trim().isEmpty() ? covers[i].trim() : imgs[i].trim());
            a.put(o);
        }
        return a;
    }

    static Calendar date(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(text.trim()));
            return c;
        } catch (ParseException e) {
            throw new ApiError(400, "日期格式不正确");
        }
    }

    static String text(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** 1 = Monday … 7 = Sunday. */
    static int weekday(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    static Calendar mondayOf(Calendar c) {
        Calendar m = (Calendar) c.clone();
        m.add(Calendar.DAY_OF_MONTH, 1 - weekday(c));
        return m;
    }
}
