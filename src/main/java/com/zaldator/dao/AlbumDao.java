/*
 * Reads the album table into Album objects and writes a song's name and path back by its id; each
 * static method works on a database handle that the caller passes in and keeps open.
 */
package com.zaldator.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldator.entity.Album;
import com.zaldator.entity.Song;

import java.util.ArrayList;
import java.util.List;

public class AlbumDao {


    public static List<Album> getList(SQLiteDatabase database){
        // 创建容器
        List<Album> albumList = new ArrayList<>();

        // 2. 查询所有专辑的数据
        Cursor cursor = database.query("album",new String[]{"album_id","name"}, null, null, null, null, "album_id asc");
        // 3. 遍历游标
        if (cursor.moveToFirst()) {
            // Runs getCount times from the first row, so an empty table skips the loop and yields
            // an empty list; indices 0 and 1 follow the projection order album_id, name.
            for (int i = 0; i < cursor.getCount(); i++) {
                int album_id = cursor.getInt(0);
                String name = cursor.getString(1);

                Album album = new Album();
                album.setAlbumId(album_id);
                album.setName(name);
                albumList.add(album);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return albumList;
    }

    public static void update(SQLiteDatabase database, Song song) {
        // 1. 创建ContentValues对象，用于存储更新后的数据
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", song.getPath());
        contentValues.put("name", song.getName());

        // Only path and name change; the song_id taken from the Song selects the row, and an id
        // matching no row changes nothing.
        database.update("song", contentValues, "song_id=?", new String[]{song.getSongId() + ""});
    }

}
