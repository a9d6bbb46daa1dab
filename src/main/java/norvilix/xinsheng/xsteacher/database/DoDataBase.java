package norvilix.xinsheng.xsteacher.database;

import android.database.Cursor;

import norvilix.xinsheng.xsteacher.MyApplication;

/**
 * This is a single-instance wrapper. All access shares one static DataHelper.
 */
public enum DoDataBase {
    INSTANCE;

    /**
     * The helper is built when the class first loads. MyApplication.getContext() must already be
     * non-null by then.
     */
    private static DataHelper helper = new DataHelper(MyApplication.getContext());

    /**
     *
     * @param IsExistSql:是否存在数据的SQL语句
     * @param InsertSql:如果不存在，则插入的SQL语句
     * @param DeleteSql：如果存在的SQL语句
     * @return
     */

    public static boolean excelSQL_insert(String IsExistSql,String InsertSql,String DeleteSql,String MoreSql){

        boolean flag =true;

        // An empty existence check means the insert always runs and the method returns true.
        if(IsExistSql.equals("")){
            helper.execsql(InsertSql);
        }else{
            if(!helper.IsExist(IsExistSql)){
                helper.execsql(InsertSql);
            }else{
                flag=false;
                // A matching row is deleted first when DeleteSql is given. Without MoreSql,
                // nothing is re-inserted, so the row is simply removed.
                if(!DeleteSql.equals("")){
                    helper.execsql(DeleteSql);
                }
                if(!MoreSql.equals("")){
                    // MoreSql runs before the insert. The row is re-inserted only when MoreSql is
                    // non-empty.
                    helper.execsql(MoreSql);
                    helper.execsql(InsertSql);
                }
            }
        }
        return flag;
    }


    /**
     * 执行 Insert，DELETE，UPDATE　等不用返回结果的
     * @param SQL：执行的语句
     */

    public static void excelSQL_update(String SQL){
        helper.execsql(SQL);
    }

    /**
     * 执行查询的sql：SELECT COUNT(*) FROM account where （id=666）
     * @param SQL
     * @return
     */

    public static Cursor excelSQL_select(String SQL){
        Cursor cursor= helper.query(SQL,null);
        return cursor;
    }

    /**
     * Same as excelSQL_select, with the ? placeholders of SQL bound to args.
     */
    public static Cursor excelSQL_select(String SQL, String[] args){
        return helper.query(SQL,args);
    }

    /**
     * Same as excelSQL_update, with the ? placeholders of SQL bound to args.
     */
    public static void excelSQL_update(String SQL, Object[] args){
        helper.getWritableDatabase().execSQL(SQL,args);
    }

    public static boolean isExist(String SQL){
        boolean exist=helper.IsExist(SQL);
        return exist;
    }



}
