package norvilix.xinsheng.xsteacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import norvilix.xinsheng.xsteacher.base.BaseFragmentActivity;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.http.NetUtil;
import norvilix.xinsheng.xsteacher.image.HeadImageChanger;

/**
 * The main window, opened after sign-in (LoginActivity, LoginActivity2), at start with a valid
 * token (LauncherActivity) and from a push. It shows the home pages (HomeFragment) and every screen
 * the pages open on top of them; Back returns screen by screen and leaves on the pages.
 * <p>
 * It also takes the app-wide broadcasts no screen takes: the loading tip (ShowLoading, HideLoading,
 * HideLoading2), a reload after the sync of a new sign-in / school change (HideLoading), back to
 * the pages (LoginSucess), quitting when a sign-in screen was left with Back (LoginExit), the school logo (OpenSide) and
 * the photo button (Scan) of the home page; and it tells the home feed about network changes
 * (networkchange) and about a newer app found at start (hadupdate).
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * Prefix of every app-wide action; the receiver strips it to get the short name.
     */
    private static final String ACTION = "norvilix.xinsheng.xsteacher.";

    private QMUITipDialog mLoadingTip;
    /** Answers ChangeHeadImage (pick, upload, hand over the head photo). */
    private HeadImageChanger mHeadImageChanger;

    @Override
    protected int getContextViewId() {
        return R.id.main_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start: after a re-creation the fragment manager restores the pages
        // itself.
        if (savedInstanceState == null) {
            startFragment(new HomeFragment());
        }
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"ShowLoading", "HideLoading", "HideLoading2", "LoginSucess",
                "LoginExit", "OpenSide", "Scan"}) {
            filter.addAction(ACTION + a);
        }
        // Registered for the whole life of the window and unregistered in onDestroy, so broadcasts
        // from screens on top still arrive here.
        registerReceiver(mReceiver, filter);
        // This broadcast is sticky, so the receiver is called once at registration as well, not
        // only on a later change.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mHeadImageChanger = new HeadImageChanger(this);
        if (savedInstanceState == null) {
            // Posted so the check runs on the main thread after onCreate, once the window is
            // attached and dialogs can be shown.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    checkUpdate();
                }
            });
            // Only on a first start, so a re-creation does not report the id again.
            reportPushDeviceId();
        }
    }

    /** Tells the server this device's push id (cidReceive), so the signed-in teacher's pushes reach it. */
    private static void reportPushDeviceId() {
        final String cid = PushServiceFactory.getCloudPushService().getDeviceId();
        if (cid.isEmpty()) {
            return;
        }
        // The report goes over the network, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetUrlData2DB.cidReceive(publicUse.platform, cid);
            }
        }).start();
    }

    /**
     * The check for a newer app at start, without the "up to date" note. A forced update asks at
     * once (updateApk does that); an optional one sets "是否更新", which the home feed's banner shows
     * (hadupdate).
     */
    private void checkUpdate() {
        // No check while closing, without the app's version info or without a network.
        if (isFinishing() || MyApplication.info == null || !NetUtil.isNetConnected(this)) {
            return;
        }
        GetUrlData2DB.updateApk(publicUse.platform, String.valueOf(MyApplication.info.versionCode), false);
        // Must follow updateApk, because this check reads the parameter that call sets.
        if (publicUse.GetSystemParam("是否更新").equals("是")) {
            publicUse.SendBrocast(ACTION + "hadupdate");
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate; leaving one registered would leak this
        // activity.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mNetworkReceiver);
        mHeadImageChanger.release();
        // A tip still showing would leak its window after the activity is gone.
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // HeadImageChanger returns true for the results it handled itself; the others go on to the
        // fragments.
        if (!mHeadImageChanger.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The home pages, or null before they are shown. */
    public HomeFragment getHomeFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        return f instanceof HomeFragment ? (HomeFragment) f : null;
    }

    /** The loading tip while it shows, else null. */
    public QMUITipDialog getLoadingTip() {
        return mLoadingTip;
    }

    private void showLoading() {
        // Only one tip at a time: a second ShowLoading keeps the first, and none is opened while
        // the activity is closing.
        if (mLoadingTip == null && !isFinishing()) {
            mLoadingTip = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            mLoadingTip.show();
        }
    }

    private void hideLoading() {
        if (mLoadingTip != null) {
            mLoadingTip.dismiss();
            mLoadingTip = null;
        }
    }

    /** Closes the screens opened over the pages, so the pages show. */
    private void backToPages() {
        FragmentManager fm = getSupportFragmentManager();
        // Entry 0 holds the pages; popping entry 1 inclusive removes every screen above them. With
        // one entry or none there is nothing to close.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack(fm.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only lets in actions with the prefix, so the substring cannot fail.
            String action = intent.getAction().substring(ACTION.length());
            // Null before the pages exist; the cases below check it.
            HomeFragment home = getHomeFragment();
            switch (action) {
                case "ShowLoading":
                    showLoading();
                    break;
                case "HideLoading":
                    // Sent when a sync into the local database has finished: the pages read it again.
                    hideLoading();
                    if (home != null) home.reloadPages();
                    break;
                case "HideLoading2":
                    hideLoading();
                    break;
                case "LoginSucess":
                    // A sign-in or a change of school: back to the pages; they reload on the
                    // HideLoading that follows once the new data is stored.
                    backToPages();
                    break;
                case "LoginExit":
                    finish();
                    break;
                case "OpenSide":
                    // The school logo opens the side panel, which is the "我的" page (its layout,
                    // activity_main2, is the drawer of the app's first main window).
                    if (home != null) home.selectPage(HomeFragment.Pager.ME);
                    break;
                case "Scan":
                    // The app has no code scanner.
                    Toast.makeText(MainActivity.this, "暂不支持扫一扫", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /** Passes connectivity changes on to the home feed (base/MainRecycleAdapter). */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passed on for every connectivity broadcast, including the sticky one delivered at
            // registration.
            publicUse.SendBrocast(ACTION + "networkchange");
        }
    };
}
