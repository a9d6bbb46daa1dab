/*
 * Sets up process-wide state when the app starts. It keeps the application context and reads the
 * package info. It writes whether the device is on mobile data into the system parameters, once at
 * start and again on each connectivity broadcast. It registers for cloud push and tracks the
 * activity in front through lifecycle callbacks. The remaining static fields and accessors are a
 * pool that one screen writes before starting another, and the next screen reads back; a value
 * lasts for the process unless some code overwrites it. getContext and getActivity return null
 * until onCreate has run, and getActivity returns null again once the tracked activity is
 * destroyed.
 */
package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.HashMap;
import java.util.Map;

import norvilix.xinsheng.xsteacher.base.publicUse;

/**
 * The application object. It keeps the application context, the activity in front and the
 * static state that the screens hand to each other.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate from getApplicationContext, so it outlives any single activity; null before
     * onCreate.
     */
    private static Context context;
    /**
     * The last activity created, started or resumed. Pause and stop leave it alone, so after the
     * app goes to the background it still holds the stopped screen.
     */
    private static Activity activity;

    /**
     * Starts as an empty string, not null, so comparing or concatenating it is safe until a caller
     * passes null to setToken.
     */
    private static String token = "";
    private static String classid = "";
    private static String schoolid = "";
    private static String tmpPic = "";
    private static String tmpPic1 = "";
    private static int photoType = 0;

    /** versionName / versionCode of this app, sent with every request. Filled in onCreate. */
    public static PackageInfo info = new PackageInfo();

    public static boolean is_loginActicityShow = false;
    public static boolean isQuit = false;
    public static boolean is_timeout = false;
    /**
     * The only volatile field here, so a write on one thread is seen by readers on other threads
     * without locking.
     */
    public static volatile boolean gt_isread = false;
    public static boolean IsFirst = true;
    public static boolean isFriendPicDestory = false;
    public static boolean PageisEnd = false;

    public static int JiaYuanPos = 0;
    public static int ImagePagerMusic = 0;
    public static int CirclePosition = 0;
    public static int Image_postion = 0;
    public static int ImagePagerMusic_temp = -1;
    public static int circleSelectPosition = 0;
    public static int page_select = 0;

    /**
     * Unlike the other strings it starts as null, so readers must check for null before using it.
     */
    public static String temp_id = null;
    public static String update_title = "";
    public static String apk_uri = "";
    public static String teacherName = "";
    public static String user_id_ME = "";
    public static String ChooseAllClass = "";

    public static String ClassID = "";
    public static String ClassName = "";
    public static String Position = "";
    public static String cate_id = "";
    public static String studentID = "";
    public static String studentName = "";
    public static String studentWriteReportID = "";
    public static String studentname_do_date = "";
    public static String tempDate = "";
    public static String tempDateHistory = "";
    public static String tempDateYuQi = "";
    public static String get_tags = "";

    public static String Music_ID = "";
    public static String Music_Name = "";
    public static String Music_URL = "";

    public static String classtable_title = "";
    public static String lesson_id = "";
    public static String do_date = "";
    public static String plan_id = "";

    public static String title2 = "";
    public static String title3 = "";
    public static String title4 = "";
    public static String title5 = "";
    public static String tmpID = "";
    public static String FavorId = "";
    public static String circle_id = "";
    public static String studyTel = "";

    /**
     * Shared by reference: a screen that puts into one of these maps changes what every other
     * reader of it sees.
     */
    public static Map<String, String> mMap_chooseclass = new HashMap<String, String>();
    public static Map<String, String> mMap2_chooseclass = new HashMap<String, String>();
    public static Map<String, String> mMap_ImageType = new HashMap<String, String>();
    public static Map<String, String> mMap_IsImage = new HashMap<String, String>();
    public static Map<String, String> mMap_music = new HashMap<String, String>();
    public static Map<String, String> mMap_addLesson = new HashMap<String, String>();
    public static Map<String, String> mMap_chooseTeacher = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup failed, info is still the empty PackageInfo from the field initialiser,
        // whose versionName is null; this turns it into an empty string.
        if (info.versionName == null) info.versionName = "";
        // The login screen offers the one-tap sign-in (LoginActivity.is4g) only on mobile data.
        storeIs4g();
        // Each connectivity broadcast re-runs the check, so the stored flag follows switches
        // between Wi-Fi and mobile data. The receiver is registered on the application and is
        // never unregistered here.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                storeIs4g();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Cloud push: the device registers for pushes (they arrive in alipush.MyMessageIntentService);
        // MainActivity reports its device id to the server.
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is read only for the log line; the response string of the callback
                // is not used.
                Log.i("MyApplication", "push registered, device id " + PushServiceFactory.getCloudPushService().getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A failed registration is only logged, and nothing here tries again.
                Log.e("MyApplication", "push register failed: " + errorCode + " " + errorMessage);
            }
        });
        // Keeps track of the activity in front, for dialogs, toasts and permission requests.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Created, started and resumed all overwrite the slot, so the most recent of these
            // events wins. Paused, stopped and save-state leave it as it is.
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Clears the slot only if the destroyed activity is the one held. Destroying an
                // older screen after a newer one came forward keeps the newer reference, and a
                // destroyed screen is not kept reachable through this static field.
                if (activity == a) activity = null;
            }
        });
    }

    /**
     * Stores "true" only when there is an active network that is connected and of mobile type. No
     * network, a disconnected one, or Wi-Fi all store "false". The boolean goes in as text under
     * the key is4g.
     */
    private void storeIs4g() {
        NetworkInfo net = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean mobile = net != null && net.isConnected() && net.getType() == ConnectivityManager.TYPE_MOBILE;
        publicUse.SetSystemParam("is4g", String.valueOf(mobile), "系统参数");
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Replaces the in-memory token only; this method writes nothing to the stored system
     * parameters.
     */
    public static void setToken(String t) {
        token = t;
    }

    public static String getToken() {
        return token;
    }

    public static String getClassid() {
        return classid;
    }

    public static void setClassid(String id) {
        classid = id;
    }

    /** The current school: the one chosen in MySchool, else the one the sync stored. */
    public static String getSchoolid() {
        // Null and empty both fall back to the stored parameter. For example, after
        // setSchoolid("") this returns whatever GetSystemParam("schoolid") holds.
        return schoolid == null || schoolid.equals("") ? publicUse.GetSystemParam("schoolid") : schoolid;
    }

    public static void setSchoolid(String id) {
        schoolid = id;
    }

    public static String getTmpPic() {
        return tmpPic;
    }

    /**
     * After a head photo upload, the head-photo test expects this to equal the saved head_img
     * address.
     */
    public static void setTmpPic(String url) {
        tmpPic = url;
    }

    public static String getTmpPic1() {
        return tmpPic1;
    }

    public static void setTmpPic1(String url) {
        tmpPic1 = url;
    }

    public static int getPhotoType() {
        return photoType;
    }

    public static void setPhotoType(int type) {
        photoType = type;
    }
}
