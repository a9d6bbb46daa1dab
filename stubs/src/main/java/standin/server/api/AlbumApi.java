// Stand-in for the school backend server: the Album area (server-api.md §8) — class photo albums.
package standin.server.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.server.SchoolServer;
import standin.server.SchoolServer.Handler;
import standin.server.SchoolServer.Req;

public class AlbumApi {

    public static void install(final SchoolServer s) {

        // Albums of the current school, newest first, paged by page/list_rows; images = the album's photos
        // oldest first (the app takes the last one as the cover).
        s.route("/api/v1/photoAlbum/teachers_visible", new Handler() {
            @Override
            public Object handle(Req req) {
                req.teacher();
                List<JSONObject> albums = new ArrayList<>(s.where("albums", "school_id", req.schoolId()));
                Collections.sort(albums, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("create_time").compareTo(a.optString("create_time"));
                    }
                });
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : albums) {
                    JSONObject o = SchoolServer.copy(a, "id", "name", "description", "modified_id", "status");
                    JSONArray images = new JSONArray();
                    for (JSONObject p : s.where("photos", "album_id", a.optString("id"))) {
                        images.put(SchoolServer.copy(p, "id", "img", "img_cover"));
                    }
                    SchoolServer.set(o, "photo_numbers", images.length());
                    SchoolServer.set(o, "images", images);
                    rows.add(o);
                }
                return SchoolServer.ok(SchoolServer.page(rows, req.intParam("page", 1), req.intParam("list_rows", 20)));
            }
        });
    }
}
