/*
 * Robolectric tests of the app's start and sign-in flows. Each test drives LauncherActivity, the
 * login screens or the sync service, then checks the params stored through publicUse, the sessions
 * held by the inherited server, the started activities and the app broadcasts recorded in setUp.
 * launch() replaces the AsyncTask executor with one that only queues work into tasks, so the
 * launcher's background check runs only when runTasks() is called. signInAtServer and storeSession
 * recreate an earlier sign-in without going through any screen.
 */
package norvilix.xinsheng.xsteacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import norvilix.xinsheng.xsteacher.activity.LauncherActivity;
import norvilix.xinsheng.xsteacher.activity.LoginActivity2;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetDataService;
import standin.server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sign-in jobs, from LauncherActivity against the stand-in server. */
public class SignInTest extends AppTestBase {

    /**
     * The seeded teacher's number; smsCodeSignIn expects it to sign in as user 1001 with push
     * account teacher_1001.
     */
    private static final String PHONE = TEACHER_PHONE;

    /**
     * Action names with the package prefix removed, in arrival order; entries appear only once the
     * main looper delivers them.
     */
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Runnables handed to the overridden AsyncTask executor, held here until runTasks runs them.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        IntentFilter filter = new IntentFilter();
        // Only these four actions are recorded; any other broadcast the app sends is ignored by
        // the tests.
        for (String a : new String[]{"LoginSucess", "HideLoading", "CloseLoginActivity2", "Close2LoginActivity2"}) {
            filter.addAction("norvilix.xinsheng.xsteacher." + a);
        }
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The prefix is cut off, so "norvilix.xinsheng.xsteacher.LoginSucess" is recorded
                // as "LoginSucess".
                broadcasts.add(intent.getAction().substring("norvilix.xinsheng.xsteacher.".length()));
            }
        }, filter);
    }

    // ------------------------------------------------------------------ the start

    @Test
    public void startWithoutTokenOpensLoginScreen() {
        // With no token stored, the launcher picks the login screen synchronously inside onCreate,
        // so launch() already returns its intent.
        Intent next = launch();
        assertEquals(LoginActivity1.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume so its views can be read;
        // the assignment shows LoginActivity1 is a LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity1.class, next).setup().get();
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.yzm_button)).getText().toString());
        // With no network set by connect(), the one-tap button stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.signin_button2).getVisibility());
    }

    @Test
    public void startWithFreshTokenGoesToMainActivity() {
        // Zero hours ago makes the stored token fresh.
        storeSession(signInAtServer(), 0);
        // A fresh token makes the launcher start nothing synchronously; MainActivity is started
        // only by the queued task.
        Intent next = launchAndRunTask();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ SMS code

    @Test
    public void smsCodeSignIn() {
        LoginActivity login = openLoginScreen();
        signInBySms(login);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, publicUse.GetSystemParam("username"));
        assertEquals("teacher_1001", publicUse.GetSystemParam("push_account"));
        String token = publicUse.GetSystemParam("token");
        // The stored token must match a server session owned by user 1001, and the stored
        // ref_token that session's refresh token.
        assertEquals("1001", server.find("sessions", "token", token).optString("user_id"));
        assertEquals(server.find("sessions", "token", token).optString("ref_token"), publicUse.GetSystemParam("ref_token"));
        assertTrue(publicUse.GettokenModel() && publicUse.GettokenModel2());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(GetDataService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        // LoginSucess reaches the receiver only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.contains("LoginSucess"));
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = openLoginScreen();
        type(login, R.id.username_edit, PHONE);
        login.findViewById(R.id.yzm_button).performClick();
        String code = server.smsCode(PHONE);
        // Picks a code that cannot match the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.password_edit, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", lastToast());
        assertEquals("", publicUse.GetSystemParam("token"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused code leaves the login screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void shortNumberIsRefusedBeforeAnyCall() {
        LoginActivity login = openLoginScreen();
        // Ten digits, one short of eleven; the check happens before any request, so the server
        // records no SMS code.
        type(login, R.id.username_edit, "1381234567");
        login.findViewById(R.id.yzm_button).performClick();
        assertEquals("请输入11位电话号码", lastToast());
        assertTrue(server.all("sms_codes").isEmpty());
    }

    // ------------------------------------------------------------------ one-tap

    /** Sets the device's active network and announces the change, as the host does. */
    private static void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available, and state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast lets the app's receivers react, and idle() delivers it before
        // the next screen opens.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneTapSignInOnMobileDataOnly() {
        connect(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi alone keeps the one-tap button hidden.
        assertEquals(View.GONE, openLoginScreen().findViewById(R.id.signin_button2).getVisibility());
        connect(ConnectivityManager.TYPE_MOBILE);
        // The number the one-tap helper reports for this device; the server maps it to user 1002.
        PhoneNumberAuthHelper.setDevicePhoneNumber("13900001111");
        LoginActivity login = openLoginScreen();
        View oneTap = login.findViewById(R.id.signin_button2);
        assertEquals(View.VISIBLE, oneTap.getVisibility());
        oneTap.performClick();
        assertEquals("13900001111", publicUse.GetSystemParam("username"));
        assertEquals("1002", server.find("sessions", "token", publicUse.GetSystemParam("token")).optString("user_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneTapRefusedByServerShowsItsMessage() {
        connect(ConnectivityManager.TYPE_MOBILE);
        // A number with no teacher account: the server refuses it, its message appears as a toast,
        // and the screen still finishes.
        PhoneNumberAuthHelper.setDevicePhoneNumber("13000000000");
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.signin_button2).performClick();
        assertEquals("该手机号未开通教师账号", lastToast());
        assertEquals("", publicUse.GetSystemParam("token"));
        assertTrue(login.isFinishing());
    }

    // ------------------------------------------------------------------ WeChat

    @Test
    public void weChatWithoutWeChatAppLeavesScreenUsable() {
        LoginActivity login = openLoginScreen();
        // The WeChat app is absent from the test device, so the tap starts nothing and must leave
        // the SMS flow working.
        login.findViewById(R.id.imageView_wechat).performClick();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.username_edit, PHONE);
        login.findViewById(R.id.yzm_button).performClick();
        assertNotNull(server.smsCode(PHONE));
    }

    // ------------------------------------------------------------------ token refresh at start

    @Test
    public void staleTokenIsRefreshedAtStart() {
        String[] session = signInAtServer();
        // A token three hours old sends the launcher to the refresh path, shown as LoginActivity2
        // while it waits.
        storeSession(session, 3);
        Intent waiting = launch();
        assertEquals(LoginActivity2.class.getName(), waiting.getComponent().getClassName());
        LoginActivity2 wait = Robolectric.buildActivity(LoginActivity2.class, waiting).setup().get();
        // The launcher's own check (GettokenModel(260)) passes only within 260 ms of its stamp;
        // the stamp is moved back so the refresh takes the CloseLoginActivity2 path every run.
        String stamped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5000));
        publicUse.SetSystemParam("token刷新时间", stamped, "系统参数");
        // The queued refresh runs now: the server issues a new token and drops the old session, as
        // checked below.
        runTasks();
        assertNotEquals(session[0], publicUse.GetSystemParam("token"));
        assertEquals("1001", server.find("sessions", "token", publicUse.GetSystemParam("token")).optString("user_id"));
        assertNull(server.find("sessions", "token", session[0]));
        assertTrue(broadcasts.contains("CloseLoginActivity2"));
        assertEquals(MainActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wait.isFinishing());
    }

    @Test
    public void expiredRefreshTokenOpensLoginScreen() {
        String[] session = signInAtServer();
        // The refresh token's expiry is set one second in the past, so the refresh fails and the
        // user must sign in again.
        SchoolServer.set(server.find("sessions", "token", session[0]), "ref_expires", System.currentTimeMillis() - 1000);
        storeSession(session, 3);
        Intent waiting = launch();
        LoginActivity2 wait = Robolectric.buildActivity(LoginActivity2.class, waiting).setup().get();
        runTasks();
        assertTrue(broadcasts.contains("Close2LoginActivity2"));
        assertTrue(wait.isFinishing());
        // The login intent is read through app() rather than from the finishing LoginActivity2's
        // shadow.
        Intent login = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", publicUse.GetSystemParam("token"));
        // The expiry toast appears only once the login activity has been created.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertEquals("登录已过期，请重新登录", lastToast());
    }

    // ------------------------------------------------------------------ data sync after sign-in

    @Test
    public void syncAfterSignInFillsTables() throws Exception {
        LoginActivity login = openLoginScreen();
        signInBySms(login);
        Intent service = shadowOf(login).getNextStartedService();
        // Only create() runs; the sync then finishes asynchronously, and waitFor polls until
        // HideLoading arrives.
        Robolectric.buildService(GetDataService.class, service).create();
        waitFor("HideLoading", () -> broadcasts.contains("HideLoading"));
        assertEquals("王丽娜", value("select user_name from user", "user_name"));
        assertEquals("101", publicUse.GetSystemParam("schoolid"));
        assertEquals("阳光花园幼儿园", value("select school_name from cur_school", "school_name"));
        // One schools row is expected for each school_teachers link of user 1001.
        assertEquals(server.where("school_teachers", "user_id", "1001").size(), count("schools"));
        assertTrue(count("teacher") > 0);
        assertTrue(count("department") > 0);
        assertTrue(count("Album") > 0);
        assertTrue(count("mailbox_records") > 0);
        assertTrue(count("messages") > 0);
    }

    // ------------------------------------------------------------------ helpers

    /** Runs LauncherActivity (its background task held back) and returns the screen it opens. */
    private Intent launch() {
        // Each launch installs a new queuing executor; queued tasks pile up in tasks until
        // runTasks.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                tasks.add(command);
            }
        });
        // Only create() is run, so the launcher must choose its next screen and finish within
        // onCreate.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        // Null when the launcher leaves its choice to the held-back task.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private Intent launchAndRunTask() {
        Intent first = launch();
        // Holds only while a token is stored, since without one the launcher opens the login
        // screen at once.
        assertNull(first);
        runTasks();
        return app().getNextStartedActivity();
    }

    private void runTasks() {
        // Iterating a copy keeps a Runnable that queues another from changing the list mid-loop.
        for (Runnable r : new ArrayList<>(tasks)) r.run();
        tasks.clear();
        // Results the tasks post to the main thread run only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on no token being stored, so launch() returns the login screen's intent.
     */
    private LoginActivity openLoginScreen() {
        Intent next = launch();
        return Robolectric.buildActivity(LoginActivity1.class, next).setup().get();
    }

    private void signInBySms(LoginActivity login) {
        type(login, R.id.username_edit, PHONE);
        login.findViewById(R.id.yzm_button).performClick();
        String code = server.smsCode(PHONE);
        assertNotNull(code);
        type(login, R.id.password_edit, code);
        // Typing the full code is enough to sign in; no separate button is pressed, and the token
        // is stored synchronously.
        assertNotEquals("", publicUse.GetSystemParam("token"));
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Opens a session for the seeded teacher at the server: {token, ref_token}. */
    private String[] signInAtServer() {
        // openSession returns a JSON object whose token and ref_token fields are copied into the
        // pair.
        org.json.JSONObject s = server.openSession("1001");
        return new String[]{s.optString("token"), s.optString("ref_token")};
    }

    /** Stores a session as a sign-in does, its token obtained hoursAgo. */
    private void storeSession(String[] session, int hoursAgo) {
        publicUse.SetSystemParam("token", session[0], "令牌");
        publicUse.SetSystemParam("ref_token", session[1], "刷新令牌");
        // Called after storing the pair, in the same order a sign-in uses.
        publicUse.SettokenModel2();
        // For hoursAgo 3 the stamp is 10,800,000 ms before now; the long literal keeps the product
        // in long arithmetic.
        String then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L));
        // The launcher reads this stamp's age to choose between going straight on and refreshing
        // the token.
        publicUse.SetSystemParam("token获取时间", then, "系统参数");
    }

    private static String value(String sql, String column) {
        Cursor c = DoDataBase.excelSQL_select(sql);
        try {
            // Returns null when the query finds no row; the column is located by name.
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    private static int count(String table) {
        // Counts every row in the named table.
        Cursor c = DoDataBase.excelSQL_select("select * from " + table);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
