/*
 * Handles callbacks from the push SDK's base service; the other callbacks only log what they
 * receive, and only an opened notification leads to an action. onNotificationOpened parses the
 * JSON extras, keeps detail_id in a static field and routes on type_id. Type "4" opens the web
 * view screen on an article URL. Types "2", "3" and "1" each broadcast an action every 900 ms
 * until a screen sets MyApplication.gt_isread to true or 20 tries pass. For types "3" and "1" the
 * id reaches the receiver through MyApplication.temp_id, which is set before each broadcast. The
 * private helpers set up notification channels, a local notification and a custom notification
 * style.
 */
package norvilix.xinsheng.xsteacher.alipush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;

import java.util.Map;

import norvilix.xinsheng.xsteacher.MainActivity;
import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.http.webview;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 推送通知与推送消息接收服务
 */

public class MyMessageIntentService extends AliyunMessageIntentService {
    private final static String TAG = "MyMessageIntentService";
    /**
     * Static, so one value is shared by all instances of the service. Each opened notification
     * overwrites it, and a null payload resets it to "".
     */
    private static String detail_id = "";

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(TAG,"onNotificationOpened ：  : " + title +" : " + summary +" : " + extraMap);

        // With no extras, detail_id is cleared and nothing is opened or broadcast.
        if (extraMap == null) {
            Log.e(TAG, "receiver payload = null");
            detail_id = "";
        } else {
            String payload = new String(extraMap);

            Log.d(TAG, "receiver payload = " + payload);
            JSONTokener jsonParser = new JSONTokener(payload);
            try {
                // The payload must be a JSON object carrying both keys. For example
                // {"detail_id":"15","type_id":"4"} ends up opening <base
                // URL>/article/getDetail?article_id=15.
                JSONObject json = (JSONObject)jsonParser.nextValue();
                // detail_id is stored before type_id is read. If type_id is absent, getString
                // throws JSONException after detail_id has already changed, and all routing below
                // is skipped.
                detail_id = json.getString("detail_id");
                String type_id = json.getString("type_id");

                try {
                    // Blocks the calling thread for 200 ms before any routing happens.
                    Thread.sleep(200);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }


                // The four checks are separate ifs rather than else-ifs, but a type_id can equal
                // only one of them. A type_id that matches none skips straight to the logging
                // below.
                if (type_id.equals("4")) {//幼儿园公告
                    Intent it = new Intent(MyApplication.getContext(), webview.class);
                    it.putExtra("url", publicUse.INSTANCE.GetURL()+"/article/getDetail?article_id="+ detail_id);
                    System.out.println(publicUse.INSTANCE.GetURL()+"/article/getDetail?article_id="+ detail_id);
                    it.putExtra("title", "");
                    it.putExtra("imageurl", "");
                    it.putExtra("conent", "");
                    it.putExtra("id", detail_id);
                    // A Service is not an Activity context, so the screen has to be started in a
                    // new task.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
                if (type_id.equals("2")) {//请假审核
                    // The flag is cleared first so the loop below keeps running until the
                    // receiving screen sets gt_isread back to true, for 20 tries (about 18 s) at
                    // most when no screen is there to take it.
                    MyApplication.gt_isread = false;
                    // 反复发送广播，直到界面标记为已读
                    for (int tries = 0; MyApplication.gt_isread == false && tries < 20; tries++) {
                        try {
                            // Type "2" passes no id along; only the action itself reaches the
                            // receiver.
                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.opendutyhome");
                            Thread.sleep(900);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }

                if (type_id.equals("3"))  {//接收到请假通知-直接打开审批界面
                    System.out.print("请假通知" + detail_id);
                    MyApplication.gt_isread = false;
                    for (int tries = 0; MyApplication.gt_isread == false && tries < 20; tries++) {
                        try {
                            // temp_id is written before every broadcast, so the receiver of
                            // opendutyqjrecord reads this notification's id from MyApplication.
                            MyApplication.temp_id=detail_id;
                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.opendutyqjrecord");
                            Thread.sleep(900);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }



                if (type_id.equals("1"))  {//园长信箱
                    System.out.print("园长信箱" + detail_id);
                    MyApplication.gt_isread = false;
                    for (int tries = 0; MyApplication.gt_isread == false && tries < 20; tries++) {
                        try {
                            // This follows the same handshake as type "3": temp_id is set, then
                            // the broadcast repeats every 900 ms until gt_isread becomes true or
                            // the tries run out.
                            MyApplication.temp_id=detail_id;
                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.openteacherchat");
                            Thread.sleep(900);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }

                }

                // Runs for every type_id after its routing (and any broadcast loop) has finished.
                Log.d(TAG, "receiver payload detail_id = " + detail_id);
                System.out.println("content:" +summary + ",,detail_id:" + detail_id);

            }catch (JSONException e){
                // Bad JSON or a missing key is only printed; the user is sent nowhere.
                e.printStackTrace();
            }


        }



    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ：  : " + title +" : " + summary +" : " + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl){
        Log.i(TAG, "onNotificationReceivedInApp ：  : " + title +" : " + summary +"  " + extraMap +" : " +openType + " : " +openActivity + " : " +openUrl);
    }


    /**
     * Below Android 8.0 it posts one notification with fixed text that opens MainActivity. On 8.0
     * and above it only creates the "chat" and "subscribe" channels and posts nothing.
     */
    private void SetNotice(){
        Notification notification;
        //android8.0以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //发送消息通知
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification.Builder(MyMessageIntentService.this)
                    .setContentTitle("新邮件")
                    .setContentText("Android O终于要赶在全日食当日正式与普通消费者见面")
                    .setContentIntent(PendingIntent.getActivity(MyMessageIntentService.this, 0x6A, new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
            // Posting again with the same id replaces the notification already shown rather than
            // adding another.
            manager.notify(0x8700, notification);

        }else {
            //android8.0及以上
            createNotificationChannel("chat", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel("subscribe", "订阅消息", NotificationManager.IMPORTANCE_DEFAULT);
        }

    }



    /**
     * TargetApi does not guard the call at runtime, so callers must check for API 26+ themselves,
     * as SetNotice does in its else branch.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }


    /**
     * 基本的通知样式
     */
    private void setBasicCusNotif() {
        // Registers the style under id 1 on the process-wide CustomNotificationBuilder instance.
        BasicCustomPushNotification basicCustomPushNotification = new BasicCustomPushNotification();
        //提醒类型
        basicCustomPushNotification.setRemindType(2);
        //通知栏图标
        basicCustomPushNotification.setStatusBarDrawable(R.mipmap.ic_launcher);
        //配置给id为1的通知
        CustomNotificationBuilder.getInstance().setCustomNotification(1, basicCustomPushNotification);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates unchanged to the base service.
        return super.onStartCommand(intent, flags, startId);
    }
}
