/*
 * Robolectric tests of the teacher app's home page and the screens it opens: the feed list, the
 * menu grids in its header, school switching and school news. Most tests open the home page
 * through `openHome`, which signs in and keeps the `MainActivity` in `main`. They then poll with
 * `waitFor` until the feed's row count or text matches the test server's data, drive scrolling and
 * taps, and check the server's request log and tables. The helpers run the main looper in fixed
 * steps, so assertions come only after the app's queued work has had time to run.
 */
package norvilix.xinsheng.xsteacher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.fragment.home.HomeController;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.fragment.home.MySchool;
import norvilix.xinsheng.xsteacher.http.webview;
import norvilix.xinsheng.xsteacher.teacher.Schoolinfo;
import norvilix.xinsheng.xsteacher.teacher.schoolnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, home menu, my schools and school news. */
public class HomeTest extends AppTestBase {

    /**
     * The activity under test; `openHome` sets it, and tests that restart the app or sign in again
     * replace it.
     */
    private MainActivity main;

    /**
     * Signs in, gives the main looper 300 ms to run the home fragment's setup, then returns the
     * HOME page of the home pager.
     */
    private HomeController openHome() {
        main = signInToMain();
        settle(300);
        return (HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME);
    }

    private static RecyclerView feed(HomeController home) {
        return home.findViewById(R.id.recyclerView);
    }

    /**
     * With no adapter attached yet this gives 0, so `waitFor` conditions stay false instead of
     * throwing while the feed is still being built.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the list down to its end, as a finger would, and lets it come to rest. */
    private static void scrollToEnd(RecyclerView list) {
        // Moves the list up 200 px first, so the smooth scroll below always has distance to cover
        // even when the list already rests at its end.
        list.scrollBy(0, -200);
        list.smoothScrollToPosition(rows(list) - 1);
        // 200 frames of 16 ms advance the main looper by 3.2 s, enough for the smooth scroll and
        // any load it triggers to finish.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(100);
    }

    /** Taps the cell with this label in one of the menu grids of the feed's header. */
    private static void tapMenu(View header, String label) {
        // The header can hold more than one grid, so the search first picks the grid whose text
        // contains the label.
        GridView grid = findGridWith(header, label);
        // `fail` throws, so the loop below never runs with a null grid.
        if (grid == null) fail("no menu item " + label + " in " + screenText(header));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only laid-out cells are children of the grid, and the label must equal `item_name`
            // exactly; a label matched only as part of other text returns without a click.
            if (label.equals(((TextView) cell.findViewById(R.id.item_name)).getText().toString())) {
                grid.performItemClick(cell, i, grid.getItemIdAtPosition(i));
                settle(300);
                return;
            }
        }
    }

    /**
     * A depth-first search that returns the first `GridView` in the tree whose text contains the
     * label, or null when none does.
     */
    private static GridView findGridWith(View v, String label) {
        if (v instanceof GridView && screenText(v).contains(label)) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGridWith(((ViewGroup) v).getChildAt(i), label);
                if (g != null) return g;
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // `read` returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        // The page is decoded as UTF-8 so it can be matched against the Chinese article titles.
        return out.toString("UTF-8");
    }

    @Test
    public void feedShowsTheArticlesAndTheNextPage() throws Exception {
        RecyclerView list = feed(openHome());
        // header + the 10 newest articles of school 101 + footer
        waitFor("the first page", () -> rows(list) == 12);
        // Position 0 is the header, so this brings the first article row into view before its text
        // is read.
        scrollTo(list, 1);
        String text = screenText(list);
        assertTrue(text, text.contains("秋季新生入园适应周"));
        assertTrue(text, text.contains("221"));

        // Reaching the end asks for page 2: the 4 oldest articles.
        scrollToEnd(list);
        // 16 rows is the 12 rows of the first page plus the 4 oldest articles.
        waitFor("the next page", () -> rows(list) == 16);
        scrollToEnd(list);
        assertTrue(screenText(list).contains("阳光花园幼儿园2024年春季开学典礼"));
        // Page 3 is empty: the list has reached its end.
        waitFor("page 3", () -> server.requests().toString().contains("page=3"));
        scrollToEnd(list);
        assertTrue(screenText(list).contains("没有更多了"));
        // Once the empty page 3 has marked the end, further scrolling must not ask the server for
        // page 4.
        assertFalse(server.requests().toString().contains("page=4"));

        // An article opens its page on the school server.
        scrollTo(list, 1);
        // Position 1 is the newest article; the `scrollTo` above makes sure its view holder is
        // bound, since a holder off screen would be null.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        webview web = followStartedActivity();
        String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        // Article 14 is the newest article shown first in the feed, so its detail page must carry
        // the same title.
        assertEquals(server.getBaseUrl() + "/article/getDetail?article_id=14", url);
        assertTrue(fetch(url).contains("秋季新生入园适应周"));
    }

    @Test
    public void menuItemOpensItsScreen() {
        RecyclerView list = feed(openHome());
        waitFor("the menu", () -> screenText(list).contains("校园介绍"));
        // The banner is the school's last picture.
        waitFor("the banner", () -> server.requests().toString().contains("GET /static/banner/101_open_day.png"));
        // the school introduction, read in the background when the home page is made
        waitFor("the school info", () -> DoDataBase.excelSQL_select("select * from SchoolInfo").getCount() == 1);
        // The list sits at its top here, so child 0 is the header holding the menu grids.
        tapMenu(list.getChildAt(0), "校园介绍");
        assertTrue(main.getCurrentFragment() instanceof Schoolinfo);
        String text = screenText(main.getCurrentFragment().getView());
        assertTrue(text, text.contains("阳光花园幼儿园"));
        assertTrue(text, text.contains("0571-88265102"));
        assertTrue(text, text.contains("快乐游戏、自主成长"));
    }

    @Test
    public void builtInMenuWhenTheSchoolHasNone() {
        // Removes school 101's rows from `live_menu`, so the home page must fall back to its
        // built-in menu with 通知活动 and 食谱.
        server.delete("live_menu", "school_id", "101");
        RecyclerView list = feed(openHome());
        waitFor("the menu", () -> screenText(list).contains("通知活动"));
        assertTrue(screenText(list).contains("食谱"));
        tapMenu(list.getChildAt(0), "通知活动");
        assertTrue(main.getCurrentFragment() instanceof schoolnew);
        RecyclerView news = main.getCurrentFragment().getView().findViewById(R.id.listView1);
        // the 5 notices (sort 1) + footer
        waitFor("the notices", () -> rows(news) == 6);
        assertTrue(screenText(main.getCurrentFragment().getView()).contains("活动通知"));
    }

    @Test
    public void reopeningWithAnOptionalUpdateAfterTheNotices() {
        // The server now offers an Android package with `version_code` "2", title 新版本1.1 and
        // `is_mast` "0"; the test expects that title in the feed after the restart below.
        server.load("{\"packages\":[{\"platform\":\"android\",\"version_code\":\"2\",\"title\":\"新版本1.1\",\"is_mast\":\"0\"}]}");
        server.delete("live_menu", "school_id", "101");
        RecyclerView list = feed(openHome());
        waitFor("the menu", () -> screenText(list).contains("通知活动"));
        tapMenu(list.getChildAt(0), "通知活动");
        // Backing out of the notices and finishing the activity makes the next `buildActivity` a
        // fresh start of the app.
        main.onBackPressed();
        main.finish();
        // The new start announces the update (hadupdate) to the list of notices too, which has no banner.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        waitForText(feed((HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME)), "新版本1.1");
    }

    @Test
    public void menuWebItemOpensTheWebView() {
        RecyclerView list = feed(openHome());
        waitFor("the menu", () -> screenText(list).contains("园所官网"));
        tapMenu(list.getChildAt(0), "园所官网");
        // `peekNextStartedActivity` reads the started intent without removing it from the shadow's
        // queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(webview.class.getName(), started.getComponent().getClassName());
        webview web = followStartedActivity();
        assertEquals(server.getBaseUrl() + "/article/getDetail?article_id=1",
                shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        // a secure page loads no insecure scripts or images
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web.findViewById(R.id.webView1)).getSettings().getMixedContentMode());
    }

    @Test
    public void nextPageWithoutTheServerEndsLoading() {
        RecyclerView list = feed(openHome());
        waitFor("the first page", () -> rows(list) == 12);
        // Only later requests are redirected: the first page is already loaded, so the page 2
        // request made by the scroll below fails to connect.
        publicUse.SetSystemParam("server_url", "http://127.0.0.1:1", "系统参数");   // nothing listens there
        scrollToEnd(list);
        waitFor("the loading to end", () -> {
            // Each poll scrolls to the footer again so its view holder is bound; the loading view
            // must stop being visible once the failed request ends.
            scrollTo(list, rows(list) - 1);
            RecyclerView.ViewHolder foot = list.findViewHolderForAdapterPosition(rows(list) - 1);
            return foot != null && foot.itemView.findViewById(R.id.tv_loading).getVisibility() != View.VISIBLE;
        });
        scrollTo(list, 1);
        // The articles already shown stay in the list after the failed request.
        assertTrue(screenText(list).contains("秋季新生入园适应周"));                  // the cached articles
    }

    @Test
    public void feedListensOnceAndNoMoreOnceItsWindowCloses() {
        signIn(TEACHER_PHONE);
        // Keeping the controller lets the test drive pause, stop and destroy itself at the end,
        // and check the receivers after each step.
        ActivityController<MainActivity> window = Robolectric.buildActivity(MainActivity.class, app().getNextStartedActivity()).setup();
        main = window.get();
        settle(300);
        RecyclerView list = feed((HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME));
        waitFor("the first page", () -> rows(list) == 12);                    // made again after the sync
        // After the sync remakes the feed, still only one receiver listens, so rebuilding the feed
        // does not leave a second one registered.
        assertEquals(1, feedReceivers());
        tapMenu(list.getChildAt(0), "校园新闻");                               // school news has a feed of its own
        assertTrue(main.getCurrentFragment() instanceof schoolnew);
        assertEquals(2, feedReceivers());
        // Leaving school news must drop its receiver again, bringing the count back to 1.
        main.onBackPressed();
        settle(300);
        assertEquals(1, feedReceivers());
        // Destroying the window removes the home feed's receiver, leaving none.
        window.pause().stop().destroy();
        assertEquals(0, feedReceivers());
    }

    private static int feedReceivers() {
        // Counts the receivers registered for the `hadupdate` action, which both the home feed and
        // school news listen to.
        return app().getReceiversForIntent(new Intent("norvilix.xinsheng.xsteacher.hadupdate")).size();
    }

    @Test
    public void switchingSchoolChangesTheHeader() {
        HomeController home = openHome();
        TextView schoolName = home.findViewById(R.id.title1);
        assertEquals("阳光花园幼儿园", schoolName.getText().toString());

        // 我的 → 我的学校, as the page's listener opens it
        main.startFragment(new MySchool());
        settle(100);
        View page = main.getCurrentFragment().getView();
        assertTrue(screenText(page).contains("小太阳双语幼儿园"));
        ViewGroup rows = page.findViewById(R.id.myschool_linearLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks each row whose text names the other school.
            if (screenText(rows.getChildAt(i)).contains("小太阳双语幼儿园")) rows.getChildAt(i).performClick();
        }
        // Switching runs through started services, which Robolectric only runs when asked; the
        // header cannot change before this.
        runStartedServices();
        waitFor("the new school in the header", () -> schoolName.getText().toString().equals("小太阳双语幼儿园"));
        // The switch is also stored on the server as user 1001's `current_school_id`.
        assertEquals("102", server.find("users", "user_id", "1001").optString("current_school_id"));
        // The feed now holds the articles of school 102.
        RecyclerView list = feed(home);
        waitFor("the feed of school 102", () -> rows(list) == 5);
        // and the menu of school 102 at once
        scrollTo(list, 0);
        // 课程表 is an item of school 101's menu, so its disappearance shows the header now holds
        // school 102's menu.
        waitFor("the menu of school 102", () -> !screenText(list).contains("课程表"));
        assertTrue(screenText(list).contains("今日食谱"));
    }

    @Test
    public void teacherOfAnotherSchoolSeesItsMenu() {
        RecyclerView first = feed(openHome());
        waitFor("the menu of school 101", () -> screenText(first).contains("课程表"));
        main.finish();
        signIn("13500004444");                                   // 刘芳, school 102
        main = followStartedActivity();
        settle(300);
        RecyclerView list = feed((HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME));
        waitFor("the menu of school 102", () -> screenText(list).contains("今日食谱"));
        assertFalse(screenText(list).contains("课程表"));
        main.finish();
        // 王丽娜 of school 101 now signs in with 本机号码一键登录 (mobile data is the default network).
        PhoneNumberAuthHelper.setDevicePhoneNumber(TEACHER_PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signin_button2).performClick();
        // The login activity finishes itself once sign-in succeeds, which is the only signal
        // waited on.
        waitFor("the sign-in to finish", login::isFinishing);
        runStartedServices();
        main = followStartedActivity();
        settle(300);
        RecyclerView again = feed((HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME));
        waitFor("the menu of school 101", () -> screenText(again).contains("课程表"));
    }

    @Test
    public void schoolNewsOpensAnArticle() throws Exception {
        RecyclerView list = feed(openHome());
        waitFor("the menu", () -> screenText(list).contains("校园新闻"));
        tapMenu(list.getChildAt(0), "校园新闻");
        assertTrue(main.getCurrentFragment() instanceof schoolnew);
        RecyclerView news = main.getCurrentFragment().getView().findViewById(R.id.listView1);
        // the 6 articles of sort 2 (园所新闻) + footer
        waitFor("the news", () -> rows(news) == 7);
        String text = screenText(main.getCurrentFragment().getView());
        assertTrue(text, text.contains("园所新闻"));
        assertTrue(text, text.contains("秋季新生入园适应周"));
        assertFalse(text, text.contains("暑期托管班报名"));

        news.getChildAt(0).performClick();
        webview web = followStartedActivity();
        String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/article/getDetail?article_id=14", url);
        String page = fetch(url);
        assertTrue(page, page.contains("秋季新生入园适应周"));
        assertTrue(page, page.contains("入园适应周"));
    }

    @Test
    public void offlineFeedComesFromTheCache() {
        RecyclerView list = feed(openHome());
        waitFor("the first page", () -> rows(list) == 12);
        main.finish();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the restarted home page can fill its feed
        // only from the local cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        RecyclerView offline = feed((HomeController) main.getHomeFragment().getPage(HomeFragment.Pager.HOME));
        // The cache holds the same 12 rows the online first page showed: the header, 10 articles
        // and the footer.
        waitFor("the cached feed", () -> rows(offline) == 12);
        scrollTo(offline, 1);
        String text = screenText(offline);
        assertTrue(text, text.contains("秋季新生入园适应周"));
        // the read count comes from the cache too
        assertTrue(text, text.contains("221"));
    }
}
