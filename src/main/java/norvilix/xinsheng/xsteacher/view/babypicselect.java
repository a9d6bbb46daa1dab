/*
 * Fragment showing one album's photos in a four-column grid, letting the user tick photos and
 * asking the server to delete them. The album id and name come from the fragment arguments, and a
 * background thread posts message 0 so the fragment's handler loads the grid. Tapping a cell
 * toggles its check overlay and updates the static DeleteList and count; the radio button redraws
 * the grid all ticked or all clear. After a confirm dialog the http task posts the comma-joined
 * ids, and its reply message 3 or 4 toasts the result and reloads the grid.
 */
package norvilix.xinsheng.xsteacher.view;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.image.AlbumRecycleAdapter;
import norvilix.xinsheng.xsteacher.image.pictureAdapter;
import norvilix.xinsheng.xsteacher.image.pictureRecyleAdapter;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class babypicselect extends BaseFragment {

  @BindView(R.id.topbar)
  QMUITopBar mTopBar;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.radioButton)
  RadioButton radioButton;
  @BindView(R.id.title_nextweek)
  TextView title_nextweek;
  public pictureAdapter mAdapter = null;
  private List<String> photoUrls = new ArrayList<>();
  /**
   * Stays empty until the arguments supply it; it is both the SQL key for AlbumPhotos and the id
   * sent with a delete.
   */
  private String album_id = "";
  private QMUITipDialog tipDialog = null;
  /**
   * This list is static and shared by the instances of the fragment; it is emptied whenever the
   * fragment's grid is (re)loaded with nothing ticked.
   */
  private static List<String> DeleteList = new ArrayList<>();
  /**
   * Number of ticked cells, used as the badge number on each newly ticked cell; it is zeroed after
   * a delete reply and set to the list size by AllSecect.
   */
  private int count = 0;
  /**
   * Select-all state; each radio button click flips it, and the button's checked state is then
   * forced to match it.
   */
  private boolean isCheck = false;
  /**
   * Response body written by the http task's background thread and shown in the toast for messages
   * 3 and 4.
   */
  private String result = "";
  private QDItemDescription mQDItemDescription;
  /**
   * Its only use in this class is setProgressBar; the grid itself is loaded by the fragment's own
   * initGridView.
   */
  private ProgressHandler myHandler = new ProgressHandler();
  private int mCurrentDialogStyle = R.style.QMUI_Dialog;
  /**
   * Dispatches on msg.what: 0 reloads the grid on this handler's thread, and 1 reloads it from a
   * new thread. 3 (HTTP 200) and 4 (any other status) toast result, zero count and reload.
   */
  private Handler handler = new Handler() {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleMessage(Message msg) {   // handle message

      if (msg.what == 0) {
        // Hands the current grid view to the nested handler before the load.
        myHandler.setProgressBar(recyclerView);
        initGridView(album_id);
      }

      if (msg.what == 1) {
        new Thread(new Runnable() {
          @RequiresApi(api = Build.VERSION_CODES.O)
          @Override
          public void run() {
            myHandler.setProgressBar(recyclerView);
            initGridView(album_id);
          }
        }).start();
      }

      if (msg.what == 3) {
        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
        count = 0;
        initGridView(album_id);
      }

      if (msg.what == 4) {
        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
        count = 0;
        initGridView(album_id);
      }
    }

  };

  @Override
  @RequiresApi(api = Build.VERSION_CODES.O)
  protected View onCreateView() {

    // Inflated with a null parent, so the layout's root parameters are not resolved against a
    // container.
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.babypicselect, null);
    // Binding must come before any @BindView field is used below; until then mTopBar and the other
    // views are null.
    ButterKnife.bind(this, v);
    mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
    initTopBar();

    radioButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag flips first, then the grid is rebuilt from it and the button is set to match,
        // so repeated taps alternate between all ticked and all clear.
        isCheck = !isCheck;
        AllSecect(isCheck);
        radioButton.setChecked(isCheck);
      }
    });



    title_nextweek.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

          // The dialog is built on the activity returned by MyApplication, not on this fragment's
          // context.
          final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(MyApplication.getActivity());
          builder.setTitle("提示")
                  .setMessage("确定删除吗？")
                  .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                      dialog.dismiss();
                    }
                  })
                  .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                      dialog.dismiss();

                      Map<String, String> cc = new HashMap<String, String>();
                      String imagestr = "";

                      // Joins the ids with commas: ["7","9"] gives "7,9", and an empty list gives
                      // an empty string, which is still sent as images_id.
                      for (String image : DeleteList) {
                        if (imagestr.equals("")) {
                          imagestr = image;
                        } else
                          imagestr += "," + image;

                      }

                      cc.put("id", album_id);
                      cc.put("images_id", imagestr);

                      // A new task is made for each confirm because an AsyncTask instance can run
                      // only once; execute() runs doInBackground off the main thread.
                      http hh = new http();
                      hh.map_params = cc;
                      hh.url = publicUse.INSTANCE.GetURL() + "/api/v1/photoAlbum/photos_delete";

                      hh.execute();


                    }
                  })
                  .create(mCurrentDialogStyle).show();

      }
    });


  // Without arguments, album_id stays empty and the first grid load is not triggered.
  if (getArguments() != null) {
      album_id = getArguments().getString("album_id");
      final String album_name = getArguments().getString("album_name");

      mTopBar.setTitle(album_name);

      // The thread only posts message 0; the load itself happens later in handleMessage, on the
      // handler's thread.
      new Thread(new Runnable() {

        @Override
        public void run() {
          Message msg = new Message();
          msg.what = 0;
          handler.sendMessage(msg);
        }
      }).start();

    }
    return v;
  }

  private void initTopBar() {
    mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popBackStack();
      }
    });


    mTopBar.addRightTextButton("完成", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        popBackStack();
      }
    });
  }


  /**
   * Refreshes photos through GetAlbumPhotos when a token is stored, sends the babypicdetailreflash
   * broadcast and empties DeleteList. It then rebuilds the grid from the local rows with every
   * cell unchecked.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void initGridView(final String album_id) {
    if (!publicUse.INSTANCE.GetToken().equals("")) {
      String url = publicUse.INSTANCE.GetSystemParam("token");
      GetUrlData2DB.INSTANCE.GetAlbumPhotos(url);
    }
    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.babypicdetailreflash");
    DeleteList.clear();
    List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so an id of
    // 12 becomes '12'.
    String selectstr = "select * from AlbumPhotos where album_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(album_id));
    Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(selectstr);
    List<String> photo_url = new ArrayList<>();
    List<String> imageid = new ArrayList<>();
    String firts_url = "";
    // Rows are read in cursor order, so photo_url and imageid stay index-aligned and grid position
    // i belongs to imageid i.
    while (cursor.moveToNext()) {
      String url_ = cursor.getString(cursor.getColumnIndex("url"));
      String imageid_ = cursor.getString(cursor.getColumnIndex("imageid"));
      if (firts_url.equals("")) {
        firts_url = url_;
      }
      photo_url.add(url_);
      imageid.add(imageid_);
      photoUrls.add(url_);
    }

    // The false flag is the value AllSecect passes for all clear, matching the DeleteList that was
    // just emptied.
    final pictureRecyleAdapter adapter2 = new pictureRecyleAdapter(MyApplication.getContext(),photo_url,false,imageid);
    final RecyclerView.LayoutManager layout2 = new LinearLayoutManager(MyApplication.getContext());
    // Four cells per row.
    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MyApplication.getContext(), 4);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter2);
    adapter2.setItemClickListener(new AlbumRecycleAdapter.MyItemClickListener() {

      @Override
      public void onItemClick(View view, int postion) {

        // The tick state is read from the cell's ll_check visibility, not from DeleteList, and the
        // id comes from the cell's tv_imageid text.
        LinearLayout ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
        TextView greenround = (TextView) view.findViewById(R.id.tv_greenround);
        final TextView tv_imageid = (TextView) view.findViewById(R.id.tv_imageid);
        String imageid = tv_imageid.getText().toString();
          if (ll_check.getVisibility() == View.VISIBLE) {
            count--;
            ll_check.setVisibility(View.GONE);
            // DeleteListByValue returns the list to keep, and that list replaces the shared static
            // reference.
            DeleteList = publicUse.INSTANCE.DeleteListByValue(DeleteList, imageid);
          } else {
            // The incremented count becomes this cell's badge: the third tick in a row shows 3.
            count++;
            ll_check.setVisibility(View.VISIBLE);
            greenround.setText(String.valueOf(count));
            DeleteList.add(imageid);
          }

        }
      });

    }


    /**
     * One-shot task that posts map_params plus app version fields as a form to url, with token,
     * platform and user-agent headers. The status code chooses message 3 or 4 for the fragment's
     * handler.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
      public Map<String, String> map_params;
      public String url;

      @RequiresApi(api = Build.VERSION_CODES.O)
      @Override
      protected Integer doInBackground(Integer... params) {
        // 实现将请求的url发送给服务器
        HttpPost post = new HttpPost(url);
        // 发送一个 NameValuePair类型的集合
        List<NameValuePair> lis = new ArrayList<NameValuePair>();
        // The version fields are put into the caller's map itself, so that map gains two entries
        // before it is sent.
        String strVersion = MyApplication.info.versionName;
        String strCode =  String.valueOf(MyApplication.info.versionCode);
        map_params.put("version",strCode);
        map_params.put("version_name",strVersion);
        // 遍历map_params
        for (Map.Entry<String, String> entry : map_params.entrySet()) {
          String key = entry.getKey();
          String value = entry.getValue();
          lis.add(new BasicNameValuePair(key, value));
          System.out.println(key + "---" + value);

        }

        HttpResponse resp = null;
        try {
          // An empty token header is sent when no token is stored.
          String token = "";
          if (!publicUse.INSTANCE.GetToken().equals("")) {
            token = publicUse.INSTANCE.GetSystemParam("token");
          }
          // The form body is encoded in gb2312, so non-ASCII values go out in that charset.
          post.setEntity(new UrlEncodedFormEntity(lis, "gb2312"));
          HttpClient client = new DefaultHttpClient();

          post.setHeader("token", token);
          post.setHeader("platform", publicUse.platform);
          post.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());

          resp = client.execute(post);
          // 取得服务器端反馈的作为结果的字符串
          if (resp.getStatusLine().getStatusCode() == 200) {

            HttpEntity entity = resp.getEntity();

            result = EntityUtils.toString(entity);

            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);


          } else {
            Message message = new Message();
            message.what = 4;
            handler.sendMessage(message);
          }

        } catch (UnsupportedEncodingException e) {
          // On any of these exceptions no message is posted, so there is no toast and no reload.
          e.printStackTrace();
        } catch (ClientProtocolException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }

        // The outcome reaches the UI through handler messages, not through this return value.
        return null;
      }
    }


  /**
   * Static handler, so it keeps its own album_id, count and photoUrls and reaches other state only
   * through the static DeleteList and the recyclerView given to setProgressBar.
   */
  private static class ProgressHandler extends Handler {
    private String album_id;

    private List<String> photoUrls = new ArrayList<>();
    private int count = 0;
    private RecyclerView recyclerView;

    /**
     * Must be called before message 0 is handled, because the grid load writes to this
     * recyclerView.
     */
    void setProgressBar(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    /**
     * Same load as the fragment's initGridView, except that it neither broadcasts nor clears
     * DeleteList.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGridView() {
      if (!publicUse.INSTANCE.GetToken().equals("")) {
        String url = publicUse.INSTANCE.GetSystemParam("token");
        GetUrlData2DB.INSTANCE.GetAlbumPhotos(url);
      }
      List<Map<String, String>> data = new ArrayList<Map<String, String>>();
      // String.valueOf turns a null album_id into the text null before it is quoted.
      String selectstr = "select * from AlbumPhotos where album_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(album_id));
      Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(selectstr);
      List<String> photo_url = new ArrayList<>();
      List<String> imageid = new ArrayList<>();
      String firts_url = "";
      while (cursor.moveToNext()) {
        String url_ = cursor.getString(cursor.getColumnIndex("url"));
        String imageid_ = cursor.getString(cursor.getColumnIndex("imageid"));
        if (firts_url.equals("")) {
          firts_url = url_;
        }
        photo_url.add(url_);
        imageid.add(imageid_);
        photoUrls.add(url_);
      }

      final pictureRecyleAdapter adapter2 = new pictureRecyleAdapter(MyApplication.getContext(),photo_url,false,imageid);
      final RecyclerView.LayoutManager layout2 = new LinearLayoutManager(MyApplication.getContext());
      final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MyApplication.getContext(), 4);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter2);
      adapter2.setItemClickListener(new AlbumRecycleAdapter.MyItemClickListener() {

        @Override
        public void onItemClick(View view, int postion) {

          LinearLayout ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
          TextView greenround = (TextView) view.findViewById(R.id.tv_greenround);
          final TextView tv_imageid = (TextView) view.findViewById(R.id.tv_imageid);
          String imageid = tv_imageid.getText().toString();
          if (ll_check.getVisibility() == View.VISIBLE) {
            count--;
            ll_check.setVisibility(View.GONE);
            // DeleteList is reachable here only because it is a static field of the outer class.
            DeleteList = publicUse.INSTANCE.DeleteListByValue(DeleteList, imageid);
          } else {
            count++;
            ll_check.setVisibility(View.VISIBLE);
            greenround.setText(String.valueOf(count));
            DeleteList.add(imageid);
          }

        }
      });

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleMessage(Message msg) {   // handle message
      // Only message 0 starts a load; other codes only reach the base handler.
      super.handleMessage(msg);
      if (msg.what == 0) {
        initGridView();
      }
    }

  }



  /**
   * This rebuilds the grid with every item drawn as checked or unchecked, and sets DeleteList and
   * count to match.
   */
  private void AllSecect(boolean check)
  {
    // Reads only the local table; unlike initGridView it neither fetches from the server nor
    // broadcasts.
    String selectstr = "select * from AlbumPhotos where album_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(album_id));
    Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(selectstr);
    List<String> photo_url = new ArrayList<>();
    List<String> imageid = new ArrayList<>();
    String firts_url = "";
    while (cursor.moveToNext()) {
      String url_ = cursor.getString(cursor.getColumnIndex("url"));
      String imageid_ = cursor.getString(cursor.getColumnIndex("imageid"));
      if (firts_url.equals("")) {
        firts_url = url_;
      }
      photo_url.add(url_);
      imageid.add(imageid_);
      photoUrls.add(url_);
    }
    // A copy of the id list, so later taps that add or remove ids leave imageid unchanged; with 5
    // photos, select-all gives count 5.
    DeleteList = check ? new ArrayList<>(imageid) : new ArrayList<String>();
    count = DeleteList.size();

    final pictureRecyleAdapter adapter2 = new pictureRecyleAdapter(MyApplication.getContext(),photo_url,check,imageid);
    final RecyclerView.LayoutManager layout2 = new LinearLayoutManager(MyApplication.getContext());
    final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MyApplication.getContext(), 4);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter2);
    // Same toggle as in initGridView, starting from the count just set, so unticking one of 5
    // selected photos leaves count at 4.
    adapter2.setItemClickListener(new AlbumRecycleAdapter.MyItemClickListener() {

      @Override
      public void onItemClick(View view, int postion) {

        LinearLayout ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
        TextView greenround = (TextView) view.findViewById(R.id.tv_greenround);
        final TextView tv_imageid = (TextView) view.findViewById(R.id.tv_imageid);
        String imageid = tv_imageid.getText().toString();
          if (ll_check.getVisibility() == View.VISIBLE) {
            count--;
            ll_check.setVisibility(View.GONE);
            DeleteList = publicUse.INSTANCE.DeleteListByValue(DeleteList, imageid);
          } else {
            count++;
            ll_check.setVisibility(View.VISIBLE);
            greenround.setText(String.valueOf(count));
            DeleteList.add(imageid);
          }

        }
      });

  }


}
