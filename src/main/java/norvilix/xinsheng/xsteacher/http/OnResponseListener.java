package norvilix.xinsheng.xsteacher.http;

/**
 * Outcome of a WeChat share started through {@link WXShare}.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    /**
     * message is WeChat's error text, or a fixed text when there is none.
     */
    void onFail(String message);
}
