/*
 * Tests of the 我的 page and the screens it leads to: profile editing, the student list, sign-out
 * and account deletion, about and update checks, and inviting family members. Each test signs in
 * through openMain. It then walks the UI by row text with tapRow, by dialog button text with
 * pressDialog and through wheel dialogs with pick. Results are checked in three places: the views,
 * the server's stored rows, and the app's local database read through DoDataBase. The update test
 * also opens the downloaded package on disk.
 */
package norvilix.xinsheng.xsteacher;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.liangmutian.mypicker.LoopView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import norvilix.xinsheng.xsteacher.activity.LauncherActivity;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.family.Invitation;
import norvilix.xinsheng.xsteacher.family.MyDetail;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.fragment.home.Myfamily;
import norvilix.xinsheng.xsteacher.fragment.home.MyfamilyDetail;
import norvilix.xinsheng.xsteacher.fragment.home.Setting;
import norvilix.xinsheng.xsteacher.student.StudentInfo;
import norvilix.xinsheng.xsteacher.teacher.About;
import norvilix.xinsheng.xsteacher.teacher.Update;
import norvilix.xinsheng.xsteacher.teacher.teacherdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My page, profile, family, about / update and settings, from the app's start. */
public class MyPageTest extends AppTestBase {

    /**
     * Null until openMain runs, and mePage and current both read it, so they are only valid after
     * that.
     */
    private MainActivity main;

    private MainActivity openMain() {
        main = signInToMain();
        settle(200);
        return main;
    }

    private View mePage() {
        return main.getHomeFragment().getPage(HomeFragment.Pager.ME);
    }

    private Fragment current() {
        return main.getCurrentFragment();
    }

    /**
     * Depth-first walk that adds the root and every descendant of the given type to the list in
     * tree order, then returns that same list.
     */
    private static <T extends View> List<T> views(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, into);
        }
        return into;
    }

    /** Presses the dialog button (QMUIDialog action) with this text. */
    private static void pressDialog(String text) {
        // Looks at every Button in the dialog tree. contentEquals compares the label with the
        // button's CharSequence text, so a styled label still matches.
        for (Button b : views(dialogView(), Button.class, new ArrayList<Button>())) {
            if (text.contentEquals(b.getText())) {
                b.performClick();
                settle(100);
                return;
            }
        }
        // The failure lists the dialog's whole text, so a renamed button shows which labels were
        // present.
        throw new AssertionError("no dialog button " + text + " in " + screenText(dialogView()));
    }

    /** Picks an item of the wheel dialog (DataPickerDialog) and confirms. */
    private static void pick(String item, List<String> items) {
        View picker = dialogView();
        ((LoopView) picker.findViewById(R.id.loop_data)).setCurrentItem(items.indexOf(item));
        picker.findViewById(R.id.text_ok).performClick();
        settle(100);
    }

    private static String userColumn(String column) {
        // Reads one column from the first row of the local user table, or null when the table has
        // no rows. The cursor is closed in finally even if reading fails.
        Cursor c = DoDataBase.excelSQL_select("select " + column + " from user");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private Setting openSetting() {
        tapRow(mePage(), "设置");
        // Waits because the Setting screen is only current after the tap has been handled.
        waitFor("the settings", () -> current() instanceof Setting);
        return (Setting) current();
    }

    // ------------------------------------------------------------------ my page and profile

    @Test
    public void profileEditsShowOnMyPageAndProfile() {
        openMain();
        String page = screenText(mePage());
        // The name and role come from the signed-in teacher 1001's profile.
        assertTrue(page, page.contains("王丽娜"));
        assertTrue(page, page.contains("园长"));

        // The edit button opens 个人主页编辑, which reloads the profile (teacherMine).
        mePage().findViewById(R.id.img2).performClick();
        // Waits both for the editor and for its loaded school text, so the edits start from the
        // profile data rather than from empty fields.
        waitFor("the profile editor", () -> current() instanceof MyDetail
                && screenText(current().getView()).contains("杭州师范大学"));
        View editor = current().getView();

        // A text field through its dialog.
        tapRow(editor, "姓名");
        // The name dialog's first EditText gets the new name before 确定 is pressed.
        views(dialogView(), EditText.class, new ArrayList<EditText>()).get(0).setText("王丽华");
        pressDialog("确定");
        // The education through the wheel.
        tapRow(editor, "学历");
        pick("硕士研究生", java.util.Arrays.asList("小学", "初中", "高中", "大专", "本科", "硕士研究生", "博士"));

        // The server already holds both edits once the dialogs are closed.
        assertEquals("王丽华", server.find("users", "user_id", "1001").optString("user_name"));
        assertEquals("6", server.find("users", "user_id", "1001").optString("education_id"));
        // The local user table changes only when the profile is reloaded, so this waits for both
        // columns before the page text is checked.
        waitFor("the reloaded profile", () -> "6".equals(userColumn("education_id"))
                && "王丽华".equals(userColumn("user_name")));
        settle(100);
        assertTrue(screenText(mePage()).contains("王丽华"));

        // Back leaves the editor. 个人主页 then opens teacherdetail, which shows the new name and the
        // stored education id 6 in its degree field.
        main.onBackPressed();
        settle(100);
        tapRow(mePage(), "个人主页");
        assertTrue(current() instanceof teacherdetail);
        String profile = screenText(current().getView());
        assertTrue(profile, profile.contains("王丽华"));
        assertEquals("6", ((TextView) current().getView().findViewById(R.id.tv_degreeval)).getText().toString());
    }

    @Test
    public void emptyNameIsNotSent() {
        openMain();
        mePage().findViewById(R.id.img2).performClick();
        // Waits for the 姓名 row itself rather than the whole profile before opening its dialog.
        waitFor("the profile editor", () -> current() instanceof MyDetail && findRow(current().getView(), "姓名") != null);
        tapRow(current().getView(), "姓名");
        // Confirming an empty field gives the 请填入姓名 toast, and the name on the server stays 王丽娜.
        pressDialog("确定");
        assertEquals("请填入姓名", lastToast());
        assertEquals("王丽娜", server.find("users", "user_id", "1001").optString("user_name"));
    }

    @Test
    public void studentRowOpensTheStudent() {
        openMain();
        // the students of the teacher's classes, which the sync after sign-in fetched
        QMUICommonListItemView row = null;
        // Matches list items by exact text. If more than one matches, the last one found is
        // tapped.
        for (QMUICommonListItemView v : views(mePage(), QMUICommonListItemView.class, new ArrayList<QMUICommonListItemView>())) {
            if ("胡宇航".contentEquals(v.getText())) row = v;
        }
        // The page text is the failure message when no row matched.
        assertNotNull(screenText(mePage()), row);
        row.performClick();
        waitFor("the student", () -> current() instanceof StudentInfo);
        String text = screenText(current().getView());
        assertTrue(text, text.contains("胡宇航") && text.contains("航航"));
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void signOutReturnsToLoginAndNextStartShowsLogin() {
        openMain();
        // The token is kept so the test can check afterwards that the server session was closed.
        String token = publicUse.GetSystemParam("token");
        openSetting();
        tapRow(current().getView(), "退出登录");
        pressDialog("确定");

        // Sign-out empties both local tokens, closes the session at the server, finishes the
        // activity and starts LoginActivity1.
        assertEquals("", publicUse.GetSystemParam("token"));
        assertEquals("", publicUse.GetSystemParam("ref_token"));
        assertNull("session closed at the server", server.userForToken(token));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity1.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        // A fresh LauncherActivity finishes at once and opens LoginActivity1, which shows that the
        // cleared tokens persist to the next start.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        assertEquals(LoginActivity1.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletedAccountCannotSignInAgain() {
        openMain();
        openSetting();
        tapRow(current().getView(), "注销账号");
        pressDialog("确定");

        assertEquals("", publicUse.GetSystemParam("token"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity1.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        // Deleting the account marks user 1001 with i_deleted 1 at the server, besides clearing
        // the token and returning to login.
        assertEquals("1", server.find("users", "user_id", "1001").optString("i_deleted"));
    }

    @Test
    public void signOutRefusedKeepsTheSession() {
        openMain();
        String token = publicUse.GetSystemParam("token");
        openSetting();
        // The session is removed at the server first, so the sign-out call is refused. The app
        // then keeps its token, stays open and remains on Setting.
        server.delete("sessions", "token", token);
        tapRow(current().getView(), "退出登录");
        pressDialog("确定");

        assertEquals(token, publicUse.GetSystemParam("token"));
        assertFalse(main.isFinishing());
        assertTrue(current() instanceof Setting);
    }

    // ------------------------------------------------------------------ about and update

    @Test
    public void aboutShowsTheVersionAndUpdateCheckBothWays() throws Exception {
        openMain();
        openSetting();
        tapRow(current().getView(), "关于青禾软件");
        // 关于青禾软件 opens Update, and from there 青禾介绍 opens About with the version text.
        assertTrue(current() instanceof Update);
        View update = current().getView();
        tapRow(update, "青禾介绍");
        assertTrue(current() instanceof About);
        assertTrue(screenText(current().getView()).contains("版本 V1.0"));
        // Back from About returns to Update, whose view is used again below.
        main.onBackPressed();
        settle(100);

        // Nothing newer than versionCode 1.
        tapRow(update, "检查更新");
        // With only versionCode 1 installed and nothing newer on the server, the check reports
        // 已经是最新版本！.
        assertTrue(screenText(dialogView()).contains("已经是最新版本！"));
        pressDialog("确定");

        // A newer, forced package: the prompt, and 确定 downloads it and asks to install it.
        server.load("{\"packages\":[{\"id\":\"2\",\"platform\":\"android\",\"version_code\":\"2\",\"version_name\":\"1.1\","
                + "\"title\":\"新版本\",\"description\":\"相册可以批量上传\",\"is_mast\":\"1\",\"file\":\"xsteacher-1.1.apk\"}]}");
        // A version_code 2 package with is_mast 1 is now on the server, so the check prompts with
        // that package's description.
        tapRow(update, "检查更新");
        String prompt = screenText(dialogView());
        assertTrue(prompt, prompt.contains("有新版本，是否更新？") && prompt.contains("相册可以批量上传"));
        pressDialog("确定");
        AtomicReference<Intent> install = new AtomicReference<>();
        // Started intents are taken one by one until an ACTION_VIEW intent appears, so any other
        // intents started during the download are skipped.
        waitFor("the install request", () -> {
            Intent i = app().getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install.set(i);
            return install.get() != null;
        });
        // The install request names the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The download is saved as xsteacher_update.apk in the app's external downloads folder.
        // Opening it as a zip and finding version.txt shows that the server's file arrived whole.
        File apk = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "xsteacher_update.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("version.txt"));
        }
    }

    // ------------------------------------------------------------------ family

    @Test
    public void invitationIsStoredAndListed() {
        openMain();
        openSetting();
        tapRow(current().getView(), "我的家人");
        waitFor("the family", () -> current() instanceof Myfamily);

        // button2 on the family page opens the Invitation form.
        current().getView().findViewById(R.id.button2).performClick();
        settle(100);
        assertTrue(current() instanceof Invitation);
        View form = current().getView();
        ((EditText) form.findViewById(R.id.invitation_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.invitation_phone)).setText("13822223333");
        // The kin wheel is filled from the local relationship table, so this waits until that
        // table has rows before the field is tapped.
        waitFor("the relations", () -> {
            Cursor r = DoDataBase.excelSQL_select("select * from relationship");
            try { return r.getCount() > 0; } finally { r.close(); }
        });
        settle(100);
        form.findViewById(R.id.invitation_kin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 外公 is index 4 of this list, and the server then stores kin_id 5 for the new member.
        pick("外公", java.util.Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"));
        form.findViewById(R.id.invitation_send).performClick();
        settle(100);
        // Sending asks for confirmation, and the invitation goes out only after 确定.
        pressDialog("确定");

        assertEquals("邀请成功", lastToast());
        // The server created a user for the invited phone and linked it with kin_id 5, and the
        // local myFamily table stores the kin name 外公.
        String memberId = server.userByPhone("13822223333").optString("user_id");
        assertEquals("5", server.find("student_parents", "user_id", memberId).optString("kin_id"));
        Cursor c = DoDataBase.excelSQL_select("select kin from myFamily where cell_phone=?", new String[]{"13822223333"});
        assertTrue(c.moveToFirst());
        assertEquals("外公", c.getString(0));
        c.close();
        // Back on the family page, it lists the new member; a tap shows the member's details.
        assertTrue(current() instanceof Myfamily);
        // The form returns to Myfamily, which lists the member only after it reloads, hence the
        // wait for the name.
        waitForText(current().getView(), "王小明");
        RecyclerView grid = current().getView().findViewById(R.id.listView2);
        // The new member is taken to be the last laid-out child of the grid.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        settle(100);
        assertTrue(current() instanceof MyfamilyDetail);
        assertTrue(screenText(current().getView()).contains("13822223333"));
    }

    @Test
    public void invitationNeedsAValidPhone() {
        openMain();
        // The form is opened directly on the main activity, skipping the settings path.
        Invitation invitation = new Invitation();
        main.startFragment(invitation);
        settle(100);
        View form = invitation.getView();
        ((EditText) form.findViewById(R.id.invitation_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.invitation_phone)).setText("1382222");
        // A seven-digit phone fails the 11-digit check: a toast is shown and no request to the
        // invitation endpoint is recorded.
        form.findViewById(R.id.invitation_send).performClick();
        assertEquals("请输入11位电话号码", lastToast());
        for (String r : server.requests()) assertFalse(r, r.contains("/api/v1/user/invitation"));
    }
}
