/*
 * Activity that lists every album row stored in the local Album table and lets the user pick one.
 * onCreate sets up the top bar and then fills the list, turning each cursor row into a map for a
 * SpecialAdapter and keeping a parallel list of album URLs. A tap copies the row's fields into
 * static fields of MyApplication, sends a broadcast and closes the screen. Receivers therefore
 * read the choice from those fields, not from an Intent result.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.SpecialAdapter;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class babypicList extends AppCompatActivity {

    QMUITopBar mTopBar;
    TextView  title1;

    ListView mListView;

    public SimpleAdapter mAdapter = null;
    public Map<String, Object> mMap = null;
    /**
     * Rows backing the adapter, one map per album, keyed by img, title2, title3, title4 and
     * album_id.
     */
    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

    private FileCache fileCache;
    private QDItemDescription mQDItemDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        mTopBar = (QMUITopBar) findViewById(R.id.topbar);
        title1 =   findViewById(R.id.title1);
        mListView = (ListView)findViewById(R.id.listView1);

        title1.setText("请选择一个相册");

        initTopBar();
        initGroupListView();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setTitle("选择相册");
    }

    private void initGroupListView() {

        // showKey and showid pair up by index, so key i is drawn into view id i of the row layout.
        String[] showKey = { "img", "title1", "title2", "title3", "title4", "title5", "time" };
        int[] showid = { R.id.img, R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title5, R.id.time };
        List<String> urlsPic = new ArrayList<String>();
        // Clearing first keeps the list matched to the cursor's rows if this runs again.
        mList.clear();
        String excNum;
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from Album ");
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            excNum = cursor.getString(cursor.getColumnIndex("photo_numbers"));
            mMap = new HashMap<String, Object>();
            mMap.put("img", "");
            mMap.put("title2", name);
            mMap.put("title3", url);
            mMap.put("album_id", cursor.getString(cursor.getColumnIndex("album_id")));
            // The count is stored with a fixed suffix: photo_numbers 12 becomes 12 followed by
            // that suffix, so the value is display text rather than a number.
            mMap.put("title4", excNum+"张");
            mList.add(mMap);
            // urlsPic grows in step with mList, so index n of both refers to the same album.
            urlsPic.add(url);
        }
        mAdapter = new SpecialAdapter(MyApplication.getContext(), mList, R.layout.list_item_picselect, showKey, showid, urlsPic, false);
        mListView.setAdapter(mAdapter);

        // The chosen album is handed over through MyApplication and announced by broadcast
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,  int position, long id) {
                // The cast holds because every value put into these maps is a String, and generic
                // types are erased at runtime.
                HashMap<String, String> map = (HashMap<String, String>)adapterView.getItemAtPosition(position);
                MyApplication.title2 = map.get("title2");
                // The map's title3 key holds the URL, so MyApplication.title3 receives the album
                // id while title5 receives the URL.
                MyApplication.title3 = map.get("album_id");
                MyApplication.title5 = map.get("title3");
                MyApplication.title4 = map.get("title4");
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.babypicselect");
                finish();
            }
        });
    }
}
