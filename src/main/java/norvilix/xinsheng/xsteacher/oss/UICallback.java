package norvilix.xinsheng.xsteacher.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * End of one OSS request, handed on to the dispatcher's looper: the subclass reads the result on the
 * SDK's thread, registers what is to follow with addCallback, then calls super, which runs the
 * success or the failure runnable on the dispatcher.
 */
public class UICallback<Request extends OSSRequest, Result extends OSSResult>
        implements OSSCompletedCallback<Request, Result> {
    private final UIDispatcher dispatcher;
    private Runnable onSuccess;
    private Runnable onFailure;

    public UICallback(UIDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** What runs after a success and after a failure; a null argument keeps the one set before. */
    public void addCallback(Runnable onSuccess, Runnable onFailure) {
        // Null arguments are skipped, so a runnable can be replaced without touching the other
        // one.
        if (onSuccess != null) {
            this.onSuccess = onSuccess;
        }
        if (onFailure != null) {
            this.onFailure = onFailure;
        }
    }

    @Override
    public void onSuccess(Request request, Result result) {
        // Called on the SDK's thread. Only the registered runnable moves to the dispatcher's
        // looper.
        dispatch(onSuccess);
    }

    @Override
    public void onFailure(Request request, ClientException clientException, ServiceException serviceException) {
        // Both exception kinds end in the same runnable, which receives neither of them.
        dispatch(onFailure);
    }

    private void dispatch(Runnable r) {
        // With nothing registered, the end of the request is dropped.
        if (r == null) {
            return;
        }
        if (dispatcher != null) {
            dispatcher.runOnUiThread(r);
        } else {
            // Without a dispatcher the runnable runs on the SDK's thread, so it must not touch
            // views.
            r.run();
        }
    }
}
