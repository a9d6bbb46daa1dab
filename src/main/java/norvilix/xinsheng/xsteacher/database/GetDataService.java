/*
 * Fetches data into the local database on a background thread when the service is created, then
 * stops itself. The thread first writes the ref_token_msg system parameter and calls ReflashToken
 * when GettokenModel returns false. It continues only if GetToken returns a non-empty string. It
 * then passes the stored token to the GetUrlData2DB calls in order and broadcasts the HideLoading
 * action.
 */
package norvilix.xinsheng.xsteacher.database;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import norvilix.xinsheng.xsteacher.base.publicUse;

public class GetDataService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        System.out.println("开始启动.");
        // onCreate runs once per service instance, so another startService while this thread runs
        // starts no second thread.
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                publicUse.INSTANCE.SetSystemParam("ref_token_msg", "", "刷新令牌消息");

                if (!publicUse.INSTANCE.GettokenModel()) {
                    publicUse.INSTANCE.ReflashToken();//刷新Token
                }

                String token = "";

                // With an empty token nothing is fetched and no broadcast is sent, but the service
                // still stops.
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam("token");

                    GetUrlData2DB.INSTANCE.GetUser(token);

                    GetUrlData2DB.INSTANCE.GetCurSchool(token);
                    GetUrlData2DB.INSTANCE.GetSchool(token);
                    GetUrlData2DB.INSTANCE.GetAlbum(token);
                    GetUrlData2DB.INSTANCE.GetStudents(token);
                    GetUrlData2DB.INSTANCE.GetTeacherData(token);
                    GetUrlData2DB.INSTANCE.Getmailbox_records(token);
                    GetUrlData2DB.INSTANCE.GetMessage(token);

                    String brand = Build.BRAND;
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");

                }


                // Reached only if every call above returns normally; an exception ends the thread
                // before this line and the service keeps running.
                GetDataService.this.stopSelf();
            }
        }).start();

        super.onCreate();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        System.out.println("销毁GetDataService.");
    }
}
