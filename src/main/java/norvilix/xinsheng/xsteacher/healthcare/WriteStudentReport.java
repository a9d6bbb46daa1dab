/*
 * Runs a daily health-report form: the user types a temperature one digit per box, picks a symptom
 * and a stay-at-home answer, and sends these with a place and an id to the server. onCreateView
 * inflates and binds the layout, reads the arguments, sets the default place and wires every
 * listener through initTopBar and personalSet. The submit button checks the form and starts an
 * http task. That task posts the fields off the main thread, stores the reply body in the shared
 * field result and messages handler. handler then calls GetResult, which toasts the reply and,
 * unless it is an error, clears the form and pops the page. A broadcast receiver, registered in
 * onCreateView and removed in onDestroy, updates the place label.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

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
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WriteStudentReport extends BaseFragment {
  private QDItemDescription mQDItemDescription;

  @BindView(R.id.topbar)
  QMUITopBar mTopBar;
  @BindView(R.id.text_position)
  TextView text_position;

  @BindView(R.id.t_edit1)
  EditText t_edit1;

  @BindView(R.id.t_edit2)
  EditText t_edit2;

  @BindView(R.id.t_edit3)
  EditText t_edit3;

  @BindView(R.id.w_edit1)
  EditText w_edit1;

  @BindView(R.id.w_edit3)
  EditText w_edit3;

  @BindView(R.id.postion)
  FrameLayout postion;

  @BindView(R.id.radioButton)
  RadioButton radioButton;
  @BindView(R.id.radioButton1)
  RadioButton radioButton1;
  @BindView(R.id.radioButton2)
  RadioButton radioButton2;
  @BindView(R.id.radioButton3)
  RadioButton radioButton3;
  @BindView(R.id.radioButton4)
  RadioButton radioButton4;
  @BindView(R.id.radioButton5)
  RadioButton radioButton5;

  @BindView(R.id.Group1)
  RadioGroup Group1;
  @BindView(R.id.Group2)
  RadioGroup Group2;

  @BindView(R.id.yzm_button)
  Button yzm_button;

  private String TAG = "WriteStudentReport";
  private Dialog chooseDialog;

  /**
   * cate_id and id come from the fragment arguments in onCreateView and stay empty when there are
   * none; id is sent with each report.
   */
  private String cate_id = "";
  /**
   * Reply body of the last successful post. The http task writes it on its worker thread, and
   * handler reads it once what 1 arrives.
   */
  private String result = "";
  /**
   * The inflated layout, kept so the listeners can pass its window token when they hide the
   * keyboard.
   */
  private View root = null;
  private String id = "";

  /**
   * info holds the Group1 symptom choice and info2 the Group2 answer. The initializer below sets
   * the values that are sent if the user never touches a group.
   */
  private String info;
  private String info2;

  {
    info = "无";
    info2 = "是";
  }

  //主线程内的类,拿到handler
  private Handler handler = new Handler() {
    // The Handler was built with no Looper argument, so it uses the Looper of the thread that
    // created the fragment. The toast and GetResult therefore run on that thread, not on the http
    // worker.
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void handleMessage(Message msg) {
      int i = msg.what;

      // Only what 1 reaches GetResult; what 0, sent on a non-200 status or a failed request, shows
      // a toast.
      switch (msg.what) {
        case 0:
          Toast.makeText(MyApplication.getContext(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
          break;
        case 1:
          GetResult(result);
          break;
      }
      switch (msg.what) {
      }
    }

  };

  //处理报备提交结果
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void GetResult(String result) {
    Log.e(TAG, "提交每日报备" + result);

    // The toast shows the server message whether the submit worked or not, if the page is still
    // attached; the form is handled below either way.
    String message = HttpSend.getErrorMsg(result);

    if (getContext() != null) {
      Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
    // Any error value other than "异常" counts as success: the boxes are cleared, the refresh
    // broadcast goes out and the page is popped. On "异常" the filled form stays so the user can
    // retry.
    if (!HttpSend.getError(result).equals("异常")) {
      ClearText();
      popBackStack();
    }
  }

  /**
   * Order matters here: ButterKnife.bind must fill the view fields before initTopBar and
   * personalSet use them.
   */
  @Override
  protected View onCreateView() {
    root = LayoutInflater.from(getActivity()).inflate(R.layout.studywritereoprt, null);
    ButterKnife.bind(this, root);
    mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
    if (getArguments() != null) {

      cate_id = getArguments().getString("cate_id");
      MyApplication.cate_id = cate_id;
      id = getArguments().getString("id");

      Log.e(TAG, "cate_id:" + cate_id + ",do_date:" + MyApplication.studentname_do_date);
    }

    // Default place, so the empty-place check on submit passes until the receiver changes the
    // label.
    text_position.setText("园所");
    initTopBar();
    personalSet();

    IntentFilter filter = new IntentFilter();
    filter.addAction("norvilix.xinsheng.xsteacher.position");
    // Registered on each onCreateView call and paired with the unregister in onDestroy.
    getContext().registerReceiver(receiver, filter);
    return root;
  }

  @Override
  public void onDestroy() {
    // receiver is a final field set at construction, so this check always holds.
    if (receiver != null) {
      getContext().unregisterReceiver(receiver);
    }
    super.onDestroy();
  }

  public void settext_position(String s) {
    text_position.setText(s);
  }

  private final BroadcastReceiver receiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // 收到广播时执行的操作

      if (intent.getAction().equals("norvilix.xinsheng.xsteacher.position")) {
        // The new place is read from MyApplication.Position, not from the intent's extras, so the
        // sender must set that field before it broadcasts.
        settext_position(MyApplication.Position);
      }
    }
  };

  private void initTopBar() {
    mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popBackStack();
      }
    });
    mTopBar.setTitle("每日健康报备");
  }

  /**
   * Set when a DEL in t_edit3 moves focus to t_edit2. While it is set, the next DEL event t_edit2
   * receives only clears the flag, instead of emptying t_edit2 and jumping to t_edit1. The key
   * listeners do not check the event action, so one key press gives both a down and an up event;
   * without the flag, the second one could also clear t_edit2. Any text change in the three boxes
   * resets the flag.
   */
  private boolean isedit3jump = false;

  /**
   * Wires the three single-digit temperature boxes so that focus moves forward on each digit and
   * back on delete, then the two radio groups and the submit button. Everything up to and
   * including the Group1 listener runs only when t_edit1 is bound.
   */
  private void personalSet() {

    if (t_edit1 != null) {
      t_edit1.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          //当状态改变的时候需要提前退出三个edit的模式
          isedit3jump = false;
          Integer len = s.length();
          //当长度为1的时候跳转到下一时
          if(len == 1){
            t_edit2.setFocusable(true);
            t_edit2.requestFocus();
          }else if(len != 0) {
            //类似于从百度拷贝到輸入框 只截取左边的第一个字
            String preg4 = t_edit1.getText().toString().substring(0 , 1);
            t_edit1.setText(preg4);

            t_edit2.setFocusable(true);
            t_edit2.requestFocus();
          }

        }
      });

      t_edit1.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          // Clears the whole box on DEL; returning false still lets the EditText handle the key
          // itself.
          if (keyCode == KeyEvent.KEYCODE_DEL) {
            t_edit1.setText("");
            Log.e(TAG, " t_edit1.setOnKeyListener");

          }
          return false;
        }
      });



      t_edit2.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {



        }

        @Override
        public void afterTextChanged(Editable s) {
          //当状态改变的时候需要提前退出三个edit的模式
          isedit3jump = false;
          Integer len = s.length();
          //当长度为1的时候跳转到下一时
          if(len == 1){
            t_edit3.setFocusable(true);
            t_edit3.requestFocus();
          }else if(len != 0) {
            //类似于从百度拷贝到輸入框 只截取左边的第一个字
            String preg4 = t_edit2.getText().toString().substring(0 , 1);
            t_edit2.setText(preg4);

            t_edit3.setFocusable(true);
            t_edit3.requestFocus();
          }

        }
      });
      t_edit2.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_DEL) {
            if(isedit3jump){
              //是外发的跳转
              isedit3jump = false;
            }else{
              // When the flag is not set, DEL empties this box and sends focus back to t_edit1.
              t_edit2.setText("");
              t_edit1.setFocusable(true);
              t_edit1.requestFocus();
            }

            Log.e(TAG, " t_edit2.setOnKeyListener");

          }

          return false;
        }
      });

      t_edit3.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {



        }

        @Override
        public void afterTextChanged(Editable s) {
          isedit3jump = false;
          Integer len = s.length();
          //当长度为1的时候跳转到下一时
          if(len == 1){
            // 一旦有一位数字了 直接隐藏键盘
            InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);

          }else if (len == 0){
            // Emptying the last box, including through the DEL handler below, sends focus back to
            // t_edit2.
            t_edit2.setFocusable(true);
            t_edit2.requestFocus();
          }

        }
      });

      t_edit3.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Order of steps: setText("") fires the watcher above, which clears the flag and
            // focuses t_edit2. The flag is set only after that, so it is still set when t_edit2's
            // listener runs.
            t_edit3.setText("");
            t_edit2.setFocusable(true);
            t_edit2.requestFocus();
            Log.e(TAG, " t_edit3.setOnKeyListener");
            isedit3jump = true;

          }
          return false;
        }
      });

      Group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          // The checked button's label becomes info. Only radioButton3 shows w_edit1, where the
          // details are typed; the other cases hide it again. Any other id leaves info unchanged,
          // but the keyboard is still hidden.
          switch (checkedId) {
            case R.id.radioButton:
              info = radioButton.getText().toString().trim();
              w_edit1.setVisibility(View.GONE);
              break;
            case R.id.radioButton1:
              info = radioButton1.getText().toString().trim();
              w_edit1.setVisibility(View.GONE);
              break;
            case R.id.radioButton2:
              info = radioButton2.getText().toString().trim();
              w_edit1.setVisibility(View.GONE);
              break;
            case R.id.radioButton3:
              //从其他到此的时候焦点获取控制显示
              info = radioButton3.getText().toString().trim();
              w_edit1.setVisibility(View.VISIBLE);
              w_edit1.setFocusable(true);
              w_edit1.requestFocus();
              break;
          }
          //隐藏键盘
          InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }

      });
    }
    Group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // info2 takes the label of the checked button and is sent, trimmed, as live_at_home.
        switch (checkedId) {
          case R.id.radioButton4:
            info2 = radioButton4.getText().toString().trim();
            break;
          case R.id.radioButton5:
            info2 = radioButton5.getText().toString().trim();
            break;
        }
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
      }

    });

    yzm_button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Checks run in this order: all three digit boxes filled, then a non-empty place, then,
        // for the "其它症状" choice, a non-empty w_edit1. The first check that fails shows its toast,
        // and nothing is sent.
        final String preg1 = t_edit1.getText().toString();
        final String preg2 = t_edit2.getText().toString();
        final String preg3 = t_edit3.getText().toString();
        if (!preg1.equals("") && !preg2.equals("") && !preg3.equals("")) {
          if (text_position.getText().toString().equals("")) {
            Toast.makeText(WriteStudentReport.this.getContext(), "请先选择报备地点", Toast.LENGTH_SHORT).show();
          } else {

            if(info.trim().equals("其它症状")) {

              if (w_edit1.getText().toString().trim().equals("")){

                Toast.makeText(WriteStudentReport.this.getContext(), "请先填写具体情况", Toast.LENGTH_SHORT).show();

              }else {
                Map<String, String> params = new HashMap<String, String>();
                http task =new http();

                // The temperature joins the boxes as two digits, a point and a tenth: "3", "6" and
                // "5" give "36.5".
                params.put("temperature", preg1 + preg2 + "." + preg3);
                params.put("symptom", w_edit1.getText().toString().trim());
                params.put("live_at_home", info2.trim());
                // remarks_column is sent untrimmed and may be empty.
                params.put("remarks_column", w_edit3.getText().toString());
                params.put("id", id);
                params.put("place", text_position.getText().toString());

                task.map_params = params;
                // The same request is built in both branches, except that the "其它症状" case checks
                // first that the detail text is not empty and sends it as the symptom.
                task.url = publicUse.GetURL() + "/api/v1/health/addData";
                // A new task is made for each submit, because an AsyncTask instance can run only
                // once.
                task.execute();
              }
            }else {

            Map<String, String> params = new HashMap<String, String>();
            http task = new WriteStudentReport.http();

            params.put("temperature", preg1 + preg2 + "." + preg3);
            params.put("symptom", info.trim());
            params.put("live_at_home", info2.trim());
            params.put("remarks_column", w_edit3.getText().toString());
            params.put("id", id);
            params.put("place", text_position.getText().toString());

            task.map_params = params;
            task.url = publicUse.GetURL() + "/api/v1/health/addData";
            task.execute();
          }
          }
        } else {
          Toast.makeText(WriteStudentReport.this.getContext(), "请先填写温度", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Empties the five text boxes and broadcasts the refresh action. The radio choices, info, info2
   * and the place keep their values for the next report.
   */
  private void ClearText() {
    t_edit1.setText("");
    t_edit2.setText("");
    t_edit3.setText("");
    w_edit3.setText("");
    w_edit1.setText("");
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ReflashHealth");

  }

  /**
   * Posts map_params as a UTF-8 form to url, so both fields must be set before execute, as the
   * submit handler does. The task reports only through handler and the outer result field, and it
   * returns null.
   */
  class http extends AsyncTask<Integer, Integer, Integer> {

    public Map<String, String> map_params;
    public String url;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected Integer doInBackground(Integer... params) {
      HttpPost httppost = new HttpPost(url);
      // 创建表单
      List<NameValuePair> plist = new ArrayList<NameValuePair>();
      String version_name = MyApplication.info.versionName;
      String version_code = String.valueOf(MyApplication.info.versionCode);
      // Adds the app version to the caller's own map, so that map gains these two keys.
      map_params.put("version", version_code);
      map_params.put("version_name", version_name);
      for (Map.Entry<String, String> param : map_params.entrySet()) {
        String key = param.getKey();
        String value = param.getValue();
        plist.add(new BasicNameValuePair(key, value));
        System.out.println(key + "---" + value);
      }

      try {
        // The token header is always sent: empty when publicUse.GetToken() is empty, otherwise the
        // stored "token" system parameter.
        String token = "";
        if (!publicUse.GetToken().equals("")) {
          token = publicUse.GetSystemParam("token");
        }
        httppost.setEntity(new UrlEncodedFormEntity(plist, "UTF-8"));
        HttpClient httpclient = new DefaultHttpClient();
        httppost.setHeader("token", token);
        httppost.setHeader("platform", publicUse.platform);
        httppost.setHeader("user-agent", publicUse.GetUserAgent());
        HttpResponse response = httpclient.execute(httppost);
        // Only a 200 status stores the body. IO and protocol errors send what 0 like a non-200
        // status.
        if (response.getStatusLine().getStatusCode() == 200) {
          // result is written before the message is sent, so handleMessage sees this body when it
          // gets what 1.
          result = EntityUtils.toString(response.getEntity());
          Message message = new Message();
          message.what = 1; // 跟 handler 中的 msg.what 一致
          handler.sendMessage(message);

        } else {
          Message message = new Message();
          message.what = 0; // 跟 handler 中的 msg.what 一致
          handler.sendMessage(message);
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        handler.sendEmptyMessage(0);
      } catch (ClientProtocolException e) {
        e.printStackTrace();
        handler.sendEmptyMessage(0);
      } catch (IOException e) {
        e.printStackTrace();
        handler.sendEmptyMessage(0);
      }
      return null;
    }
  }

  /**
   * Builds a Postion picker over data1 with item 1 preselected and shows it. Picking an item only
   * logs it and does not change the place label; cancel does nothing.
   */
  private void showChooseDialog_postion(final List<String> data1) {
    chooseDialog = new Postion.Builder(MyApplication.getActivity()).setData(data1).setSelection(1).setTitle("取消").setOnDataSelectedListener(new Postion.OnDataSelectedListener() {

      @Override
      public void onDataSelected(String data, int position) {
        Log.e(TAG, "onDataSelected");

      }

      @Override
      public void onCancel() {
      }
    }).create();

    chooseDialog.show();
  }

}
