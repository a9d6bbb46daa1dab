// Stand-in for Alibaba feedback (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): the feedback page is a
// hosted web form of the SDK, which isn't here. Plain: the nick is kept and each opening is counted.
package com.alibaba.sdk.android.feedback.impl;

public final class FeedbackAPI {
    private static volatile String userNick;
    private static volatile int openCount;

    private FeedbackAPI() {
    }

    /** The name shown with the user's feedback. */
    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        // Counts only; the SDK opens feedback UI.
        openCount++;
    }

    public static String getUserNick() {
        return userNick;
    }

    public static int getOpenCount() {
        return openCount;
    }
}
