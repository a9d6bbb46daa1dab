package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.StandInGallery;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DataHelper;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetDataService;
import norvilix.xinsheng.xsteacher.image.UploadImageService;
import standin.server.SchoolServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared ground of the job tests: the stand-in school server on this machine, the app pointed at it,
 * and the ways the host (Robolectric) follows what the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed teacher (王丽娜, school 101). */
    protected static final String TEACHER_PHONE = "13812345678";

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric keeps statics between tests: the app's database helper is made anew for this
        // test's application, as a fresh start of the app would.
        Field helper = DoDataBase.class.getDeclaredField("helper");
        helper.setAccessible(true);
        ((DataHelper) helper.get(null)).close();
        helper.set(null, new DataHelper(RuntimeEnvironment.getApplication()));
        MyApplication.is_loginActicityShow = false;
        server = new SchoolServer().start();
        publicUse.SetSystemParam("server_url", server.getBaseUrl(), "系统参数");
        publicUse.SetSystemParam("oss_endpoint", server.getBaseUrl(), "系统参数");
    }

    @After
    public void stopServer() {
        letBackgroundWorkEnd();
        server.stop();
        PhoneNumberAuthHelper.setDevicePhoneNumber(null);
    }

    /**
     * Lets the requests that the app still runs end (10 s at most), running the main looper meanwhile,
     * so that what they post lands in this test; then takes the test's windows down, so that a later
     * post from a timer of this test lays out no view in the next one.
     */
    private static void letBackgroundWorkEnd() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 10000 && appCodeRunsInBackground()) {
            settle(20);
        }
        ShadowLooper.idleMainLooper();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Whether another thread, not asleep, runs the app's code. */
    private static boolean appCodeRunsInBackground() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] frames = t.getValue();
            if (t.getKey() == Thread.currentThread() || frames.length == 0 || frames[0].getMethodName().startsWith("sleep")) {
                continue;
            }
            for (StackTraceElement f : frames) {
                if (f.getClassName().startsWith("norvilix.xinsheng.xsteacher.")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper and waits (30 s at most) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets background work that was started settle, running the main looper meanwhile. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the app started last, as the host would, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T followStartedActivity() {
        Intent intent = app().getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs every service that the app started (GetDataService, ...), as the host would. */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() {
        Intent intent;
        while ((intent = app().getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls =
                        (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                final Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
                if (service instanceof GetDataService) {
                    waitFor("the sync to finish", () -> shadowOf(service).isStoppedBySelf());
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs the seed teacher in through the login screen by SMS code (the code is read from the
     * stand-in, which records what it would text), then runs the sync that the app starts.
     * Returns the login activity; MainActivity is the next started activity.
     */
    protected LoginActivity signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText(phone);
        login.findViewById(R.id.yzm_button).performClick();
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.password_edit)).setText(server.smsCode(phone));
        waitFor("the token", () -> !publicUse.GetSystemParam("token").equals(""));
        waitFor("the sign-in to finish", login::isFinishing);
        runStartedServices();
        return login;
    }

    /** Signs the seed teacher in and opens the main window the login screen started. */
    protected <T extends Activity> T signInToMain() {
        signIn(TEACHER_PHONE);
        return followStartedActivity();
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** All texts that the view tree shows, one string. */
    protected static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collectText(v, sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), sb);
            }
        }
    }

    /** Runs the main looper with time moving, so posted clicks, fragment transactions and layout passes happen. */
    protected static void pump() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    protected static void waitForText(View root, String text) {
        waitFor("\"" + text + "\" on screen", () -> {
            pump();
            return screenText(root).contains(text);
        });
    }

    /** The shown TextView (or Button) whose text is exactly the text, or null. */
    protected static TextView find(View v, String text) {
        List<TextView> all = new ArrayList<>();
        collect(v, text, all);
        return all.isEmpty() ? null : all.get(0);
    }

    protected static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    /** The list row (child of a RecyclerView) that holds the view. */
    protected static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The cell of a menu grid that shows the label, or null. */
    protected static View menuEntry(View v, String label) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (find(g.getChildAt(i), label) != null) return g.getChildAt(i);
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = menuEntry(g.getChildAt(i), label);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Waits for the cell of the home menu grid that shows the label and taps it. */
    protected static void tapMenuEntry(View home, String label) {
        waitFor("the " + label + " menu entry", () -> menuEntry(home, label) != null);
        View entry = menuEntry(home, label);
        GridView grid = (GridView) entry.getParent();
        int pos = grid.getPositionForView(entry);
        grid.performItemClick(entry, pos, grid.getItemIdAtPosition(pos));
    }

    /** Taps the group-list row with this title inside v. */
    protected static void tapRow(View v, String title) {
        QMUICommonListItemView row = findRow(v, title);
        assertNotNull("row " + title, row);
        row.performClick();
        settle(100);
    }

    /** The group-list row with this title inside v, or null. */
    protected static QMUICommonListItemView findRow(View v, String title) {
        if (v instanceof QMUICommonListItemView && title.equals(String.valueOf(((QMUICommonListItemView) v).getText()))) {
            return (QMUICommonListItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                QMUICommonListItemView r = findRow(((ViewGroup) v).getChildAt(i), title);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The view tree of the dialog shown last. */
    protected static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Taps the button with this text of the dialog shown last. */
    protected static void tapDialogButton(String text) {
        settle(50);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        TextView b = find(d.getWindow().getDecorView(), text);
        assertNotNull("button " + text, b);
        b.performClick();
        pump();
    }

    /** The host binds UploadImageService for the screens that upload (Robolectric connects only what it is given). */
    protected static void bindUploadImageService() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadImageService.class);
        IBinder binder = Robolectric.buildService(UploadImageService.class, i).create().get().onBind(i);
        app().setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadImageService.class), binder);
    }

    /** Answers the picker the screen opened with these files (the user ticks them and confirms). */
    protected static void pickPhotos(Activity screen, String... paths) {
        StandInGallery.queuePick(paths);
        answerPhotoPicker(screen);
    }

    /** Runs the picture picker the screen opened (it hands back what the gallery has queued, if anything). */
    protected static void answerPhotoPicker(Activity screen) {
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the picker was not opened", r);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, r.intent).setup().get();
        shadowOf(screen).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(100);
    }

    /** A small JPEG of one colour (0xRRGGBB, as android.graphics.Color gives it) in the device's pictures folder. */
    protected static String photo(String name, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(color));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ImageIO.write(img, "jpg", f);
        return f.getPath();
    }
}
