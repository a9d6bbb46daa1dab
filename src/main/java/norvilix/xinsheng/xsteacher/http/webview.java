/*
 * Shows a web page named in the launching intent inside a WebView and lets the user share that
 * page to a WeChat friend or to Moments through WXShare. onCreate reads url, title, imageurl and
 * conent from the intent extras; when title is empty it also keeps the id extra, and the share
 * button then calls GetImage to fetch title, description and thumbnail from the server before the
 * share sheet opens. The activity also acts as IWXAPIEventHandler: onNewIntent hands incoming
 * intents to the IWXAPI, and onResp rebroadcasts the share result and closes the activity. wxShare
 * is registered in onStart and unregistered in onDestroy.
 */
package norvilix.xinsheng.xsteacher.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class webview extends Activity implements IWXAPIEventHandler {
    private static String text="";
    /**
     * Taken from a second WXShare instance, separate from wxShare, and used only to dispatch
     * intents to onReq and onResp.
     */
    private IWXAPI api;
    private static final String ARG_CHANGE_TRANSLUCENT = "ARG_CHANGE_TRANSLUCENT";

    private WebView webView;
    private String url="";
    private String title="";
    private String imageurl="";
    /**
     * Share description; starts from the conent extra and is replaced by GetImage's description.
     */
    private String conent="";
    /**
     * Filled only when the title extra is missing or empty, and then passed to GetImage as the
     * article id.
     */
    private String Fid="";
    private WXShare wxShare;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra counts as true, so the status bar is made translucent unless the caller
        // passes false explicitly.
        if (intent != null && intent.getBooleanExtra(ARG_CHANGE_TRANSLUCENT, true)) {//根据传参设置状态栏
            QMUIStatusBarHelper.translucent(this);
        }
        setContentView(R.layout.webview);
        // The intent must carry extras, since BACK is dereferenced right away; any absent key
        // leaves the matching field null.
        Bundle BACK = getIntent().getExtras();
        url=(String)BACK.get("url");
        title=(String)BACK.get("title");
        imageurl=(String)BACK.get("imageurl");
        conent=(String)BACK.get("conent");

        // Normalising null to "" lets the equals checks here and in the share button's handler run
        // without a NullPointerException.
        if(title==null)
        {
            title="";
        }

        // An empty title marks a page whose share data must be fetched later, so the id extra is
        // kept for GetImage.
        if(title.equals("")){
            Fid=(String) BACK.get("id");
        }

        webView = (WebView)findViewById(R.id.webView1);
        wxShare = new WXShare(this);
        wxShare.setListener(new OnResponseListener() {

            @Override
            public void onSuccess() {
                //分享成功

            }

            @Override
            public void onFail(String message) {
                //分享失败

            }

            @Override
            public void onCancel() {
                //分享取消

            }
        });
        // The annotation follows GetImage's own API level requirement, which this handler calls.
        api=new WXShare(this).getApi();

        QMUITopBar titleBar = (QMUITopBar)this.findViewById(R.id.topbar);
        ((QMUITopBar)titleBar).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.this.finish();
            }
        });

        ((QMUITopBar)titleBar).addRightTextButton("分享", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onClick(View v) {
                // GetImage runs synchronously, so title, conent and imageurl are already updated
                // when the sheet opens. If the request fails, title stays "" and the next tap
                // tries again.
                if(title.equals("")){
                    GetImage(Fid);
                }
                showSimpleBottomSheetGrid();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true); //支持js

        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With MIXED_CONTENT_NEVER_ALLOW, an HTTPS page cannot load http sub-resources such as
            // images or scripts.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        System.out.println(url);
        webView.loadUrl(url);

    }

    /**
     * Posts the article id to the shareArticle endpoint and, on success, overwrites title, conent
     * and imageurl with the server's share data.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void GetImage(String id){

        Map<String,String> params = new HashMap<String,String>();
        params.put("id", id);

        String token="";
        // The token is read from the system params only when GetToken reports one; otherwise the
        // request goes out with an empty token.
        if (!publicUse.INSTANCE.GetToken().equals("")) {
            token=publicUse.INSTANCE.GetSystemParam("token");
        }

        String res = HttpSend.execApi( publicUse.INSTANCE.GetURL()+"/cms/web.article/shareArticle", params , token);
        System.out.println("获取分享图片_res"+res);

        // getError returns the marker 异常 on failure, and the message to show then comes from
        // GetErrorMsg; any other value is parsed as the JSON reply.
        String error=HttpSend.getError(res);

        if(error.equals("异常")){
            Toast.makeText(MyApplication.getContext(),
                    HttpSend.GetErrorMsg(),
                    Toast.LENGTH_LONG).show();
        }else{
            try {
                // Expects {"data":{"title","description","cover_thumb"}}. Fields are assigned in
                // order, so if cover_thumb is missing, title and conent are already updated while
                // imageurl keeps its old value and the exception is only printed.
                JSONObject obj = (JSONObject) new JSONTokener(error).nextValue();
                JSONObject object = obj.getJSONObject("data");
                title=object.getString("title");
                conent=object.getString("description");
                imageurl=object.getString("cover_thumb");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a three-item grid whose tags come from the third addItem argument: 2 for the blank
     * back item, 0 for a friend and 1 for Moments. The click handler switches on that tag.
     */
    private void showSimpleBottomSheetGrid() {
        new QMUIBottomSheet.BottomGridSheetBuilder(this)
                .addItem(R.mipmap.icons_back_white, "", 2, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.icon_more_operation_share_friend, "分享到微信", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.icon_more_operation_share_moment, "分享到朋友圈", 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        // The tag is the int given to addItem, so it is always 0, 1 or 2 for this
                        // sheet.
                        int tag = (int) itemView.getTag();
                        switch (tag) {
                            case 0://微信好友

                                // Replaces the listener set in onCreate, so later callbacks reach
                                // this one.
                                wxShare.setListener(new OnResponseListener() {

                                    @Override
                                    public void onSuccess() {
                                        //分享成功

                                    }

                                    @Override
                                    public void onFail(String message) {
                                        //分享失败

                                    }

                                    @Override
                                    public void onCancel() {
                                        //分享取消

                                    }
                                });
                                //分享,title为标题，description为描述，imageurl为图片链接
                                wxShare.shareUrl(0, webview.this, url, title, conent, imageurl);
                                // The activity's current intent is handed to the IWXAPI so any
                                // callback data it carries reaches onReq or onResp; a failure here
                                // is only printed, and the share already requested still goes
                                // ahead.
                                try {
                                    Intent intent = webview.this.getIntent();
                                    api.handleIntent(intent, webview.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case 1://朋友圈
                                wxShare.setListener(new OnResponseListener() {

                                    @Override
                                    public void onSuccess() {
                                        //分享成功

                                    }

                                    @Override
                                    public void onFail(String message) {
                                        //分享失败

                                    }

                                    @Override
                                    public void onCancel() {
                                        //分享取消

                                    }
                                });
                                //分享,title为标题，description为描述，imageurl为图片链接
                                wxShare.shareUrl(1, webview.this, url, title, conent, imageurl);
                                try {
                                    Intent intent = webview.this.getIntent();
                                    api.handleIntent(intent, webview.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Tag 2, the back item, only dismisses the sheet.
                            default:
                                break;

                        }


                    };
                })
                .build()
                .show();
    }

    /**
     * Registers wxShare each time the activity starts; onDestroy unregisters it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wxShare != null) {
            wxShare.register();
        }
    }


    public class MyWebViewClient extends WebViewClient {
        public boolean shouldOverviewUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }



    /**
     * setIntent makes the new intent the one later getIntent calls see, including those in the
     * share sheet. If the IWXAPI does not handle it, the activity closes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent", "onNewIntent");
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq Request) {

    }

    /**
     * Wraps the SDK response in WXShare.Response, broadcasts it under action_wx_share_response for
     * other receivers, and closes the activity.
     */
    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("action_wx_share_response");
        intent.putExtra("result", new WXShare.Response(resp));
        sendBroadcast(intent);
        finish();
    }

    /**
     * The WebView is destroyed before super.onDestroy and its reference cleared, then wxShare is
     * unregistered to match onStart.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        webView = null;

        if (wxShare != null) {
            wxShare.unregister();
        }
        super.onDestroy();
    }
}
