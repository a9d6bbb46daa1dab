/*
 * Calls GetToken once on a background thread, discards its result, then stops the service, so
 * starting it is only for the effects of that call.
 */
package norvilix.xinsheng.xsteacher.database;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import norvilix.xinsheng.xsteacher.base.publicUse;

public class TokenService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        System.out.println("开始启动.");

        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                publicUse.INSTANCE.GetToken();
                // stopSelf with no start id stops the service even if startService was called
                // again in the meantime.
                TokenService.this.stopSelf();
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
