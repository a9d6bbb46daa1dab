package norvilix.xinsheng.xsteacher.oss;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the upload callbacks' follow-up work on one looper (UploadImageService gives it the main
 * looper, so that work may touch the screen).
 */
public class UIDispatcher extends Handler {

    public UIDispatcher(Looper looper) {
        super(looper);
    }

    /** Runs r on this dispatcher's looper; nothing happens for null. */
    public void runOnUiThread(Runnable r) {
        if (r != null) {
            // post queues r. It runs after the current message, even when called on that looper
            // already.
            post(r);
        }
    }
}
