/*
 * Tests of the main window after sign-in: which fragment is current, the four tabs and their
 * pager, screens pushed over the pages and popped by back, the loading tip, and broadcasts the
 * activity reacts to. Each test starts from openMain. It then acts through views, app broadcasts
 * sent with publicUse.SendBrocast, or MainActivity methods. It checks getCurrentFragment,
 * getLoadingTip or isFinishing. The broadcast tests depend on the exact action strings they send.
 */
package norvilix.xinsheng.xsteacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.fragment.home.HomeController;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main window: its pages, screens opened over them, the loading tip. */
public class MainWindowTest extends AppTestBase {

    /** A screen as the pages open them: a BaseFragment with its own view. */
    public static class Screen extends BaseFragment {
        /**
         * Returns a plain TextView whose text "a screen" lets a test find this fragment's view in
         * the window's text.
         */
        @Override
        protected View onCreateView() {
            TextView t = new TextView(getContext());
            t.setText("a screen");
            return t;
        }
    }

    /**
     * Every test enters through here, and later assertions about the current fragment are made
     * only after this fixed wait following sign-in.
     */
    private MainActivity openMain() {
        MainActivity main = signInToMain();
        settle(300);
        return main;
    }

    @Test
    public void signedInTeacherSeesThePages() {
        MainActivity main = openMain();
        HomeFragment home = main.getHomeFragment();
        // Right after sign-in no screen is over the pages, so the home fragment itself is the
        // current one.
        assertSame(home, main.getCurrentFragment());
        String text = screenText(main.getWindow().getDecorView());
        // Every one of the four tab titles must appear somewhere in the text gathered from the
        // decor view.
        for (String tab : new String[]{"首页", "家园", "消息", "我的"}) {
            assertTrue(tab + " in " + text, text.contains(tab));
        }
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The pager holds one page per tab, four in all, so adding or removing a tab changes this
        // count.
        assertEquals(4, pager.getAdapter().getCount());
        // A tab shows its page.
        ViewGroup tabs = (ViewGroup) ((QMUITabSegment) main.findViewById(R.id.main_tabs)).getChildAt(0);
        // The tab segment's first child holds the tab views, so clicking its child 3 must move the
        // pager to item 3.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void screenOpensOverThePagesAndBackReturns() {
        MainActivity main = openMain();
        HomeFragment home = main.getHomeFragment();
        Screen screen = new Screen();
        // Opens the screen through HomeController's static method rather than MainActivity, which
        // checks that this path reaches the activity's stack.
        HomeController.startFragment(screen);   // as the home page opens its screens
        settle(100);
        assertSame(screen, main.getCurrentFragment());
        assertTrue(screenText(main.getWindow().getDecorView()).contains("a screen"));

        // The first back press pops only the screen, so home is current again and the activity
        // keeps running.
        main.onBackPressed();
        settle(100);
        assertSame(home, main.getCurrentFragment());
        assertFalse(main.isFinishing());
        // Back on the pages leaves the main window.
        main.onBackPressed();
        // With no screen left over the pages, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void loadingTipShowsUntilHidden() {
        MainActivity main = openMain();
        // Before any broadcast there is no tip object at all, not merely a hidden one.
        assertNull(main.getLoadingTip());
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
        settle(100);
        assertNotNull(main.getLoadingTip());
        assertTrue(main.getLoadingTip().isShowing());
        // After HideLoading the tip is dropped, so getLoadingTip returns null rather than a hidden
        // dialog.
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");
        settle(100);
        assertNull(main.getLoadingTip());
    }

    @Test
    public void signInAgainClosesTheScreensOverThePages() {
        MainActivity main = openMain();
        // Two screens are stacked so the test can show that more than the top one is closed.
        main.startFragment(new Screen());
        main.startFragment(new Screen());
        settle(100);
        // The LoginSucess action, spelled as it stands, must pop every screen and leave home
        // current.
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.LoginSucess");
        settle(100);
        assertSame(main.getHomeFragment(), main.getCurrentFragment());
    }

    @Test
    public void networkChangeIsPassedToTheHomeFeed() {
        MainActivity main = openMain();
        final List<String> got = new ArrayList<>();
        // This receiver counts how often a networkchange broadcast follows a connectivity change.
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter("norvilix.xinsheng.xsteacher.networkchange"));
        // A system CONNECTIVITY_ACTION broadcast goes to the application, and exactly one
        // networkchange broadcast must follow it, so a doubled one also fails the test.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        assertEquals(1, got.size());
    }
}
