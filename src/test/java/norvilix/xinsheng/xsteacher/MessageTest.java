/*
 * Tests of the 消息 page and what its rows lead to: category lists, the screens a single message
 * opens, and the principal mailbox conversations with their replies. The helpers sign in, select
 * the message page and then drive views by position or by text. tapRow builds a row from the
 * adapter and performs an item click, while openCategory and openConversation go down one or two
 * screens and wait for their data. Assertions read both the UI and the server's recorded requests
 * and stored rows, so a reply is checked where it is shown and where it is saved. The main field
 * is set first and every helper that reads the current screen depends on it.
 */
package norvilix.xinsheng.xsteacher;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.duty.dutyhome;
import norvilix.xinsheng.xsteacher.duty.dutyqjrecord;
import norvilix.xinsheng.xsteacher.duty.dutyqjxq;
import norvilix.xinsheng.xsteacher.fragment.home.HomeFragment;
import norvilix.xinsheng.xsteacher.fragment.home.MessageDetail;
import norvilix.xinsheng.xsteacher.http.webview;
import norvilix.xinsheng.xsteacher.teacher.teacherChatList;
import norvilix.xinsheng.xsteacher.teacher.teacherchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages page, message lists and details, the principal mailbox. */
public class MessageTest extends AppTestBase {

    /**
     * Set by openMessages or by followStartedActivity, so screen, tapBackArrow and the other
     * screen helpers work only after one of them has run.
     */
    private MainActivity main;

    /** Signs in (the sync stores the messages and mailbox) and shows the 消息 page. */
    private ListView openMessages() {
        main = signInToMain();
        settle(300);
        HomeFragment home = main.getHomeFragment();
        home.selectPage(HomeFragment.Pager.MESSAGE);
        return home.getPage(HomeFragment.Pager.MESSAGE).findViewById(R.id.message_listview);
    }

    /**
     * Builds a new row view from the adapter with no view to reuse, so the text comes from the
     * adapter's data even for a row that is not laid out.
     */
    private static String rowText(ListView list, int position) {
        return screenText(list.getAdapter().getView(position, null, list));
    }

    /** The unread count a row shows. */
    private static String unread(ListView list, int position) {
        TextView count = list.getAdapter().getView(position, null, list).findViewById(R.id.title5);
        // A hidden count reads as an empty string, so a row with nothing unread compares equal to
        // "" and never to stale digits left in the view.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private void tapRow(ListView list, int position) {
        // performItemClick with a freshly built row fires the list's item listener with that
        // position and its id, the same call a real tap would lead to.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getItemIdAtPosition(position));
        settle(300);
    }

    private View screen() {
        return main.getCurrentFragment().getView();
    }

    /** The back arrow of the current screen's top bar. */
    private void tapBackArrow() {
        ArrayList<View> found = new ArrayList<>();
        // The back arrow is found by its content description 返回, not by id, and the first match is
        // clicked, so another view described as 返回 earlier in the tree would be clicked instead.
        screen().findViewsWithText(found, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        settle(300);
    }

    private RecyclerView openCategory(ListView page, int row) {
        tapRow(page, row);
        // Category rows must open a MessageDetail, otherwise the list lookup below would search
        // the wrong screen.
        assertTrue(main.getCurrentFragment() instanceof MessageDetail);
        RecyclerView list = screen().findViewById(R.id.listView1);
        // The messages arrive after the screen opens, so this waits until at least one child is
        // laid out before callers index into it.
        waitFor("the messages", () -> list.getChildCount() > 0);
        return list;
    }

    /** Taps a message of the list; its broadcast opens the screen. */
    private void tapMessage(RecyclerView list, int position) {
        // getChildAt counts laid-out children, not adapter positions, so a position only works for
        // an item currently on screen.
        list.getChildAt(position).performClick();
        settle(300);
    }

    private ListView openConversation(String parentName) {
        tapRow(openMessages(), 0);
        ListView threads = screen().findViewById(R.id.listView1);
        // Opens the first thread whose row text holds the parent's name. If no row matches,
        // nothing is tapped and the teacherchat assertion below fails.
        for (int i = 0; i < threads.getAdapter().getCount(); i++) {
            if (rowText(threads, i).contains(parentName)) {
                tapRow(threads, i);
                break;
            }
        }
        assertTrue(main.getCurrentFragment() instanceof teacherchat);
        ListView chat = screen().findViewById(R.id.msg_list_view);
        // Waits for both an adapter and at least one message, because the chat list is filled
        // after the screen appears.
        waitFor("the conversation", () -> chat.getAdapter() != null && chat.getAdapter().getCount() > 0);
        return chat;
    }

    private static String chatText(ListView chat) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = chat.getAdapter();
        // Each message's text is followed by '|', so indexOf comparisons on the result can check
        // the order in which messages appear.
        for (int i = 0; i < a.getCount(); i++) sb.append(screenText(a.getView(i, null, chat))).append('|');
        return sb.toString();
    }

    private void send(String text) {
        ((EditText) screen().findViewById(R.id.input_text)).setText(text);
        screen().findViewById(R.id.send).performClick();
        settle(300);
    }

    private List<String> mailboxPosts() {
        List<String> l = new ArrayList<>();
        // Keeps only recorded requests that are POSTs with a JSON body to the mailbox endpoint, in
        // the form the server records them. Any other traffic is ignored.
        for (String r : server.requests()) if (r.startsWith("POST /api/v1/School/mailbox {")) l.add(r);
        return l;
    }

    @Test
    public void messagesPageShowsUnreadAndRowsOpenTheirScreens() {
        ListView page = openMessages();
        // The mailbox row comes first, followed by three category rows.
        assertEquals(4, page.getAdapter().getCount());
        assertTrue(rowText(page, 0).contains("园长信箱"));
        // 系统通知: the newer of its two unread messages, and how many are unread.
        assertTrue(rowText(page, 1).contains("5月10日举办家长开放日"));
        // The row shows the newer of the two unread notices and counts both of them.
        assertEquals("2", unread(page, 1));
        // A read message (考勤 08:01) is left out.
        assertTrue(rowText(page, 2).contains("17:05 已完成下班打卡"));
        // The attendance category also holds a read message, yet the count is 1, so only unread
        // messages are counted.
        assertEquals("1", unread(page, 2));
        assertTrue(rowText(page, 3).contains("陈晓燕老师提交了请假申请"));

        // Row 0 is the mailbox list.
        tapRow(page, 0);
        // Row 0 opens a different screen type from the category rows, the list of mailbox threads.
        assertTrue(main.getCurrentFragment() instanceof teacherChatList);
        assertTrue(screenText(screen()).contains("家长留言"));
        // Back returns to the page, so the same ListView can be tapped again for row 2.
        main.onBackPressed();
        settle(300);
        // The other rows open the messages of their category.
        tapRow(page, 2);
        assertTrue(main.getCurrentFragment() instanceof MessageDetail);
        assertTrue(screenText(screen()).contains("考勤打卡"));
    }

    @Test
    public void messagesPageFollowsTheSyncAfterSignIn() {
        // As on a phone: the login screen opens the main window, then the sync runs.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText(TEACHER_PHONE);
        // Sign-in by SMS code: the button asks the server to send a code, and the test reads that
        // code back from the server and types it as the password.
        login.findViewById(R.id.yzm_button).performClick();
        waitFor("the SMS code", () -> server.smsCode(TEACHER_PHONE) != null);
        ((EditText) login.findViewById(R.id.password_edit)).setText(server.smsCode(TEACHER_PHONE));
        // The login screen finishes itself once signed in, and followStartedActivity then builds
        // the MainActivity it started.
        waitFor("the sign-in to finish", login::isFinishing);
        main = followStartedActivity();
        settle(300);
        ListView page = main.getHomeFragment().getPage(HomeFragment.Pager.MESSAGE).findViewById(R.id.message_listview);
        // Before the sync the 系统通知 row still shows its empty-state text.
        assertTrue(rowText(page, 1).contains("当前没有最新系统通知"));

        // Once the started services have run, the list is looked up again, and the same row now
        // shows the newest notice.
        runStartedServices();
        settle(300);
        ListView synced = main.getHomeFragment().getPage(HomeFragment.Pager.MESSAGE).findViewById(R.id.message_listview);
        assertTrue(rowText(synced, 1).contains("5月10日举办家长开放日"));
    }

    @Test
    public void noticeListFromTheServerOpensItsArticle() {
        RecyclerView list = openCategory(openMessages(), 1);
        // Two notices arrive with the newer one first: the open-day notice comes before the
        // holiday one in the text.
        assertEquals(2, list.getAdapter().getItemCount());
        String text = screenText(list);
        assertTrue(text, text.indexOf("家长开放日报名通知") < text.indexOf("清明节放假安排"));

        tapMessage(list, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A notice opens the webview activity rather than a fragment. Its url extra is built from
        // the server base URL and article_id 8.
        assertEquals(webview.class.getName(), started.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/article/getDetail?article_id=8", started.getStringExtra("url"));
    }

    @Test
    public void leaveAndAttendanceMessagesOpenTheirScreens() {
        ListView page = openMessages();
        // Row 3 is the leave category, whose first message names leave request 1.
        RecyclerView leaves = openCategory(page, 3);
        // A message about one request opens that request ...
        tapMessage(leaves, 0);
        Fragment f = main.getCurrentFragment();
        assertTrue(f instanceof dutyqjxq);
        // The request id is passed as the string argument "id".
        assertEquals("1", f.getArguments().getString("id"));
        main.onBackPressed();
        settle(300);
        // ... one with detail id 0 the list of requests.
        tapMessage(leaves, 1);
        assertTrue(main.getCurrentFragment() instanceof dutyqjrecord);
        main.onBackPressed();
        settle(300);
        // The second back press was used on dutyqjrecord, so the category screen is closed with
        // its own arrow before row 2 of the page is opened.
        tapBackArrow();

        tapMessage(openCategory(page, 2), 0);
        // An attendance message opens dutyhome.
        assertTrue(main.getCurrentFragment() instanceof dutyhome);
    }

    @Test
    public void replyIsStoredAndShownInTheConversation() {
        ListView chat = openConversation("张伟");
        String text = chatText(chat);
        // The parent's letter comes before the school's answer in the conversation.
        assertTrue(text, text.indexOf("孩子最近午睡不太好") < text.indexOf("我们会和班主任一起关注"));

        send("今天午睡很好，请放心。");
        // The list grows to three right after sending, before the server is checked, so the reply
        // is added on screen locally.
        assertEquals(3, chat.getAdapter().getCount());
        waitFor("the reply stored", () -> server.find("mailbox", "content", "今天午睡很好，请放心。") != null);
        JSONObject stored = server.find("mailbox", "content", "今天午睡很好，请放心。");
        // The stored reply is sent by the teacher's user 1001 and received by the parent 2001.
        assertEquals("1001", stored.optString("sender"));
        assertEquals("2001", stored.optString("receiver"));

        // Opened again, the conversation comes from the server with the reply last.
        tapBackArrow();
        ListView threads = screen().findViewById(R.id.listView1);
        // The threads may be listed in either order, so whichever of the first two rows holds 张伟
        // is chosen.
        tapRow(threads, rowText(threads, 0).contains("张伟") ? 0 : 1);
        ListView again = screen().findViewById(R.id.msg_list_view);
        // Waits until exactly three messages are loaded again, and the third one must be the
        // reply.
        waitFor("the conversation", () -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        assertTrue(screenText(again.getAdapter().getView(2, null, again)).contains("今天午睡很好，请放心。"));
    }

    @Test
    public void emptyReplyIsNotSent() {
        ListView chat = openConversation("张伟");
        send("");
        // An empty reply is stopped in the app: the list stays at two messages.
        assertEquals(2, chat.getAdapter().getCount());
        // The extra wait lets a late request show up before the test checks that no mailbox POST
        // was recorded.
        settle(300);
        assertTrue(mailboxPosts().isEmpty());
    }

    @Test
    public void blankReplyRefusedByTheServerTellsTheTeacher() {
        ListView chat = openConversation("张伟");
        // Spaces are not empty, so they are sent. The server refuses them, the app shows 发送失败,
        // exactly one POST is recorded, the store still holds its three letters for school 101,
        // and the window stays open.
        send("   ");
        waitFor("the refusal", () -> "发送失败".equals(lastToast()));
        assertEquals(1, mailboxPosts().size());
        assertEquals(3, server.where("mailbox", "school_id", "101").size());
        assertFalse(main.isFinishing());
    }
}
