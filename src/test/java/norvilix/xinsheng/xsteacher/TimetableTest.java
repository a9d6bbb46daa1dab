package norvilix.xinsheng.xsteacher;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.luck.picture.lib.StandInGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.duty.classtableNew;
import norvilix.xinsheng.xsteacher.duty.classtablePhoto;
import norvilix.xinsheng.xsteacher.duty.todayfood;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import norvilix.xinsheng.xsteacher.view.classtablePicAdd;
import norvilix.xinsheng.xsteacher.view.todayFoodAdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Timetable, lesson photos and today's food. */
@Config(qualifiers = "w400dp-h1000dp")
public class TimetableTest extends AppTestBase {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private MainActivity main;

    /** Signs in and opens a screen from the home menu by its label. */
    private <T extends Fragment> T open(String label, Class<T> cls) {
        // Sets main, which openFromMenu reads; a test calling openFromMenu directly must set main
        // itself.
        main = signInToMain();
        return openFromMenu(label, cls);
    }

    private <T extends Fragment> T openFromMenu(String label, Class<T> cls) {
        settle(300);
        tapMenuEntry(main.getWindow().getDecorView(), label);
        // The fragment swaps after the tap, so wait for its class rather than reading it at once.
        waitFor(cls.getSimpleName(), () -> cls.isInstance(main.getCurrentFragment()));
        return cls.cast(main.getCurrentFragment());
    }

    /** The date of a day (0 = Monday) of the week that is weeks away from this one. */
    private static String day(int weeks, int index) {
        Calendar c = Calendar.getInstance();
        // (DAY_OF_WEEK + 5) % 7 is days since Monday (Sunday, 1, gives 6). On a Thursday (5) this
        // goes back 3 days to Monday; day(1, 4) then adds 11 days, next week's Friday.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 7 * weeks + index);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static int today() {
        // 0 = Monday to 6 = Sunday, the same count as day(); the seeded weekday is one more (1 =
        // Monday).
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** Taps a day in the timetable's list of days. */
    private static void pickDay(View table, String name) {
        RecyclerView days = table.findViewById(R.id.recycler_view3);
        waitFor("the day " + name, () -> find(days, name) != null);
        rowOf(find(days, name)).findViewById(R.id.fl_check).performClick();
        settle(100);
    }

    /** The course names of a class's seeded lessons on a weekday (1 = Monday). */
    private List<String> lessons(String classId, int weekday) {
        List<String> l = new ArrayList<>();
        for (JSONObject o : server.where("lessons", "class_id", classId, "weekday", String.valueOf(weekday))) {
            l.add(o.optString("course_name"));
        }
        return l;
    }

    /** The row of the list whose (hidden) text view id holds the text. */
    private static View rowWith(RecyclerView list, int id, String text) {
        // Only rows laid out now are searched: a row scrolled out of the list gives null. The tall
        // screen of @Config keeps more rows laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void weekLessonsOfTheOwnClassThenOfAChosenClass() {
        View v = open("课程表", classtableNew.class).getView();
        // 王丽娜's class is 大一班 (204): its plan of the week and Wednesday's lessons.
        waitForText(v, "大一班 \ufe40");
        pickDay(v, "周三");
        RecyclerView right = v.findViewById(R.id.recycler_view4);
        waitForText(right, day(0, 2) + " 周三");
        String text = screenText(right);
        // Both works of the plan, each once.
        assertTrue(text, text.contains("本周主题\n我们的城市"));
        assertTrue(text, text.contains("家园共育\n周末带孩子看一看家附近的公园"));
        assertTrue(text, text.contains("上午") && text.contains("下午"));
        for (String course : lessons("204", 3)) assertTrue(course + " in " + text, text.contains(course));

        // The title opens the class list; 中一班 (203) shows its own plan and lessons, same day.
        find(v, "大一班 \ufe40").performClick();
        View picker = v.findViewById(R.id.recycler_view2);
        waitFor("the class list", () -> find(picker, "中一班") != null);
        rowOf(find(picker, "中一班")).findViewById(R.id.fl_check).performClick();
        // Text of 中一班's plan: seeing it means the reload for the new class is done.
        waitForText(right, "秋天的果实");
        assertTrue(screenText(v).contains("中一班 \ufe40"));
        assertFalse(screenText(right).contains("我们的城市"));
        text = screenText(right);
        assertTrue(text, text.contains(day(0, 2) + " 周三"));
        for (String course : lessons("203", 3)) assertTrue(course + " in " + text, text.contains(course));
        // Choosing a class also sets the app-wide class id.
        assertTrue(MyApplication.getClassid().equals("203"));
    }

    @Test
    public void weekSwitchShowsThatWeeksDaysAndPlan() throws Exception {
        // Only class 204's next week gets its own plan; the asserts below expect the seeded plan
        // (我们的城市) in the other weeks.
        server.load(new JSONObject().put("plans", new JSONArray().put(new JSONObject()
                .put("class_id", "204").put("monday", day(1, 0))
                .put("works", new JSONArray().put(new JSONObject().put("title", "本周主题").put("content", "春天来了"))))).toString());
        View v = open("课程表", classtableNew.class).getView();
        RecyclerView right = v.findViewById(R.id.recycler_view4);
        pickDay(v, "周五");
        waitForText(right, day(0, 4) + " 周五");

        find(v, "下周").performClick();
        waitForText(right, day(1, 4) + " 周五");
        assertTrue(screenText(right).contains("春天来了"));
        assertFalse(screenText(right).contains("我们的城市"));

        find(v, "下周").performClick();
        waitForText(right, day(2, 4) + " 周五");
        assertTrue(screenText(right).contains("我们的城市"));

        find(v, "上周").performClick();
        waitForText(right, day(1, 4) + " 周五");
        find(v, "本周").performClick();
        waitForText(right, day(0, 4) + " 周五");
        // A class chosen after 本周 shows this week too.
        find(v, "大一班 \ufe40").performClick();
        View picker = v.findViewById(R.id.recycler_view2);
        waitFor("the class list", () -> find(picker, "中一班") != null);
        rowOf(find(picker, "中一班")).findViewById(R.id.fl_check).performClick();
        waitForText(right, "秋天的果实");
        // The class change keeps the current week; 上周 below checks the offset still counts from
        // this week.
        assertTrue(screenText(right).contains(day(0, 4) + " 周五"));
        find(v, "上周").performClick();
        waitForText(right, day(-1, 4) + " 周五");
    }

    @Test
    public void weekWithoutAPlanShowsNoData() {
        // The stand-in sends works "" for a class without a week plan: the table gives way to 暂无数据.
        server.delete("plans", "class_id", "204");
        View v = open("课程表", classtableNew.class).getView();
        // The empty view shows after the load, so it is waited for before the table's visibility
        // is checked.
        waitFor("the empty view", () -> v.findViewById(R.id.text_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.classtable_LinearLayout2).getVisibility());
        assertTrue(screenText(v).contains("大一班 \ufe40"));
    }

    @Test
    public void addedLessonShowsInTodaysTimetable() {
        signIn(TEACHER_PHONE);
        // The app's own call (GetUrlData2DB.AddLesson, which no screen of the app reaches).
        String cover = GetUrlData2DB.AddLesson("绘本阅读", "#FF7043", "204");
        assertFalse(cover.isEmpty());
        // The lesson exists before the main screen opens, so the timetable's first load has it;
        // main must hold the started activity for openFromMenu.
        main = followStartedActivity();
        View v = openFromMenu("课程表", classtableNew.class).getView();
        RecyclerView right = v.findViewById(R.id.recycler_view4);
        // Today's day is chosen at first; the new lesson comes after the day's last one.
        waitForText(right, day(0, today()) + " " + WEEK[today()]);
        waitForText(right, "绘本阅读");
        String text = screenText(right);
        assertTrue(text, text.indexOf("绘本阅读") > text.indexOf("下午"));
    }

    @Test
    public void todaysFoodShowsTheWeeksMenu() {
        View v = open("今日食谱", todayfood.class).getView();
        RecyclerView list = v.findViewById(R.id.recyclerView);
        // The list scrolls to today's header; its meals follow it in order.
        String header = day(0, today()) + "  " + WEEK[today()];
        waitForText(list, header);
        String text = screenText(list);
        int at = text.indexOf(header);
        String food = "";
        // Today's lunch (meal_id 3, shown as 午餐); the last matching row's name is kept, and with
        // no row food stays empty.
        for (JSONObject o : server.where("cookbook", "school_id", "101", "weekday", String.valueOf(today() + 1), "meal_id", "3")) {
            food = o.optString("food_name");
        }
        assertTrue(text, text.indexOf("午餐\n" + food) > at);
        assertTrue(text, text.indexOf("早餐") > at);
        // One tab per day of the week.
        assertTrue(screenText(v.findViewById(R.id.tabSegment)).contains("周日"));
        find(v, "下周").performClick();
        waitForText(list, day(1, today()) + "  " + WEEK[today()]);
        // Still the seven tabs, today's selected.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) v.findViewById(R.id.tabSegment)).getChildAt(0);
        assertEquals(7, tabs.getChildCount());
        // The selected tab follows today's weekday, not the week shown.
        assertTrue(tabs.getChildAt(today()).isSelected());
        // Back to this week; a reload (as after a photo upload) stays there.
        find(v, "本周").performClick();
        waitForText(list, header);
        // Requests so far; one more means the broadcast's reload reached the server.
        int asked = server.requests().size();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("norvilix.xinsheng.xsteacher.ReflashTodayfood"));
        waitFor("the reload", () -> server.requests().size() > asked);
        settle(300);
        assertTrue(screenText(list).contains(header));
    }

    @Test
    public void lessonPhotoIsUploadedThenShownWithTheDaysPhotos() throws Exception {
        View v = open("课程表", classtableNew.class).getView();
        pickDay(v, "周三");
        RecyclerView right = v.findViewById(R.id.recycler_view4);
        // The first seeded Wednesday lesson of 204; get(0) throws if there is none.
        String course = lessons("204", 3).get(0);
        waitFor("the lesson " + course, () -> find(right, course) != null);
        bindUploadImageService();
        // Queued before the tap, since the adder opens the gallery at once and takes the queued
        // pick.
        StandInGallery.queuePick(photo("lesson.jpg", Color.rgb(64, 160, 96)));

        // A lesson without a photo opens the adder, which opens the gallery at once.
        rowOf(find(right, course)).findViewById(R.id.title_img).performClick();
        settle(100);
        classtablePicAdd add = followStartedActivity();
        answerPhotoPicker(add);
        assertEquals(course, ((TextView) add.findViewById(R.id.friendquanadd_edit)).getText().toString());
        add.findViewById(R.id.topbar_right_change_button).performClick();    // 发表
        // The adder finishes right at 发表; the stored photo is waited for below through the
        // timetable's reload.
        assertTrue(add.isFinishing());

        // The timetable reloads: the lesson now has its photo cover.
        waitFor("the lesson's photo", () -> find(right, course) != null && !((TextView) rowOf(find(right, course))
                .findViewById(R.id.title3)).getText().toString().isEmpty());
        JSONObject post = server.find("lesson_posts", "content", course);
        assertEquals("201,202,203,204,205", post.optString("class_id"));   // no class chosen: every class
        assertEquals("1", post.optString("circle_tags"));
        String img = post.optJSONArray("images").getJSONObject(0).optString("img");
        // The stored picture URL is served by the test server.
        assertTrue(img, img.startsWith(server.getBaseUrl()));

        // Tapping it shows the day's lesson photos: the lesson, its time and the picture.
        rowOf(find(right, course)).findViewById(R.id.title_img).performClick();
        waitFor("the lesson photos", () -> main.getCurrentFragment() instanceof classtablePhoto);
        View photos = main.getCurrentFragment().getView();
        waitForText(photos, course);
        assertTrue(screenText(photos).contains("08:30-09:10"));
        RecyclerView pics = photos.findViewById(R.id.recyclerView);
        // Two items: the second holds the row with the one uploaded picture.
        assertEquals(2, pics.getAdapter().getItemCount());
        ViewGroup row = pics.getChildAt(1).findViewById(R.id.images);
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).performClick();
        Intent pager = app().getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(img, pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).get(0));
    }

    @Test
    public void foodPhotosAreUploadedAndShownOnTheDish() throws Exception {
        View v = open("今日食谱", todayfood.class).getView();
        RecyclerView list = v.findViewById(R.id.recyclerView);
        waitForText(list, day(0, today()) + "  " + WEEK[today()]);
        // Today's lunch item; its id sits in each row's hidden title_cookid view.
        String cookId = server.find("cook_items", "cook_date", day(0, today()), "meal_id", "3").optString("id");
        waitFor("today's lunch", () -> rowWith(list, R.id.title_cookid, cookId) != null);
        bindUploadImageService();
        StandInGallery.queuePick(photo("lunch1.jpg", Color.rgb(230, 120, 40)), photo("lunch2.jpg", Color.rgb(40, 120, 230)));

        // The dish's upload button opens the adder with the gallery.
        rowWith(list, R.id.title_cookid, cookId).findViewById(R.id.img2).performClick();
        todayFoodAdd add = followStartedActivity();
        answerPhotoPicker(add);
        RecyclerView grid = add.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());                   // two pictures + the add cell
        add.findViewById(R.id.topbar_right_change_button).performClick();    // 上传
        // Finishing is waited for, not asserted at once as with the lesson adder.
        waitFor("the upload", add::isFinishing);
        assertEquals(2, server.where("cook_photos", "cook_id", cookId).size());

        // ReflashTodayfood reloads the week: the dish's picture opens its two photos.
        Intent[] pager = new Intent[1];
        // Each try taps the picture and takes the started intent off the queue, retrying until the
        // reloaded list gives both URLs. pager is an array so the lambda can set it.
        waitFor("the dish's photos", () -> {
            View row = rowWith(list, R.id.title_cookid, cookId);
            if (row == null) return false;
            row.findViewById(R.id.img).performClick();
            pager[0] = app().getNextStartedActivity();
            return pager[0] != null && pager[0].getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).size() == 2;
        });
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pager[0]).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.page_text)).getText().toString());
    }
}
