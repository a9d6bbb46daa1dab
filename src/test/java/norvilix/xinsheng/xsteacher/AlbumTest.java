/*
 * Drives the teacher app through its album and head-photo screens with Robolectric, then checks
 * the records the school server keeps. Each test signs in through the base class and reaches a
 * screen by tapping the same views a user would. Actions alternate with waitFor and settle, so
 * background requests and main-looper posts finish before the asserts. Server state is read
 * through find, where and all on tables such as albums, photos, users, students and oss_objects;
 * in the seed data album 1 has two photos and school 101 has five classes. The private helpers at
 * the end find views in the current fragment, force a full-screen layout so RecyclerView rows
 * exist, and click rows by position or by text.
 */
package norvilix.xinsheng.xsteacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.luck.picture.lib.StandInGallery;

import java.util.List;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.family.MyDetail;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.image.babypicture_detail;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import norvilix.xinsheng.xsteacher.student.StudentInfo;
import norvilix.xinsheng.xsteacher.view.ChooseClass;
import norvilix.xinsheng.xsteacher.view.NewAlbum;
import norvilix.xinsheng.xsteacher.view.adapter.babypicList;
import norvilix.xinsheng.xsteacher.view.babypicselect;
import norvilix.xinsheng.xsteacher.view.babypicture;
import norvilix.xinsheng.xsteacher.view.babypicupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Albums, photo upload through OSS, the picture picker and the head photo, against the stand-in. */
public class AlbumTest extends AppTestBase {

    /**
     * Set by signInToMain or openAlbums at the start of each test. view, shown and openAlbum read
     * the current fragment through it, so they cannot be used before sign-in.
     */
    private MainActivity main;

    @Test
    public void createdAlbumIsListed() {
        // Choosing 全部 (row 0) and 完成 must leave the form's who-can-see label at 全部>, and the saved
        // album must carry every class id of the school.
        ChooseClass choose = newAlbumWhoCanSee("秋游");
        clickItem((RecyclerView) choose.findViewById(R.id.recycler_view), 0);   // 全部
        choose.findViewById(R.mipmap.icon_topbar_about).performClick();     // 完成
        waitFor("the chosen classes", () -> ((TextView) view(R.id.textView)).getText().toString().equals("全部>"));

        view(R.id.signin_button).performClick();
        assertEquals("新建成功", lastToast());
        waitFor("the album list", () -> main.getCurrentFragment() instanceof babypicture);
        waitFor("the new album", () -> shown("秋游"));
        // class_ids is a comma-separated list, so five entries means each class of school 101 is
        // included.
        JSONObject album = server.find("albums", "name", "秋游");
        assertEquals("101", album.optString("school_id"));
        assertEquals(5, album.optString("class_ids").split(",").length);     // every class of school 101
    }

    @Test
    public void classPickedBeforeIsNotKeptForTheAlbum() {
        // Ticks one class under 部分可见, then reopens the chooser and confirms 部分可见 with nothing
        // ticked. The earlier tick must not carry over, so the form falls back to 全部> and all five
        // classes.
        ChooseClass choose = newAlbumWhoCanSee("冬游");
        clickItem((RecyclerView) choose.findViewById(R.id.recycler_view), 1);   // 部分可见
        settle(100);
        clickItem((RecyclerView) choose.findViewById(R.id.recycler_view2), 0);  // tick a class
        choose.findViewById(R.mipmap.icon_topbar_about).performClick();     // 完成
        // A label ending in 班> shows the single-class choice took effect before the chooser is
        // reopened.
        waitFor("the chosen class", () -> ((TextView) view(R.id.textView)).getText().toString().endsWith("班>"));
        view(R.id.textView).performClick();                                  // 谁可以看 again
        ChooseClass again = followStartedActivity();
        clickItem((RecyclerView) again.findViewById(R.id.recycler_view), 1);    // 部分可见, no class ticked
        again.findViewById(R.mipmap.icon_topbar_about).performClick();      // 完成
        waitFor("every class again", () -> ((TextView) view(R.id.textView)).getText().toString().equals("全部>"));

        view(R.id.signin_button).performClick();
        assertEquals("新建成功", lastToast());
        assertEquals(5, server.find("albums", "name", "冬游").optString("class_ids").split(",").length);
    }

    @Test
    public void uploadedPhotosAreListed() throws Exception {
        openAlbums();
        openAlbum("春游踏青");
        waitFor("the album's photos", () -> shown("2张照片"));
        // Position 0 of the album grid is the add tile, so photos start at position 1.
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // the "add" tile
        babypicupload upload = followUploadScreen();
        pickPhotos(upload, photo("a.jpg", Color.rgb(255, 200, 0)), photo("b.jpg", Color.BLUE));
        // Two picked photos plus the upload grid's add cell make 3 positions.
        waitFor("the chosen photos", () -> ((RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);

        upload.findViewById(R.id.title25).performClick();                    // 上传
        // The screen is already finishing right after 上传, while the records and files arrive
        // later, so the following checks poll the server rather than assert at once.
        assertTrue(upload.isFinishing());
        waitFor("the photos recorded", () -> server.where("photos", "album_id", "1").size() == 4);
        waitFor("the files stored", () -> server.all("oss_objects").size() == 4);   // two photos, two thumbnails

        // Index 3 is the last of four rows: the two seeded photos followed by the two added.
        JSONObject added = server.where("photos", "album_id", "1").get(3);
        String base = server.getBaseUrl() + "/media-bucket-test/album/school_";
        // The image address is the server base, the bucket and album/school_, then a path holding
        // user_1001, the signed-in teacher's user id. The cover ends in _thum.jpg.
        assertTrue(added.optString("img"), added.optString("img").startsWith(base));
        assertTrue(added.optString("img"), added.optString("img").contains("/user_1001/"));
        assertTrue(added.optString("img_cover").endsWith("_thum.jpg"));
        for (JSONObject o : server.all("oss_objects")) {
            assertTrue(o.optInt("size") > 0);
            assertEquals("media-bucket-test", o.optString("bucket"));
        }

        waitFor("the uploaded photos", () -> shown("4张照片"));               // without reopening the album
        assertEquals(5, ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount());   // add tile + 4

        clickItem((RecyclerView) view(R.id.recyclerView), 2);                 // the 2nd photo
        ImagePagerActivity viewer = followStartedActivity();
        // The viewer receives the address list in its intent and opens the pager at the tapped
        // photo. The page text 2/4 shows the add tile is not counted.
        int shownPage = ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem();
        assertTrue(viewer.getIntent().getStringArrayListExtra("imgurls").get(shownPage).endsWith("/static/album/1_2.png"));
        assertEquals("2/4", ((TextView) viewer.findViewById(R.id.page_text)).getText().toString());
    }

    @Test
    public void uploadedPngKeepsItsFullImage() throws Exception {
        openAlbums();
        openAlbum("春游踏青");
        waitFor("the album's photos", () -> shown("2张照片"));
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // the "add" tile
        babypicupload upload = followUploadScreen();
        // One PNG is picked, and the grid then shows it plus the add cell. The later count of two
        // stored objects means the PNG is stored in full together with its own thumbnail.
        pickPhotos(upload, photo("shot.png", Color.GREEN));
        waitFor("the chosen photo", () -> ((RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        upload.findViewById(R.id.title25).performClick();                    // 上传
        waitFor("the photo recorded", () -> server.where("photos", "album_id", "1").size() == 3);
        waitFor("the photo and its own thumbnail", () -> server.all("oss_objects").size() == 2);
        waitFor("the uploaded photo", () -> shown("3张照片"));
    }

    @Test
    public void photosUploadToTheChosenAlbum() throws Exception {
        openAlbums();
        openAlbum("春游踏青");
        waitFor("the album's photos", () -> shown("2张照片"));
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // the "add" tile
        babypicupload upload = followUploadScreen();
        pickPhotos(upload, photo("c.jpg", Color.RED));
        // 选择相册 starts the album list activity. Its row 1 is 六一文艺汇演, and choosing it must update
        // the upload screen's title before the upload runs.
        upload.findViewById(R.id.imageView3).performClick();                 // 选择相册
        babypicList albums = followStartedActivity();
        ((ListView) albums.findViewById(R.id.listView1)).performItemClick(null, 1, 1);   // 六一文艺汇演 (newest first)
        settle(100);
        assertEquals("六一文艺汇演", ((TextView) upload.findViewById(R.id.title27)).getText().toString());
        assertEquals("1张", ((TextView) upload.findViewById(R.id.title28)).getText().toString());

        upload.findViewById(R.id.title25).performClick();                    // 上传
        // Album 2 goes from one photo to two while album 1 keeps its two, so the photo went only
        // to the chosen album.
        waitFor("the photo in the chosen album", () -> server.where("photos", "album_id", "2").size() == 2);
        assertEquals(2, server.where("photos", "album_id", "1").size());
        // Only the action name of the broadcast is checked, not its extras.
        waitFor("the album told to read its photos again", () -> app().getBroadcastIntents().stream()
                .anyMatch(i -> "norvilix.xinsheng.xsteacher.babypicdetailreflash".equals(i.getAction())));
    }

    @Test
    public void closedUploadScreenLetsGoOfTheAlbumChoiceAndTheService() {
        openAlbums();
        openAlbum("春游踏青");
        waitFor("the album's photos", () -> shown("2张照片"));
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // the "add" tile
        // Bound before the screen is built, so its connection is counted once setup runs.
        bindUploadImageService();
        ActivityController<babypicupload> upload =
                Robolectric.buildActivity(babypicupload.class, app().getNextStartedActivity()).setup();
        settle(100);
        assertEquals(1, app().getBoundServiceConnections().size());
        upload.get().onBackPressed();
        upload.pause().stop().destroy();

        // After back and destroy, the screen must have unbound the service and unregistered its
        // album-choice receiver, so a later babypicselect broadcast reaches no receiver.
        assertEquals(0, app().getBoundServiceConnections().size());
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.babypicselect");   // an album chosen on a later upload screen
        settle(100);
        assertEquals(0, app().getReceiversForIntent(new Intent("norvilix.xinsheng.xsteacher.babypicselect")).size());
    }

    @Test
    public void deletedPhotoLeavesTheAlbum() {
        openAlbums();
        openAlbum("春游踏青");
        waitFor("the album's photos", () -> shown("2张照片"));
        // The select screen loads the same two photos, this time as a grid with no add tile.
        view(R.id.ButtonTest).performClick();                                // 选择
        waitFor("the select screen", () -> main.getCurrentFragment() instanceof babypicselect);
        waitFor("the album's photos", () -> ((RecyclerView) view(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() == 2);

        // Ticks photo 0 and confirms. The server then keeps only photo id 2, so the first photo in
        // the grid is id 1.
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // tick the first photo
        view(R.id.title_nextweek).performClick();                            // 删除
        tapDialogButton("确定");

        waitFor("the deletion", () -> server.where("photos", "album_id", "1").size() == 1);
        waitFor("the server's answer", () -> lastToast() != null && lastToast().contains("删除成功"));
        assertEquals("2", server.where("photos", "album_id", "1").get(0).optString("id"));
        waitFor("the photo gone", () -> ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() == 1);

        // A second 删除 with nothing ticked must be refused with a toast and must delete nothing,
        // leaving album 1 with one photo.
        view(R.id.title_nextweek).performClick();                            // 删除 with nothing ticked
        tapDialogButton("确定");
        waitFor("the refusal", () -> lastToast().contains("请选择要删除的照片"));
        assertEquals(1, server.where("photos", "album_id", "1").size());

        // 全选 ticks every photo. The visible check mark on the first row confirms the selection
        // before the final delete empties the album.
        view(R.id.radioButton).performClick();                               // 全选
        settle(100);
        assertEquals(View.VISIBLE, ((RecyclerView) view(R.id.recyclerView)).getChildAt(0).findViewById(R.id.ll_check).getVisibility());
        view(R.id.title_nextweek).performClick();                            // 删除
        tapDialogButton("确定");
        waitFor("the album emptied", () -> server.where("photos", "album_id", "1").isEmpty());
    }

    @Test
    public void changedHeadPhotoIsSavedForTheTeacher() throws Exception {
        main = signInToMain();
        settle(200);
        bindUploadImageService();
        main.getHomeFragment().getPage(HomeFragment.Pager.ME).findViewById(R.id.img2).performClick();   // 我的 → edit
        waitFor("the profile editor", () -> main.getCurrentFragment() instanceof MyDetail);

        view(R.id.img).performClick();                                       // the head photo
        settle(100);
        pickPhotos(main, photo("me.jpg", Color.BLUE));

        // The new head image lies under personal/ in the test bucket. Its cover is the same
        // address with .jpg replaced by _thum.jpg, and both files are stored, giving 2 objects.
        String base = server.getBaseUrl() + "/media-bucket-test/personal/";
        waitFor("the new head photo", () -> server.find("users", "user_id", "1001").optString("head_img").startsWith(base));
        JSONObject me = server.find("users", "user_id", "1001");
        assertEquals(me.optString("head_img").replace(".jpg", "_thum.jpg"), me.optString("head_img_cover"));
        waitFor("the photo and its thumbnail stored", () -> server.all("oss_objects").size() == 2);
        // The app also keeps the new address in MyApplication's tmpPic.
        assertEquals(me.optString("head_img"), MyApplication.getTmpPic());
    }

    @Test
    public void headPhotoChangedAfterReopeningTheEditorLeavesItOpen() throws Exception {
        main = signInToMain();
        settle(200);
        bindUploadImageService();
        // Opening the editor a second time, after backing out of the first, checks that the
        // reopened editor still takes the picked photo and stays the current fragment after the
        // profile reloads.
        for (int i = 0; i < 2; i++) {                                        // open, back, open again
            if (i > 0) main.onBackPressed();
            main.getHomeFragment().getPage(HomeFragment.Pager.ME).findViewById(R.id.img2).performClick();
            waitFor("the profile editor", () -> main.getCurrentFragment() instanceof MyDetail);
        }
        view(R.id.img).performClick();
        settle(100);
        pickPhotos(main, photo("me.jpg", Color.BLUE));
        waitFor("the new head photo", () -> server.find("users", "user_id", "1001").optString("head_img").contains("/personal/"));
        settle(500);                                                         // the profile reloads
        assertTrue(main.getCurrentFragment() instanceof MyDetail);
    }

    @Test
    public void changedHeadPhotoIsSavedForTheStudent() throws Exception {
        main = signInToMain();
        settle(300);
        // Builds the student page directly with a studentname argument, and later checks student
        // record 3010.
        StudentInfo info = new StudentInfo();
        Bundle args = new Bundle();
        args.putString("studentname", "胡宇航");
        info.setArguments(args);
        main.startFragment(info);                                            // as the 我的 page opens it
        waitFor("the student", () -> main.getCurrentFragment() instanceof StudentInfo);
        bindUploadImageService();

        view(R.id.img2).performClick();                                      // change the head photo
        settle(100);
        pickPhotos(main, photo("head.jpg", Color.BLUE));

        waitFor("the student's new head photo", () -> server.find("students", "student_id", "3010")
                .optString("head_img").startsWith(server.getBaseUrl() + "/media-bucket-test/personal/"));
        JSONObject st = server.find("students", "student_id", "3010");
        assertTrue(st.optString("head_img_cover").endsWith("_thum.jpg"));
        // The object key is the head_img address with the server base and bucket stripped, so the
        // stored file can be found by key.
        String key = st.optString("head_img").substring((server.getBaseUrl() + "/media-bucket-test/").length());
        waitFor("the photo stored", () -> server.find("oss_objects", "key", key) != null);
        // Once the head photo is saved, the student page closes itself.
        waitFor("the student page closed", () -> !(main.getCurrentFragment() instanceof StudentInfo));
    }

    @Test
    public void cancelledPickerUploadsNothing() {
        openAlbums();
        openAlbum("春游踏青");
        waitFor("the album's photos", () -> shown("2张照片"));
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // the "add" tile
        babypicupload upload = followUploadScreen();
        // Queues a cancel, so the picker returns with nothing and the upload grid keeps only its
        // add cell.
        StandInGallery.queueCancel();
        answerPhotoPicker(upload);                                           // backs out of the picker
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Counting requests before 上传 lets requestedSince look only at later ones. The upload
        // request is still sent, but no photo row and no stored object appear, and the screen
        // finishes.
        int before = server.requests().size();
        upload.findViewById(R.id.title25).performClick();                    // 上传 with nothing chosen
        waitFor("the refused upload", () -> requestedSince(before, "/api/v1/photoAlbum/upload"));
        settle(300);
        assertEquals(2, server.where("photos", "album_id", "1").size());
        assertEquals(0, server.all("oss_objects").size());
        assertTrue(upload.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private boolean requestedSince(int from, String path) {
        // from is an earlier size of the same list, so it stays within bounds while requests only
        // grow. The path must have a space on each side, so a longer path that merely starts with
        // it does not match.
        List<String> l = server.requests();
        for (String r : l.subList(from, l.size())) {
            if (r.contains(" " + path + " ")) return true;
        }
        return false;
    }

    /** Follows the upload screen the album started, with its upload service bound as the host binds it. */
    private babypicupload followUploadScreen() {
        // Binds first so the connection exists when the screen is set up.
        bindUploadImageService();
        babypicupload upload = followStartedActivity();
        settle(100);
        return upload;
    }

    /** Opens the new album form from the album list, names the album and opens 谁可以看. */
    private ChooseClass newAlbumWhoCanSee(String name) {
        openAlbums();
        // Position 0 of the album list is the add tile, which opens the new album form.
        clickItem((RecyclerView) view(R.id.recyclerView), 0);                 // the "add" tile
        waitFor("the new album form", () -> main.getCurrentFragment() instanceof NewAlbum);
        ((EditText) view(R.id.invitation_edit1)).setText(name);
        view(R.id.textView).performClick();                                  // 谁可以看
        return followStartedActivity();
    }

    /** Signs in and opens the album list (宝宝相册) from the 家园 page's 相册 button. */
    private void openAlbums() {
        main = signInToMain();
        settle(300);
        // The album button lives on the CIRCLE page, so that page is selected first.
        main.getHomeFragment().selectPage(HomeFragment.Pager.CIRCLE);
        main.getHomeFragment().getPage(HomeFragment.Pager.CIRCLE).findViewById(R.id.circle_album_button).performClick();
        waitFor("the album list", () -> main.getCurrentFragment() instanceof babypicture);
        waitFor("the seed albums", () -> shown("春游踏青"));
    }

    /** Opens an album of the list. */
    private babypicture_detail openAlbum(String name) {
        clickRow((RecyclerView) view(R.id.recyclerView), name);
        waitFor("the album", () -> main.getCurrentFragment() instanceof babypicture_detail);
        return (babypicture_detail) main.getCurrentFragment();
    }

    private View view(int id) {
        // Searches only the current fragment's view; a missing id fails the assertion instead of
        // returning null.
        View v = main.getCurrentFragment().getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    private boolean shown(String text) {
        View v = main.getCurrentFragment().getView();
        // Returns false while the fragment has no view yet, so waitFor keeps polling.
        if (v == null) return false;
        // Lays the tree out first so the RecyclerView creates its rows and their text can be
        // collected.
        layout(v);
        return screenText(v).contains(text);
    }

    private static void layout(View v) {
        // An exact 1080 by 1920 layout, so rows are created for the positions the tests tap.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void clickItem(RecyclerView list, int position) {
        layout(list.getRootView());
        // A position with no laid-out row has no view holder, so this call throws and the test
        // fails.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void clickRow(RecyclerView list, String text) {
        // Called only for its layout step; its result is ignored.
        shown(text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Only attached rows are searched, so a row outside the 1920-pixel layout counts as
        // absent.
        throw new AssertionError("no row shows " + text);
    }
}
