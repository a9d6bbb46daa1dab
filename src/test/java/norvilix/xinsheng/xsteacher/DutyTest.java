/*
 * Robolectric tests drive the attendance and leave-request screens through real clicks and
 * dialogs, then check the widgets and the rows the server stored. Each test starts with
 * openFromMenu, which signs in, sets the shared main field and waits for the wanted fragment, so
 * it must run before waitForScreen or any assertion that reads main. The attendance checks confirm
 * what was fetched by searching the server's request log with requested(). Helpers find pager
 * pages by class, drive DatePickerDialog and list dialogs by text, and read calendar dots through
 * reflection. Polled conditions call pump() where the screen has to advance between checks.
 */
package norvilix.xinsheng.xsteacher;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import norvilix.xinsheng.xsteacher.base.DotSpan2;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.duty.dutyhome;
import norvilix.xinsheng.xsteacher.duty.dutyqingjia;
import norvilix.xinsheng.xsteacher.duty.dutyqjrecord;
import norvilix.xinsheng.xsteacher.duty.dutyqjxq;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.fragment.home.dutypage1;
import norvilix.xinsheng.xsteacher.fragment.home.dutypage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance and leave requests, from the home menu of the signed-in seed teacher (王丽娜). */
@Config(qualifiers = "w360dp-h800dp")
public class DutyTest extends AppTestBase {

    /**
     * Null until openFromMenu runs. waitForScreen, the back-press steps and the loading-tip check
     * all read it.
     */
    private MainActivity main;

    // ------------------------------------------------------------------ attendance

    @Test
    public void attendanceShowsTheChosenDaysPunchesAndBackLeaves() {
        // The first page of the attendance pager shows one day's punches. The checks below look
        // for it by class, not by position.
        dutyhome home = openFromMenu("考勤打卡", dutyhome.class);
        dutypage1 day = page(home, dutypage1.class);
        waitForText(day, "王丽娜");
        // Opening the page requests today's records. Waiting for that request keeps the first load
        // apart from the one the picked date triggers.
        waitFor("today's records", () -> requested("teacherattend"));

        // The month is one-based here; pickDate subtracts one before calling the DatePicker.
        pickDate(day, 2024, 4, 9);
        waitFor("the records of 2024-4-9", () -> {
            pump();
            // The label changes only after the answer has been processed, so pump() runs inside
            // the polled condition.
            return "迟到".equals(((TextView) day.findViewById(R.id.round_button1)).getText().toString());
        });
        // The query carries the picked day with month and day unpadded, as pickDate passed them.
        assertTrue(requested("attend_date=2024-4-9"));
        assertEquals("上班打卡 08:00", ((TextView) day.findViewById(R.id.sk_time1)).getText().toString());
        assertEquals("打卡时间:08:01", ((TextView) day.findViewById(R.id.dk_time1)).getText().toString());
        assertEquals("正常", ((TextView) day.findViewById(R.id.round_button2)).getText().toString());
        assertEquals("2024.4.9", ((TextView) day.findViewById(R.id.button1)).getText().toString());

        // a Saturday: no request, the rest-day note instead of the records
        pickDate(day, 2024, 4, 13);
        // The expected result is that no request is made, so there is nothing to poll for; a fixed
        // settle lets any late request show up before the check.
        settle(300);
        assertEquals(View.GONE, day.findViewById(R.id.linearLayout_all).getVisibility());
        assertTrue(screenText(day).contains("今日休息"));
        assertFalse(requested("attend_date=2024-4-13"));

        // The top bar's back view is found by its content description, not by an id.
        backButton(day).performClick();
        waitFor("the attendance screen to close", () -> {
            pump();
            return main.getCurrentFragment() instanceof HomeFragment;
        });
    }

    @Test
    public void attendanceWithoutTheServerEndsLoading() {
        dutyhome home = openFromMenu("考勤打卡", dutyhome.class);
        dutypage1 day = page(home, dutypage1.class);
        // Today's load must finish first; otherwise the server change below would also hit that
        // request.
        waitFor("today's records", () -> requested("teacherattend"));
        settle(300);

        // nothing listens there: the request fails, the loading tip goes and a toast says so
        publicUse.SetSystemParam("server_url", "http://127.0.0.1:1", "系统参数");
        // The server address is changed before the date is picked, so only the request for the
        // picked day fails.
        pickDate(day, 2024, 4, 9);
        waitFor("the failure", () -> {
            pump();
            return "网络请求失败".equals(lastToast());
        });
        // Failure must also clear the loading tip, not only show the toast.
        assertNull(main.getLoadingTip());
    }

    @Test
    public void monthCalendarMarksTheCheckInDays() {
        dutyhome home = openFromMenu("考勤打卡", dutyhome.class);
        // The statistics tab is selected before page() looks for the second page among the pager's
        // children.
        find(home.getView().findViewById(R.id.tabs), "考勤统计").performClick();
        pump();
        dutypage2 month = page(home, dutypage2.class);
        // The month-calendar button swaps the two scroll views, hiding the summary and showing the
        // calendar.
        find(month.findViewById(R.id.topbar), "打卡月历").performClick();
        pump();
        assertEquals(View.GONE, month.findViewById(R.id.scrollView1).getVisibility());
        assertEquals(View.VISIBLE, month.findViewById(R.id.scrollView2).getVisibility());

        MaterialCalendarView mcv = month.findViewById(R.id.mcv);
        // In this calendar library the month argument counts from zero, so 4 selects the fifth
        // month.
        mcv.setCurrentDate(CalendarDay.from(2018, 4, 1), false); // May 2018
        pump();
        assertEquals(Color.RED, dotColor(mcv, "4"));
        assertEquals(Color.GREEN, dotColor(mcv, "11"));
        // dotColor returns 0 for a day cell that has no dot and -1 when no such cell exists. So 0
        // means the day was found and carries no dot.
        assertEquals(0, dotColor(mcv, "6"));
    }

    // ------------------------------------------------------------------ leave requests

    @Test
    public void approvedRequestLeavesTheListToHandleForTheHandledOne() throws Exception {
        // The list opens on the requests still to handle.
        dutyqjrecord record = openFromMenu("请假记录", dutyqjrecord.class);
        RecyclerView list = record.getView().findViewById(R.id.listView1);
        waitForText(list, "陈晓燕的事假申请");
        assertTrue(screenText(list).contains("张小宝(大一班)的病假申请"));
        assertTrue(screenText(list).contains("李静的调休申请"));

        // the row opens the request's detail
        rowOf(find(list, "陈晓燕的事假申请")).findViewById(R.id.fl_check1).performClick();
        dutyqjxq detail = waitForScreen(dutyqjxq.class);
        View page = detail.getView();
        waitForText(page, "孩子发烧，需要带去医院。");
        assertTrue(screenText(page).contains("事假"));
        // The approve/reject bar shows only while the request is pending.
        assertEquals(View.VISIBLE, page.findViewById(R.id.is_check).getVisibility());

        page.findViewById(R.id.signin_button).performClick(); // 同意
        // Approval needs a confirming tap in the dialog before anything is sent.
        tapDialogButton("确定");
        waitFor("the detail to show the decision", () -> screenText(page).contains("已通过"));
        assertEquals(View.GONE, page.findViewById(R.id.is_check).getVisibility());
        JSONObject stored = server.find("leaves", "id", "1");
        // An i_icon of "1" marks approval. dispose_user_id is the signed-in teacher's id, as
        // apply_user_id is in the form test.
        assertEquals("1", stored.getString("i_icon"));
        assertEquals("1001", stored.getString("dispose_user_id"));

        // Going back to the list reloads it, so the approved request drops out of the requests to
        // handle.
        main.onBackPressed();
        waitForScreen(dutyqjrecord.class);
        waitFor("the list to lose the approved request", () -> !screenText(list).contains("陈晓燕的事假申请")
                && screenText(list).contains("李静的调休申请"));
        // Handled requests still appear under the teachers' tab, now labelled approved.
        tapTab(record, "老师请假");
        waitForText(list, "陈晓燕的事假申请");
        // batch approve / reject only on the list to handle
        assertEquals(View.GONE, record.getView().findViewById(R.id.qjrecode_xuanzelayout).getVisibility());
        assertTrue(screenText(rowOf(find(list, "陈晓燕的事假申请"))).contains("已通过"));
    }

    @Test
    public void batchRejectNeedsAReasonAndEmptiesTheListToHandle() throws Exception {
        dutyqjrecord record = openFromMenu("请假记录", dutyqjrecord.class);
        View page = record.getView();
        RecyclerView list = page.findViewById(R.id.listView1);
        waitForText(list, "李静的调休申请");

        // Select-all marks every pending row, so the batch covers every request of this school.
        page.findViewById(R.id.chooseall_button).performClick();
        page.findViewById(R.id.signin_button2).performClick(); // 批量驳回
        tapDialogButton("确定"); // no reason typed
        // An empty reason is refused locally: a toast appears and the stored row keeps i_complete
        // "0".
        assertEquals("请输入驳回理由", lastToast());
        assertEquals("0", server.find("leaves", "id", "6").getString("i_complete"));

        // The dialog stays open after the refusal; the reason goes into the first EditText found
        // inside it.
        firstEditText(dialogView()).setText("本周人手不足");
        tapDialogButton("确定");
        // img_null is the empty-list view, shown once the rejected rows have gone.
        waitFor("the list to empty", () -> page.findViewById(R.id.img_null).getVisibility() == View.VISIBLE);
        // Every pending request of this school gets i_icon "2" (rejected) and the same reason.
        for (String id : new String[]{"1", "3", "6"}) {
            JSONObject l = server.find("leaves", "id", id);
            assertEquals("2", l.getString("i_icon"));
            assertEquals("本周人手不足", l.getString("dispose_reason"));
        }
        // requests of another school stay as they were
        assertEquals("0", server.find("leaves", "id", "7").getString("i_complete"));
    }

    // ------------------------------------------------------------------ applying for leave

    @Test
    public void appliedLeaveIsStoredAndShowsInMyRequests() throws Exception {
        dutyqjrecord record = openFromMenu("请假记录", dutyqjrecord.class);
        RecyclerView list = record.getView().findViewById(R.id.listView1);
        waitForText(list, "陈晓燕的事假申请");
        // The form opens from the top bar's leave button; openForm returns once the form fragment
        // has a view.
        dutyqingjia form = openForm(record);
        View page = form.getView();

        pick(page, "请假类型", "病假");
        pickTime(page, "开始时间", 2024, 5, 6, "下午");
        pickTime(page, "结束时间", 2024, 5, 8, "上午");
        ((EditText) page.findViewById(R.id.edit_qjsy)).setText("带孩子去医院体检");
        // This button submits the form. On success the app returns to the record list with a
        // toast.
        page.findViewById(R.id.yzm_button).performClick();

        waitForScreen(dutyqjrecord.class);
        assertEquals("申请成功", lastToast());
        JSONObject stored = server.find("leaves", "description", "带孩子去医院体检");
        assertNotNull(stored);
        assertEquals("1001", stored.getString("apply_user_id"));
        // Choosing the sick-leave type stores type "2".
        assertEquals("2", stored.getString("type"));
        // Dates are stored zero-padded, unlike the attendance query.
        assertEquals("2024-05-06", stored.getString("start_time"));
        // Afternoon is stored as "2" and morning as "1", following the half-days picked above.
        assertEquals("2", stored.getString("start_am"));
        assertEquals("1", stored.getString("end_am"));

        // A new request appears under the user's own tab, still awaiting approval.
        tapTab(record, "我的请假");
        waitForText(list, "王丽娜的病假申请");
        View row = rowOf(find(list, "王丽娜的病假申请"));
        assertTrue(screenText(row).contains("开始时间:2024-05-06 下午"));
        assertTrue(screenText(row).contains("审批中"));
    }

    @Test
    public void formWithoutReasonIsRefused() {
        dutyqjrecord record = openFromMenu("请假记录", dutyqjrecord.class);
        waitForText(record.getView().findViewById(R.id.listView1), "陈晓燕的事假申请");
        dutyqingjia form = openForm(record);
        View page = form.getView();

        pick(page, "请假类型", "事假");
        pickTime(page, "开始时间", 2024, 5, 6, "上午");
        pickTime(page, "结束时间", 2024, 5, 6, "下午");
        page.findViewById(R.id.yzm_button).performClick();
        // Nothing is sent here, so a fixed settle replaces a poll.
        settle(300);

        assertEquals("请先填写请假事由", lastToast());
        assertTrue(main.getCurrentFragment() instanceof dutyqingjia);
        // The request log must hold no call to the apply endpoint, showing that the check happened
        // before sending.
        for (String r : server.requests()) assertFalse(r, r.contains("applyForTeacher"));
    }

    // ------------------------------------------------------------------ helpers

    /** The colour of the dot under the shown day of the month, 0 when it has none. */
    private static int dotColor(View v, String day) {
        // Day cells are CheckedTextViews. isShown limits the match to visible cells, so a cell
        // with the same number that is not displayed is skipped.
        if (v instanceof CheckedTextView && v.isShown() && ((TextView) v).getText().toString().equals(day)) {
            CharSequence t = ((TextView) v).getText();
            if (t instanceof Spanned) {
                for (DotSpan2 s : ((Spanned) t).getSpans(0, t.length(), DotSpan2.class)) {
                    try {
                        // Reads the span's field named color by reflection; setAccessible lets the
                        // read work whatever the field's access. The first DotSpan2 found decides
                        // the result.
                        java.lang.reflect.Field f = DotSpan2.class.getDeclaredField("color");
                        f.setAccessible(true);
                        return f.getInt(s);
                    } catch (Exception e) {
                        // A reflection failure fails the test instead of passing as "no dot".
                        throw new AssertionError(e);
                    }
                }
            }
            // A matching day without a DotSpan2 counts as having no dot.
            return 0;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int c = dotColor(((ViewGroup) v).getChildAt(i), day);
                // -1 means the day was not found in that subtree, so the search moves on to the
                // next child.
                if (c != -1) return c;
            }
        }
        return -1;
    }

    private static View backButton(View page) {
        ArrayList<View> found = new ArrayList<>();
        // The back view is found by its content description inside the top bar, not by an id.
        page.findViewById(R.id.topbar).findViewsWithText(found, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse("a back button", found.isEmpty());
        return found.get(0);
    }

    /**
     * Pages are matched by view class among the pager's current children; a page that is not
     * attached yet makes the test fail.
     */
    private static <P extends View> P page(dutyhome home, Class<P> cls) {
        ViewGroup pager = home.getView().findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (cls.isInstance(pager.getChildAt(i))) return cls.cast(pager.getChildAt(i));
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static void pickDate(View day, int year, int month, int dayOfMonth) {
        day.findViewById(R.id.button1).performClick();
        pump();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 becomes index 3.
        dp.updateDate(year, month - 1, dayOfMonth);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
    }

    private boolean requested(String part) {
        // Both the attendance endpoint path and the given fragment must occur in the same logged
        // request.
        for (String r : server.requests()) if (r.contains("/cms/attend.teacher/teacherattend") && r.contains(part)) return true;
        return false;
    }

    private <T extends Fragment> T openFromMenu(String label, Class<T> screen) {
        // Every call signs in afresh and replaces main.
        main = signInToMain();
        settle(300);
        tapMenuEntry(main.getWindow().getDecorView(), label);
        return waitForScreen(screen);
    }

    private dutyqingjia openForm(dutyqjrecord record) {
        QMUITopBar bar = record.getView().findViewById(R.id.topbar);
        // The top bar's leave button opens the application form.
        find(bar, "请假").performClick();
        return waitForScreen(dutyqingjia.class);
    }

    /** Taps the form row with this title and picks the item from the list dialog it opens. */
    private static void pick(View page, String row, String item) {
        QMUICommonListItemView v = findRow(page, row);
        v.performClick();
        pump();
        clickItem(item);
        // The row's detail text must show the chosen item, proving that the choice reached the
        // form.
        assertTrue(v.getDetailText().toString().contains(item));
    }

    /** Taps a time row, sets the date in the date picker, then picks 上午/下午. */
    private static void pickTime(View page, String row, int year, int month, int day, String half) {
        findRow(page, row).performClick();
        pump();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(year, month - 1, day);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        clickItem(half);
    }

    private static void clickItem(String text) {
        // Works on the latest AlertDialog. Items are compared as String.valueOf of each adapter
        // entry, and a missing item fails the test.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                pump();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Depth-first, returning the first EditText in child order, or null if there is none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void tapTab(dutyqjrecord record, String tab) {
        find(record.getView().findViewById(R.id.tabSegment), tab).performClick();
        pump();
    }

    /**
     * Also requires a view, so callers can search the screen right away.
     */
    private <T extends Fragment> T waitForScreen(Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            pump();
            return cls.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().getView() != null;
        });
        return cls.cast(main.getCurrentFragment());
    }
}
