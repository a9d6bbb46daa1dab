package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.luck.picture.lib.StandInGallery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.JiaYuanService;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerJiayuan;
import norvilix.xinsheng.xsteacher.jiayuan.activity.MusicList;
import norvilix.xinsheng.xsteacher.view.friendquanAdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 家园 class circle: posts, comments, likes, deleting, posting with music, the slideshow. */
public class CircleTest extends AppTestBase {

    /**
     * Set by openCircle to the main window the sign-in opens; every page below is taken from its
     * home fragment.
     */
    private MainActivity main;

    @Test
    public void postWithTwoPhotosAndMusicIsListed() throws Exception {
        View page = openCircle();
        page.findViewById(R.id.circle_add_button).performClick();             // 发表
        // The upload service binder is registered before the form is built, so that a bind the
        // form makes while it is set up gets an answer.
        bindUploadImageService();
        friendquanAdd add = followStartedActivity();
        pickPhotos(add, photo("a.jpg", 0x00FF00), photo("b.jpg", 0xFF00FF));                            // the picker opens with the form
        // Two chosen photos give three adapter items, so the form's list holds one item beyond the
        // photos.
        waitFor("the chosen photos", () -> ((RecyclerView) add.findViewById(R.id.recycler)).getAdapter().getItemCount() == 3);
        ((EditText) add.findViewById(R.id.friendquanadd_edit)).setText("春天来了，我们在园里种向日葵");

        add.findViewById(R.id.friendquanadd_title28).performClick();          // 背景音乐
        MusicList music = followStartedActivity();
        RecyclerView tracks = music.findViewById(R.id.listView1);
        waitFor("the tracks of the first tab", () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 3);
        // Robolectric's MediaPlayer plays only data sources given media info; here that is a
        // 600000 ms track at the URL the app builds for track 2, which the assertions below expect
        // as 小跳蛙.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/music/2.wav"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        clickRow(tracks, "小跳蛙");
        findText(music.getWindow().getDecorView(), "保存").performClick();
        // The music row shows the chosen track's name followed by ">".
        waitFor("the chosen music", () -> ((TextView) add.findViewById(R.id.friendquanadd_title28)).getText().toString().equals("小跳蛙>"));

        add.findViewById(R.id.topbar_right_change_button).performClick();     // 发表
        // The form closes at once; the upload goes on in the background, hence the wait for the
        // stored row.
        assertTrue(add.isFinishing());
        waitFor("the post stored", () -> server.find("circle_posts", "content", "春天来了，我们在园里种向日葵") != null);
        JSONObject post = server.find("circle_posts", "content", "春天来了，我们在园里种向日葵");
        assertEquals(2, post.getJSONArray("images").length());
        assertTrue(post.getJSONArray("images").getJSONObject(0).optString("image_cover").endsWith("_thum.jpg"));
        assertEquals("2", post.optString("music_id"));
        // With no class chosen, the post goes to all five classes of school 101.
        assertEquals("201,202,203,204,205", post.optString("class_ids"));      // nobody picked: every class
        assertEquals("1001", post.optString("user_id"));

        // startedService only reads the started services without consuming them, so
        // runStartedServices still finds JiaYuanService afterwards.
        waitFor("the refreshing service", () -> startedService(JiaYuanService.class));
        runStartedServices();                                                  // JiaYuanService, as the form starts it
        waitFor("the new post on top", () -> screenText(row(page, 0)).contains("春天来了"));
        assertEquals(2, ((GridLayout) row(page, 0).findViewById(R.id.circle_images)).getChildCount());
        // Five rows: the four seed posts of the school plus the new one.
        assertEquals(5, list(page).getAdapter().getItemCount());
    }

    @Test
    public void commentIsStoredAndShown() {
        View page = openCircle();
        View post = rowShowing(page, "老鹰捉小鸡");
        post.findViewById(R.id.circle_comment).performClick();               // 评论
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText("小朋友们真棒");
        findText(dialog.getWindow().getDecorView(), "发送").performClick();

        waitFor("the comment stored", () -> server.find("circle_comments", "comment", "小朋友们真棒") != null);
        JSONObject c = server.find("circle_comments", "comment", "小朋友们真棒");
        // Post 1 is the 老鹰捉小鸡 post; type 1 marks a comment, while likes are stored with type 0.
        assertEquals("1", c.optString("circle_id"));
        assertEquals("1001", c.optString("user_id"));
        assertEquals("1", c.optString("type"));
        waitFor("the comment under the post", () -> screenText(rowShowing(page, "老鹰捉小鸡")).contains("小朋友们真棒"));
    }

    @Test
    public void ownPostIsDeleted() {
        View page = openCircle();
        // The delete button is hidden on another teacher's post and shown on the teacher's own
        // post (家长开放日, id 3).
        assertEquals(View.GONE, rowShowing(page, "老鹰捉小鸡").findViewById(R.id.circle_delete).getVisibility());
        View own = rowShowing(page, "家长开放日");
        assertEquals(View.VISIBLE, own.findViewById(R.id.circle_delete).getVisibility());
        own.findViewById(R.id.circle_delete).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        waitFor("the post deleted", () -> server.find("circle_posts", "id", "3") == null);
        // Three of the four posts remain once the page refreshes.
        waitFor("the post gone from the page", () -> list(page).getAdapter().getItemCount() == 3
                && !screenText(page).contains("家长开放日"));
    }

    @Test
    public void slideshowShowsThePostsPhotosWithItsMusic() throws Exception {
        View page = openCircle();
        String track = server.getBaseUrl() + "/music/1.wav";
        // The media info is registered before the slideshow opens, since the slideshow sets up its
        // player as it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(600000, 0));
        View post = rowShowing(page, "老鹰捉小鸡");
        ((GridLayout) post.findViewById(R.id.circle_images)).getChildAt(0).performClick();

        // The controller is kept so that the test can pause, stop and destroy the slideshow at the
        // end.
        ActivityController<ImagePagerJiayuan> show = followController();
        View first = slide(show.get(), 0);
        ViewPager photos = first.findViewById(R.id.pager);
        // The post has three photos, so the counter starts at 1/3.
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals("1/3", ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertEquals("陈晓燕", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.zan_name)).getText().toString());       // 1 like
        assertEquals("2", ((TextView) first.findViewById(R.id.pinglun_name)).getText().toString());   // 2 comments

        // The slideshow's player sits in a private field and is read by reflection.
        MediaPlayer player = player(show.get());
        assertEquals(DataSource.toDataSource(track), shadowOf(player).getDataSource());
        waitFor("the music playing", player::isPlaying);
        // The disc toggles playback: the first tap pauses, the second plays again.
        first.findViewById(R.id.mm).performClick();                          // the disc: stopMusic
        waitFor("the music paused", () -> !player.isPlaying());
        first.findViewById(R.id.mm).performClick();                          // startMusic
        waitFor("the music again", player::isPlaying);

        first.findViewById(R.id.img).performClick();                          // back: the finish broadcast
        waitFor("the slideshow closed", () -> show.get().isFinishing());
        // Ends the slideshow's lifecycle inside this test, so that its player and receivers do not
        // outlast it.
        show.pause().stop().destroy();
    }

    @Test
    public void likeInTheSlideshowReachesTheServer() {
        View page = openCircle();
        ((GridLayout) rowShowing(page, "毛毛虫").findViewById(R.id.circle_images)).getChildAt(0).performClick();
        ActivityController<ImagePagerJiayuan> show = followController();
        // Slide 1 is the second post of the page, 毛毛虫 (circle id 2), which the stored like below
        // refers to.
        View slide = slide(show.get(), 1);
        slide.findViewById(R.id.zan_icon).performClick();

        waitFor("the like stored", () -> server.find("circle_comments", "circle_id", "2", "type", "0", "user_id", "1001") != null);
        // The like line lists the likers, with the signed-in teacher shown as 我 after the earlier
        // liker.
        waitFor("the like on the page", () -> screenText(rowShowing(page, "毛毛虫")).contains("♥ 陈晓燕，我"));
        show.pause().stop().destroy();
    }

    @Test
    public void emptyPostIsRefused() {
        View page = openCircle();
        page.findViewById(R.id.circle_add_button).performClick();
        bindUploadImageService();
        friendquanAdd add = followStartedActivity();
        StandInGallery.queueCancel();
        // The cancelled pick leaves the form with no photo, and its text is left empty.
        answerPhotoPicker(add);                                                     // backs out of the picker
        // The request count is taken before the tap, so requestedSince looks only at the requests
        // that follow it.
        int before = server.requests().size();
        add.findViewById(R.id.topbar_right_change_button).performClick();     // 发表 with nothing written or chosen

        waitFor("the refreshing service", () -> startedService(JiaYuanService.class));
        assertTrue(requestedSince(before, "/api/v1/circle/send"));
        // The request is sent, but the server's table keeps its seed count of 5, of which the page
        // shows 4.
        assertEquals(5, server.all("circle_posts").size());
        Cursor local = DoDataBase.excelSQL_select("select * from circle where user_name=?", new String[]{"我"});
        assertEquals(0, local.getCount());                                     // nothing kept as sent
        local.close();
        runStartedServices();
        settle(300);
        // After the refresh service runs, the page still lists the four seed posts.
        assertEquals(4, list(page).getAdapter().getItemCount());
    }

    @Test
    public void commentOnAPostGoneMeanwhileShowsTheServersAnswer() {
        View page = openCircle();
        View post = rowShowing(page, "毛毛虫");
        // Deleted on the server after the page loaded, so the row is still shown and can be
        // commented on.
        server.delete("circle_posts", "id", "2");                              // its author deleted it meanwhile
        post.findViewById(R.id.circle_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText("好有趣");
        findText(dialog.getWindow().getDecorView(), "发送").performClick();
        // The toast shows the server's refusal text, and no comment row is stored.
        waitFor("the refusal", () -> "动态不存在".equals(lastToast()));
        assertNull(server.find("circle_comments", "comment", "好有趣"));
    }

    @Test
    public void recycledSlideTakesTheLikeStateOfItsOwnPost() {
        // Seeds a like by teacher 1001 on post 1, and a sixth post of class 204 with four images;
        // the test's own comments call it the oldest post.
        server.load("{\"circle_comments\":[{\"id\":\"6\",\"circle_id\":\"1\",\"user_id\":\"1001\",\"i_role\":\"1\","
                + "\"type\":\"0\",\"comment\":\"\",\"create_time\":\"2024-04-12 11:00:00\"}],"       // she liked the newest post
                + "\"circle_posts\":[{\"id\":\"6\",\"school_id\":\"101\",\"class_ids\":\"204\",\"user_id\":\"1002\",\"i_role\":\"1\","
                + "\"i_status\":\"1\",\"content\":\"秋游\",\"music_id\":\"\",\"create_time\":\"2024-04-01 09:00:00\",\"images\":["
                + "{\"image\":\"{base}/static/circle/1_1.png\"},{\"image\":\"{base}/static/circle/1_2.png\"},"
                + "{\"image\":\"{base}/static/circle/1_3.png\"},{\"image\":\"{base}/static/circle/2_1.png\"}]}]}");
        // The added post belongs to this school, so the page now lists five posts.
        View page = openCircle(5);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/music/1.wav"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ((GridLayout) rowShowing(page, "老鹰捉小鸡").findViewById(R.id.circle_images)).getChildAt(0).performClick();
        ActivityController<ImagePagerJiayuan> show = followController();
        View liked = slide(show.get(), 0);
        // The seeded like raises post 1's count from 1 to 2.
        assertEquals("2", ((TextView) liked.findViewById(R.id.zan_name)).getText().toString());
        RecyclerView rows = (RecyclerView) ((ViewGroup) show.get().findViewById(R.id.pagerWrap)).getChildAt(0);
        // Each scroll moves one screen height, 1920 px, so four scrolls bring position 4 into
        // view.
        for (int i = 0; i < 4; i++) {                                          // swipe up to the added, oldest post
            rows.scrollBy(0, 1920);
            layout(rows.getRootView());
        }
        View slide = slide(show.get(), 4);                                   // not liked: 0 likes
        // The identity check shows the RecyclerView rebound the liked post's row to post 6 instead
        // of making a new one.
        assertTrue("the liked post's row is reused", slide == liked);
        slide.findViewById(R.id.zan_icon).performClick();
        // The tap on the reused row gives 1 like, not 0, so the row took post 6's unliked state
        // and did not keep post 1's liked one.
        assertEquals("1", ((TextView) slide.findViewById(R.id.zan_name)).getText().toString());
        waitFor("the like stored", () -> server.find("circle_comments", "circle_id", "6", "type", "0", "user_id", "1001") != null);
        ((ViewPager) slide.findViewById(R.id.pager)).setCurrentItem(3, false); // its 4th photo (the old post had 3)
        settle(50);
        assertEquals("4/4", ((TextView) slide.findViewById(R.id.count)).getText().toString());
        show.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and shows the 家园 page with the seed school's posts. */
    private View openCircle() {
        // The seed school shows four posts.
        return openCircle(4);
    }

    private View openCircle(int posts) {
        main = signInToMain();
        main.getHomeFragment().selectPage(HomeFragment.Pager.CIRCLE);
        View page = main.getHomeFragment().getPage(HomeFragment.Pager.CIRCLE);
        // Waits until the posts arrive, then lays the page out so that rows exist for the lookups.
        waitFor("the school's posts", () -> list(page).getAdapter().getItemCount() == posts);
        layout(page);
        return page;
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    /**
     * Lays the list out first, since findViewHolderForAdapterPosition gives no holder for a
     * position that has not been laid out.
     */
    private static View row(View page, int position) {
        RecyclerView list = list(page);
        layout(list.getRootView());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /**
     * Looks only at the rows currently attached, that is, those within the 1920 px laid-out
     * height.
     */
    private static View rowShowing(View page, String text) {
        RecyclerView list = list(page);
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no post shows " + text);
    }

    /**
     * Taps the row's fl_check view, not the matched text, and fails if no attached row shows the
     * text.
     */
    private static void clickRow(RecyclerView list, String text) {
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = findText(list.getChildAt(i), text);
            if (v != null) {
                list.getChildAt(i).findViewById(R.id.fl_check).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The slideshow row at this position (the rows are made by the screen in its own RecyclerView). */
    private static View slide(Activity show, int position) {
        ViewGroup wrap = show.findViewById(R.id.pagerWrap);
        RecyclerView rows = (RecyclerView) wrap.getChildAt(0);
        layout(rows.getRootView());
        settle(50);
        RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("slide " + position, h);
        return h.itemView;
    }

    private static MediaPlayer player(Activity show) throws Exception {
        Field f = ImagePagerJiayuan.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(show);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> followController() {
        Intent intent = app().getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean startedService(Class<?> cls) {
        for (Intent i : app().getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    /**
     * Scans only the requests made after index from, and matches the path with a space on each
     * side, so a longer path that shares the prefix does not count.
     */
    private boolean requestedSince(int from, String path) {
        List<String> l = server.requests();
        for (String r : l.subList(from, l.size())) {
            if (r.contains(" " + path + " ")) return true;
        }
        return false;
    }

    /**
     * Unlike find in the base class, this also matches hidden views and returns the first match in
     * depth-first order.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Returns the first EditText in depth-first order, which the tests use as the comment dialog's
     * input.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findEditText(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Measures exactly at 1080×1920 and lays out from the origin, standing in for a layout pass on
     * a phone-sized screen.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
