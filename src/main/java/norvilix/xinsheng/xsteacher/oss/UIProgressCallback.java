package norvilix.xinsheng.xsteacher.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * Progress of one OSS upload, handed on to the dispatcher's looper: the subclass registers what is to
 * show the progress with addCallback, then calls super, which runs it there.
 */
public class UIProgressCallback<T> implements OSSProgressCallback<T> {
    private final UIDispatcher dispatcher;
    private Runnable onProgress;

    public UIProgressCallback(UIDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void addCallback(Runnable onProgress) {
        // Replaces any earlier runnable. Null stops all progress updates.
        this.onProgress = onProgress;
    }

    @Override
    public void onProgress(T request, long currentSize, long totalSize) {
        // The sizes are not passed on. Every SDK report posts the same runnable again.
        Runnable r = onProgress;
        if (r == null) {
            return;
        }
        if (dispatcher != null) {
            dispatcher.runOnUiThread(r);
        } else {
            r.run();
        }
    }
}
