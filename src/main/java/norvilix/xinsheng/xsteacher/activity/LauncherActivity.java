/*
 * Decides where an app launch goes, then finishes itself. With no stored "token" parameter it
 * opens LoginActivity1. Otherwise it stamps the current time under "token刷新时间" and starts the
 * background task `http`; it may also show LoginActivity2, which waits for broadcasts from that
 * task. The task either opens LoginActivity or MainActivity, or refreshes the token and signals
 * LoginActivity2 by broadcast. The activity, the task and LoginActivity2 share state only through
 * the system parameters and broadcasts of publicUse.INSTANCE, and GettokenModel(int) depends on
 * the timestamp written by SettokenModel.
 */
package norvilix.xinsheng.xsteacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norvilix.xinsheng.xsteacher.LoginActivity;
import norvilix.xinsheng.xsteacher.LoginActivity1;
import norvilix.xinsheng.xsteacher.MainActivity;
import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.base.publicUse;

public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        String data = intent.getDataString();
        Uri uri = intent.getData();
        System.out.println("scheme:"+scheme);
        if (uri != null) {
            String d = uri.toString();
            String scheme1 = uri.getScheme();
            String host1 = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            String encodedPath = uri.getEncodedPath();
            String encodedQuery = uri.getQuery();
            String system = uri.getQueryParameter("system");
        }
            publicUse pu=publicUse.INSTANCE;
            // An empty stored token sends the user to LoginActivity1, and no background work
            // starts.
            if(pu.GetSystemParam("token").equals(""))
            {
                Intent intent2 = new Intent(LauncherActivity.this, LoginActivity1.class);
                LauncherActivity.this.startActivity(intent2);
            }
            else
                {
                    MyApplication.is_loginActicityShow = false;
                    // Writes the timestamp before the task runs, so the GettokenModel(260) check
                    // inside the task measures time from this point.
                    SettokenModel();
                    http ttp = new http();
                    // execute() returns at once and doInBackground runs on a worker thread, so the
                    // lines below and finish() may run before the task opens any activity.
                    ttp.execute();
                    // LoginActivity2 is shown only when GettokenModel() is false and
                    // GettokenModel2() is true, the same case in which the task refreshes the
                    // token and broadcasts its outcome.
                    if(!pu.GettokenModel())
                    {
                        if(pu.GettokenModel2())
                        {
                            Intent intent2 = new Intent(LauncherActivity.this, LoginActivity2.class);
                            LauncherActivity.this.startActivity(intent2);
                        }
                    }
                }
        // Reached on every branch, so this activity never stays on screen.
        finish();
    }
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        protected Integer doInBackground(Integer... integers) {
            publicUse pu=publicUse.INSTANCE;
            if(!pu.GettokenModel2())
            {
                System.out.println("reftoken超时。。");
                MyApplication.is_loginActicityShow = true;
                Intent intent3 = new Intent(LauncherActivity.this, LoginActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LauncherActivity.this.startActivity(intent3);
            }else{
                pu.SetSystemParam("ref_token_msg","","刷新令牌消息");
                if(!pu.GettokenModel()){

                    // A result of "异常" is treated as failure and closes LoginActivity2 without
                    // opening MainActivity. Any other result goes on to the elapsed-time check.
                    String result=pu.ReflashToken();
                    System.out.println("刷新完成"+result);
                    if(!result.equals("异常"))
                    {
                        // The argument is 4*60+20 = 260, and GettokenModel compares it with a
                        // millisecond difference, so MainActivity opens only if under 260 ms have
                        // passed since the stored timestamp.
                        if(GettokenModel(4*60+20))
                        {
                            Intent intent3 = new Intent(LauncherActivity.this, MainActivity.class);
                            LauncherActivity.this.startActivity(intent3);
                        }else{
                            // A "5001" result only shows a toast in LoginActivity2. Any other
                            // result closes it, and its receiver then opens MainActivity.
                            if(result.equals("5001")){

                                pu.SendBrocast("norvilix.xinsheng.xsteacher.LoginActivity2Toast");
                            }else{
                                System.out.println("超时，发广播");
                                pu.SendBrocast("norvilix.xinsheng.xsteacher.CloseLoginActivity2");
                            }
                        }
                    }else{
                        System.out.println("异常");
                        pu.SendBrocast("norvilix.xinsheng.xsteacher.Close2LoginActivity2");
                    }
                }else{
                    Intent intent3 = new Intent(LauncherActivity.this, MainActivity.class);
                    LauncherActivity.this.startActivity(intent3);
                }
            }
            return null;
        }
    }

    /**
     * Parses the stored "token刷新时间" value and returns true only when the milliseconds since it are
     * less than outtime. A parse failure returns false, and a missing value writes the current
     * time and returns false.
     */
    public boolean GettokenModel(int outtime){
        System.out.println("token模式,GethuaweiModel");
        publicUse pu=publicUse.INSTANCE;
        String recordTime=pu.GetSystemParam("token刷新时间");

        if(!recordTime.equals("")){
            long m=0;
            try {
                Date date= pu.stringToDate(recordTime,"yyyy-MM-dd HH:mm:ss");
                Date date2=new Date();
                long time1=date.getTime();
                long time2=date2.getTime();
                m=time2-time1;
                System.out.println("token模式,记录时间:"+recordTime+",时间差:"+m);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            // The stored time has whole-second precision, so the sub-second part of the write time
            // counts as elapsed. For example, a write at 10:00:00.900 stores "10:00:00", and a
            // check at 10:00:00.950 gives m = 950, which is not below 260.
            if(m<outtime)
                return true;
            else return false;
        }else{
            SettokenModel();
            return false;
        }
    }
    /**
     * Overwrites "token刷新时间" with the current time to the second; GettokenModel(int) reads this
     * value.
     */
    public void SettokenModel(){
        publicUse pu=publicUse.INSTANCE;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String recordTime=simpleDateFormat.format(new Date());
        pu.SetSystemParam("token刷新时间",recordTime,"系统参数");
        System.out.println("token刷新时间,写入记录时间:"+recordTime);
    }
}
