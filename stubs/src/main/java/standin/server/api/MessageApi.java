// Stand-in for the school backend server: the Message area (server-api.md §10) — the teacher's
// messages and the parents' mailbox.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SchoolServer;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class MessageApi {

    static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return b.optString("create_time").compareTo(a.optString("create_time"));
        }
    };

    public static void install(final SchoolServer s) {

        // The signed-in teacher's messages at the current school, newest first, read ones included
        // (the app drops those). The app always sends id=2 (the teacher side); it selects nothing more.
        s.route("/api/v1/messages/teacher", new Handler() {
            @Override
            public Object handle(Req req) {
                List<JSONObject> rows = new ArrayList<>(
                        s.where("messages", "user_id", req.userId(), "school_id", req.schoolId()));
                Collections.sort(rows, NEWEST_FIRST);
                JSONArray data = new JSONArray();
                for (JSONObject m : rows) {
                    data.put(SchoolServer.copy(m, "id", "user_id", "title", "message", "message_type",
                            "create_time", "status", "read", "detail_id"));
                }
                return SchoolServer.ok(data);
            }
        });

        // One row per parent conversation with the signed-in teacher: the latest mail of it, `sender`
        // being the parent's user id (the conversation id), with the parent's name and picture.
        s.route("/api/v1/School/mailbox_records", new Handler() {
            @Override
            public Object handle(Req req) {
                String me = req.userId();
                List<JSONObject> mails = new ArrayList<>(s.where("mailbox", "school_id", req.schoolId()));
                Collections.sort(mails, NEWEST_FIRST);
                Map<String, JSONObject> threads = new LinkedHashMap<>();
                for (JSONObject m : mails) {
                    String parent;
                    if (m.optString("receiver").equals(me) && "1".equals(m.optString("sender_role"))) {
                        parent = m.optString("sender");
                    } else if (m.optString("sender").equals(me) && !"1".equals(m.optString("sender_role"))) {
                        parent = m.optString("receiver");
                    } else {
                        continue;
                    }
                    if (threads.containsKey(parent)) continue;
                    JSONObject u = s.find("users", "user_id", parent);
                    JSONObject o = new JSONObject();
                    SchoolServer.set(o, "sender", parent);
                    SchoolServer.set(o, "receiver", me);
                    SchoolServer.set(o, "content", m.optString("content"));
                    SchoolServer.set(o, "create_time", m.optString("create_time"));
                    SchoolServer.set(o, "user_name", u == null ? "家长" : u.optString("user_name"));
                    SchoolServer.set(o, "head_img_cover", u == null ? "" : u.optString("head_img_cover"));
                    threads.put(parent, o);
                }
                return SchoolServer.ok(SchoolServer.page(new ArrayList<>(threads.values()), 1, 0));
            }
        });

        // The signed-in teacher's messages of one category (id: 2 考勤打卡, 3 请假通知, 4 系统通知) at the
        // current school, newest first. Listing them reads them: the next messages/teacher marks them read.
        s.route("/api/v1/messages/by_sort", new Handler() {
            @Override
            public Object handle(Req req) {
                String category = req.require("id", "缺少消息类别");
                List<JSONObject> rows = new ArrayList<>(s.where("messages", "user_id", req.userId(),
                        "school_id", req.schoolId(), "category", category));
                Collections.sort(rows, NEWEST_FIRST);
                JSONArray data = new JSONArray();
                for (JSONObject m : rows) {
                    data.put(SchoolServer.copy(m, "id", "user_id", "title", "message", "message_type",
                            "create_time", "status", "read", "detail_id"));
                    SchoolServer.set(m, "read", "1");
                }
                return SchoolServer.ok(data);
            }
        });

        // One conversation: the mails between the parent `id` and the signed-in teacher, oldest first.
        // The reply endpoint names no conversation, so the one opened last with this token is kept
        // (table mailbox_open) as the one a reply goes to. The parent's mails become read (status 1). Each
        // record carries its sender's picture (user_head).
        s.route("/api/v1/School/mailbox/detail_records", new Handler() {
            @Override
            public Object handle(Req req) {
                String me = req.userId();
                String parent = req.require("id", "缺少留言人");
                List<JSONObject> mails = thread(s, req.schoolId(), me, parent);
                JSONArray records = new JSONArray();
                for (JSONObject m : mails) {
                    JSONObject o = SchoolServer.copy(m, "id", "sender_role", "content", "create_time", "sender",
                            "receiver", "status");
                    JSONObject u = s.find("users", "user_id", m.optString("sender"));
                    JSONObject head = new JSONObject();
                    SchoolServer.set(head, "head_img_cover", u == null ? "" : u.optString("head_img_cover"));
                    SchoolServer.set(o, "user_head", head);
                    if ("1".equals(m.optString("sender_role"))) SchoolServer.set(m, "status", "1");
                    records.put(o);
                }
                s.delete("mailbox_open", "token", req.token());
                JSONObject open = new JSONObject();
                SchoolServer.set(open, "token", req.token());
                SchoolServer.set(open, "user_id", me);
                SchoolServer.set(open, "parent", parent);
                s.insert("mailbox_open", open);
                JSONObject data = new JSONObject();
                SchoolServer.set(data, "records", records);
                return SchoolServer.ok(data);
            }
        });

        // The signed-in teacher's reply (user_id must be the teacher's own id; content not empty), stored
        // in the conversation opened last with this token.
        s.route("/api/v1/School/mailbox", new Handler() {
            @Override
            public Object handle(Req req) {
                String me = req.userId();
                if (!me.equals(req.param("user_id"))) throw new SchoolServer.ApiError(403, "发送人不符");
                String content = req.param("content");
                if (content.trim().isEmpty()) throw new SchoolServer.ApiError(400, "留言内容不能为空");
                JSONObject open = s.find("mailbox_open", "token", req.token(), "user_id", me);
                if (open == null) throw new SchoolServer.ApiError(400, "请先打开要回复的留言");
                JSONObject m = new JSONObject();
                SchoolServer.set(m, "id", String.valueOf(s.nextId("mailbox", "id")));
                SchoolServer.set(m, "school_id", req.schoolId());
                SchoolServer.set(m, "sender", me);
                SchoolServer.set(m, "receiver", open.optString("parent"));
                SchoolServer.set(m, "sender_role", "2");
                SchoolServer.set(m, "content", content);
                SchoolServer.set(m, "create_time", SchoolServer.now());
                SchoolServer.set(m, "status", "0");
                s.insert("mailbox", m);
                return SchoolServer.ok(null, "发送成功");
            }
        });
    }

    /** The mails between a parent and a teacher at a school, oldest first. */
    static List<JSONObject> thread(SchoolServer s, String schoolId, String teacher, String parent) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : s.where("mailbox", "school_id", schoolId)) {
            boolean fromParent = "1".equals(m.optString("sender_role"));
            if (fromParent ? m.optString("sender").equals(parent) && m.optString("receiver").equals(teacher)
                    : m.optString("sender").equals(teacher) && m.optString("receiver").equals(parent)) {
                l.add(m);
            }
        }
        Collections.sort(l, Collections.reverseOrder(NEWEST_FIRST));
        return l;
    }
}
