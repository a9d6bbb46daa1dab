package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DataHelper;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetDataService;
import standin.server.SchoolServer;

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
        helper.set(null, new DataHelper(RuntimeEnvironment.getApplication()));
        MyApplication.is_loginActicityShow = false;
        server = new SchoolServer().start();
        publicUse.SetSystemParam("server_url", server.getBaseUrl(), "系统参数");
        publicUse.SetSystemParam("oss_endpoint", server.getBaseUrl(), "系统参数");
    }

    @After
    public void stopServer() {
        server.stop();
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
}
