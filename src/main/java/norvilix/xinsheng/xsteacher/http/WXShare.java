package norvilix.xinsheng.xsteacher.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import norvilix.xinsheng.xsteacher.R;

/**
 * Shares a web page to WeChat (scene 0 = a chat, 1 = Moments) with the WeChat SDK. WeChat's answer
 * comes back as the "action_wx_share_response" broadcast (extra "result", a {@link Response}),
 * which register() listens for and hands to the listener: ERR_OK is success, ERR_USER_CANCEL is a
 * cancel, anything else a failure.
 */
public class WXShare {
    /** Same app id as the WeChat login in LoginActivity. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The sender of the answer broadcast must use this action and extra name, or register() never
     * hears it.
     */
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    public static final String EXTRA_RESULT = "result";
    /**
     * Both sides are forced to 150 px, so a non-square picture is stretched, not cropped.
     */
    private static final int THUMB_SIZE = 150;

    private final Context context;
    private final IWXAPI api;
    private OnResponseListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Response response = (Response) intent.getSerializableExtra(EXTRA_RESULT);
            // Answers arriving without a listener, or without the extra, are dropped.
            if (listener == null || response == null) {
                return;
            }
            if (response.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess();
            } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel();
            } else {
                listener.onFail(response.errStr == null ? "分享失败" : response.errStr);
            }
        }
    };

    public WXShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Call before shareUrl so the answer is not missed, and pair it with unregister.
     */
    public WXShare register() {
        context.registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
        return this;
    }

    public void unregister() {
        try {
            // Unregistering twice, or without register, is ignored. The IllegalArgumentException
            // Android throws then is swallowed.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Sends the page url with title, description and the picture at imageUrl as thumbnail (the app
     * icon when it cannot be loaded). Without WeChat on the device the listener gets onFail at once.
     */
    public void shareUrl(final int scene, final Context ctx, final String url, final String title,
                         final String description, final String imageUrl) {
        // Checked on the caller's thread, so onFail runs synchronously there.
        if (!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.onFail("您还没有安装微信");
            }
            return;
        }
        // The thumbnail is fetched off the UI thread; the request is sent once it is ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                Bitmap thumb = loadThumb(ctx, imageUrl);
                if (thumb != null) {
                    msg.setThumbImage(thumb);
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Unique per millisecond. WeChat's answer carries it back in Response.transaction.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Any scene other than 1 goes to a chat.
                req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // sendReq runs back on the main thread. Only a request that could not be sent
                // fails here; the outcome of a sent one arrives by broadcast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!api.sendReq(req) && listener != null) {
                            listener.onFail("分享失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap loadThumb(Context ctx, String imageUrl) {
        Bitmap bmp = null;
        // Only URLs starting with "http" are fetched. null, other URLs, a failed fetch or
        // undecodable data (decodeStream gives null) all fall back to the launcher icon.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                bmp = BitmapFactory.decodeStream(in);
                in.close();
                conn.disconnect();
            } catch (Exception e) {
                bmp = null;
            }
        }
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
        }
        // null only when even the icon cannot be decoded. The message is then sent without a
        // thumbnail.
        return bmp == null ? null : Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
    }

    /** WeChat's answer to a share, carried as a broadcast extra. */
    public static class Response implements Serializable {
        public int errCode;
        public String errStr;
        public String transaction;
        public String openId;

        public Response(BaseResp resp) {
            errCode = resp.errCode;
            errStr = resp.errStr;
            transaction = resp.transaction;
            openId = resp.openId;
        }
    }
}
