/*
 * Shows a bottom-anchored dialog for choosing a class from a grade/class tree fetched from the
 * server. Builder.create() sets up the window and starts a background POST. On HTTP 200 the body
 * is stored in Builder.result, and a Handler message runs initGroup on the thread that built the
 * Builder. initGroup rebuilds the local department table and fills two lists: grades first,
 * classes second. Picking a class stores its id and name in MyApplication, sends a broadcast,
 * dismisses the dialog and calls the listener's onCancel.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapterClasstable;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapterClasstable;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Bottom-anchored dialog for picking a class. Build it through Builder; Builder.create() hands its
 * Params to the dialog through setParams, and setSelection reads them.
 */
public class ClassName extends Dialog {

    /**
     * Holds the same Params object the Builder owns, not a copy, so Builder setters called after
     * create() still change what this dialog reads.
     */
    private Params params;
    private void setParams(Params param) {
        this.params = param;
    }


    public ClassName(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Moves initSelection to the position of value in dataList. It changes only when the list is
     * non-empty and the value is present; a missing value leaves the old selection. Example:
     * dataList ["A","B"] with value "B" gives index 1.
     */
    public void setSelection(String value){
        if(params.dataList.size()>0){
            int index=params.dataList.indexOf(value);
            if(index>=0){
                params.initSelection=index;
            }
        }
    }

    /**
     * Keeps the views found in create() and the raw server response as shared state. initGroup
     * relies on recycler_view and recycler_view2 being set, and create() assigns them before it
     * starts the request.
     */
    public static class Builder {
        private ClassName dialog;
        private final ClassName.Params params;
        private final Context context;
        private RecyclerView recycler_view=null;
        private RecyclerView recycler_view2=null;//班级
        private List<NineGridTestModelhealth>mList3=new ArrayList<NineGridTestModelhealth>();
        private StudentNameRecycleView Adapter2;
        private String TAG="ClassName";
        /**
         * Written by the background task just before it posts message 1, then read by initGroup on
         * the handler's thread.
         */
        private String result="";
        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }


        /**
         * Copies the items into the existing list; clearing first means repeated calls replace the
         * contents rather than append to them.
         */
        public ClassName.Builder setData(List<String> data) {
            params.dataList.clear();
            params.dataList.addAll(data);
            return this;
        }

        public ClassName.Builder setTitle(String title) {

            params.title=title;
            return this;
        }

        public ClassName.Builder setSelection(int position) {

            params.initSelection=position;
            return this;
        }

        public ClassName.Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        /**
         * The theme depends on params.shadow. The dialog receives params before any view work, so
         * setSelection can be used as soon as create() returns.
         */
        public ClassName create() {


            dialog = new ClassName(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            dialog.setParams(params);
            View mView = LayoutInflater.from(context).inflate(R.layout.classname, null);

            TextView text_cancel = (TextView) mView.findViewById(R.id.text_cancel);

            recycler_view=(RecyclerView) mView.findViewById(R.id.recycler_view);
            recycler_view2=(RecyclerView) mView.findViewById(R.id.recycler_view2);



            // Calls params.callback without a null check, so setOnDataSelectedListener must be
            // called before the user can tap cancel.
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了取消。。。。");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });
            // Starts empty; the task adds the version and version_name fields itself before
            // sending.
            HashMap<String,String> map=new HashMap<>();
            String urlpath="/cms/v1.department.api/getGradeTree";//获取班级
            http gradeTreeTask=new http();
            gradeTreeTask.map_params=map;
            gradeTreeTask.url=publicUse.INSTANCE.GetURL()+urlpath;
            // execute() returns at once, so the returned dialog has empty lists until the response
            // arrives.
            gradeTreeTask.execute();

            // Removes the decor padding and sets full width, content height and bottom gravity, so
            // the dialog sits flush along the bottom edge.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);

            return dialog;
        }
        /**
         * Message 1 (HTTP 200) builds the lists. Message 0 is ignored, so a failed request leaves
         * both lists empty.
         */
        private Handler handler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:

                        initGroup(result);
                        break;

                }
            }
        };

        // 转义单引号，避免拼接SQL时被注入
        private static String escapeSql(String value) {
            return value == null ? null : value.replace("'", "''");
        }

        /**
         * Parses the grade tree and stores each class as a department row; the grade label goes in
         * the description column. It shows the grades in recycler_view and every stored class in
         * recycler_view2. Selecting a grade narrows recycler_view2 to that grade's classes.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        private void initGroup(String data) {
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            final DefaultSingleAdapter adapter = new DefaultSingleAdapter(context);
            ArrayList<String>list=new ArrayList<>();
            Log.e(TAG,"获取班级"+data);
            // Only a value other than the marker string "异常" is parsed; otherwise neither list
            // gets an adapter.
            String _r=HttpSend.getError(data);
            if(!_r.equals("异常")){
                try {
                    JSONTokener jsonTokener = new JSONTokener(_r);
                    JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The table is cleared only when the data array has entries, so an empty
                    // response keeps the classes stored earlier.
                    if(jsonArray.length()>0){
                        DoDataBase.INSTANCE.excelSQL_insert("","delete from  department ","","");
                    }
                    // Each top-level item is a grade, and each child becomes one row. Example:
                    // grade "G1" with child id "5" and label "C2" gives the row ('5', pid, 'C2',
                    // type, 'G1').
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject= jsonArray.getJSONObject(i);
                        String label=itemObject.getString("label");
                        list.add(label);
                        JSONArray jsonArray2 = itemObject.getJSONArray("children");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject itemObject2= jsonArray2.getJSONObject(j);
                            String label2=itemObject2.getString("label");
                            //id pid name type description(上级名称)
                            String sql="insert into department(department_id,pid,name,type,description)values('"+escapeSql(itemObject2.getString("id"))+"','"+escapeSql(itemObject2.getString("pid"))+"','"+escapeSql(label2)+"','"+escapeSql(itemObject2.getString("type"))+"','"+escapeSql(label)+"')";
                            DoDataBase.INSTANCE.excelSQL_insert("",sql,"","");
                            Log.e(TAG,"department:"+sql);
                        }

                    }


                }catch (JSONException e){
                    // A parse failure stops the loops midway: the table may already be cleared,
                    // and only rows inserted before the error remain. The grade list still shows
                    // the labels read so far.
                    e.printStackTrace();
                }
                adapter.addItems(list);
                recycler_view.setAdapter(adapter);
                recycler_view.setItemAnimator(new DefaultItemAnimator());
                // Selecting a grade rebuilds the class list from the rows whose description
                // matches that grade's label, with a new adapter and listener each time.
                adapter.setOnActionModeCallBack(new SettingSingleSelectAdapter.OnActionModeCallBack() {
                    @Override
                    public void showActionMode(int position, boolean mode) {
                        if (mode) {//选中
                                String sql="select * from department where description='"+escapeSql(adapter.getItemTitle(position))+"'";
                                Cursor cursor=DoDataBase.INSTANCE.excelSQL_select(sql);
                                recycler_view2.setLayoutManager(new LinearLayoutManager(context));
                                final DefaultSingleAdapterClasstable mDefaultMultipleAdapter = new DefaultSingleAdapterClasstable(context);
                                ArrayList<String> arrayList=new ArrayList<>();
                                while (cursor.moveToNext()){
                                    arrayList.add(cursor.getString(cursor.getColumnIndex("name")));
                                }
                                mDefaultMultipleAdapter.addItems(arrayList);
                                recycler_view2.setAdapter(mDefaultMultipleAdapter);
                                recycler_view2.setItemAnimator(new DefaultItemAnimator());

                            // The id is looked up by class name. If several rows share the name,
                            // the last row's id wins; if none match, ClassID keeps its previous
                            // value. The listener's onCancel is called here, not onDataSelected.
                            mDefaultMultipleAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapterClasstable.OnActionModeCallBack() {
                                @Override
                                public void showActionMode(int position, boolean mode) {//班级
                                    if (mode) {//选中
                                        String name=mDefaultMultipleAdapter.getItemTitle(position);
                                        String sql="select * from department where name='"+escapeSql(name)+"'";
                                        Cursor cursor=DoDataBase.INSTANCE.excelSQL_select(sql);
                                        while (cursor.moveToNext()){
                                            MyApplication.ClassID=cursor.getString(cursor.getColumnIndex("department_id"));
                                        }
                                        MyApplication.ClassName=name;

                                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.classname");
                                        dialog.dismiss();
                                        params.callback.onCancel();

                                    } else {//取消选中
                                        // Deselecting only removes the title from the shared
                                        // mMap2_chooseclass map and leaves ClassID and ClassName
                                        // untouched.
                                        MyApplication.mMap2_chooseclass.remove(mDefaultMultipleAdapter.getItemTitle(position));
                                    }
                                }

                            });
                        }
                    }

                });

                // Before any grade is picked, the second list shows every stored class across all
                // grades.
                recycler_view2.removeAllViews();
                recycler_view2.setVisibility(View.VISIBLE);
                String sql="select * from department ";
                Cursor cursor=DoDataBase.INSTANCE.excelSQL_select(sql);

                recycler_view2.setLayoutManager(new LinearLayoutManager(context));
                final DefaultSingleAdapterClasstable mDefaultMultipleAdapter = new DefaultSingleAdapterClasstable(context);
                ArrayList<String> arrayList=new ArrayList<>();

                while (cursor.moveToNext()){
                    String id=cursor.getString(cursor.getColumnIndex("department_id"));
                    String name=cursor.getString(cursor.getColumnIndex("name"));
                    String pid=cursor.getString(cursor.getColumnIndex("pid"));
                    arrayList.add(name);
                    if(pid.equals("1")){
                    }
                }
                mDefaultMultipleAdapter.addItems(arrayList);
                recycler_view2.setAdapter(mDefaultMultipleAdapter);
                recycler_view2.setItemAnimator(new DefaultItemAnimator());

                // Behaves the same as the per-grade listener above: look up the id by name, store
                // it, broadcast, then dismiss.
                mDefaultMultipleAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapterClasstable.OnActionModeCallBack() {
                    @Override
                    public void showActionMode(int position, boolean mode) {//班级
                        if (mode) {//选中
                            String name=mDefaultMultipleAdapter.getItemTitle(position);
                            String sql="select * from department where name='"+escapeSql(name)+"'";
                            Cursor cursor=DoDataBase.INSTANCE.excelSQL_select(sql);
                            while (cursor.moveToNext()){
                                MyApplication.ClassID=cursor.getString(cursor.getColumnIndex("department_id"));
                            }
                            MyApplication.ClassName=name;

                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.classname");
                            dialog.dismiss();
                            params.callback.onCancel();

                        } else {//取消选中
                            MyApplication.mMap2_chooseclass.remove(mDefaultMultipleAdapter.getItemTitle(position));
                        }
                    }

                });
            }
        }
        /**
         * Posts form fields encoded as gb2312 with token, platform and user-agent headers. The
         * result reaches the UI through the shared result field and the Handler, not through
         * onPostExecute, so the return value is always null.
         */
        class http extends AsyncTask<Integer,Integer,Integer> {

            public String url;
            public Map<String,String> map_params;
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected Integer doInBackground(Integer... integers) {
                HttpPost request= new HttpPost(url);
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                String mVersion = MyApplication.info.versionName;
                int mVoide=MyApplication.info.versionCode;
                String mVersionCode= String.valueOf(mVoide);
                // Adds the app's version code and name to the caller's map, so they are sent with
                // every request.
                map_params.put("version",mVersionCode);
                map_params.put("version_name",mVersion);
                Iterator iterator=map_params.entrySet().iterator();

                while (iterator.hasNext()){
                    Map.Entry entry=(Map.Entry) iterator.next();
                    String key = null;
                    String value="";
                    key = (String)entry.getKey();
                    value=(String)entry.getValue();
                    params.add(new BasicNameValuePair(key, value));
                    System.out.println(key+"---"+value);
                }


                try {
                    String token="";
                    // The token header is an empty string unless GetToken() is non-empty, in which
                    // case the value comes from the system parameter "token".
                    if(!publicUse.INSTANCE.GetToken().equals("")){
                        token= publicUse.INSTANCE.GetSystemParam("token");
                    }

                    request.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
                    HttpClient httpClient= new DefaultHttpClient();
                    request.setHeader("token", token);
                    request.setHeader("platform", publicUse.platform);
                    request.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                    HttpResponse response=httpClient.execute(request);
                    // Any non-200 status sends message 0. An exception sends no message at all, so
                    // the dialog stays empty in both cases.
                    if (response.getStatusLine().getStatusCode()==200){//请求成功
                        result = EntityUtils.toString(response.getEntity());
                        Message m = new Message();
                        m.what=1;
                        handler.sendMessage(m);
                    }else {
                        Message m = new Message();
                        m.what=0;
                        handler.sendMessage(m);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }
    }


    /**
     * Configuration shared by the Builder and the dialog. No Builder method changes shadow or
     * canCancel, so create() always uses the shadowed theme and a cancelable dialog.
     */
    private static final class Params {
        private String title;
        private String unit;
        private boolean shadow = true;
        private boolean canCancel = true;
        private final List<String> dataList=new ArrayList<>();
        private int initSelection=0;
        private RecyclerView listView1;

        private ClassName.OnDataSelectedListener callback;
    }



    /**
     * The shown code invokes only onCancel, both for the cancel button and after a class is
     * chosen.
     */
    public  interface OnDataSelectedListener {

        public void onDataSelected(String string, int index);

        public void onCancel();
    }

}
