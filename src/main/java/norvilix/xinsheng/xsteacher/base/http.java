/*
 * An AsyncTask that posts map_params as a URL-encoded form to url and keeps the response body in
 * result. Before the post it adds the app version fields, plus token and platform headers. The
 * caller must set url and map_params before calling execute. doInBackground returns 0 for HTTP
 * 200, 1 for any other status, and null if an exception was caught.
 */
package norvilix.xinsheng.xsteacher.base;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class http   extends AsyncTask<Integer, Integer, Integer> {
    /**
     * This map is changed in place: version and version_name are added to it, overwriting any
     * caller values with the same keys.
     */
    public Map<String, String> map_params;
    /**
     * Set only on HTTP 200. Any other outcome leaves its previous value unchanged.
     */
    public String result;
    public String url;
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected Integer doInBackground(Integer... integers) {
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        UrlEncodedFormEntity formEntity;
        String versionName=MyApplication.info.versionName;
        String versionCode=String.valueOf(MyApplication.info.versionCode);
        // Both values come from MyApplication.info; the numeric versionCode is converted to a
        // string.
        map_params.put("version",versionCode);
        map_params.put("version_name",versionName);
        for (Map.Entry<String, String> entry : map_params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            params.add(new BasicNameValuePair(key, value));
            // Each parameter is printed to standard output as key---value.
            System.out.println(key+"---"+value);
        }
        try {
            String token = "";
            // The token header stays empty unless GetToken returns a non-empty value. The value
            // actually sent is read from the stored system parameter "token".
            if (!publicUse.GetToken().equals("")) {
                token = publicUse.GetSystemParam("token");
            }
            // The form body is encoded as GB2312, not UTF-8, so the server must decode it with the
            // same charset.
            formEntity = new UrlEncodedFormEntity(params, "gb2312");
            httppost.setEntity(formEntity);
            // A new client is built for every request.
            HttpClient httpclient = new DefaultHttpClient();
            httppost.setHeader("token", token);
            httppost.setHeader("platform", publicUse.platform);
            HttpResponse response = httpclient.execute(httppost);
            // Only exactly 200 counts as success; for example, 201 or 302 returns 1 and leaves
            // result untouched.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
                return 0;
            }
            return 1;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions. null tells the caller a transport or
        // encoding error occurred, which is different from a non-200 reply.
        return null;
    }
}
