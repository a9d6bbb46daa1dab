// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.AliyunMessageIntentService): the
// service the SDK starts for each push event, calling the subclass's callbacks on its worker thread.
// No push channel is rebuilt: a test (or a try) delivers an event by starting the app's subclass with one
// of the Intents built below, the way the SDK does. A delivered notification is also posted to the status
// bar; tapping it opens the app and starts the service again with the "opened" event, as the SDK does.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.NOTIFICATION";
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.MESSAGE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION = "com.alibaba.sdk.android.push.NOTIFICATION_NO_ACTION";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";
    public static final String ACTION_NOTIFICATION_RECEIVED_IN_APP = "com.alibaba.sdk.android.push.NOTIFICATION_IN_APP";

    private static final String EXTRA_MESSAGE_ID = "messageId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SUMMARY = "summary";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_MAP = "extraMap";
    private static final String EXTRA_OPEN_TYPE = "openType";
    private static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    private static final String EXTRA_OPEN_URL = "openUrl";
    private static final String EXTRA_CUSTOM_NOTIFICATION_ID = "customNotificationId";
    private static final String CHANNEL_ID = "alipush";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    // ---- Intents the SDK starts the service with (for tests and tries) ----

    /** A notification arrives (it is passed to onNotification and posted to the status bar). */
    public static Intent notificationIntent(Context context, Class<? extends AliyunMessageIntentService> service,
                                            String messageId, String title, String summary, Map<String, String> extraMap) {
        // The SDK builds these events from its push channel; here an event arrives only when
        // something starts the service with one of these Intents.
        return base(context, service, ACTION_NOTIFICATION, messageId, title, summary)
                .putExtra(EXTRA_MAP, toJson(extraMap));
    }

    /** A pass-through message arrives (onMessage). */
    public static Intent messageIntent(Context context, Class<? extends AliyunMessageIntentService> service,
                                       String messageId, String title, String content) {
        return base(context, service, ACTION_MESSAGE, messageId, title, null).putExtra(EXTRA_CONTENT, content);
    }

    /** The user taps a notification whose extra parameters are the JSON object {@code extraMap}. */
    public static Intent notificationOpenedIntent(Context context, Class<? extends AliyunMessageIntentService> service,
                                                  String title, String summary, String extraMap) {
        return base(context, service, ACTION_NOTIFICATION_OPENED, null, title, summary).putExtra(EXTRA_MAP, extraMap);
    }

    /** The user taps a notification that has no follow-up action. */
    public static Intent notificationClickedWithNoActionIntent(Context context, Class<? extends AliyunMessageIntentService> service,
                                                               String title, String summary, String extraMap) {
        return base(context, service, ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION, null, title, summary)
                .putExtra(EXTRA_MAP, extraMap);
    }

    /** The user swipes a notification away. */
    public static Intent notificationRemovedIntent(Context context, Class<? extends AliyunMessageIntentService> service,
                                                   String messageId) {
        return base(context, service, ACTION_NOTIFICATION_REMOVED, messageId, null, null);
    }

    /** A notification arrives while the app is in front and is handed to the app instead of the status bar. */
    public static Intent notificationReceivedInAppIntent(Context context, Class<? extends AliyunMessageIntentService> service,
                                                         String title, String summary, Map<String, String> extraMap,
                                                         int openType, String openActivity, String openUrl) {
        return base(context, service, ACTION_NOTIFICATION_RECEIVED_IN_APP, null, title, summary)
                .putExtra(EXTRA_MAP, toJson(extraMap))
                .putExtra(EXTRA_OPEN_TYPE, openType)
                .putExtra(EXTRA_OPEN_ACTIVITY, openActivity)
                .putExtra(EXTRA_OPEN_URL, openUrl);
    }

    private static Intent base(Context context, Class<?> service, String action, String messageId, String title, String summary) {
        return new Intent(context, service).setAction(action)
                .putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUMMARY, summary);
    }

    /**
     * Runs one push event: calls the matching callback. The IntentService calls this on its worker thread;
     * it is public so that a test holding a created service can also run an event synchronously.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extra = intent.getStringExtra(EXTRA_MAP);
        String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        switch (intent.getAction()) {
            case ACTION_NOTIFICATION:
                onNotification(this, title, summary, fromJson(extra));
                postNotification(intent, messageId, title, summary, extra);
                break;
            case ACTION_MESSAGE:
                onMessage(this, new CPushMessage(messageId, title, intent.getStringExtra(EXTRA_CONTENT)));
                break;
            case ACTION_NOTIFICATION_OPENED:
                openApp();
                onNotificationOpened(this, title, summary, extra);
                break;
            case ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION:
                onNotificationClickedWithNoAction(this, title, summary, extra);
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(this, messageId);
                break;
            case ACTION_NOTIFICATION_RECEIVED_IN_APP:
                onNotificationReceivedInApp(this, title, summary, fromJson(extra),
                        intent.getIntExtra(EXTRA_OPEN_TYPE, 0), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                        intent.getStringExtra(EXTRA_OPEN_URL));
                break;
            default:
                break;
        }
    }

    /**
     * A tapped notification opens the app, as the launcher icon does: it comes to the front, or starts when
     * it isn't running.
     */
    private void openApp() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launch);
        }
    }

    /** Shows the notification; tapping it delivers the "opened" event, swiping it away the "removed" one. */
    private void postNotification(Intent in, String messageId, String title, String summary, String extra) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        int id = messageId != null ? messageId.hashCode() : (int) System.currentTimeMillis();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent open = notificationOpenedIntent(this, getClass(), title, summary, extra);
        Intent removed = notificationRemovedIntent(this, getClass(), messageId);
        BasicCustomPushNotification style = CustomNotificationBuilder.getInstance()
                .getCustomNotification(in.getIntExtra(EXTRA_CUSTOM_NOTIFICATION_ID, 0));
        int icon = style != null && style.getStatusBarDrawable() != 0 ? style.getStatusBarDrawable()
                : getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(this, CHANNEL_ID);
        } else {
            b = new Notification.Builder(this);
            int remind = style != null ? style.getRemindType() : BasicCustomPushNotification.REMIND_TYPE_VIBRATE_AND_SOUND;
            int defaults = (remind & 1) != 0 ? Notification.DEFAULT_VIBRATE : 0;
            defaults |= (remind & 2) != 0 ? Notification.DEFAULT_SOUND : 0;
            b.setDefaults(defaults);
        }
        b.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(this, id, open, flags))
                .setDeleteIntent(PendingIntent.getService(this, id + 1, removed, flags));
        nm.notify(id, b.build());
    }

    private static String toJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return new JSONObject(map).toString();
    }

    private static Map<String, String> fromJson(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject o = new JSONObject(json);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.optString(k));
            }
        } catch (JSONException e) {
            // not an object: no extra parameters
        }
        return map;
    }
}
