// Stand-in for the school backend server: the Push area (server-api.md §11) — the push id of a teacher's
// device (/api/v1/cidReceive), which the server needs to send that teacher's pushes to the device.
//   push_devices(user_id, platform, cid, update_time)
package standin.server.api;

import org.json.JSONObject;

import standin.server.SchoolServer;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class PushApi {
    public static void install(final SchoolServer s) {

        s.route("/api/v1/cidReceive", new Handler() {
            @Override
            public Object handle(Req req) {
                JSONObject me = req.teacher();
                String platform = req.require("platform", "缺少platform");
                String cid = req.require("getui_cid", "缺少getui_cid");
                // A device gets the pushes of the teacher signed in on it last: its id moves to this teacher.
                s.delete("push_devices", "cid", cid);
                JSONObject row = new JSONObject();
                SchoolServer.set(row, "user_id", me.optString("user_id"));
                SchoolServer.set(row, "platform", platform);
                SchoolServer.set(row, "cid", cid);
                SchoolServer.set(row, "update_time", SchoolServer.now());
                s.insert("push_devices", row);
                return SchoolServer.ok(null);
            }
        });
    }
}
