package norvilix.xinsheng.xsteacher;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.liangmutian.mypicker.LoopView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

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

/** Classes, students, parents and teachers (issue 10), from the home menu against the stand-in server. */
public class SchoolTmpZzTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void editDeleteParentAndEditTeacher() {
        openFromMenu("学生管理", classmanageNew.class);
        waitFor("x", () -> shown("陈思远"));
        ((TextView) view(R.id.topbar)).toString();
        main.startFragment(new norvilix.xinsheng.xsteacher.schoolmanage.AddStudent() {{ android.os.Bundle b = new android.os.Bundle(); b.putString("studentid", "3010"); setArguments(b); }});
        waitFor("form", () -> "胡宇航".equals(text(R.id.invitation_edit2)));
        assertTrue(shown("张伟"));
        clickRow((RecyclerView) view(R.id.recycler_view), "张伟");
        waitFor("parent form", () -> main.getCurrentFragment() instanceof AddJiaZhang);
        assertEquals("张伟", text(R.id.invitation_edit));
        assertEquals("爸爸", text(R.id.invitation_edit4));
        ((EditText) view(R.id.invitation_edit)).setText("张伟伟");
        view(R.mipmap.icon_topbar_about).performClick();
        waitFor("edit msg", () -> "修改成功".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("back", () -> main.getCurrentFragment() instanceof AddStudent);
        assertTrue(shown("张伟伟"));
        settle(2100);
        clickRow((RecyclerView) view(R.id.recycler_view), "张伟伟");
        waitFor("parent form", () -> main.getCurrentFragment() instanceof AddJiaZhang);
        view(R.id.addJiazhang_delete).performClick();
        waitFor("del msg", () -> "删除成功".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("back", () -> main.getCurrentFragment() instanceof AddStudent);
        assertFalse(shown("张伟伟"));
        main.startFragment(new TeacherManage());
        waitFor("teachers", () -> shown("陈晓燕"));
        clickRow((RecyclerView) view(R.id.recycler_view), "陈晓燕");
        waitFor("teacher form", () -> "陈晓燕".equals(text(R.id.edit2)));
        assertTrue(shown("音乐老师"));
        assertEquals("13900001111", text(R.id.invitation_edit_phone));
        ((EditText) view(R.id.edit2)).setText("陈晓燕2");
        view(R.mipmap.icon_topbar_about).performClick();
        waitFor("edit msg", () -> "修改成功".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("list", () -> main.getCurrentFragment() instanceof TeacherManage);
        assertTrue(shown("陈晓燕2"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and opens a screen from the home menu entry with that label. */
    private void openFromMenu(String label, Class<? extends Fragment> screen) {
        main = signInToMain();
        settle(300);
        View home = main.getWindow().getDecorView();
        if (System.getenv("DEVSCHOOL") != null) { try { main.startFragment((norvilix.xinsheng.xsteacher.base.BaseFragment) screen.newInstance()); } catch (Exception e) { throw new RuntimeException(e); } waitFor(label, () -> screen.isInstance(main.getCurrentFragment())); return; }
        waitFor("the " + label + " menu entry", () -> menuEntry(home, label) != null);
        View entry = menuEntry(home, label);
        GridView grid = (GridView) entry.getParent();
        int pos = grid.getPositionForView(entry);
        grid.performItemClick(entry, pos, grid.getItemIdAtPosition(pos));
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
        View v = main.getCurrentFragment().getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(String text) {
        View v = main.getCurrentFragment().getView();
        if (v == null) return false;
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return screenText(v).contains(text);
    }

    /** Taps the row of a list that shows the text (rows are laid out first). */
    private void clickRow(RecyclerView list, String text) {
        shown(text);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (screenText(row).contains(text)) {
                View button = findText(row, text);
                (button instanceof android.widget.Button ? button : row).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps a field that opens the list picker and picks the item. */
    private void pick(int field, String item) {
        view(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        LoopView loop = d.findViewById(com.example.liangmutian.mypicker.R.id.loop_data);
        List<String> items = loop.getItems();
        assertTrue(item + " in " + items, items.contains(item));
        loop.setCurrentItem(items.indexOf(item));
        d.findViewById(com.example.liangmutian.mypicker.R.id.text_ok).performClick();
        settle(50);
    }

    /** Taps a field that opens the date picker and confirms it (in the year given, else as offered). */
    private void pickDate(int field, String year) {
        view(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (year != null) {
            LoopView loop = d.findViewById(com.example.liangmutian.mypicker.R.id.loop_year);
            loop.setCurrentItem(loop.getItems().indexOf(year));
        }
        d.findViewById(com.example.liangmutian.mypicker.R.id.text_ok).performClick();
        settle(50);
    }

    private static View menuEntry(View v, String label) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (findText(g.getChildAt(i), label) != null) return g.getChildAt(i);
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = menuEntry(((ViewGroup) v).getChildAt(i), label);
                if (r != null) return r;
            }
        }
        return null;
    }
}
