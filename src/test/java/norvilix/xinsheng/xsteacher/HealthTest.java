/*
 * Robolectric tests cover the health-report screens: the list of reports due, the forms for a
 * pupil's check and the teacher's own check, the class list, one pupil's report with its paged
 * history, and the list of abnormal reports. Some tests first load extra rows into the server,
 * through reported() or server.load, before openHealthReport signs in. openHealthReport sets the
 * shared main field that waitForScreen reads, so every test calls it first. Checks read both the
 * widgets and the rows or requests the server recorded.
 */
package norvilix.xinsheng.xsteacher;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import norvilix.xinsheng.xsteacher.healthcare.ClassHealthList;
import norvilix.xinsheng.xsteacher.healthcare.HealthHistory;
import norvilix.xinsheng.xsteacher.healthcare.HealthReport;
import norvilix.xinsheng.xsteacher.healthcare.HealthYiChang;
import norvilix.xinsheng.xsteacher.healthcare.PersonHealth;
import norvilix.xinsheng.xsteacher.healthcare.WriteReport;
import norvilix.xinsheng.xsteacher.healthcare.WriteStudentReport;
import standin.server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Health reports: what is due, writing a report, class list and history, abnormal list.
 * A tall screen, so that every row of the lists is laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class HealthTest extends AppTestBase {

    private MainActivity main;

    /** Signs in and opens 健康报备 from the home menu. */
    private HealthReport openHealthReport() {
        // Sets main; waitForScreen fails with a null main until this runs.
        main = signInToMain();
        settle(300);
        tapMenuEntry(main.getWindow().getDecorView(), "健康报备");
        waitFor("the health report screen", () -> main.getCurrentFragment() instanceof HealthReport);
        return (HealthReport) main.getCurrentFragment();
    }

    /** Taps a view as a finger would: the click goes to the nearest view that listens for it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Climbs to the first ancestor with a click listener, because the text view returned by
        // find may not listen itself.
        v.performClick();
    }

    private <T extends Fragment> T waitForScreen(Class<T> cls) {
        // Checks only the fragment's type. Callers then wait for text, since the view may not be
        // filled yet.
        waitFor(cls.getSimpleName(), () -> cls.isInstance(main.getCurrentFragment()));
        return cls.cast(main.getCurrentFragment());
    }

    /** The 填写 page: taps 填写 on the row of the category (in the due or in the overdue section). */
    private void tapWrite(HealthReport report, String category) {
        View page = report.getView();
        waitFor("the row " + category, () -> find(page, category) != null);
        // hw_button1 is the write button within the category's row, so the row is found first
        // through its text.
        rowOf(find(page, category)).findViewById(R.id.hw_button1).performClick();
    }

    /** Puts a report of this morning's check (晨检) of a pupil into the stand-in, as if written already. */
    private void reported(String classId, String studentId, String temperature, String symptom, String abnTags)
            throws Exception {
        // One done morning-check row dated today, id 900, by reporter 1002. Callers pass abn_tags
        // "2" with a fever reading and "1" with a normal one.
        server.load(new JSONObject().put("health_reports", new JSONArray().put(new JSONObject()
                .put("id", "900").put("cate_id", "1").put("do_date", SchoolServer.today()).put("school_id", "101")
                .put("class_id", classId).put("student_id", studentId).put("user_id", "").put("done", "1")
                .put("temperature", temperature).put("symptom", symptom).put("live_at_home", "是")
                .put("remarks_column", "").put("place", "园所").put("report_time", SchoolServer.today() + " 07:40")
                .put("reporter_id", "1002").put("abn_tags", abnTags))).toString());
    }

    private static boolean addDataSent(SchoolServer s) {
        // Any logged call to the add-data endpoint counts as a sent report.
        for (String r : s.requests()) if (r.contains("/api/v1/health/addData")) return true;
        return false;
    }

    @Test
    public void dueListShowsTodaysReports() {
        HealthReport report = openHealthReport();
        View page = report.getView();
        waitForText(page, "个报备等你完成");
        String text = screenText(page);
        // Students' morning check (open all day: due, or overdue once 09:30 has passed) and the
        // teacher's own check are both still to do today.
        assertTrue(text, text.contains("晨检"));
        assertTrue(text, text.contains("自检"));
        // Reports due today show today as their deadline.
        assertTrue(text, text.contains("截止:" + SchoolServer.today()));
        assertTrue(text, text.contains("学生"));
    }

    @Test
    public void writtenReportShowsInClassListAndHistory() {
        HealthReport report = openHealthReport();
        tapWrite(report, "晨检");
        WriteReport form = waitForScreen(WriteReport.class);
        View v = form.getView();
        // The default class comes from the grade tree: the first class of the last grade.
        waitForText(v, "大一班");
        // The student name row opens a picker dialog, whose list fills after the class's pupils
        // load.
        v.findViewById(R.id.studentname).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("the students of 大一班", () -> find(picker.getWindow().getDecorView(), "胡宇航") != null);
        find(picker.getWindow().getDecorView(), "胡宇航").performClick();
        settle(100);
        // Picking a pupil not yet reported closes the picker and fills the name.
        assertFalse(picker.isShowing());
        assertEquals("胡宇航", ((TextView) v.findViewById(R.id.text_name)).getText().toString());
        ((EditText) v.findViewById(R.id.t_edit1)).setText("3");
        ((EditText) v.findViewById(R.id.t_edit2)).setText("7");
        ((EditText) v.findViewById(R.id.t_edit3)).setText("8");
        v.findViewById(R.id.radioButton2).performClick(); // 咳嗽
        // The three digits form tens, units and tenths, so 3, 7 and 8 give 37.8 in the class list.
        v.findViewById(R.id.yzm_button).performClick();
        waitFor("the answer", () -> "报备成功".equals(lastToast()));
        // After success the name is cleared, ready for the next pupil.
        assertEquals("", ((TextView) v.findViewById(R.id.text_name)).getText().toString());

        // The class list of the 查看 page: 大一班, then its reports of today.
        main.onBackPressed();
        report = waitForScreen(HealthReport.class);
        View tabs = report.getView().findViewById(R.id.tabs);
        // The view tab lists classes; tapping a class opens its reports of today.
        find(tabs, "查看").performClick();
        View list = report.getView();
        waitFor("the class 大一班", () -> find(list, "大一班") != null);
        rowOf(find(list, "大一班")).performClick();
        ClassHealthList cls = waitForScreen(ClassHealthList.class);
        View cv = cls.getView();
        waitForText(cv, "晨检 | 胡宇航");
        View row = rowOf(find(cv, "晨检 | 胡宇航"));
        assertEquals("37.8", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        // The report just written makes the day's abnormal count one.
        assertTrue(screenText(cv), screenText(cv).contains("今日异常1条"));

        // The report itself, then the pupil's history.
        row.performClick();
        PersonHealth person = waitForScreen(PersonHealth.class);
        waitForText(person.getView(), "咳嗽");
        assertTrue(screenText(person.getView()).contains("37.8"));
        person.getView().findViewById(R.id.button_history).performClick();
        HealthHistory history = waitForScreen(HealthHistory.class);
        View hv = history.getView();
        waitForText(hv, "37.8");
        // Today's report first, then the two of the seed (2026-12-10 and 12-11).
        RecyclerView hl = hv.findViewById(R.id.listView1);
        // The adapter holds one item more than there are reports.
        assertEquals(3 + 1, hl.getAdapter().getItemCount());
    }

    @Test
    public void otherSymptomSendsItsDetail() {
        HealthReport report = openHealthReport();
        // The teacher's own check opens a different form from the pupils' check.
        tapWrite(report, "自检");
        View v = waitForScreen(WriteStudentReport.class).getView();
        ((EditText) v.findViewById(R.id.t_edit1)).setText("3");
        ((EditText) v.findViewById(R.id.t_edit2)).setText("6");
        ((EditText) v.findViewById(R.id.t_edit3)).setText("8");
        v.findViewById(R.id.radioButton3).performClick(); // 其它症状
        ((EditText) v.findViewById(R.id.w_edit1)).setText("头痛");
        v.findViewById(R.id.yzm_button).performClick();
        waitFor("the answer", () -> "报备成功".equals(lastToast()));
        // The teacher's own report is stored with cate_id "3" under the user's id.
        JSONObject mine = server.find("health_reports", "cate_id", "3", "user_id", "1001", "do_date", SchoolServer.today());
        assertEquals("头痛", mine.optString("symptom"));
    }

    @Test
    public void historyAddsItsNextPage() throws Exception {
        // 胡宇航: this morning's report, the two of the seed and 22 of November, 25 in all.
        reported("204", "3010", "36.5", "无", "1");
        JSONArray old = new JSONArray();
        // Ids 2001 to 2022, one report per day. With today's row and the two already stored, that
        // makes 25.
        for (int d = 1; d <= 22; d++) {
            String day = String.format("2026-11-%02d", d);
            old.put(new JSONObject().put("id", String.valueOf(2000 + d)).put("cate_id", "1").put("do_date", day)
                    .put("school_id", "101").put("class_id", "204").put("student_id", "3010").put("done", "1")
                    .put("temperature", "36.6").put("report_time", day + " 08:05").put("abn_tags", "1"));
        }
        server.load(new JSONObject().put("health_reports", old).toString());
        HealthReport report = openHealthReport();
        find(report.getView().findViewById(R.id.tabs), "查看").performClick();
        View list = report.getView();
        waitFor("the class 大一班", () -> find(list, "大一班") != null);
        rowOf(find(list, "大一班")).performClick();
        View cv = waitForScreen(ClassHealthList.class).getView();
        waitForText(cv, "晨检 | 胡宇航");
        rowOf(find(cv, "晨检 | 胡宇航")).performClick();
        View pv = waitForScreen(PersonHealth.class).getView();
        waitForText(pv, "36.5");
        pv.findViewById(R.id.button_history).performClick();
        RecyclerView hl = waitForScreen(HealthHistory.class).getView().findViewById(R.id.listView1);
        // The first page shows 20 reports plus the one extra item.
        waitFor("page 1", () -> hl.getAdapter().getItemCount() == 20 + 1);

        // Scrolled to its end, the list gets the last 5, after the 20 it shows.
        hl.smoothScrollToPosition(20);
        waitFor("page 2", () -> {
            pump();
            return hl.getAdapter().getItemCount() == 25 + 1;
        });
    }

    @Test
    public void abnormalListShowsTodaysAbnormalReports() throws Exception {
        // A pupil of 中一班 was reported with fever this morning (loaded into the stand-in).
        reported("203", "3007", "38.2", "发热", "2");
        HealthReport report = openHealthReport();
        find(report.getView().findViewById(R.id.tabs), "查看").performClick();
        View list = report.getView();
        waitForText(list, "今日异常1条");
        // tap() is needed because the count text does not listen for clicks itself.
        tap(find(list, "今日异常1条"));
        HealthYiChang abn = waitForScreen(HealthYiChang.class);
        waitForText(abn.getView(), "晨检 | 孙一诺");
        // The abnormal list shows the loaded fever reading.
        assertTrue(screenText(abn.getView()).contains("38.2"));
    }

    @Test
    public void reportWithoutStudentIsRefused() {
        HealthReport report = openHealthReport();
        tapWrite(report, "晨检");
        WriteReport form = waitForScreen(WriteReport.class);
        View v = form.getView();
        waitForText(v, "大一班");
        ((EditText) v.findViewById(R.id.t_edit1)).setText("3");
        ((EditText) v.findViewById(R.id.t_edit2)).setText("6");
        ((EditText) v.findViewById(R.id.t_edit3)).setText("5");
        v.findViewById(R.id.yzm_button).performClick();
        settle(300);
        // With no pupil chosen, the form refuses locally before any request is sent.
        assertEquals("请先选择学生", lastToast());
        // No add-data request is logged.
        assertFalse(addDataSent(server));
    }

    @Test
    public void reportedPupilCannotBePickedAgain() throws Exception {
        // 胡宇航 of 大一班 has had this morning's check already.
        reported("204", "3010", "36.5", "无", "1");
        HealthReport report = openHealthReport();
        tapWrite(report, "晨检");
        View v = waitForScreen(WriteReport.class).getView();
        waitForText(v, "大一班");
        v.findViewById(R.id.studentname).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View list = picker.getWindow().getDecorView();
        // The wait is on another pupil, so the whole list has loaded before the reported pupil is
        // tapped.
        waitFor("the students of 大一班", () -> find(list, "郭欣怡") != null);
        find(list, "胡宇航").performClick();
        settle(100);
        // A pupil who already has this morning's check cannot be picked: the dialog stays open and
        // the name stays empty.
        assertTrue(picker.isShowing());
        assertEquals("", ((TextView) v.findViewById(R.id.text_name)).getText().toString());
        find(list, "郭欣怡").performClick();
        settle(100);
        // A pupil without a report is accepted and closes the picker.
        assertFalse(picker.isShowing());
        assertEquals("郭欣怡", ((TextView) v.findViewById(R.id.text_name)).getText().toString());
    }
}
