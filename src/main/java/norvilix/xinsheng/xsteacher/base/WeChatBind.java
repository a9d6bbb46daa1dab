/*
 * A phone-number and SMS-code login screen built on the login layout. The code button starts a
 * 60-second countdown on a background thread and requests an SMS for the entered number. The login
 * button posts the number, the code and a device id to the server. When the reply contains a
 * token, the token values are stored through publicUse, MainActivity and GetDataService are
 * started, a success broadcast is sent and this screen finishes. Typing the sixth character of the
 * code clicks login automatically. Pressing back finishes the screen and broadcasts an exit
 * action.
 */
package norvilix.xinsheng.xsteacher.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.library.ClearableEditText;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.HashMap;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MainActivity;
import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.database.GetDataService;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.http.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeChatBind extends Activity {

    private ClearableEditText username_edit;
    private EditText password_edit;
    /**
     * Filled from the input fields at each click. password actually holds the SMS code.
     */
    private String username = "";
    private String password="";
    /**
     * Raw response, which is replaced by the HttpSend.getError result and then compared with the
     * failure markers.
     */
    private String res="";
    private Button btnLogin;
    private Button btnRegedit;
    private Button timeBtn;
    /**
     * Intent extra key. A missing extra defaults to true, so the status bar is made translucent
     * unless the caller passes false.
     */
    private static final String ARG_CHANGE_TRANSLUCENT = "ARG_CHANGE_TRANSLUCENT";
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Sends the exit broadcast after finish(). is_loginActicityShow is left true on this
            // path.
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.LoginExit");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set true on entry. The only place that resets it to false is the successful-login branch
        // below.
        MyApplication.is_loginActicityShow = true;
        Intent intent = getIntent();
        if (intent != null) {
            boolean changeTranslucent = intent.getBooleanExtra(ARG_CHANGE_TRANSLUCENT, true);
            if (changeTranslucent) {
                QMUIStatusBarHelper.translucent(this);
            }
        }
        setContentView(R.layout.login);
        username_edit = (ClearableEditText) findViewById(R.id.username_edit);
        password_edit = (EditText) findViewById(R.id.password_edit);
        btnLogin = (Button) findViewById(R.id.signin_button);
        btnRegedit = (Button)findViewById(R.id.signin_button2);
        timeBtn=(Button)findViewById(R.id.yzm_button);
       timeBtn.setOnClickListener(new View.OnClickListener() {
           @RequiresApi(api = Build.VERSION_CODES.O)
           @Override
           public void onClick(View view) {
               // The countdown starts before any validation, so the button locks for 60 seconds
               // even when the number is empty or invalid.
               new Thread(new MyCountDownTimer()).start();
               username = username_edit.getText().toString();
               password = password_edit.getText().toString();
               // Validation order for sending an SMS: empty number, then network, then length. The
               // login button checks length before network.
               if (username.equals("")) {
                   Toast t = Toast.makeText(WeChatBind.this, "请输入电话号码", Toast.LENGTH_LONG);
                   t.show();
               }
               else if(!NetUtil.isNetConnected(MyApplication.getContext())){
                   Toast t = Toast.makeText(WeChatBind.this, "请先打开网络连接", Toast.LENGTH_LONG);
                   t.show();
               }
               else if(username.length()!=11){
                   Toast t = Toast.makeText(WeChatBind.this, "请输入11位电话号码", Toast.LENGTH_LONG);
                   t.show();
               }
               else {
                   password_edit.requestFocus();
                   res="";
                   // Stores the phone number before the SMS request is made, so it is saved even
                   // if sending fails.
                   publicUse.INSTANCE.SetSystemParam("username",username,"电话号码");
                   Map<String,String> map=new HashMap<>();
                   map.put("cell_phone",username);
                   String url = publicUse.INSTANCE.GetURL()+"/api/v1/sendsms";
                   res=HttpSend.execApi(url, map, "");
                   String error=HttpSend.getErrorMsg(res);
                   res=HttpSend.getError(res);
                   System.out.println("返回验证码"+res);
                   // Only the failure marker shows a toast. A successful send gives no message.
                   if(res.equals("异常")) {
                       Toast t = Toast.makeText(WeChatBind.this, "发送失败"+error, Toast.LENGTH_LONG);
                       t.show();
                   }
               }
           }
       });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {

                username = username_edit.getText().toString();
                password = password_edit.getText().toString();

                if (username.equals("")) {
                    Toast t = Toast.makeText(WeChatBind.this, "请输入电话号码", Toast.LENGTH_LONG);
                    t.show();
                }
                else if(password.equals("")){
                    Toast t = Toast.makeText(WeChatBind.this, "请输入验证码", Toast.LENGTH_LONG);
                    t.show();
                }
                else if(username.length()!=11){
                    Toast t = Toast.makeText(WeChatBind.this, "请输入11位电话号码", Toast.LENGTH_LONG);
                    t.show();
                }
                else if(!NetUtil.isNetConnected(MyApplication.getContext())){
                    Toast t = Toast.makeText(WeChatBind.this, "请先打开网络连接", Toast.LENGTH_LONG);
                    t.show();
                }else {
                    // Besides the number and code, the request carries the device id returned by
                    // GetImeid.
                    res="";
                    Map<String,String> map=new HashMap<>();
                    map.put("cell_phone",username);
                    map.put("code",password);
                    map.put("imei", publicUse.INSTANCE.GetImeid());
                    System.out.println("imei"+ publicUse.INSTANCE.GetImeid());
                    String url = publicUse.INSTANCE.GetURL()+"/obtain";
                    res=HttpSend.execApi(url, map, "");
                    String error=HttpSend.getErrorMsg(res), re=res;
                    res=HttpSend.getError(res);
                    // The response code 200200 is treated as a login failure, the same as the
                    // general failure marker.
                    if(res.equals("异常")||res.equals("200200")) {
                        Toast t = Toast.makeText(WeChatBind.this, "登录异常:"+error, Toast.LENGTH_SHORT);
                        t.show();
                    }
                    else if(MyApplication.isQuit) {
                        publicUse.INSTANCE.SetSystemParam("username", username, "电话号码");
                        Intent i = new Intent(WeChatBind.this, GetDataService.class);
                        startService(i);
                    }
                        // This check is outside the chain above and runs whichever branch ran. For
                        // a failure response, it shows the bare error text in addition to the
                        // first toast.
                        if(res.equals("异常")||res.equals("200200")) {
                            Toast t = Toast.makeText(WeChatBind.this, error, Toast.LENGTH_SHORT);
                            t.show();
                        }
                        else {
                            // Expects an object with a data member that holds token, ref_token and
                            // push_account. If any of these is missing, getJSONObject or getString
                            // throws a JSONException, which is caught below, and the user stays on
                            // this screen.
                            try {
                                String json = res;
                                JSONTokener _t = new JSONTokener(json);
                                Object _o = _t.nextValue();
                                JSONObject _obj = (JSONObject) _o;
                                JSONObject data = _obj.getJSONObject("data");
                                String token = data.getString("token");
                                String ref_token = data.getString("ref_token");
                                String push_account = data.getString("push_account");
                                // An empty token ends the attempt with no message.
                                if(!token.equals("")) {
                                    MyApplication.setToken(token);
                                    publicUse.INSTANCE.SetSystemParam("ref_token",ref_token,"刷新令牌");
                                    publicUse.INSTANCE.SetSystemParam("token", token, "令牌");
                                    publicUse.INSTANCE.SetSystemParam("push_account", push_account, "推送账号");
                                    publicUse.INSTANCE.SetSystemParam("username", username, "电话号码");
                                    // Sequence on success: store the tokens and username, open
                                    // MainActivity, set the token models, start the data service,
                                    // send the success broadcast, clear the login-shown flag, then
                                    // finish.
                                    Intent intent=new Intent(WeChatBind.this,MainActivity.class);
                                    WeChatBind.this.startActivity(intent);
                                    publicUse.INSTANCE.SettokenModel();
                                    publicUse.INSTANCE.SettokenModel2();
                                    Toast t1 = Toast.makeText(WeChatBind.this, "登录成功", Toast.LENGTH_LONG);
                                    t1.show();
                                    Intent i = new Intent(WeChatBind.this, GetDataService.class);
                                    startService(i);
                                     InsertintoLocalDB("", username, password);
                                     publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.LoginSucess");
                                    MyApplication.is_loginActicityShow = false;
                                    WeChatBind.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                }
            }
        });

        // Only afterTextChanged does any work; the other two callbacks are empty.
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String a = editable.toString();
                // Fires only when the text is exactly 6 characters long. Typing "12345" does
                // nothing, and the sixth digit triggers login with full validation. Text that
                // jumps straight from 5 to 7 characters, as a paste can, never triggers it.
                if (a.length() == 6) {
                    btnLogin.performClick();
                }
            }
        });

        // Shows any message stored under ref_token_msg as a toast when the screen opens. The
        // equals call assumes GetSystemParam returns a non-null string.
        String ref_token_msg=publicUse.INSTANCE.GetSystemParam("ref_token_msg");
        if(!ref_token_msg.equals("")){
            Toast t = Toast.makeText(WeChatBind.this, ref_token_msg, Toast.LENGTH_SHORT);
            t.show();
        }
    }

    /**
     * A prompt whose OK button has an empty listener, so tapping it only dismisses the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("若弹出是否允许创建快捷方式，请点击允许");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }
    public boolean InsertintoLocalDB(String old_username,String username,String password){
        return true;
    }
    public void updatepassword(){

    }
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * countdown thread run on the UI thread.
     */
    private Handler mHandler=new Handler();
    /**
     * Shared by the countdown thread and the posted runnables. Each runnable reads T when it
     * executes, not when it was posted.
     */
    public int T = 60;//倒计时秒数
    /**
     * Counts T down from 60 to 0, posting one button update per second and sleeping in between, so
     * the first update shows 60. It then posts a runnable that re-enables the button and restores
     * its label, and resets T to 60 for the next press.
     */
    class MyCountDownTimer implements Runnable{
        @Override
        public void run() {
            while (T>0){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //更改button的状态是不可点击
                        timeBtn.setClickable(false);
                        //更改button中显示的数字
                        timeBtn.setText(T+"秒后可重新发送");
                    }
                });
                try {
                    // If the sleep is interrupted, the exception is only logged and the count
                    // continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //重新启用button
                    timeBtn.setClickable(true);
                    //修改button中显示的字体
                    timeBtn.setText("获取验证码");
                }
            });
            //重新设置秒数
            T=60;
        }
    }
}
