/*
 * Reads the songs of one album into Song objects and writes back a song's name and path; each
 * static method uses a database handle that the caller owns.
 */
package com.zaldator.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldator.entity.Song;

import java.util.ArrayList;
import java.util.List;

public class SongDao {


    public static List<Song> getList(SQLiteDatabase database, int albumId){
        // 创建容器
        List<Song> songList = new ArrayList<>();

        // 2. 查询指定专辑的歌曲数据
        Cursor cursor = database.query("song",new String[]{"song_id","name","path", "album_id"}, "album_id=?", new String[]{albumId+""}, null, null, "song_id asc");
        // 3. 遍历游标
        if (cursor.moveToFirst()) {
            // albumId is bound as a string argument and rows come in song_id order, so an album
            // with no songs gives an empty list; on freshly seeded data, albumId 2 returns 60
            // songs with ids 61 to 120.
            for (int i = 0; i < cursor.getCount(); i++) {
                int song_id = cursor.getInt(0);
                String name = cursor.getString(1);
                String path = cursor.getString(2);
                int album_id = cursor.getInt(3);

                Song song = new Song();
                song.setSongId(song_id);
                song.setName(name);
                song.setPath(path);
                song.setAlbumId(album_id);
                songList.add(song);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return songList;
    }


    public static void update(SQLiteDatabase database, Song song) {
        // 1. 创建ContentValues对象，用于存储更新后的数据
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", song.getPath());
        contentValues.put("name", song.getName());

        // Only path and name are written; album_id keeps its stored value.
        database.update("song", contentValues, "song_id=?", new String[]{song.getSongId() + ""});
    }

}
