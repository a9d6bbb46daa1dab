package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.StandInGallery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.JiaYuanService;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.image.UploadImageService;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerJiayuan;
import norvilix.xinsheng.xsteacher.jiayuan.activity.MusicList;
import norvilix.xinsheng.xsteacher.view.friendquanAdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 家园 class circle: posts, comments, likes, deleting, posting with music, the slideshow (issue 13). */
public class CircleScratchTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void videoPost() throws Exception {
        View page = openCircle();
        page.findViewById(R.id.circle_add_button).performClick();
        bindUploadService();
        friendquanAdd add = followStartedActivity();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File v = new File(dir, "clip.mp4");
        java.nio.file.Files.write(v.toPath(), new byte[]{0,0,0,24,'f','t','y','p','m','p','4','2',1,2,3,4,5,6,7,8});
        pick(add, v.getPath());
        ((EditText) add.findViewById(R.id.friendquanadd_edit)).setText("视频");
        add.findViewById(R.id.topbar_right_change_button).performClick();
        waitFor("the post stored", () -> server.find("circle_posts", "content", "视频") != null);
        System.err.println("SCRATCH " + server.find("circle_posts", "content", "视频"));
        waitFor("the refreshing service", () -> startedService(JiaYuanService.class));
        runStartedServices();
        waitFor("the new post on top", () -> screenText(row(page, 0)).contains("视频"));
        settle(2000);
        System.err.println("SCRATCH objects " + server.all("oss_objects"));
    }

    @Test
    public void videoSlide() throws Exception {
        View page = openCircle();
        View post = rowShowing(page, "升旗手");
        ((GridLayout) post.findViewById(R.id.circle_images)).getChildAt(0).performClick();
        ActivityController<ImagePagerJiayuan> show = followController();
        View s = slide(show.get(), 3);
        assertEquals("x", "SCRATCH slide " + screenText(s) + " disc " + s.findViewById(R.id.relativeLayout).getVisibility() + " pages " + ((ViewPager) s.findViewById(R.id.pager)).getChildCount());
        show.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and shows the 家园 page with the seed school's posts. */
    private View openCircle() {
        main = signInToMain();
        main.getHomeFragment().selectPage(HomeFragment.Pager.CIRCLE);
        View page = main.getHomeFragment().getPage(HomeFragment.Pager.CIRCLE);
        waitFor("the school's posts", () -> list(page).getAdapter().getItemCount() == 4);
        layout(page);
        return page;
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    private static View row(View page, int position) {
        RecyclerView list = list(page);
        layout(list.getRootView());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    private static View rowShowing(View page, String text) {
        RecyclerView list = list(page);
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no post shows " + text);
    }

    private static void clickRow(RecyclerView list, String text) {
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = findText(list.getChildAt(i), text);
            if (v != null) {
                list.getChildAt(i).findViewById(R.id.fl_check).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The slideshow row at this position (the rows are made by the screen in its own RecyclerView). */
    private static View slide(Activity show, int position) {
        ViewGroup wrap = show.findViewById(R.id.pagerWrap);
        RecyclerView rows = (RecyclerView) wrap.getChildAt(0);
        layout(rows.getRootView());
        settle(50);
        RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("slide " + position, h);
        return h.itemView;
    }

    private static MediaPlayer player(Activity show) throws Exception {
        Field f = ImagePagerJiayuan.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(show);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> followController() {
        Intent intent = app().getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean startedService(Class<?> cls) {
        for (Intent i : app().getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    private boolean requestedSince(int from, String path) {
        List<String> l = server.requests();
        for (String r : l.subList(from, l.size())) {
            if (r.contains(" " + path + " ")) return true;
        }
        return false;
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

    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findEditText(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The upload service as the host binds it for the app. */
    private static void bindUploadService() {
        UploadImageService service = Robolectric.buildService(UploadImageService.class).create().get();
        app().setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadImageService.class), service.onBind(null));
    }

    private static void pick(Activity screen, String... paths) {
        StandInGallery.queuePick(paths);
        answerPicker(screen);
    }

    private static void answerPicker(Activity screen) {
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the picker was not opened", r);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, r.intent).setup().get();
        shadowOf(screen).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(100);
    }

    /** A small JPEG in the device's pictures folder. */
    private static String photo(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(name.startsWith("a") ? Color.GREEN : Color.MAGENTA);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ImageIO.write(img, "jpg", f);
        return f.getPath();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
