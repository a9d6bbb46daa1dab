/*
 * Refreshes the teacher app's school-related data in the background each time the service is
 * created, then tells the UI through broadcasts and stops itself. onCreate starts one worker
 * thread that reads the stored token and school id and asks GetUrlData2DB whether the schools
 * changed. Only in that case are albums, circles, schools, current school and user fetched again.
 * Either way a HideLoading broadcast is sent, so a loading indicator shown by the caller is
 * cleared. onBind returns null, so the service is used only by starting it.
 */
package norvilix.xinsheng.xsteacher.student;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;

public class ReflashStudentService extends Service {
	public ReflashStudentService() {
	}

	@Override
	public void onCreate() {
		System.out.println("开始启动ReflashStudentService.");
		// Network and database work runs off the main thread; onCreate returns immediately after
		// starting it.
		Thread thread = new Thread(new Runnable() {
			@RequiresApi(api = Build.VERSION_CODES.O)
			@Override
			public void run() {
				// Called before the stored "token" parameter is read below; its return value is
				// not used here.
				publicUse.INSTANCE.GetToken();
				String token = publicUse.INSTANCE.GetSystemParam("token");
				String schoolid = publicUse.INSTANCE.GetSystemParam("schoolid");
				// The follow-up fetches and the AddView broadcast run only when
				// GetChangeSchools returns true; otherwise loading is hidden and the service stops.
				if (GetUrlData2DB.INSTANCE.GetChangeSchools(token, schoolid)) {//如果经过一轮完整的刷新，就广播
					GetUrlData2DB.INSTANCE.GetAlbum(token);
					GetUrlData2DB.INSTANCE.GetCicle(token);

					GetUrlData2DB.INSTANCE.GetSchool(token);
					GetUrlData2DB.INSTANCE.GetCurSchool(token);
					GetUrlData2DB.INSTANCE.GetUser(token);
					publicUse.INSTANCE.SetSystemParam("动态菜单模式","","系统参数");

					// AddView is sent before HideLoading, so the view update is requested before
					// loading is dismissed.
					publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.AddView");
					publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");
					System.out.println("获取完数据，结束");
					// Stops the service from the worker thread once the refresh ends; both
					// branches do this.
					stopSelf();
				} else {
					publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");
					stopSelf();
				}
			}
		});
		thread.start();
		super.onCreate();
	}


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
