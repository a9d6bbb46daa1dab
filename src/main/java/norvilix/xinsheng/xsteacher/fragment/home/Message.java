/*
 * Builds the message-centre view. The constructor inflates a layout, titles the top bar, and fills
 * a list with four fixed category rows. Every row of the local messages table is read into
 * parallel lists, which go to NoticeAdapter along with those rows. Tapping the first row opens the
 * teacher chat list through HomeController; tapping any other row opens MessageDetail with that
 * row's label and a category id. Navigation here goes through a static listener installed by
 * setHomeControlListener, and startFragment does nothing until that call is made.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.NoticeAdapter;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.teacher.teacherChatList;

public abstract class Message extends HomeContorllerFather {
    private static final String ARG_LIST = "list";
   public SimpleAdapter mAdapter = null;
    public Map<String,Object> mMap = null;
    /**
     * One map per list row, keyed by the names in initGroupListView's from array.
     */
    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

    private ListView mListView;

    /**
     * Static, so a single listener is shared by every Message instance, and each
     * setHomeControlListener call replaces it; it is null until the first call.
     */
    private static HomeControlListener mHomeControlListener;
    private static Fragment ffragment;

    public Message(@NonNull Context context) {
        super(context);

        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls here and in initTopBar must come after this line.
        LayoutInflater.from(context).inflate(R.layout.messagemain, this);
       mListView = (ListView) findViewById(R.id.message_listview);

        initTopBar();
        initView(context);
        initGroupListView();
    }
    public static  void startFragment(BaseFragment fragment){
        // The static field is read once into a local, so the null test and the call use the same
        // listener; with none installed, the request is dropped.
        HomeControlListener  homeControlListener=mHomeControlListener;
        if(homeControlListener!=null){
            homeControlListener.startFragment(fragment);
        }
    }
    public static void setHomeControlListener(HomeControlListener homeControlListener){
        mHomeControlListener=homeControlListener;
    }
    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }

    public static void setFragment(Fragment fragment){
        ffragment=fragment;
    }


    private void initTopBar(){
        mTopBar=(QMUITopBar)findViewById(R.id.topbar);
        mTopBar.setTitle("消息");
    }
    /**
     * The four fixed rows are added in a set order, and the click handler below picks each row's
     * id by position, so reordering them changes which id each row sends.
     */
    private void initGroupListView() {
        String[] from = {"message_img","title1","title2","title3","title4","title5","time"};
        // from and to are paired by index: each map key fills the view id at the same position,
        // e.g. "title2" fills R.id.title2.
        int [] to = {R.id.message_img,R.id.title1,R.id.title2,R.id.title3,R.id.title4,R.id.title5,R.id.time};

        // Clearing first makes a second call rebuild the rows instead of appending four more.
        mList.clear();
        List<String[]> messageStr  = new ArrayList<>();
        List<String> messageNonreadCount  = new ArrayList<>();

        // Each row needs its own new map, because mList keeps every map by reference; reusing one
        // map would make all rows show the last values.
        mMap = new HashMap<String, Object>();
        mMap.put("message_img", R.mipmap.icons_head_mail);
        mMap.put("title2", "园长信箱");
        mMap.put("title3","");
        mMap.put("title4","暂时没有家长给您留言哦~");
        mList.add(mMap);

        mMap = new HashMap<String, Object>();
        mMap.put("message_img", R.mipmap.icons_head_notice);
        mMap.put("title2", "系统通知");
        mMap.put("title3","");
        mMap.put("title4","当前没有最新系统通知");
        mList.add(mMap);

        mMap = new HashMap<String, Object>();
        mMap.put("message_img", R.mipmap.icons_head_check);
        mMap.put("title2", "考勤打卡");
        mMap.put("title3","");
        mMap.put("title4","当前考勤打卡无异常数据");
        mList.add(mMap);


        mMap = new HashMap<String, Object>();
        mMap.put("message_img", R.mipmap.icons_head_leave);
        mMap.put("title2","请假通知");
        mMap.put("title3","");
        mMap.put("title4","暂时没有请假通知哦~");
        mList.add(mMap);

        DoDataBase doDataBase=DoDataBase.INSTANCE;
        // Each database row becomes a String[] of {code, title, create_time, message}, with a "1"
        // at the same index in messageNonreadCount.
        Cursor cursor= DoDataBase.excelSQL_select("select * from messages ");
        while (cursor.moveToNext()) {
            String title=cursor.getString(cursor.getColumnIndex("title"));
            String message=cursor.getString(cursor.getColumnIndex("message"));
            String create_time=cursor.getString(cursor.getColumnIndex("create_time"));
            String message_type=cursor.getString(cursor.getColumnIndex("message_type"));

            // A message_type other than 1, 2 or 3 leaves the code as "". For example, type "2"
            // gives code "4".
            String[] strings={"","","",""};
            if (message_type.equals("1")){
                strings[0]="1";
            }
            if (message_type.equals("2")){
                strings[0]="4";
            }
            if (message_type.equals("3")){
                strings[0]="5";
            }
            strings[1]=title;
            strings[2]=create_time;
            strings[3]=message;
            messageStr.add(strings);
            messageNonreadCount.add("1");
        }
        mAdapter = new NoticeAdapter(MyApplication.getContext(),mList,R.layout.list_item_message,from,to,messageStr,messageNonreadCount,true);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the mList map for that row, so title2 holds the label shown on it.
                HashMap<String,Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                System.out.println("position："+position);
                String idd="";
                // Position-to-id mapping: 0 gives "1", 1 gives "4", 2 gives "2", and any later
                // position gives "3". For example, tapping position 2 sends id "2" to
                // MessageDetail.
                if (position==0){
                    idd="1";
                }else if (position==1){
                    idd="4";
                }else if (position==2){
                    idd="2";
                }else {
                    idd="3";
                }
                // The first row skips MessageDetail and goes through HomeController.startFragment,
                // not this class's listener.
                if(position==0) {
                    teacherChatList teacherChatList=new teacherChatList();
                    HomeController.startFragment(teacherChatList);
                }else{
                    MessageDetail messageDetail = new MessageDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", (String) map.get("title2"));
                    bundle.putString("id", idd);
                    messageDetail.setArguments(bundle);
                    // Uses this class's static listener, so nothing opens if
                    // setHomeControlListener was never called.
                    startFragment(messageDetail);
                }
            }
        });

    }





    /**
     * Empty bodies skip both this view's and its children's state saving and restoring, so the
     * list comes from initGroupListView rather than saved state.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container){
    }


    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container){
    }

    private void initRecyclerView(){

    }

    private void initView(Context context){

    }

    protected abstract String getTitle();
    protected abstract ItemAdapter getItemAdapter();
}
