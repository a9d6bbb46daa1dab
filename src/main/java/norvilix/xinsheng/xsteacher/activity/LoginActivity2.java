/*
 * Waiting screen shown while LauncherActivity's background task refreshes the token. A receiver
 * registered in onCreate handles three actions: "CloseLoginActivity2" opens MainActivity and
 * finishes, "Close2LoginActivity2" only finishes, and "LoginActivity2Toast" shows a timeout toast.
 * Either close action sets isClose, which stops the 90-second delayed toast from appearing.
 * Pressing back finishes the screen and broadcasts "LoginExit".
 */
package norvilix.xinsheng.xsteacher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import norvilix.xinsheng.xsteacher.MainActivity;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;

public class LoginActivity2 extends Activity {

    private Button signin_button,signin_button2;
    /**
     * Starts false in onCreate and becomes true only in the two close branches of the receiver.
     */
    private boolean isClose;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            // The checks are separate ifs, not else-ifs, but one intent carries one action, so at
            // most one branch runs.
            if (action.equals("norvilix.xinsheng.xsteacher.CloseLoginActivity2")) {
                System.out.println("收到CloseLoginActivity2");
                // Set before finish() so the delayed runnable skips its toast if it fires before
                // the handler's callbacks are gone.
                isClose = true;
                Intent intent2 = new Intent(LoginActivity2.this, MainActivity.class);
                LoginActivity2.this.startActivity(intent2);
                finish();

            }
            if (action.equals("norvilix.xinsheng.xsteacher.Close2LoginActivity2")) {
                isClose = true;
                System.out.println("收到Close2LoginActivity2");
                finish();
            }
            if (action.equals("norvilix.xinsheng.xsteacher.LoginActivity2Toast")) {
                Toast.makeText(LoginActivity2.this,"请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true. The broadcast goes out after finish() is
        // called, which only schedules the close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            publicUse pu=publicUse.INSTANCE;
            pu.SendBrocast("norvilix.xinsheng.xsteacher.LoginExit");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is a final field assigned at construction, so this always unregisters the
        // instance registered in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver); // 解除绑定

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(LoginActivity2.this);
        setContentView(R.layout.login3);
        isClose=false;


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.CloseLoginActivity2");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.Close2LoginActivity2");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.LoginActivity2Toast");
        // Registered here and unregistered in onDestroy, so broadcasts are handled only while this
        // activity exists.
        LoginActivity2.this.registerReceiver(receiver, intentFilter);

        // Show a timeout notice if no close broadcast arrived within 90 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(!isClose)
                    Toast.makeText(LoginActivity2.this,"请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }, 90000);
    }
}
