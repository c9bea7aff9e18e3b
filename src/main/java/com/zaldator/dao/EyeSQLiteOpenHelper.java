/*
 * Owns the SQLite file qwertye under the app's external files directory and, the first time it is
 * opened, creates the user, album, song and permission tables and seeds them. newCommonInstance
 * builds a static helper that getDb hands out, so newCommonInstance must run before any getDb
 * call. The framework calls onCreate only when the file does not exist yet, and onCreate runs
 * createTable and then insert. The DAO classes then read and update the rows seeded here.
 */
package com.zaldator.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldator.util.DateUtil;

import java.util.Date;

public class EyeSQLiteOpenHelper extends SQLiteOpenHelper {

    private Context context;
    /**
     * Shared helper that newCommonInstance sets; it stays null until then.
     */
    private static EyeSQLiteOpenHelper commonInstance;

    public static void newCommonInstance(Context context) {
        // Passing a full path as the name makes SQLiteOpenHelper open the file in this directory
        // rather than in the default database directory; 3 is the schema version checked on open.
        String path = context.getExternalFilesDir(null).getAbsolutePath() + "/qwertye";
        // qwertye是数据库的名字
        commonInstance = new EyeSQLiteOpenHelper(context,
                path,
                null,
                3);
    }

    public static SQLiteDatabase getDb() {
        // Before newCommonInstance this dereferences null and throws; otherwise the first call
        // opens or creates the file, which is when onCreate runs, and later calls reuse the open
        // handle.
        return commonInstance.getReadableDatabase();
    }

    public static void upgradeDb() {
    }

    /**
     * 创建EyeSQLiteOpenHelper对象
     * 参数:
     * 1. Context对象
     * 2. 数据库的名字
     * 3. CursorFactory
     * 4. 数据库的版本
     */
    public EyeSQLiteOpenHelper(Context context,
                               String name,
                               SQLiteDatabase.CursorFactory factory,
                               int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * 在onCreate方法中实现创建表的功能
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before insert fills them, so these two calls must stay in this
        // order.
        createTable(db);
        insert(db);
    }

    /**
     * The user table has no key and is seeded with one row that UserDao reads and rewrites as a
     * whole table; its NOT NULL date and balance columns have no default, so any insert must
     * supply them, while agreed falls back to 'false'.
     */
    public void createTable(SQLiteDatabase db) {

        // 创建表的sql：create table 表名(字段名 字段类型,字段名 字段类型...)
        String sqlStringUser = "CREATE TABLE user " +
                " (" +
                "  user_id varchar(20), " +
                "  notice varchar(100), " +
                "  notice_frequency integer, " +
                "  notice_is_click_event varchar(20), " +
                "  album_id integer, " +
                "  song_id integer, " +
                "  media_file varchar(100), " +
                "  current_position integer, " +
                "  speed float, " +
                "  backward_span integer, " +
                "  shutdown_time integer, " +
                "  expire datetime NOT NULL, " +
                "  version varchar(10), " +
                "  open_times integer, " +
                "  click_times integer NOT NULL DEFAULT '0', " +
                "  install_time datetime NOT NULL, " +
                "  update_time datetime NOT NULL," +
                "  create_time datetime NOT NULL," +
                "  last_date datetime NOT NULL," +
                "  balance integer NOT NULL," +
                "  agreed varchar(10) NOT NULL DEFAULT 'false'" +
                " )";
        // 执行sql语句，创建出表
        db.execSQL(sqlStringUser);


        // album_id autoincrements, but insert gives ids 1 to 6 explicitly so that the songs can
        // point at them.
        String sqlStringAlbum = "CREATE TABLE album " +
                " (" +
                "  album_id integer PRIMARY KEY AUTOINCREMENT, " +
                "  name varchar(12) NOT NULL " +
                " )";
        // 执行sql语句，创建出表
        db.execSQL(sqlStringAlbum);


        /**
         *  song_id integer PRIMARY KEY AUTOINCREMENT:
         *   song_id这个key的类型是integer。
         *   它是主键，插入时值自动递增。
         * */

        String sqlStringSong = "CREATE TABLE song " +
                " (" +
                "  song_id integer PRIMARY KEY AUTOINCREMENT, " +
                "  name varchar(12) NOT NULL, " +
                "  path varchar(200) NOT NULL, " +
                "  album_id integer NOT NULL " +
                " )";
        // 执行sql语句，创建出表
        db.execSQL(sqlStringSong);

        // permission has no key, so duplicate codes are not rejected.
        String sqlStringPermission = "CREATE TABLE permission " +
                " (" +
                "  permission_code varchar(50) NOT NULL, " +
                "  description varchar(50) NOT NULL " +
                " )";
        db.execSQL(sqlStringPermission);

    }

    public void insert(SQLiteDatabase db) {
        // install_time, create_time and update_time all get this one formatted now string, in the
        // pattern UserDao parses them back with.
        String nowDate = DateUtil.toDateStr(new Date(), DateUtil.PATTERN_ONE);
        String expire = "2022-11-11 00:00:00";
        // The five %s slots below fill, in order, install_time, create_time, expire, update_time
        // and last_date; user_id, media_file, the notice columns, current_position, album_id and
        // song_id stay null.
        String lastDate = "2000-11-11 00:00:00";

        // 插入初始用户数据
        db.execSQL(String.format("insert into user " +
                        "(" +
                        "user_id, " +
                        "install_time, " +
                        "media_file, " +
                        "notice, " +
                        "notice_frequency," +
                        "notice_is_click_event, " +
                        "open_times, " +
                        "shutdown_time, " +
                        "speed, " +
                        "version, " +
                        "create_time, " +
                        "backward_span, " +
                        "current_position, " +
                        "expire, " +
                        "update_time, " +
                        "click_times, " +
                        "last_date, " +
                        "balance" +
                        ") " +
                        "values" +
                        "(" +
                        "null, " +
                        "   '%s', " +
                        "        null, " +
                        "      null," +
                        "   null," +
                        "          null, " +
                        "     0, " +
                        "      '20', " +
                        "         1," +
                        "    '1.0', " +
                        "  '%s', " +
                        "       '5', " +
                        "          null," +
                        "    '%s', " +
                        "  '%s', " +
                        "       0 " +
                        "     , '%s'" +
                        "     , 0 " +
                        ")",
                nowDate, nowDate, expire, nowDate, lastDate));

        db.execSQL("INSERT INTO album(album_id,name)VALUES (1,'专辑一')");
        db.execSQL("INSERT INTO album(album_id,name)VALUES (2,'专辑二')");
        db.execSQL("INSERT INTO album(album_id,name)VALUES (3,'专辑三')");
        db.execSQL("INSERT INTO album(album_id,name)VALUES (4,'专辑四')");
        db.execSQL("INSERT INTO album(album_id,name)VALUES (5,'专辑五')");
        db.execSQL("INSERT INTO album(album_id,name)VALUES (6,'专辑六')");

        // Each loop adds 60 empty songs to one album; on a fresh table AUTOINCREMENT numbers them
        // from 1, so album 1 gets song ids 1 to 60, album 2 gets 61 to 120 and album 6 gets 301 to
        // 360, 360 rows in all.
        for (int i = 0; i < 60; i++) {
            db.execSQL("INSERT INTO song(name,path,album_id)VALUES ('','',1)");
        }

        for (int i = 0; i < 60; i++) {
            db.execSQL("INSERT INTO song(name,path,album_id)VALUES ('','',2)");
        }

        for (int i = 0; i < 60; i++) {
            db.execSQL("INSERT INTO song(name,path,album_id)VALUES ('','',3)");
        }

        for (int i = 0; i < 60; i++) {
            db.execSQL("INSERT INTO song(name,path,album_id)VALUES ('','',4)");
        }

        for (int i = 0; i < 60; i++) {
            db.execSQL("INSERT INTO song(name,path,album_id)VALUES ('','',5)");
        }

        for (int i = 0; i < 60; i++) {
            db.execSQL("INSERT INTO song(name,path,album_id)VALUES ('','',6)");
        }
        db.execSQL("INSERT INTO permission(permission_code,description)VALUES ('backward','快退页面')");
    }


    /**
     * 数据库版本升级时调用，目前不做处理
     *
     * @param db         数据库操作的对象
     * @param oldVersion 当前数据库的版本号。
     * @param newVersion 即将更新的版本号。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
