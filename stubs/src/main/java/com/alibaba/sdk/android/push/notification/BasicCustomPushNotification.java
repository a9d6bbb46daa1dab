// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.notification.
// BasicCustomPushNotification): the look of a status-bar notification (reminder type and small icon).
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
    /** Reminder types: none, vibrate, sound, vibrate and sound. */
    public static final int REMIND_TYPE_SILENT = 0;
    public static final int REMIND_TYPE_VIBRATE = 1;
    public static final int REMIND_TYPE_SOUND = 2;
    public static final int REMIND_TYPE_VIBRATE_AND_SOUND = 3;

    private int remindType = REMIND_TYPE_VIBRATE_AND_SOUND;
    private int statusBarDrawable;

    public BasicCustomPushNotification() {
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setStatusBarDrawable(int statusBarDrawable) {
        this.statusBarDrawable = statusBarDrawable;
    }

    public int getStatusBarDrawable() {
        return statusBarDrawable;
    }
}
