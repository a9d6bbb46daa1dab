/*
 * Runs the teacher login screen with three ways in: an SMS code form, one-tap login on the
 * device's own phone number through PhoneNumberAuthHelper, and a WeChat authorization request. On
 * the SMS path, the code button starts a countdown thread and posts the number to a send-sms
 * endpoint. The login button then posts the number, code and device id to an obtain endpoint; it
 * is also clicked automatically once six code characters are typed. On the one-tap path, the
 * number is pre-fetched and the token listener posts the carrier token to a mobile endpoint. Both
 * paths, on success, parse data.token, ref_token and push_account, persist them through publicUse,
 * start MainActivity and GetDataService, broadcast a success action and finish.
 */
package norvilix.xinsheng.xsteacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.github.library.ClearableEditText;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetDataService;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.http.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginActivity extends Activity {
    private ImageView imageView_wechat = null;
    private ClearableEditText username_edit;
    private EditText password_edit;
    /**
     * Maps each permission request code to the callback passed with it; it is created lazily on
     * the first request that reaches the system.
     */
    private SparseArray<PermissionCallback> mPerMissionCallbackCache;
    /**
     * username holds the typed number, or the number returned by one-tap login; password holds the
     * typed SMS code; res holds the latest raw or filtered HTTP reply shared by the handlers.
     */
    private String username = "";
    private String password = "";
    private String res = "";
    private Button btnLogin;//登录按钮
    private Button signin_button2;
    private Button timeBtn; //获取验证码按钮
    /**
     * Seconds left in the resend countdown; MyCountDownTimer decrements it once per second down to
     * 0 and then puts it back to 60.
     */
    public int T =60;

    /**
     * 一键登录对象
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper = null;

    /**
     * Receives the one-tap token result; built in initAliReadPhoneNum before being handed to
     * PhoneNumberAuthHelper.getInstance.
     */
    private TokenResultListener mTokenListener = null;
    private InitResult mAutCheckResult = null;

    /**
     * Intent extra name; when it is absent, the default true makes the status bar translucent.
     */
    private final static String ARG_CHANGE_TRANSLUCENT = "ARG_CHANGE_TRANSLUCENT";
    /**
     * 动态view
     */
    private TextView mDynamicView = null;
    /**
     * Further custom views for the one-tap page: views 2 and 3 are empty TextViews whose clicks do
     * nothing, and view 4 shows the WeChat icon.
     */
    private TextView mDynamicView2 = null;
    private TextView mDynamicView3 = null;
    private ImageView mDynamicView4 = null;
    /**
     * 下一次权限申请使用的请求码
     */
    private int mCurrentPermissionRequestCode = 0;
    /**
     * Created during construction on the UI thread, so runnables posted from the countdown thread
     * run where timeBtn may be changed.
     */
    private Handler mHandler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.LoginExit");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the one-tap page's custom views: a centered orange 16sp link placed dp2px(340) from
     * the top with a 50px left margin, and a bottom-centered copy of the WeChat icon. Must run
     * after onCreate has bound imageView_wechat, whose drawable is reused.
     */
    private void initDynamicView() {
        this.mDynamicView = new TextView(this.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);// 相对父布局位置
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setMargins(50, dp2px(this, 340), 0, 0);
        this.mDynamicView.setText("号码不对？其他号码登录");
        this.mDynamicView.setTextColor(Color.parseColor("#F5A623"));
        this.mDynamicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.mDynamicView.setLayoutParams(layoutParams);
        this.mDynamicView2 = new TextView(this.getApplicationContext());
        this.mDynamicView3 = new TextView(this.getApplicationContext());
        this.mDynamicView4 = new ImageView(this.getApplicationContext());
        RelativeLayout.LayoutParams wechatParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wechatParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        wechatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.mDynamicView4.setImageDrawable(imageView_wechat.getDrawable());
        this.mDynamicView4.setLayoutParams(wechatParams);
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the cast truncates; e.g.
     * 340dp at density 2.625 gives 892.5 + 0.5 = 893. If the density cannot be read, the dp value
     * is returned unchanged.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Registers the token listener, the custom views and the page style, then pre-fetches the
     * number and, on success, requests the login token. Runs again each time signin_button2 is
     * pressed or a permission request is granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initAliReadPhoneNum() {
        //注册监听并获取mAlicomAuthHelper实例
        mTokenListener = new TokenResultListener() {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onTokenSuccess(String ret) {
                // The link view is dropped on success; initDynamicView creates a new one on the
                // next setup.
                mDynamicView = null;
                System.out.println("阿里传入参数：" + "imei:" + publicUse.INSTANCE.GetImeid());
                // Everything below touches views, toasts and activities, so it is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void run() {
                        Map<String, String> ali_params = new HashMap<String, String>();
                        ali_params.put("token", ret);
                        ali_params.put("imei", publicUse.INSTANCE.GetImeid());
                        // Sends the carrier token with the device id to the mobile endpoint; res
                        // receives the raw reply.
                        String ali_url = publicUse.INSTANCE.GetURL() + "/mobile";
                        res = HttpSend.execApi(ali_url, ali_params, "");
                        System.out.println("阿里登陆成功");
                        // The auth page is closed before the reply is judged, so it goes away
                        // whatever the outcome.
                        mAlicomAuthHelper.quitAuthActivity();
                        String error_msg = HttpSend.getErrorMsg(res);
                        // "异常" is the failure marker from HttpSend, and a code other than 200 (read
                        // by getErrorMsg above) is a refusal. On failure the error text is shown
                        // and this activity closes.
                        if (res.equals("异常") || !HttpSend.GetErrorCode().equals("200")) {
                            Toast.makeText(LoginActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            try {
                                // Expects an object whose data member holds token, ref_token,
                                // push_account and cell_phone strings; a missing key throws
                                // JSONException, which is only printed, leaving the user on the
                                // SMS form.
                                JSONObject result = (JSONObject) new JSONTokener(res).nextValue();
                                JSONObject data = result.getJSONObject("data");
                                String token = data.getString("token");
                                String ref_token = data.getString("ref_token");
                                String push_account = data.getString("push_account");
                                username = data.getString("cell_phone");
                                // An empty token skips the whole login sequence without any
                                // message.
                                if (!token.equals("")) {
                                    // The token goes to the in-memory global first, then each
                                    // value is persisted through SetSystemParam under a key plus a
                                    // description label.
                                    MyApplication.setToken(token);//设置全局变量
                                    publicUse.INSTANCE.SetSystemParam("ref_token", ref_token, "刷新令牌");
                                    publicUse.INSTANCE.SetSystemParam("token", token, "令牌");
                                    publicUse.INSTANCE.SetSystemParam("push_account", push_account, "推送账号");
                                    publicUse.INSTANCE.SetSystemParam("username", username, "电话号码");
                                    // Registers the push account as the user with the analytics
                                    // service.
                                    MANServiceProvider.getService().getMANAnalytics().userRegister(push_account);
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    publicUse.INSTANCE.SettokenModel();
                                    publicUse.INSTANCE.SettokenModel2();
                                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                    Intent intent1 = new Intent(LoginActivity.this, GetDataService.class);
                                    startService(intent1);//直接在后台开始同步 账号可不变
                                    InsertintoLocalDB("", username, password);
                                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.LoginSucess");
                                    publicUse.INSTANCE.SetSystemParam("动态菜单模式","","系统参数");
                                    // Lowered here to match onCreate, which raises it while this
                                    // screen is shown.
                                    MyApplication.is_loginActicityShow = false;
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String ret) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAlicomAuthHelper.quitAuthActivity();
                    }
                });
            }
        };
        // getInstance binds the listener built above, so the listener must exist first.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        // 开启日志开关，方便问题排查
        mAlicomAuthHelper.setDebugMode(true);

        initDynamicView();
        // Each custom view is registered under its own key. Clicking the link closes the auth page
        // back to the SMS form, and clicking the icon starts WeChat_Login.
        mAlicomAuthHelper.addAuthRegistViewConfig("my_tv", new AuthRegisterViewConfig.Builder()
                .setView(mDynamicView).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context arg0) {
                        mAlicomAuthHelper.quitAuthActivity();
                    }
                }).build());
        mAlicomAuthHelper.addAuthRegistViewConfig("my_tv2", new AuthRegisterViewConfig.Builder()
                .setView(mDynamicView2).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context arg0) {
                    }
                }).build());
        mAlicomAuthHelper.addAuthRegistViewConfig("my_tv3", new AuthRegisterViewConfig.Builder()
                .setView(mDynamicView3).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context arg0) {
                    }
                }).build());
        mAlicomAuthHelper.addAuthRegistViewConfig("my_tv4", new AuthRegisterViewConfig.Builder()
                .setView(mDynamicView4).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context arg0) {
                        WeChat_Login();
                    }
                }).build());
        // Styles the auth page: a white nav bar with empty title, logo and button images from
        // mipmap, gray number text, the account switch and checkbox hidden, and the privacy state
        // preset to true.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogBtnText(" 本机号码一键登录").setLogBtnBackgroundPath("@mipmap/png_botten").setNumberColor(Color.parseColor("#666666"))
                .setLogBtnTextColor(Color.WHITE).setLogoImgPath("@mipmap/login_logo3")
                .setNavColor(Color.WHITE).setNavText("")
                .setNavTextColor(Color.WHITE).setSwitchAccHidden(true)
                .setPrivacyState(true)
                .setCheckboxHidden(true)
                .create());


        //预取号成功后拉起一键登录授权页
        mAlicomAuthHelper.preLogin(5, new PreLoginResultListener() {
            // Once the pre-fetch succeeds, getLoginToken is called on the UI thread with 5000 as
            // its timeout; its result arrives in mTokenListener.
            @Override
            public void onTokenSuccess(final String vendor) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAlicomAuthHelper.getLoginToken(LoginActivity.this, 5000);
                    }
                });
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        is4g();
    }

    /**
     * Shows signin_button2 only when the stored is4g parameter is exactly "true"; any other value,
     * including empty, hides it.
     */
    public void is4g() {
        if (publicUse.INSTANCE.GetSystemParam("is4g").equals("true")) {
            signin_button2.setVisibility(View.VISIBLE);
        } else {
            signin_button2.setVisibility(View.GONE);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.is_loginActicityShow=true;

        //透明状态栏
        Intent intent = getIntent();
        // The bar is translucent unless the starting intent sets ARG_CHANGE_TRANSLUCENT to false.
        if (intent != null && intent.getBooleanExtra(ARG_CHANGE_TRANSLUCENT, true)) {
            QMUIStatusBarHelper.translucent(this);
        }
        setContentView(R.layout.login);
        username_edit = findViewById(R.id.username_edit);
        password_edit = findViewById(R.id.password_edit);
        btnLogin = findViewById(R.id.signin_button);
        signin_button2 = findViewById(R.id.signin_button2);
        imageView_wechat = findViewById(R.id.imageView_wechat);
        timeBtn = findViewById(R.id.yzm_button);

        timeBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {

                // The countdown starts before validation, so even an empty or short number locks
                // the button for 60 seconds.
                Thread sendSMS=new Thread(new MyCountDownTimer());
                sendSMS.start();
                username=username_edit.getText().toString();
                password=password_edit.getText().toString();

                //验证电话号码必填非空
                if(username.equals(""))
                    Toast.makeText(LoginActivity.this, "请输入电话号码", Toast.LENGTH_LONG).show();
                else if(!NetUtil.isNetConnected(MyApplication.getContext()))
                    Toast.makeText(LoginActivity.this, "请先打开网络连接", Toast.LENGTH_LONG).show();
                else if(username.length()!=11)
                    Toast.makeText(LoginActivity.this, "请输入11位电话号码", Toast.LENGTH_LONG).show();
                else {
                    // Moves focus to the code field once the number passes every check.
                    password_edit.requestFocus();
                    res = "";
                    // The number is saved before the request, so it is kept even if sending fails.
                    publicUse.INSTANCE.SetSystemParam("username", username, "电话号码");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cell_phone", username);
                    String url = publicUse.INSTANCE.GetURL() + "/api/v1/sendsms";
                    res = HttpSend.execApi(url, params, "");
                    // The error text must be read from the raw reply before getError overwrites
                    // res; when the filtered result is "异常", that text is appended to the failure
                    // toast.
                    String error_msg = HttpSend.getErrorMsg(res);
                    res = HttpSend.getError(res);//检测此次请求是否成功
                    System.out.println("返回验证码" + res);
                    if (res.equals("异常"))
                        Toast.makeText(LoginActivity.this, "发送失败" + error_msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Validates in this order: number present, code present, number length 11, network up.
        // Only the first failure is shown.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                //登录代码
                username=username_edit.getText().toString();
                password=password_edit.getText().toString();

                //验证电话号码必填非空
                if(username.equals(""))
                    Toast.makeText(LoginActivity.this, "请输入电话号码", Toast.LENGTH_LONG).show();
                else if(password.equals(""))
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                else if(username.length()!=11)
                    Toast.makeText(LoginActivity.this, "请输入11位电话号码", Toast.LENGTH_LONG).show();
                else if(!NetUtil.isNetConnected(MyApplication.getContext()))
                    Toast.makeText(LoginActivity.this, "请先打开网络连接", Toast.LENGTH_LONG).show();
                else {
                    res = "";
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cell_phone", username);
                    params.put("code", password);
                    params.put("imei", publicUse.INSTANCE.GetImeid());
                    System.out.println("imei" + publicUse.INSTANCE.GetImeid());
                    // Posts the number, code and device id to the obtain endpoint.
                    String url = publicUse.INSTANCE.GetURL() + "/obtain";
                    res = HttpSend.execApi(url, params, "");
                    // As with sending, the message comes from the raw reply, while the filtered
                    // res is what gets tested and parsed below; res0 keeps the raw copy only until
                    // it is replaced.
                    String error_msg = HttpSend.getErrorMsg(res);
                    String res0 = res;
                    res = HttpSend.getError(res);//检测此次请求是否成功
                    // A filtered result of "异常" or "200200" counts as failure.
                    if (res.equals("异常") || res.equals("200200")) {
                        Toast.makeText(LoginActivity.this, "登录异常:" + error_msg, Toast.LENGTH_SHORT).show();
                    }
                    else if (MyApplication.isQuit) {
                        publicUse.INSTANCE.SetSystemParam("username", username, "电话号码");
                        Intent intent1 = new Intent(LoginActivity.this, GetDataService.class);
                        startService(intent1);//直接在后台开始同步 账号可不变
                    }
                    System.out.println("登陆res");
                    // Failures stop here, before any parsing.
                    if (res.equals("异常") || res.equals("200200")) {
                        Toast.makeText(LoginActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        res0 = res;
                        // Parses the filtered reply, expecting data.token, ref_token and
                        // push_account; unlike the one-tap path, username keeps the typed number.
                        JSONObject result = (JSONObject) new JSONTokener(res0).nextValue();
                        JSONObject data = result.getJSONObject("data");
                        String token = data.getString("token");
                        String ref_token = data.getString("ref_token");
                        String push_account = data.getString("push_account");
                        // The same success sequence as the one-tap path: persist the tokens, start
                        // the main screen and data service, broadcast, then finish.
                        if (!token.equals("")) {
                            MyApplication.setToken(token);//设置全局变量
                            publicUse.INSTANCE.SetSystemParam("ref_token", ref_token, "刷新令牌");
                            publicUse.INSTANCE.SetSystemParam("token", token, "令牌");
                            publicUse.INSTANCE.SetSystemParam("push_account", push_account, "推送账号");
                            publicUse.INSTANCE.SetSystemParam("username", username, "电话号码");
                            MANServiceProvider.getService().getMANAnalytics().userRegister(push_account);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            publicUse.INSTANCE.SettokenModel();
                            publicUse.INSTANCE.SettokenModel2();
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            Intent intent1 = new Intent(LoginActivity.this, GetDataService.class);
                            startService(intent1);//直接在后台开始同步 账号可不变
                            InsertintoLocalDB("", username, password);
                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.LoginSucess");
                            publicUse.INSTANCE.SetSystemParam("动态菜单模式","","系统参数");
                            MyApplication.is_loginActicityShow=false;
                            finish();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the form stays open.
                        e.printStackTrace();
                    }
                }
            }
        });

        imageView_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChat_Login();
            }
        });
        // One-tap login runs only on demand, and each press builds the helper and its views again.
        signin_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAliReadPhoneNum();
            }
        });
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//文本变化结束后
                // Typing the sixth code character submits automatically and disables the button;
                // any other length enables it again, so deleting a character allows a manual
                // retry.
                if (s.toString().length() == 6) {
                    btnLogin.performClick();
                    btnLogin.setEnabled(false);
                } else
                    btnLogin.setEnabled(true);
            }
        });
        // A non-empty ref_token_msg parameter is shown as a toast each time the screen is created.
        String ref_token_msg = publicUse.INSTANCE.GetSystemParam("ref_token_msg");
        if (!ref_token_msg.equals(""))
            Toast.makeText(LoginActivity.this,ref_token_msg , Toast.LENGTH_SHORT).show();
    }
    protected void dialog() {
        // Shows an informational alert; its only button has an empty handler, so pressing it just
        // closes the dialog.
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

    /**
     * 发起微信授权登录请求
     */
    private void WeChat_Login() {
        // A new API object is created and registered on each call before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户信息
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回给第三方。
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * @param callback 权限申请结果回调
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void requestPermission(String[] permissions, PermissionCallback callback) {
        // Grants at once through onPermissionGranted(false) when every permission is already held.
        // Otherwise the callback is stored under the current request code, and the code is
        // incremented so each pending request has its own key; e.g. the first request uses 0 and
        // the next uses 1.
        boolean isHasPermission = true;
        for (String permission : permissions) {
            // The non-short-circuit & still checks every permission, and the result stays true
            // only if all are granted.
            isHasPermission = ActivityCompat.checkSelfPermission(MyApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED & isHasPermission;
        }
        if (isHasPermission && callback != null) {
            callback.onPermissionGranted(false);
        } else {
            // Below API 23 there are no runtime requests, so the callback gets
            // onPermissionDenied(false).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callback != null) {
                    callback.onPermissionDenied(false);
                }
            } else {
                if (mPerMissionCallbackCache == null) {
                    mPerMissionCallbackCache = new SparseArray<PermissionCallback>();
                }
                mPerMissionCallbackCache.put(mCurrentPermissionRequestCode, callback);
                this.requestPermissions(permissions, mCurrentPermissionRequestCode++);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAliReadPhoneNum();
        } else {
            Toast.makeText(LoginActivity.this, "未授权", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Result contract for requestPermission; the shown calls always pass false.
     */
    public interface PermissionCallback {
        /**
         * 权限申请成功
         *
         * @param isPermanent 是否永久授权
         */
        void onPermissionGranted(boolean isPermanent);

        /**
         * 权限被拒
         *
         * @param isPermanent 是否永久拒绝
         */
        void onPermissionDenied(boolean isPermanent);
    }

    public boolean InsertintoLocalDB( String token, String cell_phone, String code) {
        return true;
    }

    public void updatepassword() {

    }

    /**
     * Runs on its own thread. Each second it posts an update that disables timeBtn and shows the
     * remaining seconds, then decrements T; at 0 it posts a restore of the button. Starting from
     * T=60, the label counts 60 down to 1 over about a minute.
     */
    class MyCountDownTimer implements Runnable {
        @Override
        public void run() {
            while (T > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        timeBtn.setClickable(false);//设置不可点击
                        timeBtn.setText(T + "秒后可重新发送");//设置按钮显示读秒秒数
                    }
                });
                try {
                    // An interrupt is only logged; the loop carries on with a shorter tick.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                T--;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeBtn.setClickable(true);//重新获得点击
                    timeBtn.setText("获取验证码");
                }
            });
            // Reset so the next press counts from 60 again.
            T = 60;//还原时间
        }
    }
}
