/*
 * Launches the main screen in Robolectric against the database and media player that AppTestBase
 * prepares. The tests cover first-launch seeding, daily counters, navigation, restoring and
 * seeking a song, position saving, cursor closing in the stores, the idle exit, the notice and the
 * agreement gate. Several checks poll with waitFor because the app's timer and background threads
 * update views and the database away from the test's thread.
 */
package com.zaldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldator.dao.AlbumDao;
import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.SongDao;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.main.R;
import com.zaldator.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchCreatesTheDatabaseCountsOpensAndLowersTheBalanceOncePerDay() throws Exception {
        // No installAgreed here, so the launch itself creates the database: 6 albums of 60 songs
        // each and a single user row.
        MainActivity main = launchMain();
        assertEquals(6, AlbumDao.getList(EyeSQLiteOpenHelper.getDb()).size());
        for (int albumId = 1; albumId <= 6; albumId++) {
            assertEquals(60, SongDao.getList(EyeSQLiteOpenHelper.getDb(), albumId).size());
        }
        assertEquals(1, DatabaseUtils.queryNumEntries(EyeSQLiteOpenHelper.getDb(), "user"));
        // The first launch counts one open and sets the balance to -1.
        assertEquals(1, (int) user().getOpenTimes());
        assertEquals(-1, (int) user().getBalance());
        assertEquals("快退", ((TextView) main.findViewById(R.id.toBackwardPageButton)).getText().toString());
        assertEquals("播放列表", ((TextView) main.findViewById(R.id.playListButton)).getText().toString());
        assertEquals("设置", ((TextView) main.findViewById(R.id.settingButton)).getText().toString());

        // A second launch on the same day raises openTimes to 2 but leaves the balance at -1. This
        // shows the balance changes at most once per day.
        launchMain();
        assertEquals(2, (int) user().getOpenTimes());
        assertEquals(-1, (int) user().getBalance());
    }

    @Test
    public void buttonsOpenTheRewindPageTheAlbumListAndTheSettings() throws Exception {
        // Each click records a started intent, and next returns the latest one, so each check must
        // follow its click directly.
        installAgreed();
        MainActivity main = launchMain();
        main.findViewById(R.id.toBackwardPageButton).performClick();
        assertEquals(BackwardActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.playListButton).performClick();
        assertEquals(AlbumListActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.settingButton).performClick();
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void launchRestoresTheSongAndADragSeeksThePlayer() throws Exception {
        installAgreed();
        User stored = new User();
        // song registers a 60000 ms file with the shadow media player, so the stored path can be
        // opened.
        stored.setMediaFile(song("lesson.mp3"));
        stored.setCurrentPosition(30000);
        stored.setSpeed(1.5f);
        store(stored);

        MainActivity main = launchMain();
        // The stored position and speed are applied to the player during launch.
        assertEquals(30000, main.mediaPlayer.getCurrentPosition());
        assertEquals(1.5f, main.mediaPlayer.getPlaybackParams().getSpeed(), 0);
        TextView played = main.findViewById(R.id.timeTextView1);
        // The played-time label is set by the app's timer, so the main looper is idled on every
        // poll until "00:30" appears.
        waitFor(() -> {
            idle();
            return played.getText().toString().equals("00:30");
        });
        assertEquals("01:00", ((TextView) main.findViewById(R.id.timeTextView2)).getText().toString());
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        // 30000 of 60000 ms gives 50, so the bar runs from 0 to 100 and each step is 600 ms.
        assertEquals(50, seekBar.getProgress());

        TextView indicator = main.findViewById(R.id.indicatorTextView);
        float y = seekBar.getHeight() / 2f;
        // Presses at a fifth of the width and moves to a quarter, both left of the thumb at the
        // middle, so progress drops below 50.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 5f, y);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 4f, y);
        int progress = seekBar.getProgress();
        assertTrue(progress > 0 && progress < 50);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The indicator shows the time for the current step; for example, progress 20 gives 12000
        // ms, shown as "00:12".
        assertEquals(DateUtil.formatToMinuteSecond(600 * progress), indicator.getText().toString());
        // A positive left margin shows the indicator was moved along with the thumb.
        assertTrue(((LinearLayout.LayoutParams) indicator.getLayoutParams()).leftMargin > 0);

        // Lifting the finger must hide the indicator and seek the player to the chosen step.
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 4f, y);
        idle();
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        assertEquals(600 * progress, main.mediaPlayer.getCurrentPosition());

        int position = 600 * progress;
        // The saved position is written in the background, so the test polls until the store
        // catches up.
        waitFor(() -> user().getCurrentPosition() == position);
    }

    @Test
    public void aClosedMainScreenStopsSavingThePosition() throws Exception {
        installAgreed();
        User stored = new User();
        stored.setMediaFile(song("lesson.mp3"));
        stored.setCurrentPosition(30000);
        store(stored);
        // Builds, sets up and destroys the main screen in one go, so its saving should stop with
        // it.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        User moved = new User();
        moved.setCurrentPosition(12000);
        store(moved);
        // Gives a still-running save 1.5 s to overwrite 12000; the unchanged value shows that
        // saving has stopped.
        Thread.sleep(1500);
        assertEquals(12000, (int) user().getCurrentPosition());
    }

    @Test
    public void theStoresCloseTheirCursorsAlsoWhenAStoredDateIsBad() throws Exception {
        installAgreed();
        List<Cursor> cursors = new ArrayList<>();
        // Opens a second connection whose cursor factory records every cursor the stores open
        // through it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(EyeSQLiteOpenHelper.getDb().getPath(), (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READWRITE);
        UserDao.getUser(db);
        SongDao.getList(db, 1);
        ContentValues badDate = new ContentValues();
        badDate.put("expire", "soon");
        // "soon" is not a date, so the next getUser call must fail with ParseException.
        db.update("user", badDate, null, null);
        try {
            UserDao.getUser(db);
            fail();
        } catch (ParseException expected) {
        }
        // Three reads (getUser, getList and the failing getUser) open one cursor each, and all
        // must be closed, including the one that failed.
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
        db.close();
    }

    @Test
    public void theIdleCheckExitsOnlyOnceTheStoredIdleTimeHasPassed() throws Exception {
        installAgreed();
        User idle = new User();
        // The stored idle limit is 5 minutes.
        idle.setShutdownTime(5);
        store(idle);
        AtomicBoolean exited = new AtomicBoolean();
        // Turns System.exit into a recorded flag plus an exception so the test JVM survives. The
        // empty checkPermission lets every other action through, including later resetting the
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited.set(true);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // 4 minutes idle is under the 5-minute limit, so no exit may happen within half a
            // second.
            MyEnvironment.lastOperationTime = System.currentTimeMillis() - 4 * 60 * 1000;
            launchMain();
            Thread.sleep(500);
            assertFalse(exited.get());
            // 6 minutes idle is over the limit, so the next launch's check must exit.
            MyEnvironment.lastOperationTime = System.currentTimeMillis() - 6 * 60 * 1000;
            launchMain();
            waitFor(exited::get);
        } finally {
            // Removes the manager so later tests and the runner can exit normally.
            System.setSecurityManager(null);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same and metaState is 0; only the action and position
        // matter here.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aNoticeShowsOnEveryNthOpenAndATapOpensTheVersionPage() throws Exception {
        installAgreed();
        User notice = new User();
        notice.setNotice("新版本已发布");
        // With frequency 2, the first open (count 1) shows nothing and the second (count 2) shows
        // the notice.
        notice.setNoticeFrequency(2);
        notice.setNoticeIsClickEvent("true");
        store(notice);
        TextView first = launchMain().findViewById(R.id.noticeTextView);
        assertEquals("", first.getText().toString());

        MainActivity main = launchMain();
        TextView second = main.findViewById(R.id.noticeTextView);
        assertEquals("新版本已发布", second.getText().toString());
        // With noticeIsClickEvent "true", tapping the notice must start the version page.
        second.performClick();
        assertEquals(VersionUpdateActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void agreementOpensOnLaunchUntilTheUserAgrees() throws Exception {
        // With no agreement stored, the launch starts the policy page.
        MainActivity main = launchMain();
        assertEquals(PolicyActivity.class.getName(), next(main).getComponent().getClassName());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        TextView text = policy.findViewById(R.id.policyTextView);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // Spans come back in text order: the user policy first, the privacy policy second.
        TextViewSpan[] links = spanned.getSpans(0, spanned.length(), TextViewSpan.class);
        links[0].onClick(text);
        assertEquals(UserPolicyActivity.class.getName(), next(policy).getComponent().getClassName());
        links[1].onClick(text);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(policy).getComponent().getClassName());

        policy.findViewById(R.id.agreeButton).performClick();
        assertEquals("true", user().getAgreed());
        assertTrue(policy.isFinishing());
        // Once the agreement is stored, a new launch starts no other page.
        assertNull(next(launchMain()));
    }
}
