package norvilix.xinsheng.xsteacher.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads local files to one OSS bucket through an OSS client (which holds the endpoint and the STS
 * credentials).
 */
public class OssService {
    private final OSS oss;
    private final String bucket;
    private final ImageDisplayer displayer;
    private String callbackAddress;

    public OssService(OSS oss, String bucket, ImageDisplayer displayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.displayer = displayer;
    }

    /**
     * The application server OSS notifies (POST "filename=<object key>") after each stored upload;
     * null or "" for none.
     */
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    /**
     * Starts putting the file at localFile into the bucket under objectKey; the callbacks hear of the
     * progress and of the end. Returns the SDK's task (null when there is nothing to upload).
     */
    public OSSAsyncTask<PutObjectResult> asyncPutImage(String objectKey, String localFile,
                                                       UICallback<PutObjectRequest, PutObjectResult> callback,
                                                       UIProgressCallback<PutObjectRequest> progressCallback) {
        // A null or empty key or file starts nothing and returns null, so callers must check the
        // task before using it.
        if (objectKey == null || objectKey.equals("") || localFile == null || localFile.equals("")) {
            return null;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);
        // With no address the request carries no callback parameters, and OSS sends no
        // notification.
        if (callbackAddress != null && !callbackAddress.equals("")) {
            Map<String, String> callbackParam = new HashMap<String, String>();
            callbackParam.put("callbackUrl", callbackAddress);
            // OSS fills in ${object} with the stored key. For example, key a/b.jpg posts
            // filename=a/b.jpg.
            callbackParam.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackParam);
        }
        // Optional. Without it only the completion callback reports back.
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        // Returns at once; the upload runs on the SDK's threads.
        return oss.asyncPutObject(put, callback);
    }
}
