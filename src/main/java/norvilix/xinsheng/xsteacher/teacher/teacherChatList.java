/*
 * Lists the rows of the local mailbox_records table and opens a teacherchat fragment for the row
 * tapped. initGroupListView reads every row once per view creation and turns each row into a map
 * keyed by the from names. It hands these maps, plus a parallel list of head image paths, to
 * SpecialAdapter. Tapping a row passes that row's sender to teacherchat as its id argument.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.SpecialAdapter;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class teacherChatList extends BaseFragment{
  @BindView(R.id.topbar)
  QMUITopBar mTopBar;
  @BindView(R.id.title1)
  TextView title1;
  private QDItemDescription mQDItemDescription;
  public SimpleAdapter mAdapter = null;
  public Map<String, Object> mMap = null;
  public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
  @BindView(R.id.listView1)
  ListView mListView;
  private FileCache fileCache;
  @Override
  protected View onCreateView() {
    View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.list, null);
    ButterKnife.bind(this, rootView);
    mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
    initTopBar();
    initGroupListView();
    return rootView;
  }

  private void initTopBar() {

    // The title1 view is emptied, and the bar carries the title instead.
    title1.setText("");
    mTopBar.addLeftBackImageButton().setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                popBackStack();
              }
            }
    );
    mTopBar.setTitle("家长留言");
  }

  private void initGroupListView() {
    // from and to pair up by index, so the value under title2 is shown in R.id.title2. Keys never
    // put in a row map, such as title1 and time, get no value from it.
    String[] from = {"img", "title1", "title2", "title3", "title4", "title5","time"};
    int[] to ={R.id.img,R.id.title1,R.id.title2,R.id.title3,R.id.title4,R.id.title5,R.id.time};
    mList.clear();
    // Head image paths are kept apart from the maps but in the same order, so index n of this list
    // belongs to row n of mList.
    List<String> list = new ArrayList<>();
    // All rows are read on the calling thread, and the cursor is closed once the loop ends.
    Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from mailbox_records ");
    while (cursor.moveToNext()) {
      String userName = cursor.getString(cursor.getColumnIndex("user_name"));
      String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
      String content = cursor.getString(cursor.getColumnIndex("content"));
      String head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
      String sender = cursor.getString(cursor.getColumnIndex("sender"));
      mMap = new HashMap<String, Object>();
      mMap.put(from[0], "");
      mMap.put(from[2], userName);
      // The creation time is padded with six leading spaces before display.
      mMap.put(from[3], "      "+create_time);
      mMap.put(from[4], content);
      // The sender is stored under title5, which is the key the click handler reads as the chat
      // id.
      mMap.put(from[5], sender);
      mList.add(mMap);
      list.add(head_img_cover);
    }
    cursor.close();
    mAdapter = new SpecialAdapter(getActivity(), mList, R.layout.list_item, from, to,list,true);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on each row map being a HashMap whose values are the Strings put above.
        // For a row whose sender is 17, teacherchat receives id "17".
        HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
        teacherchat teacherchat1=new teacherchat();
        Bundle args = new Bundle();
        args.putString("id",map.get("title5"));
        teacherchat1.setArguments(args);
        startFragment(teacherchat1);
      }
    });
  }

}
