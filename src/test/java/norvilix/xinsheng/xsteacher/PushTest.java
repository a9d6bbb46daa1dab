package norvilix.xinsheng.xsteacher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.alipush.MyMessageIntentService;
import norvilix.xinsheng.xsteacher.duty.dutyqjxq;
import norvilix.xinsheng.xsteacher.teacher.teacherchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: delivered through the push SDK stand-in to the app's push service. */
public class PushTest extends AppTestBase {

    @Test
    public void aDeliveredLeaveNotificationOpensTheLeave() {
        final MainActivity main = signInToMain();
        settle(300);
        Context ctx = RuntimeEnvironment.getApplication();

        // 请假通知 for leave 1 (陈晓燕's, waiting for 王丽娜's decision) arrives
        Map<String, String> extra = new HashMap<>();
        extra.put("detail_id", "1");
        extra.put("type_id", "3");
        deliver(AliyunMessageIntentService.notificationIntent(ctx, MyMessageIntentService.class,
                "m1", "请假通知", "陈晓燕的事假申请", extra));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("请假通知", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // tapped: the service repeats its call until the home page opens the leave
        final ServiceController<MyMessageIntentService> tapped =
                deliver(shadowOf(shown.contentIntent).getSavedIntent());
        waitFor("the leave detail", () -> {
            pump();
            return main.getCurrentFragment() instanceof dutyqjxq && main.getCurrentFragment().getView() != null
                    && screenText(main.getCurrentFragment().getView()).contains("孩子发烧，需要带去医院。");
        });
        assertTrue(MyApplication.gt_isread);
        waitFor("the repeating to stop", () -> shadowOf(tapped.get()).isStoppedBySelf());
        pump();
        assertTrue(main.getCurrentFragment() instanceof dutyqjxq);
        // opened once over the pages, though the call came more than once
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aMailboxNotificationOpensThatParentsLetters() {
        final MainActivity main = signInToMain();
        settle(300);
        // a letter from parent 2001 to the principal's mailbox: the payload names the writer
        deliver(AliyunMessageIntentService.notificationOpenedIntent(RuntimeEnvironment.getApplication(),
                MyMessageIntentService.class, "园长信箱", "您有一条新留言", "{\"detail_id\":\"2001\",\"type_id\":\"1\"}"));
        waitFor("the letters", () -> {
            pump();
            return main.getCurrentFragment() instanceof teacherchat && main.getCurrentFragment().getView() != null
                    && screenText(main.getCurrentFragment().getView()).contains("孩子最近午睡不太好");
        });
    }

    @Test
    public void aLeaveNotificationWithNoHomePageStopsRepeating() {
        // opened while the app shows no home page (here: nobody signed in), so nothing answers
        final ServiceController<MyMessageIntentService> tapped = deliver(AliyunMessageIntentService.notificationOpenedIntent(
                RuntimeEnvironment.getApplication(), MyMessageIntentService.class, "请假审核", "陈晓燕的事假申请",
                "{\"detail_id\":\"1\",\"type_id\":\"2\"}"));
        waitFor("the repeating to stop", () -> shadowOf(tapped.get()).isStoppedBySelf());
        assertFalse(MyApplication.gt_isread);
    }

    @Test
    public void theDeviceIdReachesTheServer() throws Exception {
        signInToMain();
        final String cid = PushServiceFactory.getCloudPushService().getDeviceId();
        assertFalse(cid.isEmpty());
        waitFor("the device id", () -> server.find("push_devices", "user_id", "1001") != null);
        JSONObject device = server.find("push_devices", "user_id", "1001");
        assertEquals(cid, device.getString("cid"));
        assertEquals("android", device.getString("platform"));
    }

    /** Starts the app's push service with a push event, as the SDK does (the event runs on its worker thread). */
    private static ServiceController<MyMessageIntentService> deliver(Intent event) {
        return Robolectric.buildService(MyMessageIntentService.class, event).create().startCommand(0, 1);
    }
}
