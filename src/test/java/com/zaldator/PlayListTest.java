/*
 * Robolectric tests of the album list and playlist screens: each test calls installAgreed, seeds
 * the user record or songs, taps button cells in the screen's firstTable grid, and then checks the
 * database, the started intents and the shared MyEnvironment.mediaPlayer. The cell helper serves
 * both screens because both lay out their rows in that table. The file-pick test also registers
 * PickedFiles so that a content URI can be turned into a file path.
 */
package com.zaldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zaldator.component.ButtonM;
import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.SongDao;
import com.zaldator.entity.Song;
import com.zaldator.entity.User;
import com.zaldator.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class PlayListTest extends AppTestBase {

    /**
     * Takes the row first and then the column. It casts without checking, so an index outside the
     * table or a child that is not a Button throws instead of returning null.
     */
    private static Button cell(Activity activity, int row, int column) {
        TableLayout table = activity.findViewById(R.id.firstTable);
        return (Button) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /** Launches the app (after installAgreed) and opens album one's playlist. */
    private PlayListActivity openAlbumOne() {
        // The main activity is launched before the playlist, so app start-up has already run;
        // album_id 1 selects which album's slots are listed.
        launchMain();
        Intent intent = new Intent(app, PlayListActivity.class).putExtra("album_id", 1);
        return Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
    }

    @Test
    public void theAlbumListMarksTheCurrentAlbumAndATapOpensItsSlots() throws Exception {
        installAgreed();
        User current = new User();
        // Album 2 is stored as current, so the album list must draw row 1 in the theme colour and
        // row 0 in some other colour.
        current.setAlbumId(2);
        store(current);
        MainActivity main = launchMain();
        main.findViewById(R.id.playListButton).performClick();
        AlbumListActivity albums = follow(main);

        assertEquals(6, ((TableLayout) albums.findViewById(R.id.firstTable)).getChildCount());
        Button second = cell(albums, 1, 0);
        assertEquals("专辑二", second.getText().toString());
        assertEquals(Color.parseColor(albums.themeColor), second.getCurrentTextColor());
        assertNotEquals(Color.parseColor(albums.themeColor), cell(albums, 0, 0).getCurrentTextColor());

        second.performClick();
        PlayListActivity playList = follow(albums);
        // Album two lists 60 slot rows, and its first slot carries song id 61.
        assertEquals(60, ((TableLayout) playList.findViewById(R.id.firstTable)).getChildCount());
        assertEquals(61, (int) ((ButtonM) cell(playList, 0, 0)).getSong().getSongId());
    }

    @Test
    public void aSlotTapSavesTheSongAsksForStorageAndPlaysOnceGranted() throws Exception {
        installAgreed();
        Song song = new Song();
        // Song 3 sits in row 2 of album one, because row 0 holds the first song. Giving it a path
        // leaves that slot a real file to play.
        song.setSongId(3);
        song.setName("lesson");
        song.setPath(song("lesson.mp3"));
        SongDao.update(EyeSQLiteOpenHelper.getDb(), song);
        User speed = new User();
        speed.setSpeed(0.75f);
        store(speed);
        PlayListActivity playList = openAlbumOne();

        // The tap records the song id and file in the user record and then requests storage
        // permission with code 2001. Nothing plays until the result arrives.
        cell(playList, 2, 0).performClick();
        assertEquals(3, (int) user().getSongId());
        assertEquals(song.getPath(), user().getMediaFile());
        ShadowActivity.PermissionsRequest request = shadowOf(playList).getLastRequestedPermission();
        assertEquals(2001, request.requestCode);
        assertFalse(MyEnvironment.mediaPlayer.isPlaying());

        // The grant on the shadow application makes later permission checks pass. The callback is
        // then delivered by hand with the same code 2001, and playback must start at the stored
        // 0.75 speed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        playList.onRequestPermissionsResult(2001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MyEnvironment.mediaPlayer.isPlaying());
        assertEquals(0.75f, MyEnvironment.mediaPlayer.getPlaybackParams().getSpeed(), 0);
    }

    @Test
    public void plusPutsThePickedFileIntoItsSlotAndACancelChangesNothing() throws Exception {
        installAgreed();
        PlayListActivity playList = openAlbumOne();
        // Column 1 of a row is the plus button, and it starts a picker for any MIME type, for a
        // result.
        cell(playList, 0, 1).performClick();
        Intent pick = shadowOf(playList).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());

        // A cancelled pick with no data must leave slot 0 empty.
        shadowOf(playList).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("", cell(playList, 0, 0).getText().toString());

        String path = song("a_long_lesson_name.mp3");
        shadowOf(playList).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // Both the label and the stored name keep the first 10 characters of the file name, so
        // a_long_lesson_name.mp3 becomes a_long_les.
        assertEquals("a_long_les", cell(playList, 0, 0).getText().toString());
        Song stored = SongDao.getList(EyeSQLiteOpenHelper.getDb(), 1).get(0);
        assertEquals(path, stored.getPath());
        assertEquals("a_long_les", stored.getName());

        // Once permission is granted, tapping the filled slot plays the picked file and records it
        // as the user's media file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        cell(playList, 0, 0).performClick();
        assertTrue(MyEnvironment.mediaPlayer.isPlaying());
        assertEquals(path, user().getMediaFile());

        // A content URI is resolved through the provider's query, so PickedFiles is registered
        // under picked.files. evening_talk.mp3 comes back as /sdcard/Music/evening_talk.mp3 and
        // replaces the earlier file in slot 0.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        shadowOf(playList).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/evening_talk.mp3")));
        assertEquals("/sdcard/Music/evening_talk.mp3", SongDao.getList(EyeSQLiteOpenHelper.getDb(), 1).get(0).getPath());
        assertEquals("evening_ta", cell(playList, 0, 0).getText().toString());
    }

    /** A document provider as the system picker hands back: it reports each file's path in _data. */
    public static class PickedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection but adds a single value per row. addRow
            // needs one value per column, so this works only with a one-column projection such as
            // _data.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/Music/" + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
