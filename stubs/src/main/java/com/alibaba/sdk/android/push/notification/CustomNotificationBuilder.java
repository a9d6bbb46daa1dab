// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.notification.
// CustomNotificationBuilder): registry of notification looks by id; a push naming that id is shown with it.
package com.alibaba.sdk.android.push.notification;

import java.util.HashMap;
import java.util.Map;

public final class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final Map<Integer, BasicCustomPushNotification> styles = new HashMap<>();

    private CustomNotificationBuilder() {
    }

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean setCustomNotification(int customNotificationId, BasicCustomPushNotification notification) {
        if (customNotificationId <= 0 || notification == null) {
            return false;
        }
        styles.put(customNotificationId, notification);
        return true;
    }

    public synchronized BasicCustomPushNotification getCustomNotification(int customNotificationId) {
        return styles.get(customNotificationId);
    }
}
