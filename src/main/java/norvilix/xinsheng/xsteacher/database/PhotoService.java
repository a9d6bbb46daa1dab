/*
 * Runs GetAlbumPhotos with the stored token on a background thread between loading broadcasts,
 * then stops itself. When GetToken returns an empty string, it stops without fetching.
 */
package norvilix.xinsheng.xsteacher.database;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import norvilix.xinsheng.xsteacher.base.publicUse;

public class PhotoService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {

        System.out.println("开始启动PhotoService.");

        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                String token = "";
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam("token");
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                    GetUrlData2DB.INSTANCE.GetAlbumPhotos(token);
                    // The closing broadcast uses the HideLoading2 action, not HideLoading, so only
                    // a receiver registered for that action sees this fetch end.
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                }


                PhotoService.this.stopSelf();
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
