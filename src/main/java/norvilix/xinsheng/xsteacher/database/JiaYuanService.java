/*
 * Runs GetCicle with the stored token on a background thread, surrounded by ShowLoading and
 * HideLoading broadcasts, then stops itself. When GetToken returns an empty string, it only stops.
 */
package norvilix.xinsheng.xsteacher.database;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import norvilix.xinsheng.xsteacher.base.publicUse;

public class JiaYuanService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        System.out.println("开始启动JiaYuanService.");


        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                String token = "";
                if(!publicUse.INSTANCE.GetToken().equals("")){
                    token= publicUse.INSTANCE.GetSystemParam("token");
                    // The show broadcast goes out before the fetch and the hide broadcast after it
                    // returns, so listeners see loading for the whole fetch. If GetCicle throws,
                    // HideLoading is never sent.
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                    GetUrlData2DB.INSTANCE.GetCicle(token);
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");
                }


                JiaYuanService.this.stopSelf();
            }
        }).start();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        System.out.println("销毁.");
    }
}
