/*
 * Robolectric tests that drive the school management screens of the app through its UI and then
 * check both what the screen shows and what the server recorded. Each test signs in, opens a
 * screen from the home menu and fills its forms. It sets text fields directly and answers the
 * picker dialogs through the LoopView inside them. The field `main` is set at the start of each
 * test, and every view helper reads the current fragment of that activity. `waitFor` conditions
 * poll until asynchronous loads and toasts arrive.
 */
package norvilix.xinsheng.xsteacher;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.liangmutian.mypicker.LoopView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.schoolmanage.AddJiaZhang;
import norvilix.xinsheng.xsteacher.schoolmanage.AddStudent;
import norvilix.xinsheng.xsteacher.schoolmanage.AddTeacherNew;
import norvilix.xinsheng.xsteacher.schoolmanage.TeacherManage;
import norvilix.xinsheng.xsteacher.schoolmanage.classmanageNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classes, students, parents and teachers, from the home menu against the stand-in server. */
public class SchoolManageTest extends AppTestBase {

    /**
     * Set by `openFromMenu` or directly by `signInToMain`; the helpers dereference it, so it must
     * be set before any of them runs.
     */
    private MainActivity main;

    @Test
    public void addedStudentIsListedInTheClass() {
        openFromMenu("学生管理", classmanageNew.class);
        waitFor("the first class's students", () -> shown("陈思远"));   // seed student of 小一班
        openAddStudent();

        ((EditText) view(R.id.invitation_edit2)).setText("林小满");
        // `pick` asserts that the label is among the picker's items, so a renamed option fails
        // here rather than saving a wrong value.
        pick(R.id.Relative4, "女");
        pickDate(R.id.Relative5, "2022");
        pick(R.id.Relative6, "小班");
        pick(R.id.Relative7, "小一班");
        // Passing a null year confirms the date picker without changing it.
        pickDate(R.id.Relative8, null);
        // The save button is looked up by its icon's resource id; `view` asserts that a view with
        // that id exists in the form.
        view(R.mipmap.icon_topbar_about).performClick();                     // 保存

        waitFor("the saved student's message", () -> "添加成功".equals(lastToast()));
        JSONObject st = server.find("students", "student_name", "林小满");
        assertNotNull(st);
        // Picking 小一班 must save class_id "201", and picking 女 must save gender "2".
        assertEquals("201", st.optString("class_id"));
        assertEquals("2", st.optString("student_gender"));
        // Only the year was chosen, so only the "2022-" prefix of the birthday is checked.
        assertTrue(st.optString("student_birthday").startsWith("2022-"));

        // Going back must reload the class list so that the new student appears.
        main.onBackPressed();
        waitFor("the class list", () -> main.getCurrentFragment() instanceof classmanageNew);
        assertTrue(shown("林小满"));
    }

    @Test
    public void parentAddedToAStudentIsListed() {
        openFromMenu("学生管理", classmanageNew.class);
        waitFor("the first class's students", () -> shown("陈思远"));
        find(view(R.id.topbar), "小一班 \ufe40").performClick();               // the class drop-down
        clickRow((RecyclerView) view(R.id.recycler_view2), "大一班");
        // The negative check keeps the wait from passing on the old list of 小一班 before 大一班 loads.
        waitFor("大一班's students", () -> shown("胡宇航") && !shown("陈思远"));
        clickRow((RecyclerView) view(R.id.recycler_view5), "胡宇航");
        waitFor("the student form", () -> main.getCurrentFragment() instanceof AddStudent);
        // Waits until the form holds both the student's name and the student's existing parent 张伟.
        waitFor("the student's parents", () -> "胡宇航".equals(text(R.id.invitation_edit2)) && shown("张伟"));

        clickRow((RecyclerView) view(R.id.recycler_view), "添加家长");
        waitFor("the parent form", () -> main.getCurrentFragment() instanceof AddJiaZhang);
        // The relationship picker below must offer 爸爸, so the local relationship table must be
        // filled before the pick.
        waitFor("the relationships", () -> DoDataBase.excelSQL_select("select * from relationship").getCount() > 0);
        ((EditText) view(R.id.invitation_edit)).setText("陈建国");
        ((EditText) view(R.id.invitation_edit1)).setText("13712345678");
        pick(R.id.Relative4, "爸爸");
        view(R.mipmap.icon_topbar_about).performClick();                     // 提交

        waitFor("the parent's message", () -> "添加成功".equals(lastToast()));
        // Advances the main looper clock by one second so that the delayed return to the student
        // form runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the form leaves after 1 s
        waitFor("back on the student", () -> main.getCurrentFragment() instanceof AddStudent);
        assertTrue(shown("陈建国"));
        assertTrue(shown("爸爸"));
        JSONObject parent = server.userByPhone("13712345678");
        // The new user must be linked to student 3010 with kin_id "1", the value that 爸爸 is
        // expected to save as.
        assertNotNull(server.find("student_parents", "student_id", "3010", "user_id", parent.optString("user_id"),
                "kin_id", "1"));
    }

    @Test
    public void addedTeacherIsListed() {
        openFromMenu("教师管理", TeacherManage.class);
        waitFor("the teachers", () -> shown("陈晓燕"));
        // On the teacher list, the topbar's right button opens an empty teacher form.
        view(R.id.topbar_right_about_button).performClick();
        waitFor("the teacher form", () -> main.getCurrentFragment() instanceof AddTeacherNew);

        ((EditText) view(R.id.edit2)).setText("周老师");
        ((EditText) view(R.id.invitation_edit_phone)).setText("13612345678");
        pick(R.id.Relative4, "女");
        pickDate(R.id.Relative5, "1996");
        pick(R.id.Relative6, "否");
        view(R.mipmap.icon_topbar_about).performClick();                     // 保存

        waitFor("the saved teacher's message", () -> "添加成功".equals(lastToast()));
        // As with the parent form, the teacher form leaves only after a one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the teacher list", () -> main.getCurrentFragment() instanceof TeacherManage);
        assertTrue(shown("周老师"));
        JSONObject t = server.userByPhone("13612345678");
        // The new user must also be linked as a teacher of school 101.
        assertNotNull(server.find("school_teachers", "school_id", "101", "user_id", t.optString("user_id")));
    }

    @Test
    public void searchAfterTheTeacherListFailedKeepsTheScreen() {
        // Signs in without `openFromMenu` because the server address has to change after sign-in
        // but before the menu tap.
        main = signInToMain();
        settle(300);
        publicUse.SetSystemParam("server_url", "http://127.0.0.1:1", "系统参数");   // nothing listens there
        tapMenuEntry(main.getWindow().getDecorView(), "教师管理");
        // The teacher list request fails, so the screen is left without data before the search
        // runs.
        waitFor("the failure", () -> main.getCurrentFragment() instanceof TeacherManage && "网络请求失败".equals(lastToast()));
        ((SearchView) view(R.id.searchView)).setQuery("陈", false);
        pump();
        // Any exception raised while handling the query would fail the test, and the screen must
        // still be the teacher list.
        assertTrue(main.getCurrentFragment() instanceof TeacherManage);
    }

    @Test
    public void studentWithoutNameIsRefusedWithoutACall() {
        openFromMenu("学生管理", classmanageNew.class);
        waitFor("the first class's students", () -> shown("陈思远"));
        openAddStudent();
        pick(R.id.Relative6, "小班");
        pick(R.id.Relative7, "小一班");
        // Marks the request count so that only requests made after the tap are checked.
        int before = server.requests().size();

        view(R.mipmap.icon_topbar_about).performClick();                     // 保存 with no name
        // Gives any request triggered by the tap time to reach the server.
        settle(300);

        assertEquals("名字不能为空", lastToast());
        for (String r : server.requests().subList(before, server.requests().size())) {
            assertFalse(r, r.contains("addstudent"));
        }
    }

    @Test
    public void unknownCardKeepsTheNewStudentFormOpen() {
        openFromMenu("学生管理", classmanageNew.class);
        waitFor("the first class's students", () -> shown("陈思远"));
        openAddStudent();
        ((EditText) view(R.id.invitation_edit2)).setText("林小满");
        ((EditText) view(R.id.invitation_edit3)).setText("12345");
        pick(R.id.Relative4, "女");
        pickDate(R.id.Relative5, "2022");
        pick(R.id.Relative6, "小班");
        pick(R.id.Relative7, "小一班");
        pickDate(R.id.Relative8, null);

        clickRow((RecyclerView) view(R.id.recycler_view), "添加家长");   // saves the student first

        waitFor("the card message", () -> "卡号不存在".equals(lastToast()));
        settle(300);
        assertTrue(main.getCurrentFragment() instanceof AddStudent);
        // The student record exists even though the card lookup failed.
        JSONObject st = server.find("students", "student_name", "林小满");
        // The student was saved, but the unknown card number was not stored with it.
        assertEquals("", st.optString("card_number"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and opens a screen from the home menu entry with that label. */
    private void openFromMenu(String label, Class<? extends Fragment> screen) {
        main = signInToMain();
        settle(300);
        tapMenuEntry(main.getWindow().getDecorView(), label);
        // Polls until the current fragment is an instance of the expected screen class.
        waitFor(label, () -> screen.isInstance(main.getCurrentFragment()));
    }

    /** The topbar's add button of the class screen opens an empty student form. */
    private AddStudent openAddStudent() {
        view(R.id.topbar_right_about_button).performClick();
        waitFor("the student form", () -> main.getCurrentFragment() instanceof AddStudent);
        // the form is ready once the grades are in and the parent list (its add button) is drawn
        waitFor("the empty form", () -> ((RecyclerView) view(R.id.recycler_view)).getChildCount() > 0);
        return (AddStudent) main.getCurrentFragment();
    }

    private View view(int id) {
        // Looks only inside the current fragment's view, so an id from the wrong screen fails the
        // `assertNotNull` below.
        View v = main.getCurrentFragment().getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(String text) {
        View v = main.getCurrentFragment().getView();
        // Returns false while the fragment has no view yet, so `waitFor` keeps polling.
        if (v == null) return false;
        // Measures and lays out the tree at a fixed 1080×1920 size so that RecyclerView rows are
        // created before their text is read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return screenText(v).contains(text);
    }

    /** Taps the row of a list that shows the text (rows are laid out first). */
    private void clickRow(RecyclerView list, String text) {
        // Called only for its layout side effect, so that the list has child rows to scan.
        shown(text);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows that are currently laid out are searched, so a row scrolled out of the
            // 1920-pixel height would not be found.
            if (screenText(row).contains(text)) {
                // the innermost view around the text that listens for taps, else the row
                View v = find(row, text);
                while (v != row && !v.hasOnClickListeners()) v = (View) v.getParent();
                // If no ancestor below the row has a listener, the row itself is clicked.
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a field that opens the list picker and picks the item. */
    private void pick(int field, String item) {
        view(field).performClick();
        // The picker dialog just opened by the tap is taken as the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        LoopView loop = d.findViewById(com.example.liangmutian.mypicker.R.id.loop_data);
        List<String> items = loop.getItems();
        assertTrue(item + " in " + items, items.contains(item));
        // Selects the item by its index in the list, then confirms with the OK button as a user
        // would.
        loop.setCurrentItem(items.indexOf(item));
        d.findViewById(com.example.liangmutian.mypicker.R.id.text_ok).performClick();
        // Short settle so that the chosen value is applied before the next step.
        settle(50);
    }

    /** Taps a field that opens the date picker and confirms it (in the year given, else as offered). */
    private void pickDate(int field, String year) {
        view(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (year != null) {
            LoopView loop = d.findViewById(com.example.liangmutian.mypicker.R.id.loop_year);
            // Selects the year by its position among the year wheel's items.
            loop.setCurrentItem(loop.getItems().indexOf(year));
        }
        d.findViewById(com.example.liangmutian.mypicker.R.id.text_ok).performClick();
        settle(50);
    }
}
