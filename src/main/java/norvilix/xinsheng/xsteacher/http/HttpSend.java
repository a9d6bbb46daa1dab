package norvilix.xinsheng.xsteacher.http;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.base.publicUse;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Calls the school server. execApi posts a form (UTF-8) with the headers token, platform and
 * user-agent, like base/http does, and returns the body, or "异常" when no answer came.
 * The server answers {"code":200,"msg":...,"data":...}: code 200 is success, any other code is a
 * failure whose msg is shown to the user.
 */
public class HttpSend {

    /**
     * Sentinel for both "no answer came" (from execApi) and "failure answer" (from getError).
     * Callers compare against this text.
     */
    private static final String FAIL = "异常";
    /**
     * Grows a thread per concurrent request made from the UI thread and reuses idle ones.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool();

    /** Code of the last answer looked at ("" when none came). */
    private static volatile String lastCode = "";
    /** Message of the last answer looked at. */
    private static volatile String lastMsg = "";

    /**
     * Posts params (plus version / version_name) to url with the token header. Synchronous; when
     * called on the UI thread the request runs on a worker thread and is waited for.
     */
    public static String execApi(final String url, Map<String, String> params, final String token) {
        // Works on a copy so the caller's map is left as it was. version and version_name
        // overwrite any same keys the caller passed.
        final Map<String, String> form = new HashMap<String, String>();
        if (params != null) form.putAll(params);
        if (MyApplication.info != null) {
            form.put("version", String.valueOf(MyApplication.info.versionCode));
            form.put("version_name", MyApplication.info.versionName == null ? "" : MyApplication.info.versionName);
        }
        Callable<String> call = new Callable<String>() {
            @Override
            public String call() {
                return post(url, form, token);
            }
        };
        // myLooper() is null on plain threads, which run the request directly. The UI thread hands
        // it to a worker, because Android forbids network on the main thread, and still waits for
        // the result, up to the timeouts in post.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            try {
                Future<String> f = worker.submit(call);
                return f.get();
            } catch (Exception e) {
                // An interrupted wait or a failure inside the worker both count as no answer.
                return noAnswer("网络请求中断");
            }
        }
        try {
            return call.call();
        } catch (Exception e) {
            return noAnswer("网络请求中断");
        }
    }

    private static String post(String url, Map<String, String> form, String token) {
        HttpParams httpParams = new BasicHttpParams();
        // 15 s to connect, then 20 s allowed between reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> e : form.entrySet()) {
                list.add(new BasicNameValuePair(e.getKey(), e.getValue() == null ? "" : e.getValue()));
            }
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            // The header is always sent, empty when there is no token.
            post.setHeader("token", token == null ? "" : token);
            post.setHeader("platform", publicUse.platform);
            post.setHeader("user-agent", publicUse.GetUserAgent());
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            // On a non-200 HTTP status the body is dropped. For example, 500 records code "500"
            // and msg "服务器异常(500)".
            if (status != 200) {
                lastCode = String.valueOf(status);
                lastMsg = "服务器异常(" + status + ")";
                return FAIL;
            }
            return body;
        } catch (Exception e) {
            return noAnswer("网络连接失败，请检查网络");
        } finally {
            // Each call builds its own client, so its connections are released here on every path.
            client.getConnectionManager().shutdown();
        }
    }

    private static String noAnswer(String msg) {
        lastCode = "";
        lastMsg = msg;
        return FAIL;
    }

    /**
     * "异常" when res is no answer or a failure answer (code other than 200), otherwise res itself,
     * ready to be parsed. Records the code and message.
     */
    public static String getError(String res) {
        if (!read(res)) return FAIL;
        // The code is compared as text. optString turns a numeric 200 into "200", so both forms
        // count as success.
        return lastCode.equals("200") ? res : FAIL;
    }

    /** The message of the answer res (for "异常", the reason no answer came). Records the code. */
    public static String getErrorMsg(String res) {
        read(res);
        return lastMsg;
    }

    /** Message recorded by the last getError / getErrorMsg / execApi. */
    public static String GetErrorMsg() {
        return lastMsg;
    }

    /** Code recorded by the last getError / getErrorMsg ("" when no answer came). */
    public static String GetErrorCode() {
        return lastCode;
    }

    /** Records code and msg of res; false when res is not a JSON answer. */
    private static boolean read(String res) {
        // For "异常" the code and msg of the failure that produced it are kept, so getErrorMsg can
        // still say why no answer came. null counts as a connection failure.
        if (res == null || res.equals(FAIL)) {
            if (res == null) noAnswer("网络连接失败，请检查网络");
            return false;
        }
        try {
            Object v = new JSONTokener(res).nextValue();
            // A body that parses to an array or a bare value is not an answer. Its code and msg
            // become "" and the format error.
            if (!(v instanceof JSONObject)) {
                lastCode = "";
                lastMsg = "返回数据格式错误";
                return false;
            }
            JSONObject o = (JSONObject) v;
            lastCode = o.optString("code", "");
            lastMsg = o.optString("msg", "");
            return true;
        } catch (Exception e) {
            lastCode = "";
            lastMsg = "返回数据格式错误";
            return false;
        }
    }
}
