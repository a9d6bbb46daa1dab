/*
 * Pulls data from the school backend over HTTP and mirrors it into local SQLite tables, or posts
 * teacher actions and records their outcome locally. Most methods follow the same path. They build
 * a parameter map, take a token either from the caller or from publicUse system parameters, and
 * call HttpSend.execApi on a path under publicUse.GetURL. The response goes through
 * HttpSend.getError, where the value 异常 means failure and anything else is parsed as a JSON
 * object. On success a method usually empties its target table, then issues one insert per record,
 * each value escaped by sqlText. State shared between calls lives in publicUse system parameters
 * (token, user_id, schoolid, studentid, OSS keys), in static fields of MyApplication, and in the
 * tables themselves.
 */
package norvilix.xinsheng.xsteacher.database;

import android.database.Cursor;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.http.HttpSend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**向远端API请求数据后处理到本地
 *
 */
public enum GetUrlData2DB {
    /**
     * The single enum constant holds no state; every member below is static, so callers reach them
     * through the type name.
     */
    INSTANCE;

    /**
     * Reads key K from J as a string without letting a JSONException escape. A missing key, or a
     * getString call that throws, yields the empty string. Parsers use it for optional fields, so
     * a record that lacks a field is still stored rather than aborting the loop. J itself must not
     * be null, because J.has is called on it.
     */
    public static   String  isnull(JSONObject J , String K){
        // The empty default is what callers see in both the missing-key case and the exception
        // case, so they cannot tell the two apart.
        String result="";
        if (J.has(K)) {
            try {
                result = J.getString(K);
            } catch (JSONException e) { }
        }
        return result;
    }

    /**
     * Makes a value usable inside a single-quoted SQL literal by doubling every apostrophe; for
     * example it's becomes it''s. String.valueOf turns a null argument into the text null instead
     * of throwing, so a null field is stored as that word.
     */
    private static String sqlText(String value){
        return String.valueOf(value).replace("'", "''");
    }
    /**获取教师列表
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetTeacherData(String token){
        // The teacher list endpoint takes no request fields; only the token identifies the caller.
        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // The endpoint path is appended to the base URL held by publicUse, so every method in this
        // class targets the same server.
        String res2 = HttpSend.execApi(a.GetURL()+"/cms/v1.user.api/getTeachers", params, token);
        System.out.println("教师列表"+"res"+res2);

        // On failure getError returns the marker 异常; otherwise its result is the text that the
        // lines below parse as a JSON object with a data array.
        String ErrorInfo=HttpSend.getError(res2);
        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // The table is emptied before parsing. If the JSON turns out to be malformed,
                // teacher is left empty, or holding only the rows inserted before the exception.
                b.excelSQL_insert("","delete from  teacher ","","");
                // The top-level value must be a JSON object, because the result of nextValue is
                // cast to JSONObject.
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                // A response without a data array throws here and lands in the catch, after the
                // delete has already run.
                JSONArray  data=respownse2.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    // isnull is used so that a teacher missing user_name or user_id is still
                    // inserted, with an empty string in that column.
                    String user_name     =isnull(c,"user_name");
                    String user_id    =isnull(c,"user_id");
                    // The endpoint does not supply these fields. They are written as empty strings
                    // so that the column list of the insert stays fixed.
                    String id_card    ="";
                    String cell_phone    ="";
                    String sign_content    ="";
                    String gender    ="";
                    String birthday    ="";
                    String education_id    ="";
                    String role_set    ="";
                    String college    ="";
                    // getString throws when head_url is missing, which ends the loop and skips
                    // every later teacher. The same URL is used for both the image and its cover.
                    String head_img  =c.getString("head_url");
                    String head_img_cover=c.getString("head_url");
                    String address_default_id    ="";
                    String brief_introduction    ="";
                    String profession    ="";

                    // This is a positional insert. The fifteen column names pair with the fifteen
                    // sqlText values strictly in order, so a new column needs a value at the same
                    // position in the values list.
                    String currentFamilySQL="insert into teacher(id,user_name,id_card,cell_phone,sign_content,gender,birthday,education_id"+
                            ",role_set,college,head_img,head_img_cover,duty_name,brief_introduction,profession)values('"+sqlText(user_id)+
                            "','"+sqlText(user_name)+
                            "','"+sqlText(id_card)+
                            "','"+sqlText(cell_phone)+
                            "','"+sqlText(sign_content)+
                            "','"+sqlText(gender)+
                            "','"+sqlText(birthday)+
                            "','"+sqlText(education_id)+
                            "','"+sqlText(role_set)+
                            "','"+sqlText(college)+
                            "','"+sqlText(head_img)+
                            "','"+sqlText(head_img_cover)+
                            "','"+sqlText(address_default_id)+
                            "','"+sqlText(brief_introduction)+
                            "','"+sqlText(profession)+
                            "')";
                    // The first, third and fourth arguments are empty here. Other calls in this
                    // class pass a select statement as the first argument ahead of the insert.
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("teacherSQL:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // Returns true on every path, including network failure and JSON errors, so the result
        // tells the caller nothing about whether the table was refreshed.
        return true;
    }
    /**(阿里云 Oss)上传凭证
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetOssData(String token){
        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Requests temporary OSS upload credentials for the current token.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/oss_token", params, token);
        // The response carries OSS credentials, so it is not logged
        System.out.println("获取oss"+"res");
        // Only the value returned by getError is used from here on; res2 is not read again.
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                // The data object is expected to carry the three credential fields read below.
                JSONObject Last = respownse2.getJSONObject("data");
                // isnull turns a missing credential into an empty string, and that empty string is
                // still stored, overwriting any earlier value.
                String AccessKeyId   =isnull(Last,"AccessKeyId");
                String AccessKeySecret   =isnull(Last,"AccessKeySecret");
                String SecurityToken   =isnull(Last,"SecurityToken");
                publicUse b = publicUse.INSTANCE;
                // The credentials go into system parameters under the group OSS. The third key is
                // spelled securityToken with a lower-case s, so readers must use that exact name,
                // not the JSON spelling.
                b.SetSystemParam("AccessKeyId",AccessKeyId,"OSS");
                b.SetSystemParam("AccessKeySecret",AccessKeySecret,"OSS");
                b.SetSystemParam("securityToken",SecurityToken,"OSS");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // Returns true whether or not credentials were obtained.
        return true;
    }
    /**获取今日的菜谱
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetCookbook(String token,String today){

        Map<String, String> map = new HashMap<String, String>();
        // The caller's today string is sent unchanged as the date field, so its format must be
        // whatever the cookbook endpoint expects.
        map.put("date",today);
        publicUse a = publicUse.INSTANCE;
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/cookbook/teacher", map, token);
        System.out.println("今日食谱"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // The cookbook table is cleared before parsing, so a failed parse leaves it empty
                // or partly filled.
                b.excelSQL_insert("","delete from  cookbook ","","");

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray  data=respownse2.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);

                    //***日期
                    JSONObject childDiet     =c.getJSONObject("cook_day");
                    String cook_day  =childDiet.getString("cook_day");
                    String cook_month   =childDiet.getString("cook_month");
                    // Builds a display date from the month and day fields; for example month 3 and
                    // day 12 give 3月12日, which is stored in the cook_day column.
                    String cook_d  =cook_month+"月"+cook_day+"日";
                    String week  =childDiet.getString("week");
                    //***餐次与菜品
                    JSONObject meal_interval     =c.getJSONObject("meal_interval");
                    String meal_name  =meal_interval.getString("meal_name");
                    // px is kept as text in the px column alongside the meal name.
                    String px  =meal_interval.getString("px");
                    JSONObject cook_book     =c.getJSONObject("cook_book");
                    String food_name  =cook_book.getString("food_name");
                    String figure  =cook_book.getString("figure");

                    // Six columns, six values, in the same order.
                    String currentFamilySQL="insert into cookbook(cook_day,week,meal_name,food_name,figure,px)values('"+sqlText(cook_d)+"','"+sqlText(week)+"','"+sqlText(meal_name)+"','"+sqlText(food_name)+"','"+sqlText(figure)+"','"+sqlText(px)+"')";
                    b.excelSQL_insert("",currentFamilySQL,"","");

                    System.out.println("currentFamily:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // Always true, as in the other loaders.
        return true;
    }
    /**家长的全部小孩数据
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetStudents(String token){
        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches every student for the token's account and rebuilds the students table from the
        // result.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/students", params, token);
        System.out.println("家长的全部小孩"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase s= DoDataBase.INSTANCE;
                // The students table is cleared first, so an error partway through the list leaves
                // only the rows written before it.
                s.excelSQL_insert("","delete from  students ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray  data=respownse2.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    // These fields use getString, so each one is required: a single missing key
                    // aborts this student and every student after it.
                    String student_id=c.getString("student_id");
                    String student_name=c.getString("student_name");
                    String nick_name=c.getString("nick_name");
                    String head_img   =c.getString("head_img");
                    String head_img_cover   =c.getString("head_img_cover");
                    String student_gender   =c.getString("student_gender");
                    String student_age   =c.getString("student_age");
                    String student_code   =c.getString("student_code");
                    String home_address   =c.getString("home_address");
                    String food_allergy   =c.getString("food_allergy");
                    String blood_type   =c.getString("blood_type");
                    String class_id   =c.getString("class_id");
                    String school_id   =c.getString("school_id");
                    String grade_id   =c.getString("grade_id");
                    String i_delete   =c.getString("i_delete");
                    String i_graduate   =c.getString("i_graduate");
                    // student_birthday is an object holding the birth date and a nested age_detail
                    // object with year, month and day counts.
                    JSONObject childDiet     =c.getJSONObject("student_birthday");
                    String student_birthday   =childDiet.getString("birthday");
                    JSONObject birthday     =childDiet.getJSONObject("age_detail");
                    String year   =birthday.getString("year");
                    String month   =birthday.getString("month");
                    String day   =birthday.getString("day");
                    // Builds a readable age; year 3, month 2 and day 10 give 3岁2月10天. The three
                    // parts are also stored separately in the year, month and day columns.
                    String age_detail   =year+"岁"+month+"月"+day+"天";

                    // The school object is required, and its school_name fills the school_name
                    // column.
                    JSONObject sch     =c.getJSONObject("school");
                    String school_name  =sch.getString("school_name");
                    String class_name="";
                    // The classes lookup has its own try block, so a student with no classes
                    // object is still stored, with an empty class_name, instead of aborting the
                    // loop.
                    try {
                        sch = c.getJSONObject("classes");
                        class_name = sch.getString("name");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // class_numbers is always written as an empty string.
                    String class_numbers="";


                    String nation_name="";
                    JSONObject nat=null;
                    // The nation lookup is optional in the same way as classes. A missing nation
                    // object leaves nation_name empty, and a missing nation_name key inside it
                    // does the same through isnull.
                    try {
                        nat = c.getJSONObject("nation");
                        nation_name = isnull(nat,"nation_name");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Twenty-five columns paired in order with twenty-five escaped values. The
                    // same layout is used for homepageStudents below.
                    String currentFamilySQL="insert into students(student_id,student_name,student_gender,student_age"+
                            ",student_birthday,student_code,home_address,food_allergy,blood_type,class_id,school_id,grade_id,"+
                            "i_delete,i_graduate,nick_name,age_detail,head_img,head_img_cover, nation_name,class_name,class_numbers,school_name,"+
                            "year,month,day"+")values("+"'"+sqlText(student_id)+
                            "','"+sqlText(student_name)+"','"+sqlText(student_gender)+"','"+sqlText(student_age)+
                            "','"+sqlText(student_birthday)+"','"+sqlText(student_code)+"','"+sqlText(home_address)+
                            "','"+sqlText(food_allergy)+"','"+sqlText(blood_type)+"','"+sqlText(class_id)+
                            "','"+sqlText(school_id)+"','"+sqlText(grade_id)+"','"+sqlText(i_delete)+"','"+sqlText(i_graduate)+
                            "','"+sqlText(nick_name)+"','"+sqlText(age_detail)+"','"+sqlText(head_img)+
                            "','"+sqlText(head_img_cover)+"','"+sqlText(nation_name)+"','"+sqlText(class_name)+
                            "','"+sqlText(class_numbers)+"','"+sqlText(school_name)+
                            "','"+sqlText(year)+"','"+sqlText(month)+"','"+sqlText(day)+
                            "')";
                    // Each student is inserted as soon as it is built, so rows already written
                    // stay in place if a later student throws.
                    s.excelSQL_insert("",currentFamilySQL,"","");

                    System.out.println("currentFamily:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /**根据分类获取文章摘要信息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetArticle(String token,String school_id){
        Map<String, String> params = new HashMap<String, String>();
        // Only the first page is requested; later pages are never fetched by this method.
        params.put("page","1");  //当前页:
        params.put("list_rows","10"); //每页显示
        publicUse a = publicUse.INSTANCE;

        // The by_sort endpoint is called with just the paging fields and the token.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/Article/by_sort", params, token);
        System.out.println("获取文章分类下的摘要信息"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                // This response is paged, so the record array sits one level deeper, at data.data.
                JSONObject data=respownse2.getJSONObject("data");
                JSONArray  data2=data.getJSONArray("data");
                DoDataBase b = DoDataBase.INSTANCE;
                // Article is cleared only when the page holds at least one entry. An empty page
                // keeps the previously stored articles rather than wiping them.
                if(data2.length()>0){
                    b.excelSQL_insert("","delete from  Article ","","");
                }

                for (int i = 0; i < data2.length(); i++) {
                    JSONObject c = data2.getJSONObject(i);
                    // Every field below is read with getString, so one missing key ends the loop
                    // for the remaining articles.
                    String id=c.getString("id");
                    String school_id1=c.getString("school_id");
                    String content_id   =c.getString("content_id");
                    String title   =c.getString("title");
                    String key_words   =c.getString("key_words");
                    String description   =c.getString("description");
                    String writer   =c.getString("writer");
                    String source_url   =c.getString("source_url");
                    String create_id   =c.getString("create_id");
                    String create_user   =c.getString("create_user");
                    String publishing_time   =c.getString("publishing_time");
                    String sort_cover   =c.getString("sort_cover");
                    String cover_thumb   =c.getString("cover_thumb");
                    String comment_numbers   =c.getString("read_numbers");
                    String praised_numbers   =c.getString("praised_numbers");
                    String read_numbers   =c.getString("read_numbers");
                    String i_top   =c.getString("i_top");
                    String i_forwarded   =c.getString("i_forwarded");
                    String i_recommended   =c.getString("i_recommended");
                    String i_deleted   =c.getString("i_deleted");
                    String i_type   =c.getString("i_type");
                    String article_id   =c.getString("id");

                    // Twenty-one columns paired in order with the values below; the server's id
                    // lands in article_id.
                    String currentFamilySQL="insert into Article(content_id,school_id,title,key_words,"+
                            "description,writer,source_url,create_id,create_user,publishing_time,sort_cover,cover_thumb,"+
                            "comment_numbers,praised_numbers,read_numbers,i_top,i_forwarded,i_recommended,i_deleted,i_type,article_id"+")values("+"'"+
                            sqlText(content_id)+"','"+sqlText(school_id1)+"','"+sqlText(title)+"','"+sqlText(key_words)+
                            "','"+sqlText(description)+"','"+sqlText(writer)+"','"+sqlText(source_url)+
                            "','"+sqlText(create_id)+"','"+sqlText(create_user)+"','"+sqlText(publishing_time)+
                            "','"+sqlText(sort_cover)+"','"+sqlText(cover_thumb)+"','"+sqlText(read_numbers)+
                            "','"+sqlText(praised_numbers)+"','"+sqlText(read_numbers)+"','"+sqlText(i_top)+
                            "','"+sqlText(i_forwarded)+"','"+sqlText(i_recommended)+"','"+sqlText(i_deleted)+
                            "','"+sqlText(i_type)+"','"+sqlText(article_id)+
                            "')";
                    // One insert per article, issued inside the loop.
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("currentFamily:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /**首页的学生信息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetHomepageStudents(String token){
        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the single student shown on the home page.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/students/homepage", params, token);
        System.out.println("首页的学生信息"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase s= DoDataBase.INSTANCE;
                // The table is cleared and then refilled with at most one row, because data here
                // is one object rather than an array.
                s.excelSQL_insert("","delete from  homepageStudents ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                    // data must be an object; a response with an array or no data throws, and the
                    // table stays empty.
                    JSONObject c = respownse2.getJSONObject("data");
                    String student_id=c.getString("student_id");
                    String student_name=c.getString("student_name");
                    String nick_name=c.getString("nick_name");
                    String head_img   =c.getString("head_img");
                    String head_img_cover   =c.getString("head_img_cover");
                    String student_gender   =c.getString("student_gender");
                    String student_age   =c.getString("student_age");
                    String student_code   =c.getString("student_code");
                    String home_address   =c.getString("home_address");
                    String food_allergy   =c.getString("food_allergy");
                    String blood_type   =c.getString("blood_type");
                    String class_id   =c.getString("class_id");
                    String school_id   =c.getString("school_id");
                    String grade_id   =c.getString("grade_id");
                    String i_delete   =c.getString("i_delete");
                    String i_graduate   =c.getString("i_graduate");
                    JSONObject childDiet     =c.getJSONObject("student_birthday");
                    String student_birthday   =childDiet.getString("birthday");
                    JSONObject birthday     =childDiet.getJSONObject("age_detail");
                    String year   =birthday.getString("year");
                    String month   =birthday.getString("month");
                    String day   =birthday.getString("day");
                    // Same age text as in GetStudents; for example year 1, month 0 and day 5 give
                    // 1岁0月5天.
                    String age_detail   =year+"岁"+month+"月"+day+"天";

                    String sch;
                    String class_name="";
                try {
                    // Reads the class name in one chained step. A missing classes object or name
                    // key is caught, leaving class_name empty without skipping the insert.
                    sch = c.getJSONObject("classes").getString("name");
                    class_name = sch;
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                String class_numbers;
                // class_numbers is sent as an empty string, as in GetStudents.
                class_numbers = "";

                String nation_name="";
                JSONObject nat=null;
                try {
                    // Optional nation lookup; a missing object only leaves nation_name empty.
                    nat = c.getJSONObject("nation");
                    nation_name = isnull(nat,"nation_name");
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                String school_name ;
                // Unlike GetStudents, the school name is not read here, so this column is always
                // empty for the home page student.
                school_name="";
                // The column layout matches the students insert, so both tables can be read with
                // the same column names.
                String currentFamilySQL="insert into homepageStudents(student_id,student_name,student_gender,student_age"+
                        ",student_birthday,student_code,home_address,food_allergy,blood_type,class_id,school_id,grade_id,"+
                        "i_delete,i_graduate,nick_name,age_detail,head_img,head_img_cover, nation_name,class_name,class_numbers,school_name,"+
                        "year,month,day"+")values("+"'"+sqlText(student_id)+
                        "','"+sqlText(student_name)+"','"+sqlText(student_gender)+"','"+sqlText(student_age)+
                        "','"+sqlText(student_birthday)+"','"+sqlText(student_code)+"','"+sqlText(home_address)+
                        "','"+sqlText(food_allergy)+"','"+sqlText(blood_type)+"','"+sqlText(class_id)+
                        "','"+sqlText(school_id)+"','"+sqlText(grade_id)+"','"+sqlText(i_delete)+"','"+sqlText(i_graduate)+
                        "','"+sqlText(nick_name)+"','"+sqlText(age_detail)+"','"+sqlText(head_img)+
                            "','"+sqlText(head_img_cover)+"','"+sqlText(nation_name)+"','"+sqlText(class_name)+"','"+sqlText(class_numbers)+"','"+sqlText(school_name)+
                            "','"+sqlText(year)+"','"+sqlText(month)+"','"+sqlText(day)+
                        "')";
                // The single insert happens only if every required getString above succeeded.
                s.excelSQL_insert("",currentFamilySQL,"","");

                System.out.println("homepageStudents:"+currentFamilySQL);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /** 切换小孩
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetChangeStudents(String token,String id){
        Map<String, String> params = new HashMap<String, String>();
        // The id of the student to switch to is the only request field.
        params.put("id",id);
        System.out.println("切换小孩"+id);
        publicUse a = publicUse.INSTANCE;
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/students/change", params, token);
        System.out.println("切换小孩"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        // On failure nothing local changes and false is returned.
        if(ErrorInfo.equals("异常"))
            return false;
        else
        {
            publicUse b = publicUse.INSTANCE;
            // A successful switch is recorded as the studentid system parameter, so later reads of
            // that parameter see the new child.
            b.SetSystemParam("studentid",id,"小孩信息");
            System.out.println("切换成功");
            return true;
        }
    }

    /** 获取学校信息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetSchoolInfo(String token ){
        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the school's profile, which yields one SchoolInfo row plus up to nine image
        // URLs.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/School/info", params, token);
        System.out.println("园所介绍"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // SchoolInfo is cleared so that it holds just the row inserted below; the
                // unfiltered updates further down rely on this.
                b.excelSQL_insert("","delete from SchoolInfo ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data=respownse2.getJSONObject("data");
                // All ten fields are required, because getString throws when any of them is
                // missing.
                String school_id=data.getString("school_id");
                String cover=data.getString("cover");
                String cover_thumb=data.getString("cover_thumb");
                String telephone   =data.getString("telephone");
                String address   =data.getString("address");
                String content   =data.getString("content");
                String i_top   =data.getString("i_top");
                String school_name   =data.getString("school_name");
                String i_type   =data.getString("i_type");
                String i_delete   =data.getString("i_delete");
                publicUse b1 = publicUse.INSTANCE;
                // The school id is saved as a system parameter before the row is written, so it is
                // kept even if a later step fails.
                b1.SetSystemParam("school_id",school_id,"学校ID");
                // Single-row insert with ten columns in the listed order; the image columns are
                // filled afterwards by updates.
                String currentFamilySQL="insert into SchoolInfo(school_id,cover,cover_thumb,telephone,address,content,i_top,i_type,i_delete,school_name"+")values('"+sqlText(school_id)+
                        "','"+sqlText(cover)+"','"+sqlText(cover_thumb)+"','"+sqlText(telephone)+
                        "','"+sqlText(address)+"','"+sqlText(content)+"','"+sqlText(i_top)+"','"+sqlText(i_type)+
                        "','"+sqlText(i_delete)+"','"+sqlText(school_name)+
                        "')";
                b.excelSQL_insert("",currentFamilySQL,"","");
                System.out.println("SchoolInfo:"+currentFamilySQL);

                // about_img must exist. If it is missing, the exception comes after the row is
                // inserted, so SchoolInfo keeps the row with no images.
                JSONArray about_img     =data.getJSONArray("about_img");


                for (int i = 0; i < about_img.length(); i++) {
                    JSONObject c = about_img.getJSONObject(i);
                    // All four keys must be present, because each one is read with getString, even
                    // though only image is written to the table.
                    String about_id=c.getString("about_id");
                    String image=c.getString("image");
                    String image_thumb   =c.getString("image_thumb");
                    String i_deletes   =c.getString("i_delete");
                    // Limits images to columns img1 to img9. With twelve images, indices 0 to 8
                    // fill img1 to img9 and the last three are ignored.
                    if(i+1<10){
                        // The column name is built from the index, for example i equal to 0 gives
                        // img1. The update has no where clause and applies to every row, which is
                        // just the one row inserted after the delete.
                        String updateSQL="update SchoolInfo set img"+(i+1)+"='"+sqlText(image)+"'";
                        b.excelSQL_insert("",updateSQL,"","");
                        System.out.println("updateSql:"+updateSQL);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }

    /**新增相册
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean AddPicture(String name,String class_id){

        Map<String, String> map = new HashMap<String, String>();
        // The album name and class come from the caller, and status is always sent as 1.
        map.put("name",name);
        map.put("status","1");
        map.put("class_id",class_id);
        publicUse a = publicUse.INSTANCE;
        String token="";
        // The stored token is used only when GetToken reports one; otherwise the request goes out
        // with an empty token.
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/photoAlbum/add", map, token);
        System.out.println("新建相册"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        // The result mirrors getError: false only when it reports 异常.
        if(ErrorInfo.equals("异常"))
            return false;
        else
            return true;

    }

    /**相册 首页
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetAlbum(String token ){

        Map<String, String> params = new HashMap<String, String>();
        // Requests the first page with up to one hundred albums; later pages are not fetched.
        params.put("page","1");  //当前页:
        params.put("list_rows","100"); //每页显示
        publicUse a = publicUse.INSTANCE;
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/photoAlbum/teachers_visible", params, token);
        System.out.println("家园首页-相册"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data=respownse2.getJSONObject("data");

                // Albums sit in the paged data.data array.
                JSONArray  data2=data.getJSONArray("data");
                DoDataBase b = DoDataBase.INSTANCE;
                // Album is cleared only when the page is non-empty, so an empty response keeps the
                // stored albums.
                if(data2.length()>0){
                    b.excelSQL_insert("","delete from Album ","","");
                }

                for (int i = 0; i < data2.length(); i++) {
                    JSONObject c = data2.getJSONObject(i);
                    // These album fields are required; a missing one stops the loop for the rest.
                    String name=c.getString("name");
                    String description=c.getString("description");
                    String modified_id   =c.getString("modified_id");
                    String status   =c.getString("status");
                    String  album_id   =c.getString("id");
                    String photo_numbers   =c.getString("photo_numbers");
                    String url="";

                    // The loop overwrites url on each image, so url ends as the img of the last
                    // image, or stays empty when the album has none.
                    JSONArray images     =c.getJSONArray("images");
                    if(images.length()>0){
                        for (int j = 0; j < images.length(); j++) {
                            JSONObject childDiet = images.getJSONObject(j);
                            url   =childDiet.getString("img");
                        }
                    }

                    // These three columns get no data from this endpoint and are stored as empty
                    // strings.
                    String class_id   ="";
                    String photo_cover_url   ="";
                    String ffrom   ="";
                    // Ten columns in order; the server's id is stored as album_id and is later
                    // read back by GetAlbumPhotos.
                    String currentFamilySQL="insert into Album(name,description,photo_cover_url,modified_id,status,album_id,class_id,url,ffrom,photo_numbers"+")values('"+sqlText(name)+
                            "','"+sqlText(description)+"','"+sqlText(photo_cover_url)+
                            "','"+sqlText(modified_id)+"','"+sqlText(status)+"','"+sqlText(album_id)+
                            "','"+sqlText(class_id)+"','"+sqlText(url)+"','"+sqlText(ffrom)+"','"+sqlText(photo_numbers)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("currentFamily:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }

    /**相册 相片列表
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetAlbumPhotos(String token ){

        // The photo table is cleared before any request is made, so a network or parse failure
        // leaves it empty or partial.
        DoDataBase b = DoDataBase.INSTANCE;
        b.excelSQL_insert("","delete from  AlbumPhotos ","","");

        // Reads the albums that GetAlbum stored, so GetAlbum must run first; with an empty Album
        // table no requests are made and the result is an empty photo table.
        Cursor cursor = DoDataBase.excelSQL_select("select * from Album ");

        // Issues one browse request per stored album, one after another on the calling thread; ten
        // albums mean ten round trips.
        while (cursor.moveToNext()) {
            String album_id=cursor.getString(cursor.getColumnIndex("album_id"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("id",album_id);
            publicUse a = publicUse.INSTANCE;
            // Each request carries only the album id and the caller's token.
            String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/photoAlbum/browse", params, token);
            System.out.println("相册-相片列表"+"res"+res2);
            String ErrorInfo=HttpSend.getError(res2);

            // A failed album is skipped, and the loop moves on to the next one.
            if(ErrorInfo.equals("异常"))
                continue;


            try {
                // A parse error is caught per album, so one bad response does not stop the others.
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data=respownse2.getJSONObject("data");

                // Photos are in the paged data.data array of each album's response.
                JSONArray  data2=data.getJSONArray("data");
                for (int i = 0; i < data2.length(); i++) {
                    JSONObject c = data2.getJSONObject(i);
                    String album_id2=c.getString("album_id");
                    String img=c.getString("img");
                    String create_time   =c.getString("create_time");
                    String id   =c.getString("id");
                    // The photo's own id goes into the imageid column, and its album_id comes from
                    // the photo record rather than the cursor.
                    String currentFamilySQL="insert into AlbumPhotos(album_id,url,create_time,imageid"+")values('"+sqlText(album_id2)+
                            "','"+sqlText(img)+"','"+sqlText(create_time)+
                            "','"+sqlText(id)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("currentFamily:"+currentFamilySQL);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return true;
    }

    /**我的
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetUser(String token ){

        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the teacher's own profile.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/user/teacherMine", params, token);
        System.out.println("我的"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data=respownse.getJSONObject("data");

                // user_name is required; its absence throws and nothing below runs.
                String  user_name=data.getString("user_name");
                // An empty name skips everything below: the user table, teacherName, user_id_ME
                // and the user_id parameter all keep their previous values.
                if(!user_name.equals("")){
                    // The name is published through a static field of MyApplication for other
                    // screens.
                    MyApplication.teacherName=user_name;
                    DoDataBase b = DoDataBase.INSTANCE;
                    // The user table is cleared only once a non-empty name has been confirmed.
                    b.excelSQL_insert("","delete from user ","","");
                    // The remaining fields use isnull, so a partial profile is still stored.
                    String user_id=isnull(data ,"user_id");

                    MyApplication.user_id_ME=user_id;
                    String	head_img   =isnull(data ,"head_img");
                    String	head_img_cover   =isnull(data ,"head_img_cover");
                    // The id_card column is filled from the JSON key skill.
                    String id_card   =isnull(data ,"skill");
                    String	cell_phone   =isnull(data ,"cell_phone");
                    String	standby_phone   =isnull(data ,"standby_phone");
                    String	sign_content   =isnull(data ,"sign_content");
                    String	brief_introduction   =isnull(data ,"brief_introduction");
                    String	gender   =isnull(data ,"gender");
                    String	birthday   =isnull(data ,"birthday");
                    String	education_id   =isnull(data ,"education_id");
                    String	role_set   =isnull(data ,"role_set");
                    String	college   =isnull(data ,"college");
                    String	profession   =isnull(data ,"profession");
                    String	politics_id   =isnull(data ,"politics_id");
                    String	marital_id   =isnull(data ,"marital_id");
                    String	nation_id   =isnull(data ,"nation_id");
                    String	i_deleted   =isnull(data ,"i_deleted");

                    String	workplace   =isnull(data ,"workplace");
                    String	home_address   =isnull(data ,"home_address");
                    String	duty_name   =isnull(data ,"duty_name");


                    // The user id is also stored as a system parameter; SendMailbox reads it back
                    // from there as its user_id field.
                    a.SetSystemParam("user_id", user_id, "用户ID");

                    // Twenty-two columns paired in order with the values below.
                    String currentFamilySQL= "insert into user(user_id,user_name ,head_img ,head_img_cover ," +
                            "id_card ,cell_phone ,standby_phone ," +
                            "sign_content ,brief_introduction ,gender ,birthday ," +
                            "education_id ,role_set ,college ,profession ," +
                            "politics_id ,marital_id ,nation_id ,i_deleted ,"+
                            "workplace ,home_address,duty_name)values('"+sqlText(user_id)+
                            "','"+sqlText(user_name)+"','"+sqlText(head_img)+
                            "','"+sqlText(head_img_cover)+"','"+sqlText(id_card)+"','"+sqlText(cell_phone)+
                            "','"+sqlText(standby_phone)+"','"+sqlText(sign_content)+"','"+sqlText(brief_introduction)+
                            "','"+sqlText(gender)+"','"+sqlText(birthday)+"','"+sqlText(education_id)+
                            "','"+sqlText(role_set)+"','"+sqlText(college)+"','"+sqlText(profession)+
                            "','"+sqlText(politics_id)+"','"+sqlText(marital_id)+"','"+sqlText(nation_id)+
                            "','"+sqlText(i_deleted)+"','"+sqlText(workplace)+"','"+sqlText(home_address)+
                            "','"+sqlText(duty_name)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /**获取成长印记列表
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetCicleByPage(int page ){
        Map<String, String> params = new HashMap<String, String>();
        // The caller picks the page, and each page holds up to twenty posts.
        params.put("page",String.valueOf(page));  //当前页:
        params.put("list_rows","20"); //每页显示
        publicUse a = publicUse.INSTANCE;
        // Reads the token parameter directly, without the GetToken check used by other senders.
        String token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/circle/teachers", params, token);
        System.out.println("成长印记"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data     =respownse2.getJSONObject("data");
                JSONArray  data2=data.getJSONArray("data");

                DoDataBase b = DoDataBase.INSTANCE;
                // Only the primary circle tables are cleared. The circle2, circleImage2 and
                // circleComment2 tables are left alone here, so their rows accumulate across
                // pages.
                b.excelSQL_insert("","delete from  circle ","","");
                b.excelSQL_insert("","delete from  circleImage ","","");
                b.excelSQL_insert("","delete from  circleComment ","","");

                // An empty page returns true after the three tables have been cleared.
                if(data2.length()<=0)
                    return true;
                for (int i = 0; i < data2.length(); i++) {
                    JSONObject c = data2.getJSONObject(i);
                    String id=isnull(c,"id");
                    String i_role=isnull(c,"i_role");
                    // The author sits in a user_name sub-object, which is required; its user_name
                    // and tag fields are read with isnull.
                    JSONObject childDiet     =c.getJSONObject("user_name");
                    String user_name  =isnull(childDiet,"user_name");
                    String tag   =isnull(childDiet,"tag");
                    String content   =isnull(c,"content");
                    String create_time   =isnull(c,"create_time");
                    String user_id=isnull(c, "user_id");

                    String head_img="";
                    try {
                        // The info object with the avatar is optional; if it is missing, head_img
                        // stays empty and the post is still stored.
                        JSONObject cIimg     =c.getJSONObject("info");
                        head_img   =cIimg.getString("head_img");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // circle_images must be present, even if empty; a missing key throws and ends
                    // the loop.
                    JSONArray circle_images     =c.getJSONArray("circle_images");
                    for (int i2 = 0; i2 < circle_images.length(); i2++) {

                        JSONObject cIimg     =circle_images.getJSONObject(i2);
                        String circle_id=isnull(cIimg,"circle_id");
                        String image   =isnull(cIimg,"image");
                        String image_cover   =isnull(cIimg,"image_cover");

                        String circleImagesSQL="insert into circleImage(circle_id ,image,image_cover )"+
                                "values('"+sqlText(circle_id)+"','"+sqlText(image)+"','"+sqlText(image_cover)+"')";
                        // The primary image table gets a plain insert per image.
                        b.excelSQL_insert("",circleImagesSQL,"","");
                        // The circleImage2 insert goes with a select on the same circle_id and
                        // image, passed as the first argument to excelSQL_insert.
                        circleImagesSQL="select * from circleImage2 where circle_id='"+sqlText(circle_id)+"' and image='"+sqlText(image)+"'";
                        String currentFamilySQL2="insert into circleImage2(circle_id ,image,image_cover )"+
                                "values('"+sqlText(circle_id)+"','"+sqlText(image)+"','"+sqlText(image_cover)+"')";
                        b.excelSQL_insert(circleImagesSQL,currentFamilySQL2,"","");
                    }

                    // Comments are stored with type 1 and likes (circle_comment_pra) with type 0,
                    // the same codes that circleCommentadd uses.
                    JSONArray circle_comments     =c.getJSONArray("circle_comment");
                    if(circle_comments.length()>0) {
                        for (int i3 = 0; i3 < circle_comments.length(); i3++) {
                            JSONObject cOmments = circle_comments.getJSONObject(i3);
                            String circle_id = isnull(cOmments, "circle_id");
                            String comment_id = isnull(cOmments, "id");
                            // The names are shifted: type holds i_role, i_role3 holds user_id and
                            // user_id3 holds user_name. In the insert they land in the i_role,
                            // user_id and user_name columns respectively.
                            String type = isnull(cOmments, "i_role");
                            String  i_role3 = isnull(cOmments, "user_id");
                            String user_id3 = isnull(cOmments, "user_name");

                            String comment = isnull(cOmments, "comment");


                            String DP_SQL_0 = "insert into circleComment" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','1','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert("", DP_SQL_0, "", "");
                            // DP_SQL_0 is reused as a lookup on comment_id, passed ahead of the
                            // circleComment2 insert.
                            DP_SQL_0 = "select * from circleComment2 where comment_id='" + sqlText(comment_id) + "'";
                            String DP_SQL_1 = "insert into circleComment2" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','1','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert(DP_SQL_0, DP_SQL_1, "", "");
                        }
                    }

                    // Likes have the same shape as comments and go into the same two tables, with
                    // type 0.
                    JSONArray circle_comments_pra     =c.getJSONArray("circle_comment_pra");
                    if(circle_comments_pra.length()>0) {
                        for (int i3 = 0; i3 < circle_comments_pra.length(); i3++) {
                            JSONObject cOmments = circle_comments_pra.getJSONObject(i3);
                            String circle_id = isnull(cOmments, "circle_id");
                            String comment_id = isnull(cOmments, "id");
                            String type = isnull(cOmments, "i_role");
                            String  i_role3 = isnull(cOmments, "user_id");
                            String user_id3 = isnull(cOmments, "user_name");

                            String comment = isnull(cOmments, "comment");


                            String DP_SQL_0 = "insert into circleComment" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','0','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert("", DP_SQL_0, "", "");
                            // Like comments, each like in circleComment2 is paired with a lookup
                            // on its comment_id.
                            DP_SQL_0 = "select * from circleComment2 where comment_id='" + sqlText(comment_id) + "'";
                            String DP_SQL_1 = "insert into circleComment2" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','0','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert(DP_SQL_0, DP_SQL_1, "", "");
                        }
                    }

                    // The music object is optional; its url is what gets stored.
                    String music_id   ="";
                    try {
                        JSONObject cIimg     =c.getJSONObject("music");
                        music_id   =isnull(cIimg,"url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The tag column receives the music url, music_id, not the tag read from the
                    // author object.
                    String currentFamilySQL="insert into circle(id ,i_role ,user_name ,tag ,content ,create_time,head_img,user_id)values('"+
                            sqlText(id)+"','"+sqlText(i_role)+"','"+sqlText(user_name)+"','"+sqlText(music_id)+"','"+sqlText(content)+"','"+sqlText(create_time)+"','"+sqlText(head_img)+"','"+sqlText(user_id)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");

                    // The circle2 insert goes with a lookup on the post id.
                    String circleSQL="select * from circle2 where id='"+sqlText(id)+"'";
                    String currentFamilySQL2="insert into circle2(id ,i_role ,user_name ,tag ,content ,create_time,head_img,user_id)values('"+
                            sqlText(id)+"','"+sqlText(i_role)+"','"+sqlText(user_name)+"','"+sqlText(music_id)+"','"+sqlText(content)+"','"+sqlText(create_time)+"','"+sqlText(head_img)+"','"+sqlText(user_id)+
                            "')";
                    b.excelSQL_insert(circleSQL,currentFamilySQL2,"","");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // Returns false after a successful load and after a failure alike; only an empty page
        // returns true.
        return false;
    }
    /**获取成长印记列表
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetCicle(String token ){
        Map<String, String> params = new HashMap<String, String>();
        // Always loads the first page of twenty posts.
        params.put("page","1");  //当前页:
        params.put("list_rows","20"); //每页显示
        publicUse a = publicUse.INSTANCE;
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/circle/teachers", params, token);
        System.out.println("成长印记"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data     =respownse2.getJSONObject("data");
                JSONArray  data2=data.getJSONArray("data");

                DoDataBase b = DoDataBase.INSTANCE;
                // This tests the key count of the wrapper object data, not the length of data2.
                // All six tables are therefore cleared whenever the wrapper has any key, even when
                // the post array is empty.
                if(data.length()>0){
                    // Both the primary and the secondary tables are reset, unlike GetCicleByPage,
                    // which leaves the secondary ones alone.
                    b.excelSQL_insert("","delete from  circle ","","");
                    b.excelSQL_insert("","delete from  circleImage ","","");
                    b.excelSQL_insert("","delete from  circleComment ","","");
                    b.excelSQL_insert("","delete from  circle2 ","","");
                    b.excelSQL_insert("","delete from  circleImage2 ","","");
                    b.excelSQL_insert("","delete from  circleComment2 ","","");
                }
                for (int i = 0; i < data2.length(); i++) {
                    JSONObject c = data2.getJSONObject(i);
                    String id=isnull(c,"id");
                    String i_role=isnull(c,"i_role");
                    JSONObject childDiet     =c.getJSONObject("user_name");
                    // Here user_name is read with getString, so a post without it aborts the rest,
                    // whereas the paged version falls back to an empty string.
                    String user_name  =childDiet.getString("user_name");
                    String tag   =isnull(childDiet,"tag");
                    String content   =isnull(c,"content");
                    String create_time   =isnull(c,"create_time");
                    String user_id=isnull(c, "user_id");

                    String head_img="";
                    try {
                         // The avatar object is optional, and its absence leaves head_img empty.
                         JSONObject cIimg     =c.getJSONObject("info");
                        head_img   =cIimg.getString("head_img");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray circle_images     =c.getJSONArray("circle_images");
                    for (int i2 = 0; i2 < circle_images.length(); i2++) {

                        JSONObject cIimg     =circle_images.getJSONObject(i2);
                        String circle_id=isnull(cIimg,"circle_id");
                        String image   =isnull(cIimg,"image");
                        String image_cover   =isnull(cIimg,"image_cover");

                        String currentFamilySQL="insert into circleImage(circle_id ,image,image_cover )"+
                                "values('"+sqlText(circle_id)+"','"+sqlText(image)+"','"+sqlText(image_cover)+"')";
                        // Both image tables get a plain insert with no lookup, because they were
                        // just emptied.
                        b.excelSQL_insert("",currentFamilySQL,"","");

                        String currentFamilySQL2="insert into circleImage2(circle_id ,image,image_cover )"+
                                "values('"+sqlText(circle_id)+"','"+sqlText(image)+"','"+sqlText(image_cover)+"')";
                        b.excelSQL_insert("",currentFamilySQL2,"","");
                    }

                    // Comments go into both comment tables with type 1, using the same shifted
                    // variable names as in GetCicleByPage.
                    JSONArray circle_comments     =c.getJSONArray("circle_comment");
                    if(circle_comments.length()>0) {
                        for (int i3 = 0; i3 < circle_comments.length(); i3++) {
                            JSONObject cOmments = circle_comments.getJSONObject(i3);
                            String circle_id = isnull(cOmments, "circle_id");
                            String comment_id = isnull(cOmments, "id");
                            String type = isnull(cOmments, "i_role");
                            String  i_role3 = isnull(cOmments, "user_id");
                            String user_id3 = isnull(cOmments, "user_name");

                            String comment = isnull(cOmments, "comment");

                            String DP_SQL_0 = "insert into circleComment" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','1','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            // The same string variable is then reassigned to the circleComment2
                            // insert.
                            b.excelSQL_insert("", DP_SQL_0, "", "");

                            DP_SQL_0 = "insert into circleComment2" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','1','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert("", DP_SQL_0, "", "");
                        }
                    }

                    // Likes go into both tables with type 0.
                    JSONArray circle_comments_pra     =c.getJSONArray("circle_comment_pra");
                    if(circle_comments_pra.length()>0) {
                        for (int i3 = 0; i3 < circle_comments_pra.length(); i3++) {
                            JSONObject cOmments = circle_comments_pra.getJSONObject(i3);
                            String circle_id = isnull(cOmments, "circle_id");
                            String comment_id = isnull(cOmments, "id");
                            String type = isnull(cOmments, "i_role");
                            String  i_role3 = isnull(cOmments, "user_id");
                            String user_id3 = isnull(cOmments, "user_name");

                            String comment = isnull(cOmments, "comment");

                            String DP_SQL_0 = "insert into circleComment" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','0','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert("", DP_SQL_0, "", "");

                            DP_SQL_0 = "insert into circleComment2" +
                                    "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                                    "values('" + sqlText(circle_id) +
                                    "','0','" + sqlText(type) +
                                    "','" + sqlText(i_role3) +
                                    "','" + sqlText(user_id3) +
                                    "','" + sqlText(comment) +
                                    "','" + sqlText(comment_id) +
                                    "')";
                            b.excelSQL_insert("", DP_SQL_0, "", "");
                        }
                    }

                    String music_id   ="";
                    try {
                        JSONObject cIimg     =c.getJSONObject("music");
                        // Only the music url is kept, and it is stored in the tag column, as in
                        // the paged loader.
                        music_id   =isnull(cIimg,"url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The post row goes into circle and then circle2, with identical values.
                    String currentFamilySQL="insert into circle(id ,i_role ,user_name ,tag ,content ,create_time,head_img,user_id)values('"+
                            sqlText(id)+"','"+sqlText(i_role)+"','"+sqlText(user_name)+"','"+sqlText(music_id)+"','"+sqlText(content)+"','"+sqlText(create_time)+"','"+sqlText(head_img)+"','"+sqlText(user_id)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");

                    String currentFamilySQL2="insert into circle2(id ,i_role ,user_name ,tag ,content ,create_time,head_img,user_id)values('"+
                            sqlText(id)+"','"+sqlText(i_role)+"','"+sqlText(user_name)+"','"+sqlText(music_id)+"','"+sqlText(content)+"','"+sqlText(create_time)+"','"+sqlText(head_img)+"','"+sqlText(user_id)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL2,"","");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // Returns true on every path, unlike GetCicleByPage.
        return true;
    }

    /**发布印记
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean SnedCicle(String id,String i_status,String i_photo,String content,String class_id,List<String> images,List<LocalMedia> imagesView){
        Map<String, String> map = new HashMap<String, String>();
        map.put("i_status",i_status);
        map.put("content",content);
        map.put("class_id",class_id);
        // The selected music comes from the static MyApplication.Music_ID rather than from a
        // parameter.
        map.put("music_id",MyApplication.Music_ID);
        String img="";
        String img_thumb="";
        // A null list sends i_photo as 0 and no image keys. A non-null but empty list sends the
        // caller's i_photo and still no image keys.
        if(images!=null){
            map.put("i_photo",i_photo);
            if(images.size()>0){
                for (int i = 0; i < images.size(); i++) {
                    String img1=images.get(i);
                    String img_thumb1="";
                    // Derives a thumbnail path. A path containing mp4 has every mp4 replaced with
                    // jpg, so v/a.mp4 becomes v/a.jpg. Otherwise replaceAll treats the dot of .jpg
                    // as a regex wildcard, and p/b.jpg becomes p/b_thum.jpg.
                    if(img1.indexOf("mp4")!=-1){
                         img_thumb1 = img1.replaceAll("mp4", "jpg");
                    }else
                    {
                         img_thumb1 = img1.replaceAll(".jpg", "_thum.jpg");
                    }

                    // Joins the paths with commas. For [p/b.jpg, v/a.mp4], img becomes
                    // p/b.jpg,v/a.mp4 and img_cover becomes p/b_thum.jpg,v/a.jpg.
                    if(i==0) {
                        img = images.get(i);
                        img_thumb=img_thumb1;

                    }else{
                        img=img+","+images.get(i);
                        img_thumb=img_thumb+","+img_thumb1;
                    }

                }
                map.put("img_cover",img_thumb);  //多张以逗号隔开
                map.put("img",img);  //多张以逗号隔开
            }

        }else
            map.put("i_photo","0");

        publicUse a = publicUse.INSTANCE;
        String token="";
        // The stored token is used only when GetToken returns a non-empty value.
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/circle/send", map, token);
        System.out.println("发布印记"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        // Local rows are written only after the server accepts the post.
        if(!ErrorInfo.equals("异常"))
        {
            DoDataBase b = DoDataBase.INSTANCE;
            if(images!=null){
                if(images.size()>0){
                    for (int i = 0; i < images.size(); i++) {
                        // imagesView is read at the same index as images, so it must hold at least
                        // as many items as images.
                        String img1=imagesView.get(i).getPath();

                        // Each image is stored under the caller's id, with its local path in both
                        // the image and cover columns.
                        String circleImagesSQL="insert into circleImage(circle_id ,image,image_cover )"+
                                "values('"+sqlText(id)+"','"+sqlText(img1)+"','"+sqlText(img1)+"')";
                        b.excelSQL_insert("",circleImagesSQL,"","");

                    }
                }

            }
            // hh is the 12-hour field with no AM or PM marker, so 15:05:09 is written as 03:05:09.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String createtime=simpleDateFormat.format(new Date());
            // The local echo row uses the author name 我 and user id 001, the same placeholders
            // that circleCommentadd uses for its local rows.
            String currentFamilySQL="insert into circle(id ,i_role ,user_name ,tag ,content ,create_time" +
                    ",head_img,user_id)values('"+sqlText(id)+"','"+""+"','"+"我"+"','"+""+"','"+sqlText(content)+
                    "','"+createtime+
                    "','http://img.wzfzl.cn/uploads/allimg/140820/co140R00Q925-14.jpg"+"','001"+
                    "')";
            b.excelSQL_insert("",currentFamilySQL,"","");
            System.out.println("circle:"+currentFamilySQL);
            publicUse b33 = publicUse.INSTANCE;
            // The broadcast tells listeners to hide their loading indicator once the post
            // succeeds.
            b33.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");
        }



        // Returns true even when the server rejects the post.
        return true;
    }

    /**评论点赞
     * type 1评论 0点赞
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean circleCommentadd(String id,String comment,String type,String comment_id){

        Map<String, String> map = new HashMap<String, String>();
        // id names the post. comment_id is empty when adding a new comment or like, and set when
        // removing one, which decides the local branch below.
        map.put("id",id);
        map.put("comment",comment);
        map.put("type",type);
        System.out.println("传入comment_id："+comment_id);
        map.put("comment_id",comment_id);
        publicUse a = publicUse.INSTANCE;
        String token="";
        String url=a.GetURL()+"/api/v1/circle/comment/add";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        // A single request both adds and removes, depending on the fields sent.
        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("评论点赞res"+res2);
        // getErrorMsg supplies the text for the toast (shown on the main thread: the circle page calls
        // this from a worker thread), and getError decides success or failure.
        final String ErrorInfo=HttpSend.getErrorMsg(res2);
        String ErrorInfo1=HttpSend.getError(res2);
        // On failure no table changes and false is returned.
        if(ErrorInfo1.equals("异常"))
        {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() { public void run() {
            Toast.makeText(MyApplication.getContext(),ErrorInfo,Toast.LENGTH_SHORT).show(); } });
            return false;
        }
        else
        {
            String id1 = "";
            try {
                System.out.println("评论点赞res1" + res2);
                // Parses the raw res2 rather than the value from getError, taking data.id as the
                // new record's id. If parsing fails, id1 stays empty and the local insert still
                // happens.
                JSONObject respownse1 = (JSONObject) new JSONTokener(res2).nextValue();
                JSONObject data = respownse1.getJSONObject("data");
                id1 = publicUse.isnull(data, "id");
                System.out.println("评论点赞id" + id1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DoDataBase b = DoDataBase.INSTANCE;
            // An empty comment_id means an add. The row is inserted into both comment tables with
            // role 0, user 001, name 我 and the id returned by the server.
            if(comment_id.equals("")){
                String DP_SQL_0="insert into circleComment" +
                        "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                        "values('"+sqlText(id)+"','"+sqlText(type)+"','0','001','我','"+sqlText(comment)+"','"+sqlText(id1)+"')";
                b.excelSQL_insert("", DP_SQL_0, "", "");
                String DP_SQL_1="insert into circleComment2" +
                        "(circle_id ,type ,i_role ,user_id ,user_name ,comment,comment_id)" +
                        "values('"+sqlText(id)+"','"+sqlText(type)+"','0','001','我','"+sqlText(comment)+"','"+sqlText(id1)+"')";
                b.excelSQL_insert("", DP_SQL_1, "", "");
                System.out.println("circleComment:"+DP_SQL_0);
            }
            else if(comment.equals("")){
                String DP_SQL_0="delete from circleComment where comment_id='"+sqlText(comment_id)+"'";
                b.excelSQL_insert("", DP_SQL_0, "", "");
                String DP_SQL_1="delete from circleComment2 where comment_id='"+sqlText(comment_id)+"'";
                b.excelSQL_insert("", DP_SQL_1, "", "");
                System.out.println("circledelete:"+DP_SQL_0);
            }
            // Returns true on every successful response, whichever local branch ran.
            return true;
            }
    }


    /** 删除成长印记
     *
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean circleDelete(String id){
        Map<String, String> map = new HashMap<String, String>();
        // The only field sent is the id of the post to delete.
        map.put("id",id);
        System.out.println("删除朋友圈id"+id);
        publicUse a = publicUse.INSTANCE;
        String token="";
        String url=a.GetURL()+"/api/v1/circle/delete";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("删除朋友圈"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        // Only the server is told; the local circle tables keep the post until the next reload.
        if(ErrorInfo.equals("异常"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**修改宝宝信息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean studentschangeInfo(String student_id,String home_address,String nick_name,String student_birthday,String head_img,String head_img_cover){
        Map<String, String> map = new HashMap<String, String>();
        // All six fields are sent as given, so an empty string goes out as an empty value rather
        // than being left out.
        map.put("student_id",student_id);
        map.put("home_address",home_address);
        map.put("nick_name",nick_name);
        map.put("student_birthday",student_birthday);
        map.put("head_img",head_img);
        map.put("head_img_cover",head_img_cover);
        String token="";
        publicUse a = publicUse.INSTANCE;
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/students/changeInfo", map, token);
        System.out.println("我的-宝宝信息-修改信息"+"res"+res2);
        // The local students tables are not updated here; the caller sees the change only after
        // reloading.
        String ErrorInfo=HttpSend.getError(res2);

        if(ErrorInfo.equals("异常"))
            return false;
        else
            return true;
    }
    /** 用户修改个人信息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean userschangeInfo(Map<String, String > map){

        String token="";
        publicUse a = publicUse.INSTANCE;
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        // The caller's map is sent unchanged as the request fields.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/user/changeInfo", map, token);
        System.out.println("用户修改个人信息"+"res"+res2);
        // Success or failure is returned, and no local table is touched.
        String ErrorInfo=HttpSend.getError(res2);

        if(ErrorInfo.equals("异常"))
            return false;
        else
            return true;
    }

    /**消息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetMessage(String token  ){

        DoDataBase b = DoDataBase.INSTANCE;
        // messages is cleared before the request, so a network failure leaves the table empty.
        b.excelSQL_insert("","delete from  messages ","","");

        Map<String, String> params = new HashMap<String, String>();
        // The request always sends id 2.
        params.put("id","2");
        publicUse a = publicUse.INSTANCE;
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/messages/teacher", params, token);
        System.out.println("消息"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray  data=respownse2.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    // Every field is read with getString, so a message missing any of them ends
                    // the loop.
                    String id=c.getString("id");
                    String user_id=c.getString("user_id");
                    String title   =c.getString("title");
                    String message   =c.getString("message");
                    String message_type   =c.getString("message_type");
                    String create_time   =c.getString("create_time");
                    String status   =c.getString("status");
                    String read   =c.getString("read");
                    // Messages already read (read equal to 1) are skipped, so the table holds only
                    // unread ones.
                    if(read.equals("1")){
                        System.out.println("messages:消息已读");
                        continue;
                    }

                    // The server id is stored as msg_id.
                    String currentFamilySQL="insert into messages(msg_id,user_id,title,message,"+
                            "message_type,create_time,status,read"+")values('"+sqlText(id)+"','"+sqlText(user_id)+"','"+sqlText(title)+"','"+sqlText(message)+
                            "','"+sqlText(message_type)+"','"+sqlText(create_time)+"','"+sqlText(status)+"','"+sqlText(read)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("messages:"+currentFamilySQL);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /**消息详情
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetMessageDetail(String id  ){


        Map<String, String> params = new HashMap<String, String>();
        // The caller's id selects which messages the by_sort endpoint returns.
        params.put("id",id);
        publicUse a = publicUse.INSTANCE;
        String token="";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/messages/by_sort", params, token);
        System.out.println("消息"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // Unlike GetMessage, the table is cleared only after the request has succeeded.
                b.excelSQL_insert("","delete from  messagesDetail ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray  data=respownse2.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    String id2=c.getString("id");
                    String user_id=c.getString("user_id");
                    String title   =c.getString("title");
                    String message   =c.getString("message");
                    String message_type   =c.getString("message_type");
                    String create_time   =c.getString("create_time");
                    String status   =c.getString("status");
                    String read   =c.getString("read");
                    String detail_id   =c.getString("detail_id");
                    // Same layout as messages plus detail_id, and read messages are kept here.
                    String currentFamilySQL="insert into messagesDetail(msg_id,user_id,title,message,"+
                            "message_type,create_time,status,read,detail_id"+")values('"+sqlText(id2)+"','"+sqlText(user_id)+"','"+sqlText(title)+"','"+sqlText(message)+
                            "','"+sqlText(message_type)+"','"+sqlText(create_time)+"','"+sqlText(status)+"','"+sqlText(read)+"','"+sqlText(detail_id)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("messages:"+currentFamilySQL);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }

    /** 园长信箱 发送-回复
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean SendMailbox(String content ){
        Map<String, String> map = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;

        // Sends the user id saved by GetUser, so GetUser has to have run for this field to hold a
        // value.
        map.put("user_id",a.GetSystemParam("user_id"));
        map.put("content",content);
        String token="";
        String url=a.GetURL()+"/api/v1/School/mailbox";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("园长信箱 发送-回复"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        // Failure only shows a toast (on the main thread: teacherchat calls this from a worker thread);
        // the method still returns true.
        if(ErrorInfo.equals("异常"))
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() { public void run() {
            Toast.makeText(MyApplication.getContext(),"发送失败",Toast.LENGTH_LONG).show(); } });
        return true;
    }

    /**亲属关系
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetRelationship(String token  ){


        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the list of kinship types that Invitation accepts as kin_id.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/students/relationship", params, token);
        System.out.println("亲属关系"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // Cleared after a successful response, then refilled row by row.
                b.excelSQL_insert("","delete from  relationship ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray data=respownse2.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    String id=c.getString("id");
                    String kin=c.getString("kin");

                    // The server id is stored as rel_id.
                    String currentFamilySQL="insert into relationship(rel_id,kin)values('"+sqlText(id)+"','"+sqlText(kin)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("messages:"+currentFamilySQL);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }

    /** 邀请家属
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean Invitation(String kin_id,String cell_phone,String name,String confirm ){
        Map<String, String> map = new HashMap<String, String>();
        // kin_id is expected to come from the relationship list; the other three fields are sent
        // as given.
        map.put("kin_id",kin_id);
        map.put("cell_phone",cell_phone);
        map.put("name",name);
        map.put("confirm",confirm);
        String token="";
        publicUse a = publicUse.INSTANCE;
        String url=a.GetURL()+"/api/v1/user/invitation";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("邀请家属"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        // Unlike circleCommentadd and SendMailbox, the toast is shown directly on the calling
        // thread, so this method must be called from a thread that has a Looper, such as the main
        // thread.
        if(ErrorInfo.equals("异常")){
            Toast.makeText(MyApplication.getContext(),"邀请失败",Toast.LENGTH_LONG).show();
            return false;
        }

        else return true;
    }
    /**我的家人
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetMyFamily(String token  ){



        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the family members linked to the account.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/user/family", params, token);
        System.out.println("我的家人"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // Cleared once the request has succeeded, before parsing.
                b.excelSQL_insert("","delete from  myFamily ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray  data=respownse2.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    String student_id=isnull(c,"student_id");
                    String user_id=isnull(c,"user_id");
                    String class_id   =isnull(c,"class_id");
                    String grade_id   =isnull(c,"grade_id");
                    String school_id   =isnull(c,"school_id");
                    // users_info is required, while the fields inside it are optional through
                    // isnull.
                    JSONObject user_info     =c.getJSONObject("users_info");
                    String user_name  =isnull(user_info,"user_name");
                    String head_img   =isnull(user_info,"head_img");
                    String head_img_cover   =isnull(user_info,"head_img_cover");
                    String id_card   =isnull(user_info,"id_card");
                    String cell_phone   =isnull(user_info,"cell_phone");
                    String sign_content   =isnull(user_info,"sign_content");
                    String brief_introduction   =isnull(user_info,"brief_introduction");
                    String education_id   =isnull(user_info,"education_id");
                    String workplace   =isnull(user_info,"workplace");
                    String home_address   =isnull(user_info,"home_address");

                    String gender   =isnull(user_info,"gender");
                    // Only the value 0 maps to 女. Any other value, including an empty string from
                    // a missing gender, maps to 男.
                    if(gender.equals("0"))
                        gender="女";
                    else
                        gender="男";

                    String birthday   =isnull(user_info,"birthday");
                    String standby_phone   =isnull(user_info,"standby_phone");
                    // users_kin is required; a member without it throws and stops the loop.
                    String kin   =isnull(c.getJSONObject("users_kin"), "kin");
                    // Nineteen columns paired in order with the values below.
                    String currentFamilySQL="insert into myFamily(student_id,user_id,class_id,grade_id,school_id,user_name"+
                            ",head_img,head_img_cover,id_card,cell_phone,sign_content,brief_introduction,education_id"+
                            ",workplace,home_address,kin,gender,birthday,standby_phone"+")values('"+
                            sqlText(student_id)+"','"+sqlText(user_id)+"','"+sqlText(class_id)+"','"+sqlText(grade_id)+
                            "','"+sqlText(school_id)+"','"+sqlText(user_name)+"','"+sqlText(head_img)+
                            "','"+sqlText(head_img_cover)+"','"+sqlText(id_card)+"','"+sqlText(cell_phone)+
                            "','"+sqlText(sign_content)+"','"+sqlText(brief_introduction)+"','"+sqlText(education_id)+
                            "','"+sqlText(workplace)+"','"+sqlText(home_address)+"','"+sqlText(kin)+
                            "','"+sqlText(gender)+"','"+sqlText(birthday)+"','"+sqlText(standby_phone)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("myFamily:"+currentFamilySQL);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /**更新版本号
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean updateApk(String platform,String version,boolean Prompt){
        publicUse a = publicUse.INSTANCE;
        // The update flag is reset to 否 before checking, so a 是 left over from an earlier check
        // does not persist when no update is found.
        a.SetSystemParam("是否更新","否","系统参数");
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform",platform);
        map.put("version",version);
        // The update check runs without a token.
        String token="";
        String url=a.GetURL()+"/super/v1.package.package/getUpdate";
        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("查询是否存在可更新APP版本res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        // A failed request returns true. The method returns false only after a successful check,
        // and true again on a parse error.
        if(ErrorInfo.equals("异常")){
            return true;
        }
        else{
            try {
                JSONObject respownse1 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data=respownse1.getJSONObject("data");
                String isUpdate =data.getString("isUpdate");
                String isMast =data.getString("isMast");
                String description =data.getString("description");
               // The title and download URI are kept in static MyApplication fields. The final
               // local copy lets the download thread below read the URI.
               MyApplication.update_title  =data.getString("title");
               final String apk_uri1 = MyApplication.apk_uri =data.getString("apk_uri");

                // isUpdate equal to 1 means a newer build exists.
                if(isUpdate.equals("1")){//有新版本

                    // isMast equal to 1 forces the update: the dialog offers only cancel, which
                    // ends the app, or confirm, which starts the download.
                    if(isMast.equals("1")){
                        // The dialog is built on MyApplication.getActivity and shown straight
                        // away, so this branch has to run on the main thread with an activity
                        // present.
                        new QMUIDialog.MessageDialogBuilder(MyApplication.getActivity())
                                .setTitle("提示")
                                .setMessage("有新版本，是否更新？\n新版本特性:\n"+description)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // Cancelling a forced update kills the app's own process.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The APK download runs on a new thread so that the
                                        // dialog's click handler returns right away.
                                        new Thread(new Runnable() {
                                            @RequiresApi(api = Build.VERSION_CODES.O)
                                            @Override
                                            public void run() {
                                                publicUse b= publicUse.INSTANCE;
                                                b.downLoadAPK(MyApplication.getContext(),apk_uri1);
                                            }
                                        }).start();
                                    }
                                })
                                .create(R.style.QMUI_Dialog)
                                .show();
                    }
                    else{
                        // An optional update shows no dialog; it only sets the flag to 是 for other
                        // code to act on.
                        a.SetSystemParam("是否更新","是","系统参数");
                    }
                }
                else
                {
                    // Prompt asks for a reply even when nothing is newer, such as the 已经是最新版本
                    // dialog shown here.
                    if(Prompt)
                    {
                        new QMUIDialog.MessageDialogBuilder(MyApplication.getActivity())
                                .setTitle("提示")
                                .setMessage("已经是最新版本！")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();

                                    }
                                })
                                .create(R.style.QMUI_Dialog)
                                .show();
                    }
                }
                return false;

            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**接收应用cid
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean cidReceive(String platform, String uid){
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform",platform);
        // The uid argument is sent under the field name getui_cid, together with the platform.
        map.put("getui_cid",uid);
        String token="";
        publicUse a = publicUse.INSTANCE;
        String url=a.GetURL()+"/api/v1/cidReceive";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("接收应用cid_res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        if(ErrorInfo.equals("异常")){
            return false;
        }
        else
            return true;
    }


    /** 教师版-教师发起请假申请（接收申请数据）
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean applyForTeacher(String apply_user_id  , String type   , String start_time   , String start_am   ,
                                           String end_time   , String end_am   , String description       ){
        Map<String, String> map = new HashMap<String, String>();
        // All seven leave fields are sent unchanged; the method builds or checks no dates.
        map.put("apply_user_id",apply_user_id);
        map.put("type",type);
        map.put("start_time",start_time);
        map.put("start_am",start_am);
        map.put("end_time",end_time);
        map.put("end_am",end_am);
        map.put("description",description);
        String token="";
        publicUse a = publicUse.INSTANCE;
        String url=a.GetURL()+"/cms/v1.vacation.vacation/applyForTeacher";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("教师版－教师发起请假申请（接收申请数据）_res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        if(ErrorInfo.equals("异常")){
            // The toast text is the failure marker returned by getError, not a server message, and
            // it is shown on the calling thread.
            Toast.makeText(MyApplication.getContext(),ErrorInfo,Toast.LENGTH_LONG).show();
                    return false;
        }
        else
            return true;
    }
    /** 请假记录
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetQjrecord(String token  ){
        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches leave records from the historyForStudent path.
        String res2 = HttpSend.execApi(a.GetURL()+"/cms/v1.vacation.vacation/historyForStudent", params, token);
        System.out.println("家长版－学生请假记录"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                DoDataBase b = DoDataBase.INSTANCE;
                // Cleared before parsing, so a parse error leaves the table empty or partial.
                b.excelSQL_insert("","delete from qjrecord ","","");
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data1=respownse2.getJSONObject("data");
                // Records sit in the paged data.data array, and each field is optional through
                // isnull.
                JSONArray  data=data1.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    String id=isnull(c,"id");
                    String title=isnull(c,"title");
                    String create_time   =isnull(c,"create_time");
                    String start_time=isnull(c,"start_time");
                    String end_time   =isnull(c,"end_time");
                    String i_complete   =isnull(c,"i_complete");
                    String reply   =isnull(c,"reply");
                    String head_url   =isnull(c,"head_url");


                    // The server id is stored as record_id.
                    String currentFamilySQL="insert into qjrecord(record_id,title,create_time,start_time"+
                            ",end_time,i_complete,reply,head_url"+")values('"+sqlText(id)+"','"+
                            sqlText(title)+"','"+sqlText(create_time)+"','"+sqlText(start_time)+
                            "','"+sqlText(end_time)+"','"+sqlText(i_complete)+"','"+sqlText(reply)+
                            "','"+sqlText(head_url)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("currentFamily:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error returns false, so unlike most loaders here this result does tell
                // the caller about JSON failures.
                return false;
            }
        }
        return true;
    }
    /** 获取幼儿园所有班级信息
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean Getdepartment(String token,String school_id ){

        Map<String, String> map = new HashMap<String, String>();
        // The school id decides which school's classes are returned; GetCurSchool passes its
        // freshly read id.
        map.put("school_id",school_id);
        publicUse a = publicUse.INSTANCE;
        String res2 = HttpSend.execApi(a.GetURL()+"/cms/v1.department.team/getAll", map, token);
        System.out.println("获取幼儿园所有班级信息res"+res2);
        String ErrorInfo=HttpSend.getError(res2);


        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray  data=respownse2.getJSONArray("data");

                // department is cleared only when the list is non-empty, so an empty response
                // keeps the old classes.
                if(data.length()>0){
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("","delete from  department ","","");

                }

                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    String id=c.getString("id");
                    String pid=c.getString("pid");
                    String name   =c.getString("name");
                    String type   =c.getString("type");
                    String description   =c.getString("description");
                    // The server id is stored as department_id, and pid is kept for the class
                    // hierarchy.
                    String currentFamilySQL="insert into department(department_id,pid,name,type,description"+")values('"+
                            sqlText(id)+"','"+sqlText(pid)+"','"+sqlText(name)+
                            "','"+sqlText(type)+"','"+sqlText(description)+
                            "')";
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("department:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };

        return true;
    }

    /** 动态菜单
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean GetLiveMemu(){

        publicUse a = publicUse.INSTANCE;
        String token="";
        // When GettokenModel reports false, ReflashToken runs before the token is read, so this
        // request uses the refreshed value.
        if(!publicUse.GettokenModel())
            publicUse.ReflashToken();

        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        Map<String, String> params = new HashMap<String, String>();
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/liveMenu", params, token);
        System.out.println("动态菜单res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                // The menu is an array of groups, each with a menu_name and an icon array.
                JSONArray  data=respownse2.getJSONArray("data");

                // liveMenu is cleared only when at least one group arrives.
                if(data.length()>0){
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("","delete from  liveMenu ","","");

                }

                for (int i = 0; i < data.length(); i++) {
                    JSONObject  Q = data.getJSONObject(i);
                    String menu_name   =Q.getString("menu_name");
                    JSONArray  icon=Q.getJSONArray("icon");

                    // Writes one row per icon and repeats the group's menu_name on each; two
                    // groups with three icons each give six rows.
                    for (int j = 0; j <icon.length() ; j++) {
                        JSONObject  W = icon.getJSONObject(j);
                        String icon_url   = W.getString("icon_url");
                        String page_type_android   =W.getString("page_type_android");
                        String page_url_android   =W.getString("page_url_android");
                        String icon_name   =W.getString("icon_name");
                        String new_tags   =W.getString("new_tags");

                        // icon_name is stored in memo and new_tags in memo1.
                        String currentFamilySQL="insert into liveMenu(menu_name ,icon_url ," +
                                "page_type_android ,page_url_android,memo,memo1"+")values('"+sqlText(menu_name)+
                                "','"+sqlText(icon_url)+"','"+sqlText(page_type_android)+
                                "','"+sqlText(page_url_android)+"','"+sqlText(icon_name)+
                                "','"+sqlText(new_tags)+
                                "')";
                        DoDataBase b = DoDataBase.INSTANCE;
                        b.excelSQL_insert("",currentFamilySQL,"","");
                        System.out.println("liveMenu:"+currentFamilySQL);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };

        return true;
    }

    /**所有园所
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetSchool(String token  ){

        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;

        // Lists every school the teacher belongs to.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/teachers/school", params, token);
        System.out.println("教师用户-所有园所res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray data=respownse2.getJSONArray("data");
                // schools is cleared only when the list is non-empty.
                if(data.length()>0){
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("","delete from  schools ","","");
                }
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    String id=isnull(c,"id");
                    String name=isnull(c,"name");
                    String duty_name   =isnull(c,"duty_name");
                    String logo   =isnull(c,	"logo");


                    // The id and name are stored as school_id and school_name.
                    String currentFamilySQL="insert into schools(school_id,school_name,duty_name,logo"+")values('"+sqlText(id)+
                            "','"+sqlText(name)+"','"+sqlText(duty_name)+"','"+sqlText(logo)+
                            "')";
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("GetSchool:"+currentFamilySQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }


    /**目前学校
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetCurSchool(String token  ){

        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the school the teacher currently works in.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/teachers/cur_school", params, token);
        System.out.println("教师版目前学校res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {

                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data=respownse2.getJSONObject("data");
                String id=isnull(data,"id");
                // An empty id leaves cur_school, the schoolid parameter and the department table
                // untouched.
                if(!id.equals("")) {
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("", "delete from  cur_school ", "", "");
                    publicUse a1 =publicUse.INSTANCE;
                    // The current school id is also stored as the schoolid system parameter.
                    a1.SetSystemParam("schoolid",id,"学校信息");
                    String name=isnull(data,"name");
                    String duty_name   =isnull(data,	"duty_name");
                    String logo   =isnull(data,	"logo");

                    String currentFamilySQL="insert into cur_school(school_id,school_name,duty_name,logo"+")values('"+sqlText(id)+
                            "','"+sqlText(name)+"','"+sqlText(duty_name)+"','"+sqlText(logo)+
                            "')";
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("GetCurSchool:"+currentFamilySQL);
                    // Chains a synchronous request that reloads the classes of this school, so
                    // this call makes two round trips.
                    Getdepartment(token,id);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    /**教师切换学校
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean GetChangeSchools(String token,String id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id);
        System.out.println("教师切换学校"+id);
        publicUse a = publicUse.INSTANCE;
        // Asks the server to switch the teacher's active school.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/teachers/school/change", params, token);
        System.out.println("教师切换学校res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(ErrorInfo.equals("异常"))
            return false;
        else
        {
            // Only the schoolid parameter is updated; cur_school and department keep old data
            // until GetCurSchool runs again.
            a.SetSystemParam("schoolid",id,"学校信息");
            System.out.println("切换成功");
            return true;
        }
    }


    /**
     * 相册相片上传
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean photoAlbumupload(String id,List<String> images){
        String img="";
        String img_thumb="";
        // A null or empty list leaves both joined strings empty, and they are still sent as the
        // images and images_cover fields.
        if(images!=null&&images.size()>0){
            for (int i = 0; i < images.size(); i++) {
                String img1=images.get(i);
                String img_thumb1="";
                // Only the .jpg thumbnail rule applies here, with no mp4 branch; p/c.jpg becomes
                // p/c_thum.jpg.
                img_thumb1 = img1.replaceAll(".jpg", "_thum.jpg");
                // Joins the paths with commas, in the same way as SnedCicle.
                if(i==0) {
                    img = images.get(i);
                    img_thumb=img_thumb1;

                }else{
                    img=img+","+images.get(i);
                    img_thumb=img_thumb+","+img_thumb1;
                }

            }
        }

        publicUse a = publicUse.INSTANCE;
        String token="";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");

        Map<String, String> map = new HashMap<String, String>();
        // The album id and the two comma-joined lists are the request fields.
        map.put("id",id);
        map.put("images",img);
        map.put("images_cover",img_thumb);
        System.out.println("相册相片上传"+id);
        publicUse b= publicUse.INSTANCE;
        String url=b.GetURL()+"/api/v1/photoAlbum/upload";
        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("相册相片上传"+res2);
        // Success or failure is returned, and no local album tables are updated.
        String ErrorInfo=HttpSend.getError(res2);
        if(ErrorInfo.equals("异常")){
            return false;
        }
        else
        {
            System.out.println("上传成功");
            return true;
        }
    }

    /**信箱记录
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static  boolean Getmailbox_records(String token  ){


        Map<String, String> params = new HashMap<String, String>();
        publicUse a = publicUse.INSTANCE;
        // Fetches the principal mailbox history.
        String res2 = HttpSend.execApi(a.GetURL()+"/api/v1/School/mailbox_records", params, token);
        System.out.println("教师版-信箱记录"+"res"+res2);
        String ErrorInfo=HttpSend.getError(res2);

        if(!ErrorInfo.equals("异常")) {
            try {
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONObject data1=respownse2.getJSONObject("data");
                JSONArray data=data1.getJSONArray("data");

                // mailbox_records is cleared only when the page is non-empty.
                if(data.length()>0) {
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("","delete from  mailbox_records ","","");
                }

                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    // All six fields are required through getString.
                    String sender=c.getString("sender");
                    String receiver=c.getString("receiver");
                    String content   =c.getString("content");
                    String create_time   =c.getString("create_time");
                    String user_name   =c.getString("user_name");
                    String head_img_cover   =	c.getString("head_img_cover");

                    String currentFamilySQL="insert into mailbox_records(sender,receiver,content,create_time,user_name,head_img_cover"+")values('"+sqlText(sender)+
                            "','"+sqlText(receiver)+"','"+sqlText(content)+"','"+sqlText(create_time)+"','"+sqlText(user_name)+"','"+sqlText(head_img_cover)+"')";
                    DoDataBase b = DoDataBase.INSTANCE;
                    b.excelSQL_insert("",currentFamilySQL,"","");
                    System.out.println("mailbox_records:"+currentFamilySQL);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        return true;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String	Main_img(){
        Map<String, String> params = new HashMap<String, String>();
        publicUse g= publicUse.INSTANCE;
        String url=g.GetURL()+"/cms/web.about/getSchoolPic";
        publicUse b = publicUse.INSTANCE;
        // With no stored token it returns an empty string and makes no request.
        if(b.GetSystemParam("token").equals("")) return "";
        String res2 = HttpSend.execApi(url, params,b.GetSystemParam("token"));
        System.out.println("获取首页图片_res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        String  Cover="";
        // A failed request also yields an empty string.
        if(ErrorInfo.equals("异常")) return "";
        else{
            try {
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                JSONArray data = respownse2.getJSONArray("data");
                // Each item overwrites Cover, so the result is the cover of the last item, or an
                // empty string when the array is empty or a parse error occurs.
                for (int i1 = 0; i1 < data.length(); i1++) {
                    JSONObject  nameJsonObj_ = data.getJSONObject(i1);
                    Cover =nameJsonObj_.getString("cover");
                    System.out.println("获取首页图片_res"+ Cover);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return Cover;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String	AddLesson(String course_name,String color,String class_id){
        Map<String, String> params = new HashMap<String, String>();
        // The course name, color and class id are the fields posted to the addlesson path.
        params.put("course_name",course_name);
        params.put("color",color);
        params.put("class_id",class_id);
        JSONObject s=new JSONObject();
        List<Integer> id=new ArrayList<>();
        id.add(1);
        id.add(2);
        id.add(3);
        id.add(4);

        try {
            s.put("teacherid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("添加课程_res"+id.toString());
        publicUse g= publicUse.INSTANCE;
        String url=g.GetURL()+"/cms/crew.curriculum/addlesson";
        publicUse b = publicUse.INSTANCE;
        // An empty stored token returns an empty string without calling the server.
        if(b.GetSystemParam("token").equals("")) return "";
        String res2 = HttpSend.execApi(url, params,b.GetSystemParam("token"));
        System.out.println("添加课程_res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        String  Cover="";
        if(ErrorInfo.equals("异常")) return "";
        else{
            try {
                JSONObject respownse2 = (JSONObject) new JSONTokener(ErrorInfo).nextValue();
                // The response is read the same way as in Main_img, and the last item's cover is
                // returned.
                JSONArray data = respownse2.getJSONArray("data");
                for (int i1 = 0; i1 < data.length(); i1++) {
                    JSONObject  nameJsonObj_ = data.getJSONObject(i1);
                    Cover =nameJsonObj_.getString("cover");
                    System.out.println("添加课程_res"+ Cover);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return Cover;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean	signOut(){
        Map<String, String> map = new HashMap<String, String>();
        String token="";
        publicUse a = publicUse.INSTANCE;
        String url=a.GetURL()+"/api/v1/signOut";
        // The stored token is used only when GetToken returns a non-empty value.
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("退出登录_res"+res2);
        // getErrorMsg gives the text for the toast, and getError decides success or failure.
        String ErrorInfo=HttpSend.getErrorMsg(res2);
        String ErrorInfo1=HttpSend.getError(res2);
        if(ErrorInfo1.equals("异常"))
        {
            // The failure toast is shown on the calling thread.
            Toast.makeText(MyApplication.getContext(),ErrorInfo,Toast.LENGTH_LONG).show();
            return false;
        }
        else
        {
            // On success both the refresh token and the access token parameters are blanked, which
            // signs the user out locally.
            a.SetSystemParam("ref_token","","刷新令牌");
            a.SetSystemParam("token","","令牌");
            return true;
        }
    }
@RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean	delFromSystem(){
        Map<String, String> map = new HashMap<String, String>();
        String token="";
        publicUse a = publicUse.INSTANCE;
        // Calls the delFromSystem path, which removes the account from the system.
        String url=a.GetURL()+"/cms/index/delFromSystem";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("注销_res"+res2);
        String ErrorInfo=HttpSend.getErrorMsg(res2);
        String ErrorInfo1=HttpSend.getError(res2);
        // The failure handling is the same as signOut: a toast with the server message and false.
        if(ErrorInfo1.equals("异常"))
        {
            Toast.makeText(MyApplication.getContext(),ErrorInfo,Toast.LENGTH_LONG).show();
            return false;
        }
        else
        {
            // On success both stored tokens are blanked, exactly as in signOut.
            a.SetSystemParam("ref_token","","刷新令牌");
            a.SetSystemParam("token","","令牌");
            return true;
        }
    }
	
	/**课程图片上传
     *上传图片
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean getLessonImg(String id,String tags,  String i_status, String i_photo, String content, String class_id, List<String> images,List<LocalMedia> imagesView){
        // The request fields mirror SnedCicle, plus id and circleTags.
        Map<String, String> map = new HashMap<String, String>();

        map.put("i_status",i_status);
        map.put("id",id);
        map.put("content",content);
        map.put("class_id",class_id);
		// The music comes from the static MyApplication.Music_ID.
		map.put("music_id",MyApplication.Music_ID);
        map.put("circleTags",tags);
        String img="";
        String img_thumb="";
        if(images!=null){
            map.put("i_photo",i_photo);
            if(images.size()>0){
                for (int i = 0; i < images.size(); i++) {
                    String img1=images.get(i);
                    String img_thumb1="";
                    // Uses the same thumbnail rule as SnedCicle: mp4 becomes jpg, otherwise .jpg
                    // becomes _thum.jpg.
                    if(img1.indexOf("mp4")!=-1){
                        img_thumb1 = img1.replaceAll("mp4", "jpg");
                    }else
                    {
                        img_thumb1 = img1.replaceAll(".jpg", "_thum.jpg");
                    }

                    // The paths and thumbnails are comma-joined into img and img_cover.
                    if(i==0) {
                        img = images.get(i);
                        img_thumb=img_thumb1;
                    }else{
                        img=img+","+images.get(i);
                        img_thumb=img_thumb+","+img_thumb1;
                    }

                }
                map.put("img_cover",img_thumb);  //多张以逗号隔开
                map.put("img",img);  //多张以逗号隔开

            }

        }else
            map.put("i_photo","0");

        publicUse a = publicUse.INSTANCE;
        String token="";
        String url=a.GetURL()+"/api/v1/lesson/getLessonImg";
        if(!a.GetToken().equals(""))
            token=a.GetSystemParam("token");
        String res2 = HttpSend.execApi(url, map, token);
        System.out.println("课程图片上传res"+res2);
        String ErrorInfo=HttpSend.getError(res2);
        // On success it only broadcasts HideLoading; unlike SnedCicle, it writes no local rows.
        if(!ErrorInfo.equals("异常"))
        {
            publicUse b33 = publicUse.INSTANCE;
            b33.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading");
        }



        // Returns true whether or not the upload succeeded.
        return true;
    }
}
