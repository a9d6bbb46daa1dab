/*
 * Creates and opens the local SQLite file XSSchool.db through SQLiteOpenHelper and runs raw SQL on
 * it. Nothing is opened until the first getReadableDatabase call. That call runs onCreate on a new
 * file, or onUpgrade when the stored version is lower than version. onUpgrade replays the same IF
 * NOT EXISTS script, so an upgrade adds missing tables and leaves existing tables and rows alone.
 * query, execsql and IsExist all use the one database object the helper caches.
 */
package norvilix.xinsheng.xsteacher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a new, empty file; the old file stays on disk.
     */
    private static final String DB_NAME = "XSSchool.db";
    /**
     * Stored in the file as its user version. With 12 on the device and 13 here, the first open
     * calls onUpgrade(db, 12, 13). A value below the stored one makes the default onDowngrade
     * throw.
     */
    private static final int version = 13;

    /**
     * Only delegates; the next getReadableDatabase call reopens the cached database.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    public DataHelper(Context cxt) {
        // A null factory selects the default Cursor; no file is touched here.
        super(cxt, DB_NAME, null, version);
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction together with the version update, so if
     * any statement throws, no table is kept and the version stays unset. IF NOT EXISTS on every
     * statement lets onUpgrade call this again on a file that already has the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // No table declares a primary key or unique constraint, so inserting the same values twice
        // keeps two rows; callers keep rows unique by checking first, for example with IsExist.
        // teacher alone has a lower-case id declared int, which gives it INTEGER affinity, and it
        // has no insertdate.
        String SQL_DATA_SystemParam = "CREATE  TABLE IF NOT EXISTS teacher(id int,user_name VARCHAR, id_card VARCHAR,cell_phone VARCHAR,sign_content VARCHAR,gender VARCHAR,birthday VARCHAR,education_id VARCHAR,role_set VARCHAR ,college VARCHAR,head_img VARCHAR,head_img_cover VARCHAR,duty_name VARCHAR,localimage VARCHAR,brief_introduction VARCHAR,profession VARCHAR )";
        db.execSQL(SQL_DATA_SystemParam);


        // SystemParam has no insertdate default; updatedate holds only what a statement writes to
        // it.
        String SystemParam = "CREATE  TABLE IF NOT EXISTS SystemParam(ID VARCHAR,param VARCHAR,val VARCHAR,val1 VARCHAR,val2 VARCHAR,val3 VARCHAR,type VARCHAR,updatedate DATETIME)";
        db.execSQL(SystemParam);

        // Here and in the later tables, autoinc is just a declared type name. SQLite gives ID
        // NUMERIC affinity, it is not an alias of rowid, and it stays NULL unless the insert
        // supplies it. insertdate defaults to the local time of the insert as text, so a row
        // inserted at 12:00:00 UTC on a UTC+8 device shows 20:00:00 as its time.
        String imgQuan = "CREATE  TABLE IF NOT EXISTS friendQuan(ID autoinc,imagegroup VARCHAR,url VARCHAR,imagetpye VARCHAR,localpath VARCHAR,imageid VARCHAR,insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(imgQuan);

        // cook_id appears in both cookbook and cookbookImage, but no foreign key joins them, so
        // deleting from one leaves the matching rows in the other.
        String cookbook = "CREATE  TABLE IF NOT EXISTS cookbook(ID autoinc,cook_id VARCHAR,cook_day VARCHAR,week VARCHAR,meal_name VARCHAR,meal_id VARCHAR, food_name VARCHAR,ingredients VARCHAR,figure VARCHAR,px VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(cookbook);

        String cookbookImage = "CREATE  TABLE IF NOT EXISTS cookbookImage(ID autoinc,cook_id VARCHAR,img VARCHAR,img_cover VARCHAR,memo VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(cookbookImage);

        // Every value column is VARCHAR, so ORDER BY on numeric-looking text such as student_age
        // compares strings: '10' sorts before '9'.
        String students = "CREATE  TABLE IF NOT EXISTS students(ID autoinc,student_id VARCHAR,student_name VARCHAR,student_gender VARCHAR,student_age VARCHAR,student_birthday VARCHAR,student_code VARCHAR,home_address VARCHAR,food_allergy VARCHAR,blood_type VARCHAR,class_id VARCHAR,school_id VARCHAR,grade_id VARCHAR,i_delete VARCHAR,i_graduate VARCHAR,age_detail VARCHAR,nick_name VARCHAR,head_img VARCHAR,head_img_cover VARCHAR, nation_name VARCHAR,class_name VARCHAR,class_numbers VARCHAR,school_name VARCHAR,year VARCHAR,month VARCHAR,day VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(students);

        // students2 and homepageStudents repeat the columns of students, so one insert statement
        // fits all three with only the table name changed.
        String studentss = "CREATE  TABLE IF NOT EXISTS students2(ID autoinc,student_id VARCHAR,student_name VARCHAR,student_gender VARCHAR,student_age VARCHAR,student_birthday VARCHAR,student_code VARCHAR,home_address VARCHAR,food_allergy VARCHAR,blood_type VARCHAR,class_id VARCHAR,school_id VARCHAR,grade_id VARCHAR,i_delete VARCHAR,i_graduate VARCHAR,age_detail VARCHAR,nick_name VARCHAR,head_img VARCHAR,head_img_cover VARCHAR, nation_name VARCHAR,class_name VARCHAR,class_numbers VARCHAR,school_name VARCHAR,year VARCHAR,month VARCHAR,day VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(studentss);


        String students_homepage = "CREATE  TABLE IF NOT EXISTS homepageStudents(ID autoinc,student_id VARCHAR,student_name VARCHAR,student_gender VARCHAR,student_age VARCHAR,student_birthday VARCHAR,student_code VARCHAR,home_address VARCHAR,food_allergy VARCHAR,blood_type VARCHAR,class_id VARCHAR,school_id VARCHAR,grade_id VARCHAR,i_delete VARCHAR,i_graduate VARCHAR,age_detail VARCHAR,nick_name VARCHAR,head_img VARCHAR,head_img_cover VARCHAR, nation_name VARCHAR,class_name VARCHAR,class_numbers VARCHAR,school_name VARCHAR,year VARCHAR,month VARCHAR,day VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(students_homepage);

        String Article = "CREATE  TABLE IF NOT EXISTS Article(ID autoinc,article_id VARCHAR,content_id VARCHAR,school_id VARCHAR,title VARCHAR,key_words VARCHAR,description VARCHAR,writer VARCHAR,source_url VARCHAR,create_id VARCHAR,create_user VARCHAR,publishing_time VARCHAR,sort_cover VARCHAR,cover_thumb VARCHAR,comment_numbers VARCHAR,praised_numbers VARCHAR,read_numbers VARCHAR,i_top VARCHAR,i_forwarded VARCHAR,i_recommended VARCHAR,i_deleted VARCHAR,i_type VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(Article);

        // Images sit in the fixed columns img1 to img10; storing an eleventh needs a schema
        // change.
        String SchoolInfo = "CREATE  TABLE IF NOT EXISTS SchoolInfo(ID autoinc,school_id VARCHAR,school_name VARCHAR,cover VARCHAR,cover_thumb VARCHAR,telephone VARCHAR,address VARCHAR,content VARCHAR,i_top VARCHAR,i_type VARCHAR,i_delete VARCHAR,img1 VARCHAR,img2 VARCHAR,img3 VARCHAR,img4 VARCHAR,img5 VARCHAR,img6 VARCHAR,img7 VARCHAR,img8 VARCHAR,img9 VARCHAR,img10 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(SchoolInfo);

        String Album = "CREATE  TABLE IF NOT EXISTS Album(ID autoinc,name VARCHAR,description VARCHAR,photo_numbers VARCHAR,photo_cover_url VARCHAR,modified_id VARCHAR,status VARCHAR,album_id VARCHAR,class_id VARCHAR,url VARCHAR,ffrom VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(Album);

        String AlbumPhotos = "CREATE  TABLE IF NOT EXISTS AlbumPhotos(ID autoinc,imageid VARCHAR,album_id VARCHAR,url VARCHAR,create_time VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(AlbumPhotos);

        String user = "CREATE  TABLE IF NOT EXISTS user(ID autoinc,user_id VARCHAR,user_name VARCHAR,head_img VARCHAR,head_img_cover VARCHAR,id_card VARCHAR,cell_phone VARCHAR,standby_phone VARCHAR,sign_content VARCHAR,brief_introduction VARCHAR,gender VARCHAR,birthday VARCHAR,education_id VARCHAR,role_set VARCHAR,college VARCHAR,profession VARCHAR,politics_id VARCHAR,marital_id VARCHAR,nation_id VARCHAR,i_deleted VARCHAR,workplace VARCHAR,home_address VARCHAR,kin VARCHAR,duty_name VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(user);

        // The local column is ID1 because id already names a VARCHAR column here, and SQLite
        // column names ignore case, so ID and id would clash.
        String circle = "CREATE  TABLE IF NOT EXISTS circle(ID1 autoinc,id VARCHAR,i_role VARCHAR,user_name VARCHAR,user_id VARCHAR,tag VARCHAR,content VARCHAR,create_time VARCHAR,head_img VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(circle);

        String circleImage = "CREATE  TABLE IF NOT EXISTS circleImage(ID autoinc,circle_id VARCHAR,image VARCHAR,image_cover VARCHAR,memo1 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(circleImage);

        String circleComment = "CREATE  TABLE IF NOT EXISTS circleComment(ID autoinc,comment_id VARCHAR,circle_id VARCHAR,type VARCHAR,i_role VARCHAR,user_id VARCHAR,user_name VARCHAR,comment VARCHAR,memo1 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(circleComment);


        // circle2, circleImage2 and circleComment2 repeat the columns of circle, circleImage and
        // circleComment.
        String circle2 = "CREATE  TABLE IF NOT EXISTS circle2(ID1 autoinc,id VARCHAR,i_role VARCHAR,user_name VARCHAR,user_id VARCHAR,tag VARCHAR,content VARCHAR,create_time VARCHAR,head_img VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(circle2);

        String circleImage2 = "CREATE  TABLE IF NOT EXISTS circleImage2(ID autoinc,circle_id VARCHAR,image VARCHAR,image_cover VARCHAR,memo1 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(circleImage2);

        String circleComment2 = "CREATE  TABLE IF NOT EXISTS circleComment2(ID autoinc,comment_id VARCHAR,circle_id VARCHAR,type VARCHAR,i_role VARCHAR,user_id VARCHAR,user_name VARCHAR,comment VARCHAR,memo1 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(circleComment2);

        String messages = "CREATE  TABLE IF NOT EXISTS messages(ID autoinc,msg_id VARCHAR,user_id VARCHAR,title VARCHAR,message VARCHAR,message_type VARCHAR,create_time VARCHAR,status VARCHAR,read VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(messages);

        // messagesDetail has the columns of messages plus detail_id.
        String messagesDetail = "CREATE  TABLE IF NOT EXISTS messagesDetail(ID autoinc,msg_id VARCHAR,user_id VARCHAR,title VARCHAR,message VARCHAR,message_type VARCHAR,create_time VARCHAR,status VARCHAR,read VARCHAR,detail_id VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(messagesDetail);

        String relationship = "CREATE  TABLE IF NOT EXISTS relationship(ID autoinc,rel_id VARCHAR,kin VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(relationship);

        String myFamily = "CREATE  TABLE IF NOT EXISTS myFamily(ID autoinc,student_id VARCHAR,user_id VARCHAR,class_id VARCHAR,grade_id VARCHAR,school_id VARCHAR,kin_id VARCHAR,user_name VARCHAR,head_img VARCHAR,head_img_cover VARCHAR,id_card VARCHAR,cell_phone VARCHAR,standby_phone VARCHAR,sign_content VARCHAR,brief_introduction VARCHAR,gender VARCHAR,birthday VARCHAR,education_id VARCHAR,role_set VARCHAR,college VARCHAR,profession VARCHAR,workplace VARCHAR,home_address VARCHAR,kin VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(myFamily);

        String department = "CREATE  TABLE IF NOT EXISTS department(ID autoinc,department_id VARCHAR,pid VARCHAR,name VARCHAR,type VARCHAR,description VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(department);

        String qjrecord = "CREATE  TABLE IF NOT EXISTS qjrecord(ID autoinc,record_id VARCHAR,title VARCHAR,create_time VARCHAR,start_time VARCHAR,end_time VARCHAR,i_complete VARCHAR,reply VARCHAR,head_url VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(qjrecord);

        String schools = "CREATE  TABLE IF NOT EXISTS schools(ID autoinc,school_id VARCHAR,school_name VARCHAR,duty_name VARCHAR,logo VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(schools);

        String cur_school = "CREATE  TABLE IF NOT EXISTS cur_school(ID autoinc,school_id VARCHAR,school_name VARCHAR,duty_name VARCHAR,logo VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(cur_school);

        String mailbox_records = "CREATE  TABLE IF NOT EXISTS mailbox_records(ID autoinc,sender VARCHAR,receiver VARCHAR,content VARCHAR,create_time VARCHAR,user_name VARCHAR,head_img_cover VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(mailbox_records);

        String classtable = "CREATE  TABLE IF NOT EXISTS classtable(ID autoinc,name VARCHAR,date VARCHAR,active VARCHAR,data VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(classtable);

        String classmanage = "CREATE  TABLE IF NOT EXISTS classmanage(ID autoinc,studentname VARCHAR,img VARCHAR,data VARCHAR,data1 VARCHAR,data2 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(classmanage);

        String bgmusic = "CREATE  TABLE IF NOT EXISTS bgmusic(ID autoinc,category_name VARCHAR,music_name VARCHAR,url VARCHAR,category_id VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(bgmusic);

        String liveMenu = "CREATE  TABLE IF NOT EXISTS liveMenu(ID autoinc,menu_name VARCHAR,icon_url VARCHAR,page_type_android VARCHAR,page_url_android VARCHAR,memo VARCHAR,memo1 VARCHAR,memo2 VARCHAR, insertdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
        db.execSQL(liveMenu);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are not read. Rerunning onCreate adds only missing tables, so a new
        // column written into an existing CREATE statement reaches freshly created files but not
        // files being upgraded.
        onCreate(db);
    }

    /**
     * Binds selectionArgs in order to the ? placeholders in sql; null is allowed when there are
     * none. The caller owns the returned Cursor and must close it. Its rows are read lazily, so
     * the database must stay open until then.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        return cursor;
    }

    public void execsql(String sql) {
        // getReadableDatabase returns the same writable object as getWritableDatabase unless the
        // file can only be opened read-only, which is why writes through here work. execSQL runs a
        // single statement, so a semicolon-separated script must be split into separate calls.
        SQLiteDatabase database = getReadableDatabase();
        database.execSQL(sql);

    }

    /**
     * Returns true when sql yields at least one row. getCount walks the whole result to count it,
     * so a query matching 500 rows reads all 500, and the cursor is closed before returning. A
     * SELECT COUNT(*) always returns one row, so it gives true even when the count is 0.
     */
    public boolean IsExist(String sql) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        int i = cursor.getCount();
        cursor.close();
        if (i != 0) {
            return true;
        } else {
            return false;
        }
    }


}
