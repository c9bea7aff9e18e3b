/*
 * Maps the row of the user table to a User object and writes changed fields back. getUser reads
 * every column by position and parses the date text with DateUtil.PATTERN_ONE. update turns each
 * non-null User field into a column value, formatting dates with the same pattern so that the two
 * stay consistent, and applies them to the whole table. getUser needs the row seeded by
 * EyeSQLiteOpenHelper.insert to exist.
 */
package com.zaldator.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldator.entity.User;
import com.zaldator.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDao {

    /**
     * get(0) throws IndexOutOfBoundsException when the table is empty; with several rows only the
     * first is returned, and because the query has no ordering, which row comes first is not
     * fixed.
     */
    public static User getUser(SQLiteDatabase database) throws Exception {
        // 创建容器
        List<User> userList = new ArrayList<>();

        // 2. 查询所有用户的数据
        Cursor cursor = database.query("user",new String[]{
                        "user_id",
                        "notice",
                        "notice_frequency",
                        "media_file",
                        "current_position",
                        "speed",
                        "backward_span",
                        "shutdown_time",
                        "expire",
                        "version",
                        "open_times",
                        "click_times",
                        "install_time",
                        "update_time",
                        "create_time",
                        "notice_is_click_event",
                        "album_id",
                        "song_id",
                        "last_date",
                        "balance",
                        "agreed",
                }, null, null, null, null, null);
        // The finally block closes the cursor even when reading a row throws and the exception
        // leaves the method.
        try {
            // 3. 遍历游标
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Each index is the column's position in the projection above, from 0 for
                    // user_id to 20 for agreed, so adding or reordering a projected column means
                    // shifting these indices.
                    String userId = cursor.getString(0);
                    String notice = cursor.getString(1);
                    int noticeFrequency = cursor.getInt(2);
                    String mediaFile = cursor.getString(3);
                    int currentPosition = cursor.getInt(4);
                    float speed = cursor.getFloat(5);
                    int backwardSpan = cursor.getInt(6);
                    int shutdownTime = cursor.getInt(7);
                    // expire, install_time, update_time, create_time and last_date are stored as
                    // text and parsed with PATTERN_ONE, the pattern that insert and update write
                    // them in.
                    Date expire = DateUtil.toDate(cursor.getString(8), DateUtil.PATTERN_ONE);
                    String version = cursor.getString(9);
                    int openTimes = cursor.getInt(10);
                    int clickTimes = cursor.getInt(11);
                    Date installTime = DateUtil.toDate(cursor.getString(12), DateUtil.PATTERN_ONE);
                    Date updateTime = DateUtil.toDate(cursor.getString(13), DateUtil.PATTERN_ONE);
                    Date createTime = DateUtil.toDate(cursor.getString(14), DateUtil.PATTERN_ONE);
                    String noticeIsClickEvent = cursor.getString(15);
                    int albumId = cursor.getInt(16);
                    int songId = cursor.getInt(17);
                    Date lastDate = DateUtil.toDate(cursor.getString(18), DateUtil.PATTERN_ONE);
                    int balance = cursor.getInt(19);
                    String agreed = cursor.getString(20);

                    User user = new User();
                    user.setUserId(userId);
                    user.setNotice(notice);
                    user.setNoticeFrequency(noticeFrequency);
                    user.setNoticeIsClickEvent(noticeIsClickEvent);
                    user.setAlbumId(albumId);
                    user.setSongId(songId);
                    user.setMediaFile(mediaFile);
                    user.setCurrentPosition(currentPosition);
                    user.setSpeed(speed);
                    user.setBackwardSpan(backwardSpan);
                    user.setShutdownTime(shutdownTime);
                    user.setExpire(expire);
                    user.setVersion(version);
                    user.setOpenTimes(openTimes);
                    user.setClickTimes(clickTimes);
                    user.setInstallTime(installTime);
                    user.setUpdateTime(updateTime);
                    user.setCreateTime(createTime);
                    user.setLastDate(lastDate);
                    user.setBalance(balance);
                    user.setAgreed(agreed);
                    userList.add(user);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return userList.get(0);
    }

    /**
     * Builds a partial update: a field left null on the User is not touched in the database, so a
     * caller can set just the fields to change on an otherwise empty User.
     */
    public static void update(SQLiteDatabase database, User user) {
        // 1. 创建ContentValues对象，用于存储更新后的数据
        ContentValues contentValues = new ContentValues();
        // The getters return boxed values, so null means unset, while 0 is a real value and gets
        // written.
        if (user.getClickTimes() != null) {
            contentValues.put("click_times", user.getClickTimes());
        }
        if (user.getOpenTimes() != null) {
            contentValues.put("open_times", user.getOpenTimes());
        }
        if (user.getAlbumId() != null) {
            contentValues.put("album_id", user.getAlbumId());
        }
        if (user.getSongId() != null) {
            contentValues.put("song_id", user.getSongId());
        }
        if (user.getMediaFile() != null) {
            contentValues.put("media_file", user.getMediaFile());
        }
        if (user.getCurrentPosition() != null) {
            contentValues.put("current_position", user.getCurrentPosition());
        }
        if (user.getUserId() != null) {
            // user_id is written like any other field, because the table has no key and the row is
            // not selected by it.
            contentValues.put("user_id", user.getUserId());
        }
        if (user.getSpeed() != null) {
            contentValues.put("speed", user.getSpeed());
        }
        if (user.getBackwardSpan() != null) {
            contentValues.put("backward_span", user.getBackwardSpan());
        }
        if (user.getShutdownTime() != null) {
            contentValues.put("shutdown_time", user.getShutdownTime());
        }
        if (user.getExpire() != null) {
            contentValues.put("expire",  DateUtil.toDateStr(user.getExpire(),DateUtil.PATTERN_ONE));
        }
        if (user.getNotice() != null) {
            contentValues.put("notice", user.getNotice());
        }
        if (user.getNoticeFrequency() != null) {
            contentValues.put("notice_frequency", user.getNoticeFrequency());
        }
        if (user.getNoticeIsClickEvent() != null) {
            contentValues.put("notice_is_click_event", user.getNoticeIsClickEvent());
        }
        if (user.getLastDate() != null) {
            contentValues.put("last_date",  DateUtil.toDateStr(user.getLastDate(),DateUtil.PATTERN_ONE));
        }
        if (user.getBalance() != null) {
            contentValues.put("balance",  user.getBalance());
        }
        if (user.getAgreed() != null) {
            contentValues.put("agreed",  user.getAgreed());
        }
        // A null where clause updates every row, which with the seeded data is the one user row;
        // if no field was set the values are empty and SQLiteDatabase.update rejects them with an
        // IllegalArgumentException.
        database.update("user", contentValues, null, null);
    }

}
